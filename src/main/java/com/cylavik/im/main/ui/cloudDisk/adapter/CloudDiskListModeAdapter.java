/*
 * Shows a user's cloud-disk files as a vertical list, one row per UserFile, with a thumbnail or
 * type icon, the file name, a description line and two small markers. The description is built
 * from the creation time, the size for some content types and a sender name. The sender name comes
 * from parsing fileFrom as a numeric user id and looking it up in the local DataManager, falling
 * back to the raw string when parsing fails. Row taps and "more" taps are passed to the
 * CloudDiskItemClickListener together with the bound UserFile.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.UserFile;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class CloudDiskListModeAdapter extends RecyclerView.Adapter<CloudDiskListModeAdapter.ViewHolder> {

    private static final String TAG = CloudDiskListModeAdapter.class.getSimpleName();
    private List<UserFile> userFiles;
    private Context context;
    /**
     * When true, the more button is GONE on every row, so onMoreClick can never fire.
     */
    private boolean hideMore;
    private CloudDiskItemClickListener itemClickListener;

    public CloudDiskListModeAdapter(Context context, List<UserFile> userFiles, boolean hideMore, CloudDiskItemClickListener itemClickListener) {
        this.context = context;
        this.userFiles = userFiles;
        this.hideMore = hideMore;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder only dereferences userFiles when it is
        // non-null.
        return userFiles == null ? 0 : userFiles.size();
    }

    /**
     * Only the all-lowercase and all-uppercase extensions match, so "a.Gif" returns false and
     * takes the static-image path; null or empty paths return false.
     */
    protected boolean isGifFile(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return false;
        }

        return filePath.endsWith(".gif") || filePath.endsWith(".GIF");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        UserFile userFile = userFiles.get(i);
        int fileType = userFile.getContentType();
        String fileName = userFile.getFileName();
        boolean shareFlag = userFile.isShareFlag();
        // The fallback icon comes from the UserFile itself. It is the placeholder for images and
        // the only picture shown for every other type.
        int defaultRes = FileListResUtils.getUserFileIcon(userFile);
        // Stays 0 in the default branch, so the description omits the size for content types other
        // than 1, 3 and 11.
        long size = 0;
        try {
            switch (fileType) {
                case 1://图片
                {
                    // GIF URLs are loaded animated, with empty callbacks; other image URLs go
                    // through the static loader with defaultRes as placeholder.
                    if(isGifFile(userFile.getUrl())) {
                        ImageManager.loadGifWithListener(context, userFile.getUrl(), viewHolder.fileTypeImg, 0, 0, new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {

                            }

                            @Override
                            public void onLoadComplete(boolean isSuccess) {

                            }
                        });
                    } else {
                        ImageManager.loadAvatarDefault(context, userFile.getUrl(), viewHolder.fileTypeImg, defaultRes, null);
                    }
                    size = userFile.getSize();
                }
                break;
                case 3:
                {
                    // An empty URL makes only the default icon appear, but unlike the default
                    // branch the size is still recorded.
                    ImageManager.loadAvatarDefault(context, "", viewHolder.fileTypeImg, defaultRes, null);
                    size = userFile.getSize();
                }
                break;
                case 11:
                {
                    ImageManager.loadAvatarDefault(context, "", viewHolder.fileTypeImg, defaultRes, null);
                    size = userFile.getSize();
                }
                break;
                default:
                    ImageManager.loadAvatarDefault(context, "", viewHolder.fileTypeImg, defaultRes, null);
            }
        } catch (Exception e) {
            // Any exception from the icon loading shows the generic "others" icon and logs the
            // error. The name cleared here is set again on the next statement, so it still
            // appears.
            viewHolder.fileNameTv.setText("");
            ImageManager.loadAvatarDefault(context, "", viewHolder.fileTypeImg, R.drawable.ic_file_type_others, null);
            Log.printErrStackTrace(TAG, e, "");
        }

        viewHolder.fileNameTv.setText(fileName);

        String sendTime = CommonUtils.getInstance().formatDateTime(userFile.getCreatedAt());
        String userName = "";
        try {
            // A non-numeric fileFrom throws, and the catch shows fileFrom itself. A numeric id
            // with no local user leaves userName empty, so the "来自:" part is dropped.
            long userId = Long.parseLong(userFile.getFileFrom());
            UserEntity userEntity = DataManager.getInstance().getUser(userId);
            if(userEntity != null) {
                userName = userEntity.getName();
            }
        } catch (Exception e) {
            userName = userFile.getFileFrom();
        }

        // The parts are time, a space, then size and a space only when size > 0, then "来自:" plus
        // the name when the name is non-empty. For example, a size of 0 and an unknown user leave
        // just the time and one space.
        StringBuffer descBuf = new StringBuffer();
        descBuf.append(sendTime);
        descBuf.append(" ");
        if(size > 0) {
            descBuf.append(CommonUtils.getInstance().formatKbMb(size));
            descBuf.append(" ");
        }

        if(!CommonUtils.getInstance().isEmptyString(userName)) {
            descBuf.append("来自:");
            descBuf.append(userName);
        }

        viewHolder.descTv.setText(descBuf.toString());
        viewHolder.moreImg.setVisibility(hideMore ? View.GONE : View.VISIBLE);
        // The link marker tracks the file's shareFlag on every bind, so recycled rows never keep a
        // stale marker.
        viewHolder.linkImg.setVisibility(shareFlag ? View.VISIBLE : View.GONE);

        //更多点击
        viewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onMoreClick(userFile);
                }
            }
        });

        //item点击
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(userFile);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_list_mode, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Caches the child views of item_file_list_mode once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundedImageView fileTypeImg;
        public TextView fileNameTv;
        public TextView descTv;
        public ImageView moreImg;
        public ImageView linkImg;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fileTypeImg = itemView.findViewById(R.id.file_type_img);
            fileNameTv = itemView.findViewById(R.id.file_name_tv);
            descTv = itemView.findViewById(R.id.desc_tv);
            moreImg = itemView.findViewById(R.id.more_img);
            linkImg = itemView.findViewById(R.id.link_img);
        }
    }
}
