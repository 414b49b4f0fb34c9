/*
 * Feeds the folder pop-up list, one row per ImageFolder: name, item count, cover thumbnail and a
 * check mark on one row. The list comes from the constructor or from refreshData, and a null list
 * becomes an empty one, so getCount never sees null. The marked row is tracked by index in
 * lastSelected, which starts at 0. Callers move the mark with setSelectIndex and read it back to
 * find the folder on screen. Covers are drawn through the shared ImagePicker's image loader.
 */
package com.cylavik.im.gallery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.bean.ImageFolder;
import com.cylavik.im.gallery.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder list of the picker's FolderPopUpWindow: cover, name, count, and a mark on the folder
 * being shown.
 */
public class ImageFolderAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Target width and height for cover thumbnails, taken from the grid column width so covers
     * load at the size the grid uses.
     */
    private int imageSize;
    private List<ImageFolder> imageFolders;
    /**
     * Index of the row that shows the check mark. refreshData leaves it unchanged, so it still
     * points at the same position after the list is replaced.
     */
    private int lastSelected = 0;

    public ImageFolderAdapter(Activity activity, List<ImageFolder> folders) {
        this.activity = activity;
        this.imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        this.imageSize = Utils.getColumnWidth(activity);
        inflater = LayoutInflater.from(activity);
    }

    public void refreshData(List<ImageFolder> folders) {
        imageFolders = folders == null ? new ArrayList<ImageFolder>() : folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageFolders.size();
    }

    @Override
    public ImageFolder getItem(int position) {
        return imageFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_folder_list_item, parent, false);
        }
        ImageView cover = convertView.findViewById(R.id.iv_cover);
        TextView name = convertView.findViewById(R.id.tv_folder_name);
        TextView count = convertView.findViewById(R.id.tv_image_count);
        ImageView check = convertView.findViewById(R.id.iv_folder_check);

        ImageFolder folder = getItem(position);
        name.setText(folder.name);
        // A folder whose images list is null is shown with a count of 0.
        count.setText(activity.getString(R.string.folder_image_count, folder.images == null ? 0 : folder.images.size()));
        ImagePicker picker = ImagePicker.getInstance();
        // If no image loader is set, or the folder has no cover, the cover is left as it is.
        if (folder.cover != null && picker.getImageLoader() != null) {
            picker.getImageLoader().displayImage(activity, folder.cover.path, cover, imageSize, imageSize);
        }
        check.setVisibility(lastSelected == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * Setting the index that is already marked returns early and skips a needless redraw of the
     * list.
     */
    public void setSelectIndex(int i) {
        if (lastSelected == i) {
            return;
        }
        lastSelected = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return lastSelected;
    }
}
