package com.torsavex.awesome.file.upload.spectre.manager;

/**
 * 上传状态
 */
public class UploadState {
    //等待上传
    public static final int UPLOAD_STATUS_WAIT = 1;
    //正在上传
    public static final int UPLOAD_STATUS_UPLOADING = 2;
    //上传暂停
    public static final int UPLOAD_STATUS_PAUSE = 3;
    //上传失败
    public static final int UPLOAD_STATUS_ERROR = 4;
    //上传完成
    public static final int UPLOAD_STATUS_COMPLETED = 5;
}
