/*
 * Describes one subscribed account: identity and display fields, int flags for deletion, mute,
 * push, input and transcription, a version and timestamp, a raw keyboard-config string and a list
 * of nested MicroAppBean entries. It only stores and prints these values; no flag is validated and
 * the services list is returned as stored.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class OfficialGroupBean {
    private String appId;
    private String appName;
    private String iconUrl;
    private String appDesc;
    /**
     * None of the int flags is checked against its documented values here, so an unexpected number
     * such as 2 passes through unchanged to whatever code branches on it.
     */
    private int delFlag;//删除标识
    /**
     * An int, while OfficialIncreBean keeps its version as a long; copying that version in here
     * would need a narrowing cast.
     */
    private int appVersion;
    private long timestamp;
    private String memo;
    private int muteFlag;
    private int pushFlag;// 是否允许推送  0：不允许 1：允许
    private int appType;//公众号类型独立个人号：2   官方号：1
    private int inputFlag;// 是否展示输入框 0是不支持input ，1是支持Input

    /**
     * Kept as the raw string; any caller needing the settings must parse it and cope with null or
     * malformed text.
     */
    private String keyboardConfig;// 键盘相关的配置信息 json结构
    private int autoTranscribed; // 文字转语音配置 0关闭 1开启
    /**
     * Null when never set; an empty list and a missing list are distinct states here.
     */
    private List<MicroAppBean> services;// 公众号下的微应用列表

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public int getAutoTranscribed() {
        return autoTranscribed;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getInputFlag() {
        return inputFlag;
    }

    public String getKeyboardConfig() {
        return keyboardConfig;
    }

    public String getMemo() {
        return memo;
    }

    public int getMuteFlag() {
        return muteFlag;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public List<MicroAppBean> getServices() {
        return services;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setAutoTranscribed(int autoTranscribed) {
        this.autoTranscribed = autoTranscribed;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInputFlag(int inputFlag) {
        this.inputFlag = inputFlag;
    }

    public void setKeyboardConfig(String keyboardConfig) {
        this.keyboardConfig = keyboardConfig;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMuteFlag(int muteFlag) {
        this.muteFlag = muteFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setServices(List<MicroAppBean> services) {
        this.services = services;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Includes services, so each MicroAppBean's own toString is called and the output grows with
     * the list length.
     */
    @Override
    public String toString() {
        return "OfficialGroupBean{" +
                "appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", delFlag=" + delFlag +
                ", appVersion=" + appVersion +
                ", timestamp=" + timestamp +
                ", memo='" + memo + '\'' +
                ", muteFlag=" + muteFlag +
                ", pushFlag=" + pushFlag +
                ", appType=" + appType +
                ", inputFlag=" + inputFlag +
                ", keyboardConfig='" + keyboardConfig + '\'' +
                ", autoTranscribed=" + autoTranscribed +
                ", services=" + services +
                '}';
    }
}
