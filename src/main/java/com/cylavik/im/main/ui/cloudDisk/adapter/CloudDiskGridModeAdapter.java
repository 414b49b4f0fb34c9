/*
 * Feeds a RecyclerView grid of cloud files with two row kinds chosen by each UserFile's view type:
 * 0 is a month header and 1 is a file cell. A file cell shows the picture filling the cell for
 * content type 1, or a centred type icon otherwise. It also shows the name, a line with date, size
 * and sender, a "more" button and a share marker. Clicks on the cell and on "more" go to the
 * optional CloudDiskItemClickListener with that row's UserFile. The list is kept as passed, so
 * changes made by its owner appear once the adapter is notified.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.cloudDisk.listener.CloudDiskItemClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileListResUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.UserFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class CloudDiskGridModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CloudDiskGridModeAdapter";

    private Context context;
    private List<UserFile> files;
    /**
     * When true, the "more" button is hidden on every file cell.
     */
    private boolean hideMore;
    private CloudDiskItemClickListener itemClickListener;
    private FrameLayout.LayoutParams gridParams, squareParams;//网格满屏和正方形
    private int itemSize;


    public CloudDiskGridModeAdapter(Context context, List<UserFile> files, boolean hideMore, CloudDiskItemClickListener itemClickListener) {
        this.context = context;
        this.files = files;
        this.hideMore = hideMore;
        this.itemClickListener = itemClickListener;

        // A 46 dp square, centred, for icon-only cells. gridParams is MATCH_PARENT both ways,
        // so pictures fill the whole cell.
        itemSize = ScreenUtil.getInstance().dp2px(46);

        //网格满屏
        gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gridParams.setMargins(0, 0, 0, 0);
        //正方形
        squareParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        squareParams.setMargins(0, 0, 0, 0);
        squareParams.gravity = Gravity.CENTER;
    }

    /**
     * Returns -1 for an empty list and for any view type other than 0 or 1. onBindViewHolder
     * leaves a -1 row untouched.
     */
    @Override
    public int getItemViewType(int position) {
        if (files == null || files.isEmpty()) {
            return -1;
        }
        int viewType = files.get(position).getViewType();

        switch (viewType) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            default:
                viewType = -1;
                break;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the data, so the holder's kind and the row's data must
        // agree for the casts below to hold.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindItem((ItemViewHolder) holder, position);
                break;
        }
    }

    /**
     * Shows the created time as year and month; the appended "" turns the result into a String.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {

        UserFile data = files.get(position);
        long datetime = data.getCreatedAt();
        holder.timeText.setText(CommonUtils.getInstance().formatYearMonth(datetime) + "");
    }

    private void bindItem(ItemViewHolder holder, int position) {
        final UserFile data = files.get(position);
        int contentType = data.getContentType();
        String fileName = data.getFileName();
        // Stays 0 unless the content type sets it, so only types 1, 3 and 11 can show a size.
        long size = 0;
        boolean shared = data.isShareFlag();

        //取文件图标
        int ic_file_type = FileListResUtils.getUserFileIcon(data);
        // Type 1 loads its URL into a full-cell view, GIFs through the GIF loader with a no-op
        // listener and others with the type icon as the default. Types 3, 11 and the rest show
        // only the icon in the 46 dp square, loaded from an empty URL.
        try {
            //设置图标，其他类型只显示类型图标
            switch (contentType) {
                case 1:
                    // Layout params are set on every bind because a recycled holder may still
                    // carry the other size from an earlier file.
                    holder.fileTypeImg.setLayoutParams(gridParams);
                    if (isGif(data.getUrl())) {
                        ImageManager.loadGifWithListener(context, data.getUrl(), holder.fileTypeImg, 0, 0, new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                            }

                            @Override
                            public void onLoadComplete(boolean resultOk) {
                            }
                        });
                    } else {
                        ImageManager.loadAvatarDefault(context, data.getUrl(), holder.fileTypeImg, ic_file_type, null);
                    }
                    size = data.getSize();
                    break;
                case 3:
                    holder.fileTypeImg.setLayoutParams(squareParams);
                    ImageManager.loadAvatarDefault(context, "", holder.fileTypeImg, ic_file_type, null);
                    size = data.getSize();
                    break;

                case 11:
                    holder.fileTypeImg.setLayoutParams(squareParams);
                    ImageManager.loadAvatarDefault(context, "", holder.fileTypeImg, ic_file_type, null);
                    size = data.getSize();
                    break;
                default:
                    holder.fileTypeImg.setLayoutParams(squareParams);
                    ImageManager.loadAvatarDefault(context, "", holder.fileTypeImg, ic_file_type, null);
                    break;
            }
        } catch (Exception e) {
            // On any failure the cell falls back to the generic "others" icon.
            holder.fileNameText.setText("");
            ImageManager.loadAvatarDefault(context, "", holder.fileTypeImg, R.drawable.ic_file_type_others, null);
            Log.printErrStackTrace(TAG, e, "");
        }

        //设置文件名
        holder.fileNameText.setText(fileName);

        //文件描述
        StringBuffer desc = new StringBuffer();
        // The description reads "date size 来自:sender". Size is added only when above 0, and the
        // sender only when non-empty.
        String datetime = CommonUtils.getInstance().formatDateTime(data.getCreatedAt());
        //发送人
        String fileFrom = "";
        // fileFrom is first tried as a numeric user id: a known user gives that user's name, and
        // an unknown id gives an empty sender. A non-numeric value, or any failure in the lookup,
        // reaches the catch, and the raw string is used, so "abc" shows as 来自:abc.
        try {
            long fileFromId = Long.parseLong(data.getFileFrom());
            UserEntity entity = DataManager.getInstance().getUser(fileFromId);
            fileFrom = entity != null ? entity.getName() : "";
        } catch (Exception e) {
            fileFrom = data.getFileFrom();
        }


        desc.append(datetime).append(" ");

        //文件大小
        if (size > 0) {
            desc.append(CommonUtils.getInstance().formatKbMb(size)).append(" ");
        }

        if (!CommonUtils.getInstance().isEmptyString(fileFrom))
            desc.append("来自:").append(fileFrom);

        holder.descText.setText(desc.toString());

        // Both states are set on every bind so recycled cells do not keep an old visibility.
        holder.moreBtn.setVisibility(hideMore ? View.GONE : View.VISIBLE);
        //是否是连接
        holder.linkImg.setVisibility(shared ? View.VISIBLE : View.GONE);


        //点击
        holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onMoreClick(data);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(data);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_time_type, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid_mode, parent, false);
                holder = new ItemViewHolder(view);
                break;
        }

        return holder;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView timeText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            timeText = itemView.findViewById(R.id.time_tv);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public RoundedImageView fileTypeImg;
        public TextView fileNameText;
        public TextView descText;
        public ImageView moreBtn, linkImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            fileTypeImg = (RoundedImageView) itemView.findViewById(R.id.file_type_img);
            fileNameText = (TextView) itemView.findViewById(R.id.file_name_tv);
            descText = (TextView) itemView.findViewById(R.id.desc_tv);
            moreBtn = (ImageView) itemView.findViewById(R.id.more_img);
            linkImg = (ImageView) itemView.findViewById(R.id.link_img);
        }
    }

    /**
     * Only the exact ".gif" and ".GIF" endings match, so "a.Gif" or a URL with a query string
     * after the extension counts as a still image, and a null or empty URL gives false.
     */
    protected boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }
}
