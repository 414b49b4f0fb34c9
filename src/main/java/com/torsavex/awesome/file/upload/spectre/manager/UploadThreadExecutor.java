/*
 * Schedules uploads through a singleton. Requests up to the concurrency limit enter the uploading
 * queue and start at once, while the others wait in the waiting queue. Starting a request sets the
 * signing keys, then either creates a multipart upload to obtain an uploadId or, if the task
 * already has one, runs an UploadRunnable on the pool directly. Every removal from the uploading
 * queue calls loopNextRequest, which moves the head of the waiting queue in when there is room.
 * Completion gathers the stored part rows, sends them as JSON and fills in the task's URLs and
 * cover data.
 */
package com.torsavex.awesome.file.upload.spectre.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload.spectre.database.UploadTask;
import com.torsavex.awesome.file.upload.spectre.database.UploadTaskDatabaseManager;
import com.torsavex.awesome.file.upload.spectre.model.MultipartCreatModel;
import com.torsavex.awesome.file.upload.spectre.network.ResponseCallback;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 上传调度: 同时上传的个数已满时, 新任务放入等待队列
 * 线程池的核心线程数最多为3
 */
public class UploadThreadExecutor {
    private ThreadPoolExecutor mMultiPartThreadPool;
    /**
     * Defaults to one upload at a time. The setter does not start waiting requests, so a raised
     * limit takes effect at the next add or removal.
     */
    private int mUploadingSizeAtTheSameTime = 1;//同时上传的个数
    private BlockingQueue<UploadTaskRequest> mUploadingRequestList;//正在运行的上传队列
    private BlockingQueue<UploadTaskRequest> mWaitingRequestList;//等待队列

    /**
     * Holder idiom: the instance is built the first time getInstance loads this class, and JVM
     * class initialization makes that happen once.
     */
    private static class UploadManagerHolder {
        private final static UploadThreadExecutor uploadManager = new UploadThreadExecutor();

        static UploadThreadExecutor getUploadManager() {
            return uploadManager;
        }
    }

    /**
     * Core threads are the CPU count capped at 3, and the maximum is the CPU count: 8 cores gives
     * 3 and 8, while 2 cores gives 2 and 2. Because the work queue is unbounded,
     * ThreadPoolExecutor queues extra work instead of adding threads beyond the core size.
     */
    private UploadThreadExecutor() {
        int cores = Runtime.getRuntime().availableProcessors();
        mUploadingRequestList = new LinkedBlockingQueue<>();
        mWaitingRequestList = new LinkedBlockingQueue<>();
        BlockingQueue<Runnable> threadQueue = new LinkedBlockingQueue<>();
        int corePoolSize = cores;
        if (corePoolSize > 3) {
            corePoolSize = 3;
        }
        mMultiPartThreadPool = new ThreadPoolExecutor(corePoolSize, cores, 1l,
                TimeUnit.SECONDS, threadQueue);
    }

