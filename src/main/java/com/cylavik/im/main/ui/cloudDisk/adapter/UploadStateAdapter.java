/*
 * Shows upload tasks with a thumbnail, name, size, progress bar and state-dependent controls. Per
 * getStateText, state codes 1 to 6 mean waiting, uploading, paused, cancelled, failed and
 * succeeded. updateViewState maps each state to the visibility of the start, pause, retry and
 * cancel buttons, the progress bar colours and the status text. Start and retry queue the task
 * with UploadManager. Pause stores state 3 through TaskDao before pausing and starting the next
 * queued request. Cancel builds a confirmation dialog whose OK path goes through cancelUpload,
 * which stores state 4, cancels the task, rebinds all rows and notifies OnCancelListener.
 */
package com.cylavik.im.main.ui.cloudDisk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.listener.UploadProgressListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileListResUtils;
import com.cylavik.im.main.widget.NumberProgressBar;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.thread.ThreadManger;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 上传状态
 */

public class UploadStateAdapter extends RecyclerView.Adapter<UploadStateAdapter.ViewHolder> {

    private Context context;
    private List<TaskItem> taskItems;
    /**
     * Optional; cancelUpload checks it for null before calling onCancel.
     */
    private OnCancelListener cancelListener;

    public UploadStateAdapter(Context context, List<TaskItem> taskItems, OnCancelListener cancelListener) {

        this.context = context;
        this.taskItems = taskItems;
        this.cancelListener = cancelListener;
    }

