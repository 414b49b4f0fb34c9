/*
 * Uploads a list of local files in blocks through UploadManager and reports once for the whole
 * batch. upload() stores a TaskItem for each file and registers a ProgressListener for it. All the
 * listeners share totalCount and resultUrls: a file that finishes adds its URL, and a file that
 * fails only counts. When the count reaches completedCount, the listener gets onSuccess with the
 * URLs gathered so far, or onFail if none was stored.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.listener.ProgressListener;
import com.cylavik.im.upload.utils.FileUtils;
import com.cylavik.im.upload.utils.KeyUtil;

import java.util.ArrayList;
import java.util.List;

public class H5Upload {

    /**
     * Holds the number of files to wait for, fixed in the constructor; totalCount counts the files
     * that have ended, and the batch ends when the two match.
     */
    private int completedCount = 0;
    private List<String> filePaths;
    /**
     * URLs are added in the order files finish, which need not follow the order of filePaths.
     */
    private List<String> resultUrls = new ArrayList<>();
    private String accessType;
    private String bucket;
    private String domain;
    private String category;
    private int totalCount = 0;
    public UploadListener listener;

    public H5Upload(String accessType, String bucket, String domain, String category,
                    List<String> filePaths, UploadListener listener) {
        this.filePaths = filePaths;
        // An empty list sets 0 here, and upload() then registers nothing, so neither callback ever
        // fires.
        this.completedCount = filePaths.size();
        this.accessType = accessType;
        this.bucket = bucket;
        this.domain = domain;
        this.listener = listener;
        this.category = category;
    }
    public interface UploadListener {
        void onSuccess(List<String> urls);
        void onFail();
    }


    /**
     * The counters are never reset, so a second call on the same instance adds to the counts from
     * the first call.
     */
    public void upload() {
        for (String filePath : filePaths) {
            String fileName = "";
            String fileType = "";
            long total = 0L;
            int blockCount = 0;
            long uploadOffset = 0L;
            total = FileUtils.getFileLength(filePath);
            uploadOffset = com.cylavik.im.upload.utils.Constants.UINT32_RANGE;
            fileName = CommonUtils.getInstance().getLastPathSegment(filePath);
            fileType = FileUtils.getFileExtension(fileName);
            int private_type = 0;
            // Only the exact string "private" gives 1; any other accessType, including null, gives
            // 0.
            if ("private".equals(accessType)) {
                private_type = 1;
            }
            blockCount = FileUtils.divideRoundUp(total, uploadOffset);
            TaskItem taskItem = new TaskItem.Builder()
                    .filePath(filePath)
                    .fileName(fileName)
                    .fileType(fileType)
                    .fileSize(total)
                    .uploadId("")
                    .uploadKey(KeyUtil.generateUuidKey() + "." + fileType)
                    .totalBlockSize(blockCount)
                    .blockLength(uploadOffset)
                    .currentBlock(0)
                    .percent(0)
                    .uploadState(1)
                    .uid(-100L)
                    .isPrivate(private_type)
                    .createTime(System.currentTimeMillis())
                    .isH5(true)
                    .bucket(bucket)
                    .data(category)
                    .build();

            // The task is stored before its request is added. Its upload key is a fresh UUID plus
            // the file's extension, which onFinish later turns into the URL.
            TaskDao.getInstance().insert(taskItem);
            UploadManager.getInstance().addMultiBlockRequest(bucket, taskItem, new ProgressListener() {
                @Override
                public void onStart(TaskItem item) {
                    // A start comes before every block; only one with state 5 (the upload request
                    // failed) ends this file.
                    if (item.getUploadState() != 5) {
                        return;
                    }
                    totalCount++;
                    // The last file to end failed and none was stored: the upload failed.
                    if(totalCount == completedCount && resultUrls.isEmpty()){
                        if(listener != null){
                            listener.onFail();
                        }
                    }else if(totalCount == completedCount){
                        // If the last file to end failed but earlier files finished, success is
                        // reported with only the URLs of those files.
                        if(listener != null){
                            listener.onSuccess(resultUrls);
                        }
                    }
                }

                @Override
                public void onProgress(TaskItem item, long process) {

                }

                @Override
                public void onPause(TaskItem item) {

                }

                @Override
                public void onError(TaskItem item) {
                    // A failed block or completion ends the file as a failed start does.
                    onStart(item);
                }

                @Override
                public void onBlockUploaded(TaskItem item, int blockId) {

                }

                @Override
                public void onFinish(TaskItem item) {
                    // A finished file counts toward the total and adds a URL built from domain,
                    // bucket and upload key. If it is the last file to end, success is reported
                    // even if other files failed.
                    totalCount++;
                    String path = UploadManager.getInstance().buildPath(domain, bucket, item.getUploadKey());
                    resultUrls.add(path);
                    if (totalCount == completedCount) {
                        if (listener != null) {
                            listener.onSuccess(resultUrls);
                        }
                    }
                }

                @Override
                public void onCancel(TaskItem item) {

                }
            });
        }
    }
}
