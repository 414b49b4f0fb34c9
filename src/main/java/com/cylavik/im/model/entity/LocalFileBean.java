/*
 * Serializable holder for a file message's fields, with a getter and a setter for each field, so
 * it can be passed in Intent extras or Bundles.
 */
package com.cylavik.im.model.entity;

import java.io.Serializable;

/**
 * Content of a file message: url, name, mime type, size in bytes and the private flag (setAci).
 */
public class LocalFileBean implements Serializable {
    private String url;
    private String name;
    private String type;
    private long size;
    /**
     * Kept as a String rather than a boolean; this class does not check or convert the value.
     */
    private String setAci;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSetAci() {
        return setAci;
    }

    public void setSetAci(String setAci) {
        this.setAci = setAci;
    }
}