    /**
     * Not symmetric: a null first task never matches, and a null second task always matches.
     * Otherwise both groupId and taskId must be equal; an exception such as one from a null
     * groupId counts as no match.
     */
    private boolean compareUploadTask(UploadTask uploadTask1, UploadTask uploadTask2) {
        if (uploadTask1 == null) {
            return false;
        }
        if (uploadTask2 == null) {
            return true;
        }
        try {
            if (uploadTask1.groupId.equals(uploadTask2.groupId) && uploadTask1.taskId.equals(uploadTask2.taskId)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static UploadThreadExecutor getInstance() {
        return UploadManagerHolder.getUploadManager();
    }

    /**
     * 添加上传请求
     *
     * @param multiBlockRequest
     */
    public synchronized void addMultiBlockRequest(UploadTaskRequest multiBlockRequest) {
        if (multiBlockRequest == null) {
            return;
        }
        for (UploadTaskRequest request : mUploadingRequestList) {
            UploadTask task = request.getUploadTask();
            if (compareUploadTask(task, multiBlockRequest.getUploadTask())) {
                return;
            }
        }
        if (mUploadingRequestList.size() < mUploadingSizeAtTheSameTime) {
            mUploadingRequestList.add(multiBlockRequest);
            creatUploadTask(multiBlockRequest);
        } else {
            addToWaitingRequest(multiBlockRequest);
        }
    }

    /**
     * 任务create失败
     */
    private void createMultipartFail(UploadTaskRequest multiBlockRequest, String message, int code) {
        // Marks the task ERROR, tells the listener and persists the state, then frees the slot and
        // starts the next waiting request.
        UploadTask uploadTask = multiBlockRequest.getUploadTask();
        ProgressListener listener = multiBlockRequest.getProgressListener();
        uploadTask.uploadState = UploadState.UPLOAD_STATUS_ERROR;
        if (listener != null) {
            listener.onUploadFail(uploadTask, message, code);
        }
        UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(uploadTask);
        mUploadingRequestList.remove(multiBlockRequest);
        loopNextRequest();
    }

    private void creatUploadTask(UploadTaskRequest multiBlockRequest) {
        UploadTask uploadTask = multiBlockRequest.getUploadTask();
        String uploadId = uploadTask == null ? "" : uploadTask.uploadId;
        // The keys are set on the shared UploadManager, so the task started last determines the
        // keys in effect for later signing.
        UploadManager.getInstance().setSigningSecretKey(uploadTask.secretKey);
        UploadManager.getInstance().setSigningAccessKey(uploadTask.accessKey);
        //如果有uploadId,无需创建标志,直接开始上传流程
        if (TextUtils.isEmpty(uploadId)) {
            createMultipart(multiBlockRequest);
        } else {
            // An existing uploadId means the multipart upload was already created, so the runnable
            // resumes from the task's stored block index.
            ProgressListener listener = multiBlockRequest.getProgressListener();
            if (listener != null) {
                listener.onStart(uploadTask);
            }
            mMultiPartThreadPool.execute(new UploadRunnable(multiBlockRequest));
        }
    }

    /**
     * 创建分片上传任务
     *
     * @param multiBlockRequest
     */
    private void createMultipart(UploadTaskRequest multiBlockRequest) {
        UploadTask uploadTask = multiBlockRequest.getUploadTask();
        ProgressListener listener = multiBlockRequest.getProgressListener();
        // UPLOADING is set only in memory here; it is written to the database when the
        // UploadRunnable constructor persists the task.
        uploadTask.uploadState = UploadState.UPLOAD_STATUS_UPLOADING;
        if (listener != null) {
            listener.onStart(uploadTask);
        }
        UploadManager.getInstance().createMultipart(uploadTask.bucket,
                uploadTask.uploadKey, uploadTask.fileName,
                uploadTask.acl, new ResponseCallback<MultipartCreatModel>() {
                    @Override
                    protected void onSuccess(MultipartCreatModel model) {
                        if (model != null) {
                            // The uploadId must be assigned before the runnable is constructed,
                            // because its constructor persists it and its requests send it. A null
                            // model is treated as a failure with code -1.
                            uploadTask.uploadId = model.mUploadId;
                            mMultiPartThreadPool.execute(new UploadRunnable(multiBlockRequest));
                        } else {
                            createMultipartFail(multiBlockRequest, "创建分片上传任务失败", -1);
                        }
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        createMultipartFail(multiBlockRequest, message, code);
                    }
                });
    }

    /**
     * 完成上传
     */
    @SuppressWarnings("all")
    public void completeMulipart(UploadTaskRequest multiBlockRequest) {
        // Called from the upload worker once every part has succeeded. The part rows loaded by
        // uploadId are serialised with fastjson and sent, and the same list is passed to
        // deleteUploadedTask on success.
        UploadTask uploadTask = multiBlockRequest.getUploadTask();
        UploadTaskRequest request = multiBlockRequest;
        ProgressListener listener = multiBlockRequest.getProgressListener();
        List taskList = UploadTaskDatabaseManager.getInstance().getAppDatabase()
                .uploadTaskDao().getTaskAllMultiPart(uploadTask.uploadId);
        String partsJson = JSON.toJSONString(taskList);
        UploadManager.getInstance().completeMulipart(uploadTask, partsJson, new ResponseCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                // Cover data is optional: an empty body or bad JSON leaves the thumbnail fields
                // unchanged, and the download URLs are still set.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        //封面图
                        String resultCodeKey = object.optString("cover_key");
                        int width = object.optInt("width");
                        int height = object.optInt("height");
                        uploadTask.thumbnail = getDownloadUrl(resultCodeKey, uploadTask.bucket);
                        uploadTask.thumbnailCoverKey = resultCodeKey;
                        uploadTask.thumbnailHeight = height;
                        uploadTask.thumbnailWidth = width;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadTask.mDownloadUrl = getDownloadUrl(uploadTask.uploadKey, uploadTask.bucket);
                // The signed URL expires 86400000 ms (24 hours) after now.
                uploadTask.mSignedUrl = UploadManager.getInstance().getSignedDownloadUrl(uploadTask.bucket,
                        uploadTask.uploadKey, uploadTask.accessKey, uploadTask.secretKey,
                        System.currentTimeMillis() + 24 * 60 * 60 * 1000, true);
                UploadManager.getInstance().deleteUploadedTask(request, taskList, listener);
            }

            @Override
            protected void onFail(int code, String mMsg) {
                // A pause only persists PAUSE; otherwise the task is marked ERROR and persisted,
                // its slot is freed, and the listener is told.
                if (request.isPause()) {
                    uploadTask.uploadState = UploadState.UPLOAD_STATUS_PAUSE;
                    UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(uploadTask);
                } else {
                    uploadTask.uploadState = UploadState.UPLOAD_STATUS_ERROR;
                    UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(uploadTask);
                    removeUploadingRequest(request);
                    if (listener != null) {
                        listener.onUploadFail(uploadTask, mMsg, code);
                    }
                }
            }
        });
    }

    public void addToWaitingRequest(UploadTaskRequest multiBlockRequest) {
        // A waiting duplicate keeps its queue position and takes on the newer task and listener.
        for (UploadTaskRequest request : mWaitingRequestList) {
            UploadTask uploadTask1 = request.getUploadTask();
            if (compareUploadTask(uploadTask1, multiBlockRequest.getUploadTask())) {
                request.setUploadTask(multiBlockRequest.getUploadTask());
                request.setProgressListener(multiBlockRequest.getProgressListener());
                return;
            }
        }
        mWaitingRequestList.add(multiBlockRequest);
    }

    public String getDownloadUrl(String key, String bucket) {
        // Joins the parts as base/bucket/key.
        String baseUrl = UploadManager.getInstance().getUploadBaseUrl();
        return baseUrl + "/" + bucket + "/" + key;
    }

    public int getUploadingAtTheSameTime() {
        return mUploadingSizeAtTheSameTime;
    }

    public synchronized void loopNextRequest() {
        // Nothing happens if the uploading queue is full or nothing is waiting. take is reached
        // only after the non-empty check, and this synchronized method is the only shown code that
        // takes from the waiting queue, so it does not block.
        if (mUploadingRequestList == null || mUploadingRequestList.size() >= mUploadingSizeAtTheSameTime) {
            return;
        }
        if (mWaitingRequestList == null || mWaitingRequestList.isEmpty()) {
            return;
        }
        try {
            UploadTaskRequest multiBlockRequest = mWaitingRequestList.take();
            mUploadingRequestList.add(multiBlockRequest);
            creatUploadTask(multiBlockRequest);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void removeUploadingRequest(UploadTaskRequest request) {
        // Not synchronized; it relies on the queue's own locking for the removal, then fills the
        // freed slot.
        if (mUploadingRequestList != null) {
            mUploadingRequestList.remove(request);
        }
        loopNextRequest();
    }

    /**
     * 设置同时上传的个数
     *
     * @param sizeAtTheSameTime
     */
    public void setUploadingAtTheSameTime(int sizeAtTheSameTime) {
        mUploadingSizeAtTheSameTime = sizeAtTheSameTime;
    }
}
