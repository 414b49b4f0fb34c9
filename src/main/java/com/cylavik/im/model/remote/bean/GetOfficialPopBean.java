/*
 * Holds the settings of one popup: a show flag, its id and type code, icon, small image and jump
 * links, and a close option. These are plain fields with accessors only.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class GetOfficialPopBean implements Serializable {
    private boolean showFlag;
    private int id;
    private String iconUrl;
    private String jumpUrl;
    /**
     * canClose is a String, not a boolean, so callers must compare its text, and a missing key
     * leaves it null.
     */
    private String canClose;
    private int popupType;
    private String smallUrl;

    /**
     * showFlag reads false whenever the reply omits it, the same as an explicit false.
     */
    public boolean getShowFlag() {
        return showFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getCanClose() {
        return canClose;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getSmallUrl() {
        return smallUrl;
    }
}
