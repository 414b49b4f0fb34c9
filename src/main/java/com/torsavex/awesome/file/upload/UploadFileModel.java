/*
 * Carries one file's upload state and result. It is either built from a local file with its
 * download and signed URLs, or copied field by field from a stored UploadTask, and it prints as
 * JSON through fastjson. The fields are public and set directly, with no checks.
 */
package com.torsavex.awesome.file.upload;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload.spectre.database.UploadTask;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFileModel {

    public String thumbnail;
    public String thumbnailCoverKey; // 视频封面ks地址
    public int thumbnailWidth; // 视频封面宽度
    public int thumbnailHeight; // 视频封面高度
    public String downloadUrl;
    public String signedUrl;
    public File file;
    public String groupId;
    public String taskId;
    // 上传的文件路径
    public String filePath;
    public String fileType;
    public String fileName;
    public long fileSize;
    public String uploadKey; // url中的key
    public int uploadState;
    public int totalBlockSize;
    public int blockLength;
    public String uploadId; // 断点上传ID
    public int currentBlockIndex; // 当前分块的位置id
    public long createTime; // 任务创建时间
    public String bucket; // bucket空间名称
    public String key;
    public int encode; // 是否加密
    public int percent = 0; // 进度
    public String acl;
    public int video; // 是否是视频
    public String notifyUrl; // 结果通知url
    public String newKey;
    public String accessKey; // 上传accessKey
    public String secretKey; // 上传secretKey
    public boolean enabled = true;

    public UploadFileModel() {
    }

    public UploadFileModel(String downloadUrl, String signedUrl, File file) {
        this.downloadUrl = downloadUrl;
        this.signedUrl = signedUrl;
        this.file = file;
        // Path, name and size are filled only for an existing file; for a null or missing file
        // they stay null and 0.
        if (file != null && file.exists()) {
            this.filePath = file.getPath();
            this.fileName = file.getName();
            this.fileSize = file.length();
        }
    }

    /**
     * Returns null for a null task. Most fields copy by the same name, but video comes from
     * isVideo and the two URLs from mDownloadUrl and mSignedUrl; file is not set, and enabled
     * keeps its default of true.
     */
    public static UploadFileModel fromTask(UploadTask task) {
        if (task == null) {
            return null;
        }
        UploadFileModel m = new UploadFileModel();
        m.groupId = task.groupId;
        m.taskId = task.taskId;
        m.filePath = task.filePath;
        m.fileType = task.fileType;
        m.fileName = task.fileName;
        m.fileSize = task.fileSize;
        m.uploadKey = task.uploadKey;
        m.uploadState = task.uploadState;
        m.totalBlockSize = task.totalBlockSize;
        m.blockLength = task.blockLength;
        m.uploadId = task.uploadId;
        m.currentBlockIndex = task.currentBlockIndex;
        m.createTime = task.createTime;
        m.bucket = task.bucket;
        m.key = task.key;
        m.acl = task.acl;
        m.percent = task.percent;
        m.video = task.isVideo;
        m.encode = task.encode;
        m.notifyUrl = task.notifyUrl;
        m.newKey = task.newKey;
        m.accessKey = task.accessKey;
        m.secretKey = task.secretKey;
        m.thumbnail = task.thumbnail;
        m.thumbnailCoverKey = task.thumbnailCoverKey;
        m.thumbnailWidth = task.thumbnailWidth;
        m.thumbnailHeight = task.thumbnailHeight;
        m.downloadUrl = task.mDownloadUrl;
        m.signedUrl = task.mSignedUrl;
        return m;
    }

    public static List<UploadFileModel> fromTasks(List<UploadTask> ts) {
        // A list that CollectionUtil reports as empty gives null rather than an empty list, so
        // callers must check for null. Each task maps in order, and a null task becomes a null
        // entry.
        if (CollectionUtil.isListEmpty(ts)) {
            return null;
        }
        List<UploadFileModel> models = new ArrayList<>(ts.size());
        for (UploadTask t : ts) {
            models.add(fromTask(t));
        }
        return models;
    }

    @Override
    public String toString() {
        // fastjson writes the public fields as a JSON object and, by default, leaves out those
        // that are null.
        return JSON.toJSONString(this);
    }
}
