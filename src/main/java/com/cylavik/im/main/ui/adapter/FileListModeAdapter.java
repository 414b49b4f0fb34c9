/*
 * Binds chat file entries to a single-layout RecyclerView list, each row showing a type thumbnail,
 * the file name and a description line of send time, size and sender. onBindViewHolder parses the
 * entry's JSON content by content type: 3 is a file, 1 an image, 11 a video, and any other type
 * shows just the type icon. It wires the row and its more button to the click listener given at
 * construction. Unlike the grid adapter, it has no header rows and no selection highlight.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.listener.ChatFileItemClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileListResUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class FileListModeAdapter extends RecyclerView.Adapter<FileListModeAdapter.ViewHolder> {
    private static final String TAG = "FileListModeAdapter";

    private Context context;
    private List<ChatFile> chatFiles;
    /**
     * May be null. Both click handlers check it and then do nothing.
     */
    private ChatFileItemClickListener clickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RoundedImageView thumbImg;
        public TextView nameText;
        public TextView descText;
        public ImageView moreImg;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            thumbImg = (RoundedImageView) itemView.findViewById(R.id.file_type_img);
            nameText = (TextView) itemView.findViewById(R.id.file_name_tv);
            descText = (TextView) itemView.findViewById(R.id.desc_tv);
            moreImg = (ImageView) itemView.findViewById(R.id.more_img);
        }
    }


    public FileListModeAdapter(Context context, List<ChatFile> chatFiles, ChatFileItemClickListener clickListener) {
        this.context = context;
        this.chatFiles = chatFiles;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list_mode, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChatFile chatFile = chatFiles.get(position);
        int viewType = chatFile.getContentType();

        long size = 0;
        String name = "";
        // Type icon resource for the entry, passed as the default image to every loadAvatarDefault
        // call in the branches below.
        int resId = FileListResUtils.getChatFileIcon(chatFile);

        try {
            if (viewType == 3) {
                ChatFile.FileItem fileItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.FileItem.class);
                name = fileItem.getName();
                ImageManager.loadAvatarDefault(context, "", holder.thumbImg, resId, null);
                holder.nameText.setText(name);

                size = fileItem.getSize();
            }else if(viewType == 1){
                ChatFile.ImageItem imageItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.ImageItem.class);
                name = imageItem.getName();
                // GIF URLs go through the GIF loader, whose listener ignores both callbacks. Other
                // image URLs load with the type icon as default.
                if (isGif(imageItem.getUrl())) {
                    ImageManager.loadGifWithListener(context, imageItem.getUrl(), holder.thumbImg, 0, 0, new OnLoadImageListener() {
                        @Override
                        public void onLoadComplete(boolean success) {

                        }

                        @Override
                        public void onLoadStart() {

                        }
                    });
                }else {
                    ImageManager.loadAvatarDefault(context, imageItem.getUrl(), holder.thumbImg, resId, null);
                }
                holder.nameText.setText(name);

                size = imageItem.getSize();
                // Falls back to the original size when the reported size is 0 or less. If both are
                // missing, the size is omitted from the description.
                if (size <= 0) {
                    size = imageItem.getOriginal_size();
                }
            }else if(viewType == 11){
                ChatFile.VideoItem videoItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.VideoItem.class);
                name = videoItem.getName();
                ImageManager.loadAvatarDefault(context, "", holder.thumbImg, resId, null);
                holder.nameText.setText(name);
                size = videoItem.getSize();
            } else {
                ImageManager.loadAvatarDefault(context, "", holder.thumbImg, resId, null);
                holder.nameText.setText(name);
            }
        } catch (Exception e) {
            holder.nameText.setText("");
            ImageManager.loadAvatarDefault(context, "", holder.thumbImg, R.drawable.ic_file_type_others, null);
            Log.printErrStackTrace(TAG, e, "");
        }

        String time = CommonUtils.getInstance().formatDateTime(chatFile.getSendTime());

        // An unknown sender gives an empty name, which the description then leaves out.
        UserEntity userEntity = DataManager.getInstance().getUser(chatFile.getMsgFrom());
        String from = "";
        if (userEntity != null) {
            from = userEntity.getName();
        }

        // Example: with a time string T, a size of 2048 bytes and a known sender S, the text is T,
        // a space, the formatted 2048, a space, then 来自: and S. A zero size drops both the size
        // and its space.
        StringBuffer desc = new StringBuffer();
        desc.append(time);
        desc.append(" ");
        if (size > 0) {
            desc.append(CommonUtils.getInstance().formatKbMb(size));
            desc.append(" ");
        }

        if (!CommonUtils.getInstance().isEmptyString(from)) {
            desc.append("来自:");
            desc.append(from);
        }

        holder.descText.setText(desc.toString());
        // Each bind replaces both listeners with ones that capture this row's entry, so recycled
        // holders report the entry they currently show.
        holder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onMoreClick(chatFile);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(chatFile);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return chatFiles == null ? 0 : chatFiles.size();
    }

    /**
     * Matches only the exact suffixes .gif and .GIF. A URL with a query string or a mixed-case
     * extension goes through the ordinary image loader.
     */
    protected boolean isGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                return true;
            }
        }
        return false;
    }
}