    /**
     * Rebinds every row from the current TaskItem fields, which is how progress, speed and state
     * changes reach the screen.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UploadStateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upload_state, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final UploadStateAdapter.ViewHolder holder, final int i) {

        final TaskItem taskItem = taskItems.get(i);
        // Resolves the type icon before the thumbnail decision; it is the only picture for
        // non-image types and the placeholder for image types.
        int defaultRes = FileListResUtils.getMediaFileIcon(taskItem.getFileType());

        String fileType = taskItem.getFileType();
        // The type is lowercased before comparing, so "PNG" or "Jpeg" also get a thumbnail from
        // the local file path; an empty type gets only the default icon.
        if (!CommonUtils.getInstance().isEmptyString(fileType) && ("jpg".equals(fileType.toLowerCase()) ||
                "jpeg".equals(fileType.toLowerCase()) || "png".equals(fileType.toLowerCase()) ||
                "gif".equals(fileType.toLowerCase()))) {
            ImageManager.loadAvatar(context, taskItem.getFilePath(), holder.fileImg, 50, 50, defaultRes, null);
        } else {
            ImageManager.loadAvatar(context, "", holder.fileImg, 50, 50, defaultRes, null);
        }

        holder.fileNameTv.setText(taskItem.getFileName());//文件名
        holder.sizeTv.setText(CommonUtils.getInstance().formatKbMb(taskItem.getFileSize()));

        // This runs before the progress and divider lines below, so those lines can override what
        // setProgressVisible chose.
        updateViewState(holder, taskItem);

        int percent = taskItem.getPercent();
        holder.progressBar.setProgress(percent);
        // A paused task with 0 percent hides the bar that updateViewState made visible for state
        // 3, so an empty bar is never shown.
        if(taskItem.getUploadState() == 3) {//已暂停
            holder.progressBar.setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        //不是最后一项展示分隔符
        holder.bottomDivider.setVisibility(i != taskItems.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        //开始
        holder.startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a free slot the task is marked uploading (2), otherwise waiting (1). The
                // state is set on the item before it is handed to addMultiBlockRequest.
                boolean hasSlot = UploadManager.getInstance().hasFreeSlot();
                taskItem.setUploadState(hasSlot ? 2 : 1);
                UploadManager.getInstance().addMultiBlockRequest("example-release", taskItem, new UploadProgressListener());

                // Only this holder's views are refreshed; there is no adapter notify here.
                refreshItemState(UploadStateAdapter.this, holder, taskItem);
            }
        });

        //重试
        holder.retryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry follows exactly the same path as start, re-queuing the same TaskItem.
                boolean hasSlot = UploadManager.getInstance().hasFreeSlot();
                taskItem.setUploadState(hasSlot ? 2 : 1);
                UploadManager.getInstance().addMultiBlockRequest("example-release", taskItem, new UploadProgressListener());

                refreshItemState(UploadStateAdapter.this, holder, taskItem);
            }
        });

        //暂停
        holder.pauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paused state is stored first, then set in memory. The request is then paused
                // and ThreadManger starts the next queued request, so the freed slot is reused.
                TaskDao.getInstance().updateStateByItem(3, taskItem);
                taskItem.setUploadState(3);

                UploadManager.getInstance().pauseRequest(taskItem);
                ThreadManger.getInstance().startNextRequest();

                refreshItemState(UploadStateAdapter.this, holder, taskItem);
            }
        });

        //取消
        holder.cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling does nothing directly; it only goes through showCancelDialog.
                onCancelClicked(UploadStateAdapter.this, holder, taskItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskItems == null ? 0 : taskItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public RoundedImageView fileImg;
        public TextView fileNameTv;
        public TextView sizeTv;
        public TextView uploadStateTv;
        public ImageView startImg;
        public ImageView retryImg;
        public ImageView pauseImg;
        public ImageView cancelImg;
        public NumberProgressBar progressBar;
        public View bottomDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            fileImg = (RoundedImageView) itemView.findViewById(R.id.file_img);
            fileNameTv = (TextView) itemView.findViewById(R.id.file_name_tv);
            sizeTv = (TextView) itemView.findViewById(R.id.size_tv);
            uploadStateTv = (TextView) itemView.findViewById(R.id.upload_state_tv);
            startImg = (ImageView) itemView.findViewById(R.id.start_img);
            retryImg = (ImageView) itemView.findViewById(R.id.retry_img);
            pauseImg = (ImageView) itemView.findViewById(R.id.pause_img);
            cancelImg = (ImageView) itemView.findViewById(R.id.cancel_img);
            progressBar = (NumberProgressBar)itemView.findViewById(R.id.progress_bar);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * Builds a two-button dialog. Its OK action cancels the task unless the task has reached state
     * 6 by the time OK is pressed, so a finished upload is never marked cancelled.
     */
    private void showCancelDialog(final ViewHolder holder, final TaskItem taskItem) {
        CustomAlertDialog dialog = new CustomAlertDialog(context, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentResId(R.string.sure_to_cancel_upload_file);
        dialog.setOkResId(R.string.ok);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(taskItem.getUploadState() != 6) {
                    confirmCancel(UploadStateAdapter.this, holder, taskItem);
                }
            }
        });
    }

    /**
     * The order is: state 4 in memory, state 4 stored, the transfer cancelled, then the next
     * queued request started. The views and the listener are updated only after that.
     */
    private void cancelUpload(final ViewHolder holder, final TaskItem taskItem) {

        taskItem.setUploadState(4);//已取消
        TaskDao.getInstance().updateStateByItem(4, taskItem);//更新状态为已取消
        UploadManager.getInstance().cancelTask(taskItem);
        ThreadManger.getInstance().startNextRequest();

        updateViewState(holder, taskItem);
        // A full rebind follows the single-row update, so the other rows, including the last-row
        // divider, are redrawn too.
        notifyDataSetChanged();

        if(cancelListener != null) {
            cancelListener.onCancel(taskItem);
        }
    }

    /**
     * Codes 2 to 6 get their own label; 1 and any unknown code fall back to "等待中".
     */
    private String getStateText(int uploadState) {

        String text = "等待中";
        if(uploadState == 2) {
            text = "上传中";
        } else if(uploadState == 3) {
            text = "已暂停";
        } else if(uploadState == 4) {
            text = "已取消";
        } else if(uploadState == 5) {
            text = "上传失败";
        } else if(uploadState == 6) {
            text = "上传成功";
        }

        return text;
    }

    /**
     * The progress bar and the divider are mutually exclusive: a visible bar hides the divider,
     * and a hidden bar shows it.
     */
    private void setProgressVisible(final ViewHolder holder, boolean visible) {
        holder.progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        holder.bottomDivider.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Each branch sets all four buttons, the progress visibility and the status text. A state
     * outside 1 to 6 matches no branch and leaves the views as they were.
     */
    private void updateViewState(final ViewHolder holder, final TaskItem taskItem) {

        int uploadState = taskItem.getUploadState();
        if(uploadState == 1) {//等待中
            setProgressVisible(holder, false);
            holder.cancelImg.setVisibility(View.VISIBLE);
            holder.pauseImg.setVisibility(View.INVISIBLE);
            holder.retryImg.setVisibility(View.INVISIBLE);
            holder.startImg.setVisibility(View.INVISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#748697"));
            holder.uploadStateTv.setText(getStateText(uploadState));
        } else if(uploadState == 6) {//已完成
            setProgressVisible(holder, false);
            holder.cancelImg.setVisibility(View.INVISIBLE);
            holder.pauseImg.setVisibility(View.INVISIBLE);
            holder.retryImg.setVisibility(View.INVISIBLE);
            holder.startImg.setVisibility(View.INVISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#748697"));
            holder.uploadStateTv.setText(getStateText(uploadState));
        } else if(uploadState == 2) {//上传中
            setProgressVisible(holder, true);
            holder.progressBar.setReachedBarColor(Color.parseColor("#01C999"));
            holder.progressBar.setProgressTextColor(Color.parseColor("#01C999"));
            holder.cancelImg.setVisibility(View.VISIBLE);
            holder.pauseImg.setVisibility(View.VISIBLE);
            holder.retryImg.setVisibility(View.INVISIBLE);
            holder.startImg.setVisibility(View.INVISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#748697"));
            // The formatted speed is appended in parentheses only while it is positive; otherwise
            // only the label is shown.
            long speed = taskItem.getSpeedBytes();//上传速度
            if(speed > 0) {
                holder.uploadStateTv.setText(getStateText(uploadState) + "(" + CommonUtils.getInstance().formatSpeed(speed) + ")");
            } else {
                holder.uploadStateTv.setText(getStateText(uploadState));
            }
        } else if(uploadState == 5) {//上传失败
            setProgressVisible(holder, false);
            holder.cancelImg.setVisibility(View.VISIBLE);
            holder.pauseImg.setVisibility(View.INVISIBLE);
            holder.retryImg.setVisibility(View.VISIBLE);
            holder.startImg.setVisibility(View.INVISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#F00000"));
            holder.uploadStateTv.setText(getStateText(uploadState));
        } else if(uploadState == 3) {//已暂停
            setProgressVisible(holder, true);
            holder.progressBar.setReachedBarColor(Color.parseColor("#A8BAC8"));
            holder.progressBar.setProgressTextColor(Color.parseColor("#A8BAC8"));
            holder.cancelImg.setVisibility(View.VISIBLE);
            holder.pauseImg.setVisibility(View.INVISIBLE);
            holder.retryImg.setVisibility(View.INVISIBLE);
            holder.startImg.setVisibility(View.VISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#748697"));
            holder.uploadStateTv.setText(getStateText(uploadState));
        } else if(uploadState == 4) {//已取消
            setProgressVisible(holder, false);
            holder.cancelImg.setVisibility(View.INVISIBLE);
            holder.pauseImg.setVisibility(View.INVISIBLE);
            holder.retryImg.setVisibility(View.INVISIBLE);
            holder.startImg.setVisibility(View.INVISIBLE);
            holder.uploadStateTv.setTextColor(Color.parseColor("#748697"));
            holder.uploadStateTv.setText(getStateText(uploadState));
        }
    }

    /**
     * The static helpers take the adapter explicitly and forward to the matching instance method.
     */
    private static void onCancelClicked(UploadStateAdapter adapter, final ViewHolder holder, final TaskItem taskItem) {
        adapter.showCancelDialog(holder, taskItem);
    }

    private static void confirmCancel(UploadStateAdapter adapter, final ViewHolder holder, final TaskItem taskItem) {
        adapter.cancelUpload(holder, taskItem);
    }

    private static void refreshItemState(UploadStateAdapter adapter, final ViewHolder holder, final TaskItem taskItem) {
        adapter.updateViewState(holder, taskItem);
    }


    /**
     * Called after a task has been marked cancelled in memory and storage and its transfer
     * cancelled.
     */
    public interface OnCancelListener {
        void onCancel(TaskItem taskItem);
    }

}
