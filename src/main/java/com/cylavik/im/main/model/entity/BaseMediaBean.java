/*
 * Plain holder for one local media file's display name, path, MIME type, size and modification
 * time, filled through setters and read through getters; no field is validated, converted or
 * derived from another.
 */
package com.cylavik.im.main.model.entity;

/**
 * 本地媒体文件（MediaStore查询结果的一行）
 */
public class BaseMediaBean {
    /**
     * displayName, path and size are protected, so subclasses can set them directly, while
     * mimeType and dateModified are reachable only through their accessors.
     */
    protected String displayName;
    protected String path;
    private String mimeType;
    protected long size;
    private long dateModified;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }
}
