package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ResultInfoBean implements Serializable {
    private List<RobotInfoBean> robotInfoList;
    private List<OfficialInfoBean> officialInfoList;
    private String groupId;
    private String version;

    public List<RobotInfoBean> getRobotInfoList() {
        return robotInfoList;
    }

    public void setRobotInfoList(List<RobotInfoBean> robotInfoList) {
        this.robotInfoList = robotInfoList;
    }

    public List<OfficialInfoBean> getOfficialInfoList() {
        return officialInfoList;
    }

    public void setOfficialInfoList(List<OfficialInfoBean> officialInfoList) {
        this.officialInfoList = officialInfoList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
