/*
 * Mutable holder for one download's URL, target path, total size and bytes written so far. A
 * single instance is updated in place and re-emitted as progress during a transfer. The string
 * getters return an empty string in place of null.
 */
package com.altavio.eimapp.utils.download;

/**
 * 下载文件对应的实体类
 */
public class DownloadInfo {

    public String getPath() {
        return this.path == null ? "" : this.path;
    }

    private long downloadedBytes; //已下载的字节数

    private long totalBytes; //总字节数


    private String url; //下载地址

    /**
     * Starts at the resume offset and grows as each chunk is written.
     */
    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    private String path; // 对应的路径

    public void setPath(String path) {
        this.path = path;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
