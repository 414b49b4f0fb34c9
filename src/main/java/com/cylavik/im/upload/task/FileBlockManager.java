/*
 * Drives one file's upload and tracks its progress. start posts to the main executor, which opens
 * a one-thread executor running UploadBlockThread. BlockBody then calls onBlockWritten for each
 * slice sent, and the running byte count becomes a percent and, about once a second, a speed. Both
 * are stored on the TaskItem and passed to the request's listener. stop interrupts the thread
 * registered through setThread and shuts the block executor down.
 */
package com.cylavik.im.upload.task;

import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.executor.MainExecutor;
import com.cylavik.im.upload.thread.ThreadManger;
import com.cylavik.im.upload.thread.UploadBlockThread;
import com.cylavik.im.upload.utils.LogUtils;

import java.util.concurrent.ExecutorService;

public class FileBlockManager {
    private static final String TAG = "FileBlockManager";

    private MultiBlockRequest request;
    private Thread thread;
    private ExecutorService blockExecutor;
    private long currentTransferLength;//本次上传已经传输的字节数
    private long lastTransferLength;//上次计算速度时已经传输的字节数
    private MainExecutor executor;
    private long speedBytes;
    private long lastSpeedTime;
    private long totalLength;


    /**
     * The file size is read once here, so totalLength does not follow a TaskItem set on the
     * request later.
     */
    public FileBlockManager(MultiBlockRequest request) {
        this.request = request;
        this.executor = UploadManager.getInstance().getMainExecutor();
        totalLength = request.getFileSize();
    }


    public void stop() {
        try {
            Thread t = getThread();
            if (t != null) {
                t.interrupt();
            }

            if (blockExecutor != null) {
                blockExecutor.shutdown();//并不是立刻停止线程池
                blockExecutor = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized Thread getThread() {
        return thread;
    }

    public MultiBlockRequest getRequest() {
        return request;
    }

    public TaskItem getTaskItem() {
        return request.getTaskItem();
    }

    /**
     * 请求为空或已取消时，任务停止
     */
    public boolean shouldStop() {
        if (request == null) {
            return true;
        }
        if (request.isCancelled()) {
            return true;
        }

        return false;
    }

    public synchronized void setThread(Thread thread) {
        this.thread = thread;
    }

    public void setCurrentTransferLength(long currentTransferLength) {
        this.currentTransferLength = currentTransferLength;
        // Moving the speed baseline to the restored count keeps bytes from an earlier session out
        // of the first speed sample.
        lastTransferLength = currentTransferLength;

        LogUtils.logMessage(TAG, "setCurrentTransferLength mCurrentTransferLength=" + this.currentTransferLength);

    }

    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startUploadThread();
            }
        });
    }

    /**
     * 启动上传文件分块线程
     */
    private void startUploadThread() {
        if (shouldStop()) {
            return;
        }
        LogUtils.logMessage(TAG, "startUploadThread");
        blockExecutor = ThreadManger.getInstance().newBlockExecutor(1);
        // The upload task gets its own one-thread executor, and this replaces the reference to any
        // earlier one.
        blockExecutor.execute(new UploadBlockThread(request, this));
    }


    public void onBlockWritten(int writeSize) {
        currentTransferLength += writeSize;

        // Percent of the whole file, truncated: 2,500,000 of 10,000,000 bytes gives 25.
        int percent = (int) (1.0f * currentTransferLength / totalLength * 100);
        getTaskItem().setPercent(percent);
        if (request.getProgressListener() != null) {
            request.getProgressListener().onBlockUploaded(getTaskItem(), percent);
        }

        long now = System.currentTimeMillis();
        // The first call only starts the clock, so no speed is reported until at least a second
        // has passed.
        if (lastSpeedTime == 0) {
            lastSpeedTime = now;
        }
        if (now - lastSpeedTime >= 1000) {
            // Bytes per second since the last sample: 300,000 bytes over 1,500 ms gives 200,000.
            speedBytes = (currentTransferLength - lastTransferLength) * 1000L / (now - lastSpeedTime);
            if (request.getProgressListener() != null) {
                // Speed is stored on the TaskItem only when a listener is present.
                getTaskItem().setSpeedBytes(speedBytes);
                request.getProgressListener().onProgress(getTaskItem(), speedBytes);
            }
            lastSpeedTime = now;
            lastTransferLength = currentTransferLength;
        }
    }


}
