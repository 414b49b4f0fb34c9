/*
 * Uploads one local file in fixed-size blocks, one HTTP request per block, then asks a cloud-disk
 * service to finalize the upload. The constructor copies the resume point and sizes from a
 * TaskItem. runTask builds a client with 60-second timeouts and enters uploadBlocks, which sends
 * the block at currentBlock synchronously, stores its etag as a BlockItem, persists the advanced
 * counter with updateTaskRow and calls itself for the next block. Once currentBlock reaches
 * totalBlockSize, completeMultipart sends an asynchronous callback request. Pause, cancel and
 * failure paths write state 3, 4 or 5, notify the progress listener when one is set, remove the
 * task from ThreadManger and start the next request; completion does the same with state 6 once
 * its row update succeeds.
 */
package com.cylavik.im.upload.thread;

import android.text.TextUtils;

import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.BlockItem;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.BlockDao;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;
import com.cylavik.im.upload.network.model.UploadCallBackResp;
import com.cylavik.im.upload.task.BlockBody;
import com.cylavik.im.upload.task.FileBlockManager;
import com.cylavik.im.upload.task.MultiBlockRequest;
import com.cylavik.im.upload.utils.FileUtils;
import com.cylavik.im.upload.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

/**
 * runTask drives the whole upload synchronously, and the http client is created there, so
 * releaseResources and every upload step need runTask to have started first.
 */
public class UploadBlockThread extends BaseThread {
    private static final String logTag = "UploadBlockThread";

    /**
     * taskKey is the request's upload path, not a database key; uploadId ties stored BlockItems to
     * this task and is the key used to delete them after completion.
     */
    public String taskKey;
    public String uploadId;
    public String uploadKey;
    public String fileName;

    private String filePath;
    private String fileType;
    private int uploadState;
    /**
     * Number of blocks already uploaded, which is also the zero-based index of the next block to
     * send; the part number stored in BlockDao is this value plus one.
     */
    private int currentBlock;
    private long blockLength;
    /**
     * Count of blocks in the file; the upload is complete once currentBlock reaches this value.
     */
    private int totalBlockSize;
    /**
     * Together with filePath, picks the task row that updateTaskRow writes.
     */
    private long createTime;
    private String data;
    private String uploadUrl;
    private String mediaType;

    private File localFile;
    private boolean isVideo;

    private FileBlockManager blockManager;
    private Call call;
    private OkHttpClient httpClient;
    private Request request;
    private MultiBlockRequest multiBlockRequest;
    private TaskItem taskItem;

    public UploadBlockThread(MultiBlockRequest multRequest, FileBlockManager blockManager) {
        this.blockManager = blockManager;
        multiBlockRequest = multRequest;
        // Task fields are copied once here; currentBlock comes from the TaskItem, so a task whose
        // currentBlock is 3 starts with the fourth block and does not resend the first three.
        taskItem = multiBlockRequest.getTaskItem();
        taskKey  = multiBlockRequest.getUploadPath();
        uploadId = taskItem.getUploadId();
        uploadKey = taskItem.getUploadKey();
        filePath = taskItem.getFilePath();
        fileName = taskItem.getFileName();
        fileType = taskItem.getFileType();
        uploadState = taskItem.getUploadState();
        currentBlock = taskItem.getCurrentBlock();
        blockLength = taskItem.getBlockLength();
        totalBlockSize = taskItem.getTotalBlockSize();
        createTime = taskItem.getCreateTime();
        data = taskItem.getData();
        uploadUrl = "https://oss.example/api/multipart/upload";
        isVideo = FileUtils.isMp4File(fileType);
        // Video takes precedence over image: an mp4 file type gives "video" even when data is set,
        // otherwise non-empty data gives "image" and anything else an empty string.
        if (isVideo) {
            mediaType = "video";
        } else if (data != null && !TextUtils.isEmpty(data)) {
            mediaType = "image";
        } else {
            mediaType = "";
        }
    }

