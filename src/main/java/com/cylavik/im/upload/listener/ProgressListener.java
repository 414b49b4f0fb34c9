/*
 * Callbacks for an upload task's lifecycle, each given the TaskItem; onProgress also gets a
 * current size and onBlockUploaded a block count.
 */
package com.cylavik.im.upload.listener;

import com.cylavik.im.upload.db.bean.TaskItem;

public interface ProgressListener {

    void onStart(TaskItem task);

    void onProgress(TaskItem task, long currentSize);

    void onBlockUploaded(TaskItem task, int blockCount);

    void onError(TaskItem task);

    void onFinish(TaskItem task);

    void onCancel(TaskItem task);

    void onPause(TaskItem task);
}
