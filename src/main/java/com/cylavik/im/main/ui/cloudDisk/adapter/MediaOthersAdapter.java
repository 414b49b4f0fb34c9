/*
 * Lists local non-image files and folders in a single row layout, one MediaFileBean per row. A
 * file type of 0 is drawn as a folder, with no size or checkbox. Every other type is drawn as a
 * file with a formatted size and a selection checkbox. Row taps go to the FileClickListener, and
 * setSelectedFiles replaces the selection list and rebinds all rows.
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
import com.cylavik.im.main.model.entity.MediaFileBean;
import com.cylavik.im.main.ui.listener.FileClickListener;
import com.cylavik.im.main.utils.CommonUtils;

import java.util.List;

public class MediaOthersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MediaFileBean> files;
    private Context context;
    private List<MediaFileBean> selectedFiles;
    private FileClickListener fileClickListener;

    public MediaOthersAdapter(Context context, List<MediaFileBean> files, FileClickListener fileClickListener) {
        this.context = context;
        this.files = files;
        this.fileClickListener = fileClickListener;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_other_files, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only one view type exists, so every holder is an ItemViewHolder and the cast always
        // holds.
        bindItem((ItemViewHolder) holder, position);
    }

    private void bindItem(ItemViewHolder holder, int position) {

        final MediaFileBean fileInfo = files.get(position);
        //处理文件和文件夹的ui
        if(fileInfo.getFileType() == 0) {//文件夹
            holder.folderImg.setVisibility(View.VISIBLE);
            holder.fileImg.setVisibility(View.INVISIBLE);
            holder.sizeTv.setVisibility(View.GONE);
            holder.selectedImg.setVisibility(View.GONE);
        } else {//文件
            holder.folderImg.setVisibility(View.INVISIBLE);
            holder.fileImg.setVisibility(View.VISIBLE);
            holder.sizeTv.setVisibility(View.VISIBLE);
            holder.sizeTv.setText(CommonUtils.getInstance().formatFileSize(fileInfo.getSize()));
            holder.selectedImg.setVisibility(View.VISIBLE);
        }

        holder.nameTv.setText(fileInfo.getDisplayName());
        // Folders and files both report taps through the same callback, so the listener must tell
        // them apart by file type.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fileClickListener != null) {
                    fileClickListener.onMediaFileClicked(fileInfo);
                }
            }
        });

        // The checkbox image is updated for folders too, but it stays hidden for them. A null
        // selection list leaves whatever image the row already had.
        if(selectedFiles != null) {
            if(selectedFiles.contains(fileInfo)) {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_checked);
            } else {
                holder.selectedImg.setImageResource(R.mipmap.checkbox_normal);
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView folderImg;
        public ImageView fileImg;
        public TextView nameTv;
        public TextView sizeTv;
        public ImageView selectedImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            folderImg = (ImageView) itemView.findViewById(R.id.folder_img);
            fileImg = (ImageView) rootView.findViewById(R.id.file_img);
            nameTv = (TextView) rootView.findViewById(R.id.name_tv);
            sizeTv = (TextView) rootView.findViewById(R.id.size_tv);
            selectedImg = (ImageView) rootView.findViewById(R.id.selected_img);
        }
    }

    /**
     * 设置选择的媒体文件
     * @param selectedFiles
     */
    public void setSelectedFiles(List<MediaFileBean> selectedFiles) {
        // The list is kept by reference, and the full rebind refreshes every row's checkbox.
        this.selectedFiles = selectedFiles;
        notifyDataSetChanged();
    }
}
