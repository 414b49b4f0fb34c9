/*
 * Serializable holder for an image message's url, width, height and original size, each with a
 * getter and a setter.
 */
package com.cylavik.im.model.entity;

import java.io.Serializable;

/**
 * Content of an image message as it is sent: the uploaded url and the picture size.
 */
public class LocalImageBean implements Serializable {
    private String url;
    private int width;
    private int height;
    /**
     * A long, unlike the int width and height, so values beyond the int range fit.
     */
    private long original_size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getOriginal_size() {
        return original_size;
    }

    public void setOriginal_size(long original_size) {
        this.original_size = original_size;
    }
}
