/*
 * Holds one menu entry: a key, a label, an image string, a callback string and one version string
 * per platform, with accessors and a toString.
 */
package com.cylavik.im.model.remote.bean;

public class OfficialInputTopMenuBean {
    private String labelKey;
    private String labelName;
    private String imgUrl;
    private String callback;
    /**
     * Both version fields are Strings; compared as text, "10" sorts before "9", so checking them
     * against an app version needs a numeric parse of each part, and a null value must be handled.
     */
    private String iosVersion;
    private String androidVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getCallback() {
        return callback;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public String toString() {
        return "OfficialInputTopMenuBean{" +
                "labelKey='" + labelKey + '\'' +
                ", labelName='" + labelName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", callback='" + callback + '\'' +
                ", iosVersion='" + iosVersion + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                '}';
    }
}
