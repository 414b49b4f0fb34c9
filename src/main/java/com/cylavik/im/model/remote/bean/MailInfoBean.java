/*
 * Pairs an app id string with an int count; the count reads 0 when unset and nothing here rejects
 * negative values.
 */
package com.cylavik.im.model.remote.bean;

public class MailInfoBean {

    private String appId;
    private int infoCount;//消息条数

    public String getAppId() {
        return appId;
    }

    public int getInfoCount() {
        return infoCount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setInfoCount(int infoCount) {
        this.infoCount = infoCount;
    }
}
