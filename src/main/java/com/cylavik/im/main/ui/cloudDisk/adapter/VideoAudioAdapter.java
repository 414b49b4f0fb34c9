/*
 * Shows video or audio items in a RecyclerView. Each row gets its name, its formatted size, a type
 * icon chosen once per adapter by mediaType, and a click that reports the item to the listener. An
 * optional checked list switches rows into selection mode: while it is set, each row shows a
 * checkbox whose state depends on whether that list contains the item. setCheckedItems replaces
 * the list and redraws every row, and passing null leaves selection mode.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.ui.listener.MediaClickListener;
import com.cylavik.im.main.utils.CommonUtils;

import java.util.List;

/**
 * 音视频文件Adapter
 */
public class VideoAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * 1 视频，2 音频
     */
    private int mediaType;
    private List<BaseMediaBean> mediaList;
    /**
     * 选择模式下被选择的list
     * null表示非选择模式
     */
    private List<BaseMediaBean> checkedItems;
    private MediaClickListener clickListener;

    public VideoAudioAdapter(Context context, int mediaType, List<BaseMediaBean> mediaList, MediaClickListener clickListener) {
        this.context = context;
        this.mediaType = mediaType;
        this.mediaList = mediaList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (mediaList == null) ? 0 : mediaList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_video_audio, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindItem((ItemViewHolder)holder, position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView typeImg;
        public TextView nameTv;
        public TextView sizeTv;
        public ImageView selectedImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            typeImg = (ImageView)itemView.findViewById(R.id.type_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            sizeTv = (TextView) rootView.findViewById(R.id.size_tv);
            selectedImg = (ImageView) rootView.findViewById(R.id.selected_img);
        }
    }

    /**
     * The list is kept by reference, so later changes to it show on the next redraw. Null turns
     * selection mode off and hides every checkbox.
     */
    public void setCheckedItems(List<BaseMediaBean> checkedItems) {
        this.checkedItems = checkedItems;
        this.notifyDataSetChanged();
    }

    private void bindItem(ItemViewHolder holder, int position) {
        final BaseMediaBean mediaBean = mediaList.get(position);
        // Appending "" makes a null display name show as the text "null" instead of passing null
        // to setText.
        holder.nameTv.setText(mediaBean.getDisplayName() + "");
        holder.sizeTv.setText(CommonUtils.getInstance().formatFileSize(mediaBean.getSize()));
        // Only types 1 and 2 set an icon here; any other mediaType leaves the icon untouched.
        if(mediaType == 1) {
            holder.typeImg.setImageResource(R.drawable.icon_file_video);
        } else if(mediaType == 2) {
            holder.typeImg.setImageResource(R.drawable.icon_file_audio);
        }
        // A fresh listener is set on each bind so a recycled row reports the item it now shows,
        // not one it showed earlier.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onMediaItemClicked(mediaBean);
                }
            }
        });

        //处理选择逻辑
        if(checkedItems != null) {
            // Visibility and the checkbox image are set in every branch because rows are recycled.
            // contains() relies on BaseMediaBean's equals to match items.
            holder.selectedImg.setVisibility(View.VISIBLE);
            if(checkedItems.contains(mediaBean)) {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_normal);
            }
        } else {
            holder.selectedImg.setVisibility(View.GONE);
        }
    }
}
