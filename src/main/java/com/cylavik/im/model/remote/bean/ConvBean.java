package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ConvBean implements Serializable {
    private String version;
    private List<ConvIdBean> chatList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ConvIdBean> getChatList() {
        return chatList;
    }
}
