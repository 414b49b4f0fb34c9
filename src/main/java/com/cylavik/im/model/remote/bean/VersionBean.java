/*
 * Describes a version record tied to an app and device: an app version name, employee and device
 * identity, and several int counters named for areas such as employee info, controls, request
 * URLs, the home menu and the welcome image. Identity rests on id alone, since equals and hashCode
 * use only that field, so two beans with the same id count as equal in sets and maps even when
 * every other field differs. toString lists all fields for logging.
 */
package com.cylavik.im.model.remote.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VersionBean {
    /**
     * The only field used by equals and hashCode; changing it while the bean sits in a HashSet or
     * as a HashMap key leaves it filed under the old hash.
     */
    private int id; // 版本id
    private String appVersion; // 版本名称
    private boolean returnId;
    private String curVersion;
    private String emplId; // 员工id
    private int emplInfoVersion;
    private String deviceType; // 设备类型
    private String deviceNumber; // 设备号
    private int controlVersion;
    private int deviceInfoCollectVersion;
    /**
     * Stored as an int, not a boolean; the values it may take are not defined in this class.
     */
    private int disabled;
    private int reqUrlVersion;
    private int menuVersion; // 首页菜单版本
    private int welcomeImgVersion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getControlVersion() {
        return controlVersion;
    }

    public void setControlVersion(int controlVersion) {
        this.controlVersion = controlVersion;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public int getDeviceInfoCollectVersion() {
        return deviceInfoCollectVersion;
    }

    public void setDeviceInfoCollectVersion(int deviceInfoCollectVersion) {
        this.deviceInfoCollectVersion = deviceInfoCollectVersion;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public int getEmplInfoVersion() {
        return emplInfoVersion;
    }

    public void setEmplInfoVersion(int emplInfoVersion) {
        this.emplInfoVersion = emplInfoVersion;
    }

    public int getReqUrlVersion() {
        return reqUrlVersion;
    }

    public void setReqUrlVersion(int reqUrlVersion) {
        this.reqUrlVersion = reqUrlVersion;
    }

    public boolean isReturnId() {
        return returnId;
    }

    public void setReturnId(boolean returnId) {
        this.returnId = returnId;
    }

    public int getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersion(int menuVersion) {
        this.menuVersion = menuVersion;
    }

    public int getWelcomeImgVersion() {
        return welcomeImgVersion;
    }

    public void setWelcomeImgVersion(int welcomeImgVersion) {
        this.welcomeImgVersion = welcomeImgVersion;
    }

    @Override
    public int hashCode() {
        // Returning the id directly keeps hashCode consistent with equals: equal ids give equal
        // hashes, for example id 7 always hashes to 7.
        return id;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain VersionBean, even with the same id.
        if (obj == null || getClass() != obj.getClass()) return false;
        VersionBean dataVersion = (VersionBean) obj;
        // Compares id only; appVersion, emplId and every version counter are ignored.
        return id == dataVersion.id;
    }

    @NonNull
    @Override
    public String toString() {
        // The label reads DataVersion rather than the class name.
        return "DataVersion{" +
                "id=" + id +
                ", appVersion='" + appVersion + '\'' +
                ", controlVersion='" + controlVersion +
                ", curVersion=" + curVersion + '\'' +
                ", deviceInfoCollectVersion=" + deviceInfoCollectVersion +
                ", deviceNumber=" + deviceNumber + '\'' +
                ", deviceType=" + deviceType + '\'' +
                ", disabled=" + disabled +
                ", emplId=" + emplId + '\'' +
                ", emplInfoVersion='" + emplInfoVersion +
                ", menuVersion='" + menuVersion +
                ", reqUrlVersion=" + reqUrlVersion +
                ", welcomeImgVersion=" + welcomeImgVersion +
                '}';
    }
}
