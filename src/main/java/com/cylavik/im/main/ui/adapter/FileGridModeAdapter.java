/*
 * Binds chat file entries to a RecyclerView grid. Each entry is either a header row showing a year
 * and month or a file row showing a thumbnail, a name and a description line. getItemViewType
 * reads each entry's own view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends the holder to bindHeader or bindItem. bindItem parses the entry's JSON
 * content by content type, builds the description from send time, size and sender, and wires the
 * row and its more button to the shared click listener. The selected message id is set from
 * outside and affects image rows only.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class FileGridModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "FileGridModeAdapter";

    private Context context;
    private List<ChatFile> chatFiles;
    private ChatFileItemClickListener itemClickListener;
    /**
     * Both layout params are built once in the constructor and shared by every bound thumbnail.
     * matchParams makes an image fill its cell, and iconParams shows a fixed-size type icon
     * centred in the cell.
     */
    private FrameLayout.LayoutParams matchParams;
    private FrameLayout.LayoutParams iconParams;

    /**
     * Message id of the image row drawn with the gray_bg colour. bindItem compares it against each
     * image entry's message id.
     */
    private long selectedMsgId;

    /**
     * Thumbnail icon edge in pixels, converted from 46 dp so the icon keeps the same physical size
     * across screen densities.
     */
    private int thumbSize;

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView timeText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public RoundedImageView thumbImg;
        public TextView nameText;
        public TextView descText;
        public ImageView moreImg;
        public LinearLayout contentLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            thumbImg = (RoundedImageView) itemView.findViewById(R.id.file_type_img);
            nameText = (TextView) itemView.findViewById(R.id.file_name_tv);
            descText = (TextView) itemView.findViewById(R.id.desc_tv);
            moreImg = (ImageView) itemView.findViewById(R.id.more_img);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.contentlayout);
        }
    }

    public FileGridModeAdapter(Context context, List<ChatFile> chatFiles, ChatFileItemClickListener itemClickListener) {
        this.context = context;
        this.chatFiles = chatFiles;
        this.itemClickListener = itemClickListener;

        thumbSize = ScreenUtil.getInstance().dip2px(46);

        matchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        matchParams.setMargins(0, 0, 0, 0);
        iconParams = new FrameLayout.LayoutParams(thumbSize, thumbSize);
        iconParams.setMargins(0, 0, 0, 0);
        iconParams.gravity = Gravity.CENTER;
    }

    private void bindHeader(HeaderViewHolder headerViewHolder, int position) {
        // The label comes from the send time stored on the header entry itself, formatted as year
        // and month.
        long timeStamp = chatFiles.get(position).getSendTime();
        headerViewHolder.timeText.setText(CommonUtils.getInstance().formatYearMonth(timeStamp) + "");
    }

    private void bindItem(ItemViewHolder itemViewHolder, int position) {
        final ChatFile chatFile = chatFiles.get(position);
        // The content type decides how the msgContent JSON is parsed: 3 is a file, 1 an image, 11
        // a video. Any other type shows an empty name, the size 0 and the type icon.
        int viewType = chatFile.getContentType();

        // Stays 0 for unlisted types or when parsing throws, which later drops the size from the
        // description.
        long size = 0;

        int resId = FileListResUtils.getChatFileIcon(chatFile);

        String name = "";
        // Reset to white before any branch, since a recycled holder may still show the highlight
        // of an image row bound earlier.
        itemViewHolder.contentLayout.setBackgroundColor(Color.WHITE);
        try {
            if (viewType == 3) {
                ChatFile.FileItem fileItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.FileItem.class);
                name = fileItem.getName();
                itemViewHolder.thumbImg.setLayoutParams(iconParams);
                ImageManager.loadAvatarDefault(context, "", itemViewHolder.thumbImg, resId, null);
                itemViewHolder.nameText.setText(name);

                size = fileItem.getSize();
            }else if(viewType == 1){
                ChatFile.ImageItem imageItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.ImageItem.class);
                name = imageItem.getName();
                itemViewHolder.thumbImg.setLayoutParams(matchParams);
                ImageManager.loadAvatarDefault(context, imageItem.getUrl(), itemViewHolder.thumbImg, resId, null);
                if (isGif(imageItem.getUrl())) {
                    ImageManager.loadGifWithListener(context, imageItem.getUrl(), itemViewHolder.thumbImg, 0, 0, new OnLoadImageListener() {
                        @Override
                        public void onLoadComplete(boolean success) {

                        }

                        @Override
                        public void onLoadStart() {

                        }
                    });
                }else {
                    ImageManager.loadAvatarDefault(context, imageItem.getUrl(), itemViewHolder.thumbImg, resId, null);
                }
                itemViewHolder.nameText.setText(name);

                size = imageItem.getSize();
                // Image entries may report no size, so the original size is used instead. If that
                // is also 0 or less, the size is left out of the description.
                if (size <= 0) {
                    size = imageItem.getOriginal_size();
                }

                //图片处于被选中状态
                if (chatFile.getMsgId() == selectedMsgId) {
                    itemViewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
                } else {
                    itemViewHolder.contentLayout.setBackgroundColor(Color.WHITE);
                }
            }else if(viewType == 11){
                ChatFile.VideoItem videoItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.VideoItem.class);
                name = videoItem.getName();
                itemViewHolder.thumbImg.setLayoutParams(iconParams);
                ImageManager.loadAvatarDefault(context, "", itemViewHolder.thumbImg, resId, null);
                itemViewHolder.nameText.setText(name);
                size = videoItem.getSize();
            } else {
                itemViewHolder.thumbImg.setLayoutParams(iconParams);
                ImageManager.loadAvatarDefault(context, "", itemViewHolder.thumbImg, resId, null);
                itemViewHolder.nameText.setText(name);
            }
        } catch (Exception e) {
            itemViewHolder.nameText.setText("");
            ImageManager.loadAvatarDefault(context, "", itemViewHolder.thumbImg, R.drawable.ic_file_type_others, null);
            Log.printErrStackTrace(TAG, e, "");
        }

        String time = CommonUtils.getInstance().formatDateTime(chatFile.getSendTime());

        // The sender is looked up locally by the message's sender id. An unknown sender leaves the
        // from part empty, and it is skipped.
        UserEntity userEntity = DataManager.getInstance().getUser(chatFile.getMsgFrom());
        String from = "";
        if (userEntity != null) {
            from = userEntity.getName();
        }

        // The description is the time and a space, then the formatted size and a space when the
        // size is above 0, then the 来自: label and the sender name when known. An entry without a
        // sender therefore ends with a trailing space.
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

        itemViewHolder.descText.setText(desc.toString());
        // The listeners capture the entry bound now as a final local. Rebinding the holder
        // replaces them, so a click reports the entry currently shown.
        itemViewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onMoreClick(chatFile);
                }
            }
        });

        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(chatFile);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only view types 0 and 1 have a layout here. They must stay in step with getItemViewType
        // and the switch in onBindViewHolder.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_time_type, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(v);
                return headerViewHolder;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_mode, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(v);
                return itemViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the entry at this position, and it decides which holder
        // class the cast below assumes.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindItem((ItemViewHolder) holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return chatFiles == null ? 0 : chatFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or missing list yields -1, though RecyclerView asks for no type when
        // getItemCount is 0.
        if (chatFiles == null || chatFiles.isEmpty()) {
            return -1;
        }
        ChatFile chatFile = chatFiles.get(position);
        // Each list entry carries its own row kind: 0 marks a header and 1 a file row. Any other
        // value maps to -1.
        int viewType = chatFile.getViewType();
        switch (viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                break;
        }
        return -1;
    }

    /**
     * Treats a URL as a GIF only when it ends exactly in .gif or .GIF. A mixed-case .Gif, or a
     * query after the extension, goes through the ordinary loader.
     */
    protected boolean isGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the id. The affected rows must be rebound, for example through
     * notifyDataSetChanged, before the new highlight appears.
     */
    public void setSelectedMsgId(long selectedMsgId) {
        this.selectedMsgId = selectedMsgId;
    }
}
