/*
 * Shows a grid of media items to pick from, with an optional camera cell in front. When showCamera
 * is set, position 0 is the camera cell, so getItemCount, getItemViewType and getItem shift every
 * index by one; onCreateViewHolder picks a holder by view type and onBindViewHolder hands off to
 * it. Selection state lives in the shared ImagePicker: a checkbox click checks the limit and the
 * video rules, calls picker.selectImage, then redraws every cell so corner numbers follow the
 * selection order. Thumbnail clicks go to the registered listener.
 */
package com.cylavik.im.gallery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.ui.ImagePreviewActivity;
import com.cylavik.im.gallery.util.Utils;
import com.cylavik.im.gallery.view.SuperCheckBox;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private LayoutInflater inflater;
    private ImagePicker picker;
    /**
     * Never null: the constructor and setItems replace a null or empty list with a new empty one.
     */
    private ArrayList<ImageItem> items;
    /**
     * Taken from the picker in the constructor; its size is compared with the select limit and
     * bind checks membership in it.
     */
    private ArrayList<ImageItem> selectedItems;
    private ArrayList<String> pathList = new ArrayList<>();
    private OnImageItemClickListener itemClickListener;
    /**
     * Column width from Utils, used as each cell's height and as the thumbnail's requested width
     * and height.
     */
    private int itemSize;
    /**
     * Set from the picker's crop flag; when true the camera cell takes position 0.
     */
    private boolean showCamera;
    /**
     * Only chooses which limit message the toast shows.
     */
    private boolean videoOnly = false;
    /**
     * When true, type 1 items skip the one-video rule but still get the file size check.
     */
    private boolean skipVideoCountCheck = false;

    public ImageRecyclerAdapter(Activity activity, ArrayList<ImageItem> items, boolean videoOnly, boolean skipVideoCount) {
        this.activity = activity;
        if (items == null || items.size() == 0) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.itemSize = Utils.getColumnWidth(this.activity);
        picker = ImagePicker.getInstance();
        showCamera = picker.isCrop();
        selectedItems = picker.getSelectedImages();
        this.videoOnly = videoOnly;
        this.skipVideoCountCheck = skipVideoCount;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // With the camera cell, 10 items give 11 positions.
        return showCamera ? (items.size() + 1) : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and 1 an image cell; onCreateViewHolder relies on these two
        // values.
        return (showCamera && position == 0) ? 0 : 1;
    }

    public ImageItem getItem(int position) {
        if (showCamera) {
            // Returns null for the camera cell; otherwise position 3 maps to items index 2.
            return position == 0 ? null : items.get(position - 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.bind();
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == 0 ? new CameraViewHolder(inflater.inflate(R.layout.adapter_camera_item, viewGroup, false)) : new ImageViewHolder(inflater.inflate(R.layout.adapter_image_list_item, viewGroup, false));
    }

    public void setItems(ArrayList<ImageItem> images) {
        if (images == null || images.size() == 0) {
            this.items = new ArrayList<>();
        } else {
            this.items = images;
        }
        // Redraws every cell because the whole list may have been replaced.
        notifyDataSetChanged();
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** 单个图片条目 */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView thumbView;
        SuperCheckBox checkBox;
        TextView numberText;//角标

        View videoLayout;
        TextView durationText;

        ImageViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = itemView.findViewById(R.id.iv_thumb);
            checkBox = itemView.findViewById(R.id.cb_check);
            numberText = itemView.findViewById(R.id.tv_number);
            // The cell fills the column width and uses itemSize as its height.
            itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));

            videoLayout = itemView.findViewById(R.id.video_layout);
            durationText = itemView.findViewById(R.id.video_duration_tv);
        }

        /**
         * position is the adapter position, camera offset included, and is passed unchanged to the
         * listener and to picker.selectImage.
         */
        void bind(final int position) {
            final ImageItem imageItem = getItem(position);

            // Listeners are set on every bind because a recycled holder may now show a different
            // item and position.
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onImageItemClick(rootView, imageItem, position);
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = imageItem.type;
                    int limitCount = picker.getSelectLimit();
                    // The checkbox has already toggled when onClick runs, so isChecked true means
                    // an add; at the limit the toggle is undone and the picker is not updated.
                    // Unchecking skips this limit check.
                    if (checkBox.isChecked() && selectedItems.size() >= limitCount) {
                        Toast.makeText(activity.getApplicationContext(), videoOnly ? activity.getString(R.string.select_limit_video_image, limitCount + "") : activity.getString(R.string.select_limit, limitCount + ""), Toast.LENGTH_SHORT).show();
                        checkBox.setChecked(false);
                    } else {
                        // Type 1 items get the video rules: unless skipVideoCountCheck is set, a
                        // new check is refused when the picker already holds a video; in both
                        // branches a file that Utils.isLargeFile flags is refused. Each refusal
                        // unchecks the box and returns, so the picker and the QR step below are
                        // not reached.
                        if (type == 1) {
                            if (!skipVideoCountCheck) {
                                boolean hasVideo = picker.hasVideo();
                                if (checkBox.isChecked() && hasVideo) {
                                    Toast.makeText(activity, R.string.support_select_video_count, Toast.LENGTH_SHORT).show();
                                    checkBox.setChecked(false);
                                    return;
                                }
                                if (Utils.isLargeFile(imageItem.size)) {
                                    Toast.makeText(activity, "上传视频不能大于300M！", Toast.LENGTH_SHORT).show();
                                    checkBox.setChecked(false);
                                    return;
                                }
                            }else {
                                if(Utils.isLargeFile(imageItem.size)){
                                    Toast.makeText(activity, "上传视频不能大于300M！", Toast.LENGTH_SHORT).show();
                                    checkBox.setChecked(false);
                                    return;
                                }
                            }
                        }
                        // Records the new state in the picker, then redraws all cells so every
                        // corner number matches the new selection order.
                        picker.selectImage(position, imageItem, checkBox.isChecked());
                        notifyDataSetChanged();
                    }
                    // Also runs after the limit branch, but that branch unchecked the box, so
                    // nothing opens. In "type_QR" mode, checking a non-video item opens the
                    // preview at index 0 with the picker's selected list, using request code 1003.
                    if (picker.getFolderName().equals("type_QR") && checkBox.isChecked() && type != 1) {//当图片选择是二维码扫描时则跳转到预览图片
                        if (activity != null) {
                            Intent intent = new Intent(activity, ImagePreviewActivity.class);
                            intent.putExtra("selected_image_position", 0);
                            intent.putExtra("extra_image_items", picker.getSelectedImages());
                            intent.putExtra("isOrigin", false);
                            intent.putExtra("extra_from_items", true);
                            activity.startActivityForResult(intent, 1003);
                        }
                    }
                }
            });

            // The corner number is the 1-based index in the picker's selection, so the third
            // selected item shows 3.
            if (picker.getSelectedImages().contains(imageItem)) {//显示选中的角标
                numberText.setText((picker.getSelectedImages().indexOf(imageItem) + 1) + "");
            } else {
                numberText.setText("");
            }

            // Checkbox visibility follows the picker's isShowCamera flag, not the adapter's
            // showCamera field.
            if (picker.isShowCamera()) {
                checkBox.setVisibility(View.VISIBLE);
                if (selectedItems.contains(imageItem)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // Loads the thumbnail only while the activity is not finishing and a loader is set.
            if(activity != null && !activity.isFinishing() && picker.getImageLoader() != null){
                picker.getImageLoader().displayImage(activity, imageItem.path, thumbView, itemSize, itemSize);//显示图片
            }
            // Type 0 hides the video overlay; any other type shows it with the formatted duration.
            if(imageItem.type == 0){
                videoLayout.setVisibility(View.GONE);
            }else {
                videoLayout.setVisibility(View.VISIBLE);
                durationText.setText(Utils.formatDuration(imageItem.duration));
            }
        }
    }
    /**
     * 如果要拍照
     */
    private class CameraViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        CameraViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }

        void bind() {
            // The camera cell takes the same height as image cells, set on every bind.
            rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
            rootView.setTag(null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts capture through CameraTransform from the hosting activity with
                    // request code 1001.
                    CameraTransform.getInstance().startCapture(activity, 1001);
                }
            });
        }
    }

    /**
     * Gets the cell's root view, the item and the adapter position, which counts the camera cell.
     */
    public interface OnImageItemClickListener {
        void onImageItemClick(View view, ImageItem imageItem, int position);
    }
}
