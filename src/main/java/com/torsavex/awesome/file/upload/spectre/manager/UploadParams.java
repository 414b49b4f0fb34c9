package com.torsavex.awesome.file.upload.spectre.manager;

import com.torsavex.awesome.file.upload.spectre.util.Constants;

/**
 * What to upload and where: the file, its bucket, key prefix and acl, and the storage base url.
 */
public class UploadParams {
    public String filePath;
    public String fileName;
    public String bucket;
    public Constants.FileAcl fileAcl;
    public String keyPrefix;
    public String mUploadBaseUrl;
    /** groupId and taskId name the task (a resumed upload finds its task by them). */
    public String groupId;
    public String taskId;
    public boolean isVideo;
    public boolean isEnCode;

    public UploadParams(String filePath, String fileName, String bucket, Constants.FileAcl fileAcl) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.bucket = bucket;
        this.fileAcl = fileAcl;
    }
}
