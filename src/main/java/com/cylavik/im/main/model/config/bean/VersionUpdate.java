/*
 * Serializable holder of version-update settings, with two boolean flags and two strings exposed
 * through plain getters and setters plus a toString for logging; it has no logic, unset strings
 * stay null and the flags default to false.
 */
package com.cylavik.im.main.model.config.bean;

import java.io.Serializable;

/**
 * 版本更新配置bean
 */
public class VersionUpdate implements Serializable {

    /**
     * enableGray               是否开启灰度
     * isForceUpdateFromClient  强制更新
     * guideShownVersion        引导展示的版本
     * guideUrl                 引导的界面
     */

    private boolean enableGray;
    /**
     * The getter keeps this is-prefixed name as it stands, while the matching setter drops the
     * prefix and is named setForceUpdateFromClient.
     */
    private boolean isForceUpdateFromClient;
    private String guideShownVersion;
    private String guideUrl;

    public String getGuideShownVersion() {
        return guideShownVersion;
    }

    public String getGuideUrl() {
        return guideUrl;
    }

    public boolean isEnableGray() {
        return enableGray;
    }

    public boolean isForceUpdateFromClient() {
        return isForceUpdateFromClient;
    }

    public void setEnableGray(boolean enableGray) {
        this.enableGray = enableGray;
    }

    public void setForceUpdateFromClient(boolean forceUpdateFromClient) {
        isForceUpdateFromClient = forceUpdateFromClient;
    }

    public void setGuideShownVersion(String guideShownVersion) {
        this.guideShownVersion = guideShownVersion;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes as 'null', so here an unset value looks the same as
        // the text null.
        return "VersionUpdate{" +
                "enableGray=" + enableGray +
                ", isForceUpdateFromClient=" + isForceUpdateFromClient +
                ", guideShownVersion='" + guideShownVersion + '\'' +
                ", guideUrl='" + guideUrl + '\'' +
                '}';
    }
}
