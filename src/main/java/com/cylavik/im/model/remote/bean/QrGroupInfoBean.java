package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class QrGroupInfoBean implements Serializable {
    private String isExist;
    private String groupName;
    private String groupNum;
    private String groupIcon;

    public String getIsExist() {
        return isExist;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }
}
