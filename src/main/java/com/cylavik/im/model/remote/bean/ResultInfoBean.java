/*
 * Holds two lists of related beans plus a group id and a version number, filled from one reply.
 * The getters return the stored lists as they are, not copies, and a missing list key leaves the
 * getter returning null.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ResultInfoBean implements Serializable {
    private List<RobotInfoBean> robotInfoList;
    private List<OfficialInfoBean> officialInfoList;
    private long groupId;
    /**
     * A boxed Integer, so an absent version reads as null rather than 0, unlike groupId, which
     * reads 0.
     */
    private Integer version;

    public List<RobotInfoBean> getRobotInfoList() {
        return robotInfoList;
    }

    public List<OfficialInfoBean> getOfficialInfoList() {
        return officialInfoList;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
