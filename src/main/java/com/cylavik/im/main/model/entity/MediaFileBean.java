/*
 * A media entry for a file. It adds a parent folder path and an int file type to the name, path
 * and size held by BaseMediaBean, and sorts by display name without regard to case.
 */
package com.cylavik.im.main.model.entity;

import androidx.annotation.NonNull;

public class MediaFileBean extends BaseMediaBean implements Comparable<MediaFileBean> {
    private String parentPath;// 父路径

    private int fileType;// 文件类型

    public MediaFileBean(String displayName, String path, String parentPath, int fileType) {
        this.displayName = displayName;
        this.path = path;
        this.parentPath = parentPath;
        this.fileType = fileType;
    }

    /**
     * Same as the four-argument constructor but also sets size; the four-argument one leaves size
     * unset.
     */
    public MediaFileBean(String displayName, String path, String parentPath, int fileType, long size) {
        this.displayName = displayName;
        this.path = path;
        this.parentPath = parentPath;
        this.fileType = fileType;
        this.size = size;
    }

    public int getFileType() {
        return fileType;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    @Override
    public String toString() {
        return "MediaFileBean{" + "parentPath='" + parentPath + '\'' + ", fileType=" + fileType + '}';
    }

    @Override
    public int compareTo(@NonNull MediaFileBean o) {
        if (null == getDisplayName()) {
            throw new IllegalArgumentException();
        } else {
            return this.getDisplayName().toLowerCase().compareTo(o.getDisplayName().toLowerCase());
        }
    }
}
