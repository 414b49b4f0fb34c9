/*
 * Upload kinds, each carrying the numeric file type sent to the upload SDK and a display label.
 */
package com.cylavik.im.image.storage;

public enum CloudStorageFileType {
    IMAGE(1, "图片"),
    VIDEO(2, "视频"),
    /** 语音、长文本等其它文件：上传SDK按原样上传 */
    FILE(3, "文件");

    public int value;
    public String desc;

    CloudStorageFileType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
