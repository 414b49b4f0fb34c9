/*
 * Serializable holder for a video message's url, size, length and thumbnail data.
 */
package com.cylavik.im.model.entity;

import java.io.Serializable;

/**
 * Content of a video message: url, size in bytes, length in seconds and the thumbnail.
 */
public class LocalVideoBean implements Serializable {
    private String url;
    /**
     * A long byte count, while length is an int count of seconds.
     */
    private long size;
    private int length;
    private String thumbnail;
    /**
     * This field and thumbnail_height have getters but no setters here, so they stay 0 on objects
     * built through the setters.
     */
    private int thumbnail_width;
    private int thumbnail_height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnail_width() {
        return thumbnail_width;
    }

    public int getThumbnail_height() {
        return thumbnail_height;
    }
}
