/*
 * Holds the data returned by an update check, mapped to and from JSON by fastjson under the
 * snake_case names in the JSONField annotations. The server describes the update; the notify
 * fields (count, first and last times, disabled flag, first-notify flag) and the downloaded
 * package path are kept locally between checks. copyNotifyState moves that local state from an
 * earlier record into a freshly fetched one. toString gives the record's JSON form.
 */
package com.torsavex.awesome.upgrade2.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * @描述: 升级模型
 */
public class UpgradeInfoModel {

    /**
     * 是否有可用的更新
     */
    @JSONField(name = "is_needs_update")
    public boolean needsUpdate;

    /**
     * 需要更新时的版本号
     */
    @JSONField(name = "update_version")
    public String updateVersion;

    /**
     * 更新内容
     */
    @JSONField(name = "update_text")
    public String updateText;

    /**
     * 是否强制更新
     */
    @JSONField(name = "force_update")
    public boolean forceUpdate;

    /**
     * 更新包下载地址
     */
    @JSONField(name = "download_url")
    public String downloadUrl;

    /**
     * 更新包的尺寸
     */
    @JSONField(name = "file_size")
    public long fileSize;

    /**
     * 更新包的md5文件校验码
     */
    @JSONField(name = "md5")
    public String md5;

    /**
     * 本地下载成功后, 更新安装包(apk路径)
     */
    @JSONField(name = "local_url")
    public String localUrl;

    /**
     * 配置类型
     */
    @JSONField(name = "check_type")
    public int checkType;

    /**
     * 更新通知次数
     */
    @JSONField(name = "notify_times")
    public int notifyTimes;

    /**
     * 第一次更新通知时间
     */
    @JSONField(name = "first_notify_time")
    public long firstNotifyTime;

    /**
     * 最后一次弹框通知时间
     */
    @JSONField(name = "last_notify_time")
    public long lastNotifyTime;

    /**
     * 是否第一次提示
     */
    @JSONField(name = "first_notify")
    public boolean firstNotify;

    /**
     * 是否关闭提示
     */
    @JSONField(name = "notify_disabled")
    public boolean notifyDisabled;

    /**
     * json字符串
     */
    @JSONField(name = "json_str")
    public String jsonStr;

    /**
     * Getters and setters exist only for some fields; the remaining fields, such as
     * notifyDisabled, forceUpdate and md5, are read and written directly as public fields.
     */
    public long getFirstNotifyTime() {
        return firstNotifyTime;
    }

    public boolean getFirstNotify() {
        return firstNotify;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public long getLastNotifyTime() {
        return lastNotifyTime;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getNotifyTimes() {
        return notifyTimes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * checkType has a setter but no getter in this class.
     */
    public void setCheckType(int type) {
        this.checkType = type;
    }

    public void setFirstNotifyTime(long firstNotifyTime) {
        this.firstNotifyTime = firstNotifyTime;
    }

    public void setFirstNotify(boolean firstNotify) {
        this.firstNotify = firstNotify;
    }

    public void setNotifyDisabled(boolean notifyDisabled) {
        this.notifyDisabled = notifyDisabled;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setLastNotifyTime(long lastNotifyTime) {
        this.lastNotifyTime = lastNotifyTime;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setNotifyTimes(int notifyTimes) {
        this.notifyTimes = notifyTimes;
    }

    /**
     * 将model中关于安装提示消息保存，单独使用并不会保存该记录
     *
     * @param model UpgradeInfoModel
     */
    public void copyNotifyState(UpgradeInfoModel model) {
        // A null source leaves this record unchanged, so a first check with no earlier record just
        // keeps the server values.
        if (model == null) {
            return;
        }
        // Copies exactly six local fields: the first-notify flag, the disabled flag, the notify
        // count, both notify times and the local package path. Server fields, checkType and
        // jsonStr keep this record's values.
        setFirstNotify(model.getFirstNotify());
        // Read as a field because no getter exists for it.
        setNotifyDisabled(model.notifyDisabled);
        setNotifyTimes(model.getNotifyTimes());
        setFirstNotifyTime(model.getFirstNotifyTime());
        setLastNotifyTime(model.getLastNotifyTime());
        setLocalUrl(model.getLocalUrl());
    }

    /**
     * Serializes through fastjson, so the output is JSON text using the annotated key names, for
     * example "is_needs_update", rather than the Java field names.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

}
