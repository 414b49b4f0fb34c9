/*
 * Serializable holder for a link's extraction code, extraction URL and expiry, all kept as Strings
 * with no parsing or format check.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class CreateLink implements Serializable {
    private String expire;
    private String extractCode;
    private String extractUrl;

    public String getExpire() {
        return expire;
    }

    public String getExtractCode() {
        return extractCode;
    }

    public String getExtractUrl() {
        return extractUrl;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setExtractCode(String extractCode) {
        this.extractCode = extractCode;
    }

    public void setExtractUrl(String extractUrl) {
        this.extractUrl = extractUrl;
    }

    /**
     * Prints extractCode first and expire last, an order that differs from the field declarations.
     */
    @Override
    public String toString() {
        return "CreateLink{" +
                "extractCode='" + extractCode + '\'' +
                ", extractUrl='" + extractUrl + '\'' +
                ", expire='" + expire + '\'' +
                '}';
    }
}
