package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class DrzInfo implements Serializable {
    private String targetUrl;
    private String htmlFlag;

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getHtmlFlag() {
        return htmlFlag;
    }
}
