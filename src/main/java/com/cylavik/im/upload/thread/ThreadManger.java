/*
 * Process-wide scheduler for upload requests. While the uploading queue is below UploadManager's
 * maximum concurrency, addRequest starts a request at once by running its CalculateThread on a
 * shared pool; otherwise it parks the request in the waiting queue. After removeRequest frees a
 * slot, startNextRequest moves one waiting request over. addRequest and startNextRequest are
 * synchronized on the instance, so each size check and its add happen together.
 */
package com.cylavik.im.upload.thread;

import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.task.MultiBlockRequest;
import com.cylavik.im.upload.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManger {
    private static final String TAG = "com.cylavik.im.upload.thread.ThreadManger";
    /**
     * 线程池任务队列
     */
    private BlockingQueue<Runnable> workQueue;
    /**
     * 上传队列
     */
    private BlockingQueue<MultiBlockRequest> uploadingQueue;
    /**
     * 等待队列
     */
    private BlockingQueue<MultiBlockRequest> waitingQueue;
    /** 拿到当前设备的cpu数量,进而决定线程数量 */
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    private final int maxPoolSize = cpuCount;
    private final int corePoolSize = 1;
    private final TimeUnit timeUnit = TimeUnit.SECONDS;

    private ThreadPoolExecutor executor;

    private static ThreadManger instance = new ThreadManger();

    private ThreadManger() {
        workQueue = new LinkedBlockingQueue<>();
        uploadingQueue = new LinkedBlockingQueue<>();
        waitingQueue = new LinkedBlockingQueue<>();
        // The core size is the CPU count capped at 3 and the maximum is the CPU count; for
        // example, 8 CPUs give 3 core and 8 maximum threads. The value named corePoolSize, 1, is
        // passed as the keep-alive time in seconds.
        executor = new ThreadPoolExecutor(maxPoolSize > 3 ? 3 : maxPoolSize, maxPoolSize, corePoolSize, timeUnit, workQueue);
    }

    public static ThreadManger getInstance() {
        return instance;
    }


    public synchronized boolean addRequest(MultiBlockRequest request) {
        // Returns true when the request started now, and false when it went to the waiting queue.
        if (uploadingQueue.size() < UploadManager.getInstance().getMaxConcurrent()) {
            LogUtils.logMessage(TAG, "addMultiBlockRequest 添加到上传中队列");

            uploadingQueue.add(request);

            executor.execute(new CalculateThread(request.getBlockManager()));
            return true;
        } else {
            //添加到等待队列
            addToWaiting(request);
            return false;
        }

    }


    public void addToWaiting(MultiBlockRequest request) {
        LogUtils.logMessage(TAG, "addToWaitingRequest 添加到等待中队列");

        waitingQueue.add(request);
    }

    public ExecutorService newBlockExecutor(int maxConcurrent) {
        // Fixed-size pool; FileBlockManager asks for one thread per file upload.
        return Executors.newFixedThreadPool(maxConcurrent);
    }

    public BlockingQueue<MultiBlockRequest> getUploadingQueue() {
        return uploadingQueue;
    }

    public BlockingQueue<MultiBlockRequest> getWaitingQueue() {
        return waitingQueue;
    }

    public synchronized void startNextRequest() {
        if (uploadingQueue != null && uploadingQueue.size() < UploadManager.getInstance().getMaxConcurrent()) {
            // At most one waiting request moves per call, and only while the uploading queue has
            // room.
            if (waitingQueue != null && !waitingQueue.isEmpty()) {
                try {
                    LogUtils.logMessage(TAG, "loopNextRequest 从等待队列中获取下一个任务");

                    MultiBlockRequest request = waitingQueue.take();
                    uploadingQueue.add(request);

                    executor.execute(new CalculateThread(request.getBlockManager()));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtils.logMessage(TAG, "loopNextRequest return 上传中列表大小=" + uploadingQueue.size());
        }

    }


    public void removeRequest(TaskItem item) {
        for (MultiBlockRequest multiBlockRequest : uploadingQueue) {
            TaskItem value = multiBlockRequest.getTaskItem();
            // A request matches when both file path and creation time match; only the first match
            // is removed.
            if (value != null && value.getFilePath().equals(item.getFilePath()) && value.getCreateTime() == item.getCreateTime()) {
                uploadingQueue.remove(multiBlockRequest);
                break;
            }
        }
    }
}
