/*
 * Serializable holder for a title, a description, a url, a business id and a list of strings, with
 * plain accessors and a toString that prints all five fields.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

public class ChattingRecordsMsg implements Serializable {
    private String title;
    private String desc;
    private String url;
    private String businessId;
    /**
     * Stored and returned by reference with no copy, and null until setListMsg is called, so
     * callers must check before iterating.
     */
    private List<String> listMsg;

    public String getBusinessId() {
        return businessId;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getListMsg() {
        return listMsg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setListMsg(List<String> listMsg) {
        this.listMsg = listMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ChattingRecordsMsg{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", businessId='" + businessId + '\'' +
                ", listMsg=" + listMsg +
                '}';
    }
}
