/*
 * A process-wide singleton that holds upload settings and fronts the ThreadManger's waiting and
 * uploading queues of MultiBlockRequest. init must run first. Until it does, threadManager is
 * null, so the queue getters return null, hasFreeSlot returns false and addMultiBlockRequest
 * returns false. Requests are matched to a TaskItem by file path plus creation time, not by
 * equals. Cancelling drops matches from both queues, while pausing and stopping only mark
 * uploading requests finished and stop them.
 */
package com.cylavik.im.upload;

import android.content.Context;

import com.cylavik.im.upload.db.DBClient;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.executor.MainExecutor;
import com.cylavik.im.upload.listener.ProgressListener;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;
import com.cylavik.im.upload.task.MultiBlockRequest;
import com.cylavik.im.upload.thread.ThreadManger;
import com.cylavik.im.upload.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

/**
 * @Description 上传管理类
 */
public class UploadManager {
    private static final String TAG = "UploadManager";

    // The H5 upload's access key (GuaGuaWebView sets it); SignUtil writes it before the signature.
    private String baseUrl;
    // The H5 upload's secret key (GuaGuaWebView sets it); SignUtil signs with it.
    private String bucketName;
    /**
     * Set in init from the ThreadManger singleton; each queue method checks it for null.
     */
    private ThreadManger threadManager;
    /**
     * The concurrency cap starts at 1 and is read only through getMaxConcurrent, which raises
     * values below 1 to 1.
     */
    private int maxConcurrent = 1;

    private MainExecutor mainExecutor;
    private UploadManager() {
    }

    /**
     * The JVM creates instance when getInstance first touches this holder, which gives lazy,
     * thread-safe creation without locks.
     */
    private static class UploadManagerHolder {
        private static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    /**
     * 使用前，需要先初始化
     * @param context
     */
    public void init(Context context) {

        // These null checks let repeated init calls keep the existing executor and thread manager.
        if (mainExecutor == null) {
            mainExecutor = new MainExecutor();
        }

        if (threadManager == null) {
            threadManager = ThreadManger.getInstance();
        }

        // This runs on every init call; DBClient builds its database only once but takes a new
        // non-null context each time.
        DBClient.getInstance().init(context);
    }

    public void setMaxConcurrent(int maxRequest) {
    }

    /**
     * 获取最大并发请求数，最少为1
     */
    public int getMaxConcurrent() {
        int maxNum = this.maxConcurrent;
        // Clamps the cap: 0 or -3 gives 1, and 4 gives 4.
        return maxNum < 1 ? 1 : maxNum;
    }

    /**
     *
     * 设置Bucket_Domain
     * @param url
     */
    public void setBaseUrl(String url){
        this.baseUrl = url;
    }

    /**
     * 获取Bucket_Domain
     */
    public String getBaseUrl(){
        // Null comes back as an empty string, so callers never get null here.
        return baseUrl == null ? "" : baseUrl;
    }

    /**
     * 获取拼接后的文件url
     * @param cloudUrl
     */
    public String getOssUrl(String cloudUrl){
        // Does not use baseUrl or bucketName; cloudUrl is appended unchanged to a fixed prefix, so
        // a leading slash in it ends up doubled.
        return "https://oss.example/im-release/" + cloudUrl;
    }

    public String buildPath(String baseUrl, String prototypeUrl, String baiduPath) {
        // The baseUrl parameter shadows the field. The parts are joined with no trimming, so ("h",
        // "p", "b") gives "h/p/b", and a null part becomes the text "null".
        return baseUrl + "/" + prototypeUrl + "/" + baiduPath;
    }

    /**
     * 设置Bucket名字
     * @param name
     */
    public void setBucketName(String name){
        bucketName = name;
    }

    /**
     * 获取BucketName
     */
    public String getBucketName(){
        return bucketName == null ? "" : bucketName;
    }


    /**
     * 获取正在上传任务的队列
     */
    public BlockingQueue<MultiBlockRequest> getUploadingQueue() {
        // Returns null rather than throwing before init, so callers must check.
        if (threadManager == null) {
            return null;
        }
        return threadManager.getUploadingQueue();
    }

    /**
     * 获取等待上传任务的队列
     */
    public BlockingQueue<MultiBlockRequest> getWaitingQueue() {
        if (threadManager == null) {
            return null;
        }
        return threadManager.getWaitingQueue();
    }

