/*
 * Per-file upload request holding the path, the TaskItem, the progress listener and the current
 * OkHttp Call. Its cancelled and finished flags are volatile, so a write on one thread is seen by
 * readers on others. It owns the FileBlockManager created for it.
 */
package com.cylavik.im.upload.task;

import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.listener.ProgressListener;

import okhttp3.Call;

public class MultiBlockRequest {

    private String uploadPath;
    private TaskItem taskItem;
    private final String TAG = MultiBlockRequest.class.getSimpleName();
    private FileBlockManager blockManager;
    private volatile boolean cancelled = false;
    private ProgressListener progressListener;
    private Call call;//请求call
    private volatile boolean finished = false;

    public MultiBlockRequest(String uploadPath, TaskItem taskItem, ProgressListener progressListener) {
        this.uploadPath = uploadPath;
        this.taskItem = taskItem;
        this.progressListener = progressListener;
        // This must stay last: the FileBlockManager constructor reads getFileSize, which needs
        // taskItem already assigned.
        this.blockManager = new FileBlockManager(this);
    }


    /**
     * Only cancels the stored Call, if one is set and not already cancelled; the cancelled flag
     * changes only through setCancelled.
     */
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public String getUploadPath() {
        return uploadPath;
    }


    public FileBlockManager getBlockManager() {
        return blockManager;
    }

    public long getFileSize() {
        // A null TaskItem counts as size 0.
        return taskItem == null ? 0L : taskItem.getFileSize();
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public TaskItem getTaskItem() {
        return taskItem;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Replaces the item the getters return; the FileBlockManager keeps the size it read at
     * construction.
     */
    public void setTaskItem(TaskItem taskItem) {
        this.taskItem = taskItem;
    }
}