    @Override
    public void runTask() {
        // A fresh client for each run, because releaseResources shuts down this client's
        // dispatcher and pool at the end of an upload.
        httpClient = createHttpClient();
        localFile = new File(filePath);
        uploadBlocks();
    }

    // All blocks are uploaded: ask the server to complete the multipart upload
    private void completeMultipart() {
        // Block uploads are done, so the client's executor, connections and cache are released
        // before the callback, which goes through CloudDiskRequest's own service rather than
        // httpClient.
        releaseResources();
        call = null;
        request = null;

        // dbKey from the param map and isVideo are the only inputs to the completion call; a
        // missing dbKey entry is passed as null.
        String dbKey = (String) taskItem.getBaiduParamMap().get("dbKey");
        // enqueue makes completion asynchronous: uploadBlocks and runTask return before either
        // callback runs, so the final state is written from the callback.
        CloudDiskRequest.getInstance().getApiService().uploadCallBack(dbKey, isVideo).enqueue(new ResponseCallback<BaseResponse<UploadCallBackResp>>() {
            @Override
            protected void onFail(int failCode, String failMessage) {
                uploadState = 5;
                taskItem.setUploadState(uploadState);
                int failRow = updateTaskRow();
                if (failRow > 0) {
                    LogUtils.logMessage(logTag, "onFail 更新\"上传失败\"成功");
                } else {
                    LogUtils.logMessage(logTag, "onFail 更新\"上传失败\"失败");
                }
                if (blockManager.getRequest().getProgressListener() != null) {
                    blockManager.getRequest().getProgressListener().onError(taskItem);
                }
                // The task is removed from ThreadManger before startNextRequest, so the next
                // queued request starts after this slot is freed.
                ThreadManger.getInstance().removeRequest(taskItem);
                ThreadManger.getInstance().startNextRequest();

                if (!taskItem.isH5()) {
                    // For tasks that are not H5, the UploadManager concurrency limit is set to
                    // 1440 after a failure; H5 tasks leave it unchanged.
                    UploadManager.getInstance().setMaxConcurrent(1440);
                }
                blockManager.stop();
                call = null;
                request = null;
            }

            @Override
            protected void onSuccess(BaseResponse<UploadCallBackResp> response) {
                LogUtils.logMessage(logTag, "completeMulipart success response=" + response);
                // Thumbnail fields are copied only for videos with a non-null response whose code
                // is 0; image uploads keep whatever thumbnail values the TaskItem already held.
                if (isVideo && response != null && response.code == 0) {
                    taskItem.setThumbnail(response.data.getThumbnail());
                    taskItem.setThumbnailWidth(response.data.getThumbnailWidth());
                    taskItem.setThumbnailHeight(response.data.getThumbnailHeight());
                }

                // State 6 is set whatever the response code; the code only gates the thumbnail
                // copy above.
                taskItem.setUploadState(6);

                int completeRow = updateTaskRow();
                // Listener notification, slot release and block cleanup all depend on the row
                // update: with completeRow 0 the task keeps its block rows and is not removed from
                // ThreadManger.
                if (completeRow > 0) {
                    if (blockManager.getRequest().getProgressListener() != null) {
                        blockManager.getRequest().getProgressListener().onFinish(taskItem);
                    }
                    ThreadManger.getInstance().removeRequest(taskItem);
                    ThreadManger.getInstance().startNextRequest();
                    LogUtils.logMessage(logTag, "uploadMultipart 更新uploadState成功 completeRow=" + completeRow);

                    // Every BlockItem with this uploadId is deleted once the upload is finalized;
                    // the returned count is only logged.
                    int row = BlockDao.getInstance().deleteByUploadId(taskItem.getUploadId());
                    LogUtils.logMessage(logTag, "上传成功删除blocks数量=" + row);

                    blockManager.stop();
                } else {
                    LogUtils.logMessage(logTag, "uploadMultipart 更新uploadState失败 completeRow=" + completeRow);
                }
            }
        });
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The same 60-second limit covers connecting, sending one block and reading its reply, so
        // a stalled block ends in an exception handled by uploadBlocks' catch block.
        final int timeOut = 60;
        builder.connectTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS);
        return builder.build();
    }

    private Request createRequest() {
        return buildRequest(uploadUrl, createBlockBody());
    }

    private Request buildRequest(String url, RequestBody requestBody) {
        // The block request comes entirely from the task's param map: the method, host plus uri as
        // the URL, and a headers map whose entries are added one by one.
        Map baiduParamMap = taskItem.getBaiduParamMap();

        String method = (String) baiduParamMap.get("method");
        String requestUrl = (String) baiduParamMap.get("host") + (String) baiduParamMap.get("uri");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);

        if (requestBody != null) {
            // Only the exact string "PUT" selects PUT; any other method, lowercase "put" included,
            // sends POST, and a null body leaves the builder's default GET.
            if (method.equals("PUT")) {
                requestBuilder.put(requestBody);
            } else {
                requestBuilder.post(requestBody);
            }
        }
        Map<String, String> paramMap = (Map<String, String>) baiduParamMap.get("headers");
        for (String key : paramMap.keySet()) {
            requestBuilder.addHeader(key, paramMap.get(key));
        }
        return requestBuilder.build();
    }

    private RequestBody createBlockBody() {
        // currentBlock is int and blockLength long, so the product is computed in long: block 600
        // of 4194304-byte blocks starts at offset 2516582400, above Integer.MAX_VALUE, without
        // overflow.
        final long offset = currentBlock * blockLength;
        // Every block, the last included, asks readFileRange for a full blockLength bytes, and the
        // whole block is held in memory as one byte array.
        final long currentBlockSize = blockLength;
        byte[] byteArray = FileUtils.readFileRange(offset, localFile, currentBlockSize);
        RequestBody blockBody = new BlockBody(blockManager, byteArray);
        return blockBody;
    }

    private int getResponseCode(Response response) {
        return response.code();
    }

    /**
     * Returns the JSON body's message field, or an empty string when there is no body, it cannot
     * be read or it is not JSON; string() consumes the body, so one call per response.
     */
    private String getResponseMessage(Response response) {
        if (response.body() != null) {
            try {
                String responseBody = response.body().string();
                JSONObject jsonObject = new JSONObject(responseBody);
                return jsonObject.optString("message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    private boolean isApiCallFailed(Response response) {
        // Stricter than isSuccessful(): a 201 or 204 passes isSuccessful() in uploadBlocks but
        // lands in the failure branch here, since only 200 with a body counts.
        return response.body() == null || 200 != response.code();
    }

    private void uploadBlocks() {
        LogUtils.logMessage(logTag, "uploadMultipart");

        // Cancel is checked before pause, so a request flagged both ways ends in state 4 with
        // onCancel.
        if (multiBlockRequest.isCancelled()) {
            LogUtils.logMessage(logTag, "uploadMultipart 暂停请求 return");
            taskItem.setUploadState(4);
            TaskDao.getInstance().updateStateByItem(4, taskItem);
            if (blockManager.getRequest().getProgressListener() != null) {
                blockManager.getRequest().getProgressListener().onCancel(taskItem);
            }
            ThreadManger.getInstance().removeRequest(taskItem);
            ThreadManger.getInstance().startNextRequest();
            blockManager.stop();
            releaseResources();
            call = null;
            request = null;
            return;
        }

        // isFinished() leads to the pause outcome: state 3 and onPause.
        if (multiBlockRequest.isFinished()) {
            LogUtils.logMessage(logTag, "uploadMultipart 暂停请求 return");
            taskItem.setUploadState(3);
            TaskDao.getInstance().updateStateByItem(3, taskItem);
            if (blockManager.getRequest().getProgressListener() != null) {
                blockManager.getRequest().getProgressListener().onPause(taskItem);
            }
            ThreadManger.getInstance().removeRequest(taskItem);
            ThreadManger.getInstance().startNextRequest();
            blockManager.stop();
            releaseResources();
            call = null;
            request = null;
            return;
        }

        // With totalBlockSize 3, currentBlock 0, 1 and 2 send parts 1 to 3; at currentBlock 3,
        // nextBlock 4 exceeds 3 and the upload is completed instead, and a total of 0 completes at
        // once.
        final int nextBlock = currentBlock + 1;
        if (nextBlock > totalBlockSize) {
            completeMultipart();
            return;
        }

        try {
            // State 2 and onStart are written before every block, not only the first, so the
            // listener sees onStart once per block.
            uploadState = 2;
            taskItem.setUploadState(2);
            int updateRow = updateTaskRow();
            if (updateRow > 0) {
                LogUtils.logMessage(logTag, "更新\"上传中\"成功");
            } else {
                LogUtils.logMessage(logTag, "更新\"上传中\"失败");
            }
            if (blockManager.getRequest().getProgressListener() != null) {
                blockManager.getRequest().getProgressListener().onStart(taskItem);
            }
            request = createRequest();
            call = httpClient.newCall(request);
            // The call is stored on the request before the blocking execute(), so the request
            // holds the in-flight call while this thread waits.
            multiBlockRequest.setCall(call);
            // Synchronous: this thread waits for the block's response within the client's
            // timeouts, and any exception thrown here goes to the catch block below.
            Response response = call.execute();
            if (!response.isSuccessful()) {
                LogUtils.logMessage(logTag, "请求不成功");
                // After a failing status, the cancel and pause flags decide the outcome; only the
                // error case writes state 5 through updateTaskRow, while cancel and pause use
                // TaskDao.updateStateByItem.
                if (multiBlockRequest.isCancelled()) {
                    LogUtils.logMessage(logTag, "uploadMultipart !response.isSuccessful() 取消请求 return");
                    taskItem.setUploadState(4);
                    TaskDao.getInstance().updateStateByItem(4, taskItem);
                    if (blockManager.getRequest().getProgressListener() != null) {
                        blockManager.getRequest().getProgressListener().onCancel(taskItem);
                    }
                } else if (multiBlockRequest.isFinished()) {
                    LogUtils.logMessage(logTag, "uploadMultipart !response.isSuccessful() 暂停请求 return");
                    taskItem.setUploadState(3);
                    TaskDao.getInstance().updateStateByItem(3, taskItem);
                    if (blockManager.getRequest().getProgressListener() != null) {
                        blockManager.getRequest().getProgressListener().onPause(taskItem);
                    }
                } else {
                    uploadState = 5;
                    taskItem.setUploadState(5);
                    int netExRow = updateTaskRow();
                    if (netExRow > 0) {
                        LogUtils.logMessage(logTag, "更新网络异常\"上传失败\"成功");
                    } else {
                        LogUtils.logMessage(logTag, "更新网络异常\"上传失败\"失败");
                    }
                    if (blockManager.getRequest().getProgressListener() != null) {
                        blockManager.getRequest().getProgressListener().onError(taskItem);
                    }
                    if (!taskItem.isH5()) {
                        UploadManager.getInstance().setMaxConcurrent(1440);
                    }
                }
                // Any failing status ends the upload: the slot is released, the block manager
                // stopped and the client shut down, so no further block is tried.
                ThreadManger.getInstance().removeRequest(taskItem);
                ThreadManger.getInstance().startNextRequest();
                blockManager.stop();
                releaseResources();
                call = null;
                request = null;
            } else {
                LogUtils.logMessage(logTag, "请求成功");

                // Here pause is checked before cancel, the reverse of the other branches, so a
                // request flagged both ways ends paused.
                if (isApiCallFailed(response)) {
                    if (multiBlockRequest.isFinished()) {
                        LogUtils.logMessage(logTag, "uploadMultipart isApiCallFailed 暂停请求 return");
                        taskItem.setUploadState(3);
                        TaskDao.getInstance().updateStateByItem(3, taskItem);
                        if (blockManager.getRequest().getProgressListener() != null) {
                            blockManager.getRequest().getProgressListener().onPause(taskItem);
                        }
                    } else if (multiBlockRequest.isCancelled()){
                        LogUtils.logMessage(logTag, "isApiCallFailed 取消任务");
                        taskItem.setUploadState(4);
                        TaskDao.getInstance().updateStateByItem(4, taskItem);
                        if (blockManager.getRequest().getProgressListener() != null) {
                            blockManager.getRequest().getProgressListener().onCancel(taskItem);
                        }
                    } else {
                        // Code and message are read only for this log line, and reading the
                        // message consumes the body.
                        LogUtils.logMessage(logTag, "failCode=" + getResponseCode(response) + "，failMessage=" + getResponseMessage(response));
                        uploadState = 5;
                        taskItem.setUploadState(5);
                        int failRow = updateTaskRow();
                        if (failRow > 0) {
                            LogUtils.logMessage(logTag, "更新api fail\"上传失败\"成功");
                        } else {
                            LogUtils.logMessage(logTag, "更新api fail\"上传失败\"失败");
                        }
                        if (blockManager.getRequest().getProgressListener() != null) {
                            blockManager.getRequest().getProgressListener().onError(taskItem);
                        }
                    }
                    ThreadManger.getInstance().removeRequest(taskItem);
                    ThreadManger.getInstance().startNextRequest();
                    blockManager.stop();
                    releaseResources();
                    call = null;
                    request = null;
                } else {
                    // An empty body still advances currentBlock below but stores no BlockItem, so
                    // no etag is kept for that part.
                    String respBody = response.body().string();
                    if (!TextUtils.isEmpty(respBody)) {
                        // A body that is not valid JSON throws JSONException, which the catch
                        // block handles like any other exception.
                        JSONObject jsonResp = new JSONObject(respBody);
                        String etag = jsonResp.optString("etag");

                        BlockItem blockItem = new BlockItem();
                        blockItem.setUploadId(uploadId);
                        blockItem.setPartNumber(currentBlock + 1);
                        blockItem.setEtag(etag);
                        BlockDao.getInstance().insert(blockItem);
                    }

                    // currentBlock advances only after the block's response is accepted, so the
                    // stored row counts finished blocks; a failed row update is only logged and
                    // the upload continues with the in-memory value.
                    ++currentBlock;
                    taskItem.setCurrentBlock(currentBlock);
                    final int currentBlockRow = updateTaskRow();
                    if (currentBlockRow > 0) {
                        LogUtils.logMessage(logTag, "uploadMultipart 更新mCurrentBlock成功 currentBlockRow=" + currentBlockRow);
                    } else {
                        LogUtils.logMessage(logTag, "uploadMultipart 更新mCurrentBlock失败 currentBlockRow=" + currentBlockRow);
                    }

                    LogUtils.logMessage(logTag, "uploadMultipart 上传分块成功，当前分块索引mCurrentBlock=" + currentBlock + "，总分块数mTotalBlockSize=" + totalBlockSize);

                    // Same test as at the top of uploadBlocks: after part 3 of 3, currentBlock is
                    // 3 and 3 + 1 > 3 completes the upload without checking pause or cancel again.
                    if (currentBlock + 1 > totalBlockSize) {
                        completeMultipart();
                    } else {
                        // Pause and cancel are checked here only when more blocks remain. These
                        // exits free the slot and release the client as the others do.
                        if (multiBlockRequest.isFinished()) {
                            LogUtils.logMessage(logTag, "还未上传完成 暂停请求 return");
                            taskItem.setUploadState(3);
                            TaskDao.getInstance().updateStateByItem(3, taskItem);
                            if (blockManager.getRequest().getProgressListener() != null) {
                                blockManager.getRequest().getProgressListener().onPause(taskItem);
                            }
                            ThreadManger.getInstance().removeRequest(taskItem);
                            ThreadManger.getInstance().startNextRequest();
                            blockManager.stop();
                            releaseResources();
                            call = null;
                            request = null;
                            return;
                        }

                        if (multiBlockRequest.isCancelled()) {
                            LogUtils.logMessage(logTag, "还未上传完成 取消请求 return");
                            taskItem.setUploadState(4);
                            TaskDao.getInstance().updateStateByItem(4, taskItem);
                            if (blockManager.getRequest().getProgressListener() != null) {
                                blockManager.getRequest().getProgressListener().onCancel(taskItem);
                            }
                            ThreadManger.getInstance().removeRequest(taskItem);
                            ThreadManger.getInstance().startNextRequest();
                            blockManager.stop();
                            releaseResources();
                            call = null;
                            request = null;
                            return;
                        }

                        // Each further block is sent by a recursive call that starts again with
                        // the cancel and pause checks, adding one stack frame per block until the
                        // upload ends.
                        LogUtils.logMessage(logTag, "uploadMultipart 还未上传完成，继续上传mCurrentBlock=" + currentBlock + "，总分块数mTotalBlockSize=" + totalBlockSize);
                        // Upload the next block
                        uploadBlocks();
                    }
                }
            }
        } catch (Exception e) {
            // Reached on I/O errors and timeouts from execute(), body read failures, JSON errors
            // and runtime errors in this call; cancel is checked before pause to pick the outcome.
            LogUtils.logMessage(logTag, "上传exception e=" + e.getMessage());
            if (multiBlockRequest.isCancelled()) {
                LogUtils.logMessage(logTag, "Exception 取消任务");
                taskItem.setUploadState(4);
                TaskDao.getInstance().updateStateByItem(4, taskItem);
                if (blockManager.getRequest().getProgressListener() != null) {
                    blockManager.getRequest().getProgressListener().onCancel(taskItem);
                }
            } else if (multiBlockRequest.isFinished()) {
                LogUtils.logMessage(logTag, "Exception 暂停请求");
                taskItem.setUploadState(3);
                TaskDao.getInstance().updateStateByItem(3, taskItem);
                if (blockManager.getRequest().getProgressListener() != null) {
                    blockManager.getRequest().getProgressListener().onPause(taskItem);
                }
            } else {
                // State 5 is written through updateTaskRow, matching filePath and createTime,
                // while the pause and cancel branches use updateStateByItem.
                taskItem.setUploadState(5);
                int exceptionRow = updateTaskRow();
                if (exceptionRow > 0) {
                    LogUtils.logMessage(logTag, "Exception 更新\"上传失败\"成功");
                } else {
                    LogUtils.logMessage(logTag, "Exception 更新\"上传失败\"失败");
                }
                if (blockManager.getRequest().getProgressListener() != null) {
                    blockManager.getRequest().getProgressListener().onError(taskItem);
                }
            }

            // Shared teardown for every exception outcome, run after the state and listener have
            // been updated.
            ThreadManger.getInstance().removeRequest(taskItem);
            ThreadManger.getInstance().startNextRequest();
            blockManager.stop();
            releaseResources();
            call = null;
            request = null;
            e.printStackTrace();
        }
    }

    /**
     * Shuts down the dispatcher executor, evicts pooled connections and closes the cache if one is
     * set; needs runTask to have set httpClient, and is called by completeMultipart and by each
     * early exit of uploadBlocks.
     */
    public void releaseResources() {
        httpClient.dispatcher().executorService().shutdown();
        httpClient.connectionPool().evictAll();
        try {
            if (httpClient.cache() != null) {
                httpClient.cache().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole TaskItem to the row matched by filePath and createTime, the long written as
     * its decimal string; the result is the number of changed rows, so 0 means no row matched.
     */
    public int updateTaskRow() {
        String[] whereArgs = new String[2];
        whereArgs[0] = filePath;
        whereArgs[1] = createTime + "";
        String where = "filePath=? and createTime=?";

        return TaskDao.getInstance().update(taskItem, where, whereArgs);
    }
}
