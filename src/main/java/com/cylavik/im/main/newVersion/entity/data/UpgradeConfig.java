/*
 * Describes one upgrade rule: a build number, a control type that names one of three channels, a
 * remind flag, an update level, and free-text remarks and value. String getters return the empty
 * string instead of null. The is-methods turn the raw strings into booleans.
 */
package com.cylavik.im.main.newVersion.entity.data;

import java.io.Serializable;

public class UpgradeConfig implements Serializable {
    /**
     * These are the three control-type values that isLocal, isHttp and isMenu match exactly and
     * case-sensitively.
     */
    public static final String LOCAL = "LOCAL";
    public static final String HTTP = "HTTP";
    public static final String MENU = "MENU";
    private int buildVersion;
    private String controlType;
    private boolean needRemind;
    private String remarks;
    private String updateLevel;
    private String userId;
    private String value;

    public int getBuildVersion() {
        return buildVersion;
    }

    public void setBuildVersion(int buildVersion) {
        this.buildVersion = buildVersion;
    }

    public String getControlType() {
        return controlType == null ? "" : controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public boolean isNeedRemind() {
        return needRemind;
    }

    public void setNeedRemind(boolean needRemind) {
        this.needRemind = needRemind;
    }

    public String getRemarks() {
        return remarks == null ? "" : remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUpdateLevel() {
        return updateLevel == null ? "" : updateLevel;
    }

    public void setUpdateLevel(String updateLevel) {
        this.updateLevel = updateLevel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads the field directly rather than through the getter; null or any value other than "1"
     * yields false.
     */
    public boolean isForceUpdate() {
        return "1".equals(updateLevel);
    }

    /**
     * Calls equals on the constant, so a null control type yields false instead of throwing.
     */
    public boolean isLocal() {
        return LOCAL.equals(controlType);
    }

    public boolean isHttp() {
        return HTTP.equals(controlType);
    }

    public boolean isMenu() {
        return MENU.equals(controlType);
    }
}
