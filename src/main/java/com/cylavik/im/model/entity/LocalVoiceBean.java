package com.cylavik.im.model.entity;

import java.io.Serializable;

/**
 * Content of a voice message: url and length in seconds.
 */
public class LocalVoiceBean implements Serializable {
    private String url;
    private int length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