    /**
     * 是否有空闲线程
     */
    public boolean hasFreeSlot() {
        BlockingQueue<MultiBlockRequest> uploadingQueue = getUploadingQueue();
        if (uploadingQueue == null) {
            return false;
        }
        // A slot is free only while fewer requests are uploading than the cap; with the default
        // cap, one uploading request gives 1 < 1, which is false.
        return uploadingQueue.size() < getMaxConcurrent();

    }

    /**
     * 添加分块上传请求
     */
    public boolean addMultiBlockRequest(String url, TaskItem taskItem, ProgressListener listener) {
        LogUtils.logMessage(TAG, "addMultiBlockRequest");
        // Before init nothing is built and false is returned; otherwise the result is what
        // addRequest reports.
        if (threadManager == null) {
            return false;
        }
        // Nothing here looks for an existing request for the same item.
        MultiBlockRequest multiBlockRequest = new MultiBlockRequest(url, taskItem, listener);
        return threadManager.addRequest(multiBlockRequest);
    }

    /**
     * 取消一个上传任务
     */
    public void cancelTask(TaskItem taskItem) {
        // The waiting queue is searched first, then the uploading queue, so a match is removed
        // wherever it sits.
        BlockingQueue<MultiBlockRequest> waitingQueue = getWaitingQueue();
        if (waitingQueue != null && !waitingQueue.isEmpty()) {
            for (MultiBlockRequest request : waitingQueue) {
                TaskItem taskItem1 = request.getTaskItem();
                // Identity is file path plus createTime, so the same file queued at two creation
                // times counts as two tasks; a null file path on the argument throws
                // NullPointerException.
                if (taskItem.getFilePath().equals(taskItem1.getFilePath())
                        && taskItem.getCreateTime() == taskItem1.getCreateTime()) {
                    // A waiting match is flagged cancelled and removed, but cancel() is not
                    // called, unlike the uploading case below.
                    request.setCancelled(true);
                    waitingQueue.remove(request);
                }
            }
        }

        BlockingQueue<MultiBlockRequest> queue = getUploadingQueue();
        if (queue != null && !queue.isEmpty()) {
            for (MultiBlockRequest request : queue) {
                TaskItem taskItem1 = request.getTaskItem();
                if (taskItem.getFilePath().equals(taskItem1.getFilePath())
                        && taskItem.getCreateTime() == taskItem1.getCreateTime()) {
                    request.setCancelled(true);
                    // A running request is both flagged cancelled and told to stop before it
                    // leaves the queue.
                    request.cancel();
                    queue.remove(request);
                }
            }
        }
    }

    /**
     * 暂停一个正在上传的任务
     */
    public void pauseRequest(TaskItem taskItem) {
        // Only the uploading queue is searched, so a task that is still waiting keeps its place.
        BlockingQueue<MultiBlockRequest> queue = getUploadingQueue();
        if (queue != null && !queue.isEmpty()) {
            for (MultiBlockRequest request : queue) {
                TaskItem taskItem1 = request.getTaskItem();
                if (taskItem.getFilePath().equals(taskItem1.getFilePath())
                        && taskItem.getCreateTime() == taskItem1.getCreateTime()) {
                    // Flagged finished rather than cancelled; this flag is what tells a pause
                    // apart from cancelTask.
                    request.setFinished(true);
                    request.cancel();
                    queue.remove(request);
                }
            }
        } else {
            LogUtils.logMessage(TAG, "pauseRequest 正在上传列表为空，无法暂停");
        }
    }

    /**
     * 暂停所有的上传任务
     */
    public void stopAllRequest() {
        LogUtils.logMessage(TAG, "stopAllRequest 暂停所有任务");
        if (getWaitingQueue() != null) {
            // Waiting requests are dropped with no flag set and no cancel() call.
            getWaitingQueue().clear();
        }

        BlockingQueue<MultiBlockRequest> queue = getUploadingQueue();
        if (queue != null && !queue.isEmpty()) {
            for (MultiBlockRequest request : queue) {
                // Each uploading request is treated the same way as in pauseRequest, and the queue
                // is then cleared in one step.
                request.setFinished(true);
                request.cancel();
            }
            queue.clear();
        }
    }

    public MainExecutor getMainExecutor() {
        // Null until init has run.
        return mainExecutor;
    }

    public void queryCloudDiskFile(TaskItem taskItem, ResponseCallback<BaseResponse<Map>> callback) {
        // Does not depend on init: it asks for a temporary token keyed by the task's file name
        // with the flag argument false, and the callback receives the response.
        CloudDiskRequest.getInstance().getApiService().getTempToken(taskItem.getFileName(), Boolean.FALSE)
                .enqueue(callback);
    }

}
