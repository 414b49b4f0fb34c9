/*
 * A mutable record for one plugin upgrade: the download URL, a status code, a force type, and two
 * byte counters. All fields start at 0 or null until set. No serialVersionUID is declared, so
 * changing the fields changes the serialized form.
 */
package com.cylavik.im.platform.remote.bean;

import java.io.Serializable;

/**
 * Download state of one plugin upgrade; progress values are in bytes.
 */
public class PluginStatus implements Serializable {
    private String downLoadUrl;
    /**
     * An int code whose values are not defined in this class; it is 0 before the first setStatus.
     */
    private int status;
    private int forceType;
    /**
     * 0 until a total is set, so anything computing downloadProgress / totalProgress must allow
     * for a zero total; for example, 512 of 2048 bytes gives a quarter.
     */
    private long totalProgress;
    private long downloadProgress;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getForceType() {
        return forceType;
    }

    public void setForceType(int forceType) {
        this.forceType = forceType;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }

    public long getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(long downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
