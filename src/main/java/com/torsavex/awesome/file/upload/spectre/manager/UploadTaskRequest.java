/*
 * Pairs an upload task with its listener and a pause flag; the executor queues these and the
 * upload worker reads the flag between parts.
 */
package com.torsavex.awesome.file.upload.spectre.manager;

import androidx.annotation.NonNull;

import com.torsavex.awesome.file.upload.spectre.database.UploadTask;

/**
 * Queue的类型
 */
public class UploadTaskRequest {

    private UploadTask mUploadTask;
    private ProgressListener mProgressListener;
    /**
     * Volatile so that a pause set on another thread is seen by the upload worker at its next
     * check.
     */
    private volatile boolean mIsPause = false;

    public UploadTaskRequest(@NonNull UploadTask uploadTask, ProgressListener listener) {
        this.mUploadTask = uploadTask;
        this.mProgressListener = listener;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public UploadTask getUploadTask() {
        return mUploadTask;
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void setPause(boolean pause) {
        mIsPause = pause;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.mProgressListener = progressListener;
    }

    /**
     * Used by the executor to refresh a waiting duplicate in place.
     */
    public void setUploadTask(UploadTask uploadTask) {
        this.mUploadTask = uploadTask;
    }
}
