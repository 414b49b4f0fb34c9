/*
 * Lists local images mixed with date header rows. Each MediaImageBean's own viewType decides
 * whether it becomes a thumbnail row (0) or a time row (1). Thumbnail rows load the image by path,
 * send taps to the MediaClickListener and draw a checked or unchecked checkbox from the selection
 * list. Header rows show the bean's modification date formatted as a Chinese date.
 * setSelectedMedia swaps the selection list and rebinds every row.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.model.entity.MediaImageBean;
import com.cylavik.im.main.ui.listener.MediaClickListener;
import com.cylavik.im.main.utils.CommonUtils;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

    private List<MediaImageBean> images;
    private Context context;
    private MediaClickListener clickListener;
    /**
     * Stays null until setSelectedMedia is called. While it is null, bindItem does not touch the
     * checkbox image at all.
     */
    private List<BaseMediaBean> selectedMedia;

    public ImageAdapter(Context context, List<MediaImageBean> images, MediaClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.images == null ? 0 : this.images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list; otherwise it reads the bean at position, which must
        // be in range.
        if(this.images == null || this.images.isEmpty()) {
            return -1;
        }
        int viewType = this.images.get(position).getViewType();
        // Bean view types 0 and 1 pass through unchanged; any other value becomes -1.
        switch (viewType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only view types 0 and 1 get a holder; any other type returns null from this method.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(view);
                return viewHolder;
            case 1:
                View timeView = LayoutInflater.from(context).inflate(R.layout.list_item_image_time, parent, false);
                TimeViewHolder timeViewHolder = new TimeViewHolder(timeView);
                return timeViewHolder;
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the bean with the same mapping used at creation, so the casts
        // below match the holder that onCreateViewHolder built.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindItem((ItemViewHolder) holder, position);
                break;
            case 1:
                bindTime((TimeViewHolder) holder, position);
                break;
            default:

        }
    }

    private void bindItem(ItemViewHolder holder, int position) {
        final MediaImageBean item = images.get(position);
        ImageManager.loadImageNoThumbnail(context, item.getPath(), holder.picImg, 0, 0);
        holder.picImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onMediaItemClicked(item);
                }
            }
        });

        // Membership relies on the beans' equals, so the selection list must hold the same or
        // equal bean objects.
        if(selectedMedia != null) {
            if(selectedMedia.contains(item)) {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_normal);
            }
        }
    }

    private void bindTime(TimeViewHolder holder, int position) {
        MediaImageBean item = images.get(position);
        // Header rows use the bean's modification date, so each header shows the date of the bean
        // it is bound to.
        holder.timeTv.setText(CommonUtils.getInstance().formatChineseDate(item.getDateModified()));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView picImg;
        public ImageView selectedImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picImg = (ImageView) itemView.findViewById(R.id.pic_img);
            selectedImg = (ImageView) rootView.findViewById(R.id.selected_img);
        }
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView timeTv;

        public TimeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * 设置选择的媒体文件
     * @param selectedMedia
     */
    public void setSelectedMedia(List<BaseMediaBean> selectedMedia) {
        // Keeps the caller's list by reference. The full rebind redraws every checkbox, and later
        // changes to the list show up on the next bind.
        this.selectedMedia = selectedMedia;
        notifyDataSetChanged();
    }
}
