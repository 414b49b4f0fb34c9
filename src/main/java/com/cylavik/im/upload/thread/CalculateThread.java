/*
 * First step of a file upload, run on the ThreadManger pool. It registers its thread with the
 * FileBlockManager and restores the bytes already sent. If the TaskItem already has an uploadId,
 * it starts the block upload at once; otherwise it first asks UploadManager to query the
 * cloud-disk file. A successful reply with channel 4 supplies upload parameters whose dbKey
 * becomes the uploadId, which is saved to the database before the upload starts. On failure, the
 * item is marked failed and saved, its request is removed from the uploading queue, and the next
 * waiting request is started.
 */
package com.cylavik.im.upload.thread;

import android.text.TextUtils;

import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.task.FileBlockManager;
import com.cylavik.im.upload.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

/**
 * 获取uploadId
 */
public class CalculateThread extends BaseThread {
    private final String TAG = CalculateThread.class.getSimpleName();
    private TaskItem taskItem;
    private FileBlockManager blockManager;


    public CalculateThread(FileBlockManager blockManager) {
        this.blockManager = blockManager;
        this.taskItem = blockManager.getTaskItem();
    }

    private void createMultipart() {
        LogUtils.logMessage(TAG, "createMultipartV2");
        // Nothing after this call waits for the reply; the remaining work happens in onFail or
        // onSuccess.
        UploadManager.getInstance().queryCloudDiskFile(taskItem, new ResponseCallback<BaseResponse<Map>>() {
            @Override
            protected void onFail(int code, String message) {
                LogUtils.logMessage(TAG, "createMultipart code=" + code + "，message=" + message);
                taskItem.setUploadState(5);//标记上传失败
                int affectRow = countAffectedRows();
                if (affectRow > 0) {
                    LogUtils.logMessage(TAG, "更新\"上传失败\"成功");
                } else {
                    LogUtils.logMessage(TAG, "更新\"上传失败\"失败");
                }

                if (blockManager.getRequest().getProgressListener() != null) {
                    blockManager.getRequest().getProgressListener().onStart(taskItem);
                }
                // Frees the uploading slot first, because startNextRequest only starts a waiting
                // request while the queue is under the concurrency limit.
                ThreadManger.getInstance().removeRequest(taskItem);
                ThreadManger.getInstance().startNextRequest();

                if (!taskItem.isH5()) {
                    UploadManager.getInstance().setMaxConcurrent(1440);
                }

            }

            @Override
            protected void onSuccess(BaseResponse<Map> baseResponse) {
                boolean isError = false;
                // Only code 0 counts as success; a null response or any other code takes the
                // failure path below.
                if (baseResponse != null && baseResponse.code == 0) {
                    Map<String, Object> responseData = baseResponse.data;
                    Integer channel = (Integer) responseData.get("channel");
                    // Only channel 4 is accepted. The file's parameters are then read from
                    // paramsDict under the key equal to the item's file name.
                    if (channel == 4) {
                        //parse sts

                        Map<String, Object> stsDataMap = new HashMap<>();
                        stsDataMap.put("method", responseData.get("method"));
                        stsDataMap.put("host", responseData.get("host"));
                        stsDataMap.put("channel", channel);
                        Map<String, Object> paramsDict = (Map<String, Object>) responseData.get("paramsDict");
                        Map<String, Object> paramsDictMap = (Map<String, Object>) paramsDict.get(taskItem.getFileName());


                        stsDataMap.put("headers", paramsDictMap.get("headers"));
                        stsDataMap.put("uri", paramsDictMap.get("uri"));
                        stsDataMap.put("dbKey", paramsDictMap.get("dbKey"));

                        // The map keeps method, host and channel from the top level, plus headers,
                        // uri and dbKey from the file's own entry.
                        taskItem.setBaiduParamMap(stsDataMap);
                    } else {
                        isError = true;
                    }

                } else {
                    isError = true;
                }

                if (isError) {
                    taskItem.setUploadState(5);//标记上传失败
                    int affectRow = countAffectedRows();
                    if (affectRow > 0) {
                        LogUtils.logMessage(TAG, "更新\"上传失败\"成功");
                    } else {
                        LogUtils.logMessage(TAG, "更新\"上传失败\"失败");
                    }

                    if (blockManager.getRequest().getProgressListener() != null) {
                        blockManager.getRequest().getProgressListener().onStart(taskItem);
                    }
                    ThreadManger.getInstance().removeRequest(taskItem);
                    ThreadManger.getInstance().startNextRequest();
                    // Returning here keeps the upload from starting on an item marked failed.
                    return;
                }

                String uploadId = (String) taskItem.getBaiduParamMap().get("dbKey");
                LogUtils.logMessage(TAG, "createMultipart uploadId=" + uploadId);

                taskItem.setUploadId(uploadId);
                // Sets the item back on the request so its getters return the item carrying the
                // new uploadId.
                blockManager.getRequest().setTaskItem(taskItem);//更新taskItem

                // The upload starts only if the uploadId was written to at least one row; with
                // zero rows, this method does nothing further.
                int affectRow = countAffectedRows();
                if (affectRow > 0) {
                    LogUtils.logMessage(TAG, "createMultipart 更新uploadId成功 affectRow=" + affectRow);
                    blockManager.start();
                }

            }
        });


    }

    private void queryFileBlock() {
        LogUtils.logMessage(TAG, "queryFileBlock");
        String uploadId = taskItem == null ? "" : taskItem.getUploadId();
        // A null item is treated as failed state 5, so nothing is started.
        int uploadState = taskItem == null ? 5 : taskItem.getUploadState();

        // 5: 上传失败, 6: 上传完成
        if (uploadState != 6 && uploadState != 5) {
            if (TextUtils.isEmpty(uploadId)) {
                //没有创建uploadId
                //创建uploadId
                createMultipart();
                LogUtils.logMessage(TAG, "queryFileBlock createMultipart");
            } else {
                LogUtils.logMessage(TAG, "queryFileBlock startUpLoad");
                //已经创建uploadId，启动上传线程
                blockManager.start();
            }
        }

    }


    /**
     * ===========================================
     * 切片信息恢复
     * =========================================
     */
    private void restoreProgress() {
        // Bytes already sent are blocks done times block length; for example, 3 blocks of
        // 1,048,576 bytes give 3,145,728.
        blockManager.setCurrentTransferLength(taskItem.getCurrentBlock() * taskItem.getBlockLength());
    }


    ///////////////////////////////////////////public methods///////////////////////////////////////////

    @Override
    public void runTask() {
        // Registering the thread lets FileBlockManager.stop interrupt it while this task runs.
        blockManager.setThread(Thread.currentThread());

        restoreProgress();

        try {
            //中断
            if (Thread.interrupted()) {
                // Thread.interrupted also clears the flag. A stop that arrives before this point
                // ends the task with nothing queried.
                return;
            }
            queryFileBlock();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            blockManager.setThread(null);
            // Clears any leftover interrupt so the pooled thread does not carry it into its next
            // task.
            Thread.interrupted();
        }

    }


    /**
     * Writes the whole TaskItem back to the row matched by file path and creation time, and
     * returns the number of rows updated; callers treat 0 as a failed save.
     */
    public int countAffectedRows() {
        String selections = "filePath=? and createTime=?";
        String[] arguments = {taskItem.getFilePath(), taskItem.getCreateTime() + ""};
        return TaskDao.getInstance().update(taskItem, selections, arguments);
    }


}
