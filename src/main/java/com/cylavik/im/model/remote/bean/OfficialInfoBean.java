/*
 * Holds an account's id, name and image string plus the id of its group type and the id and name
 * of the group creator, with accessors and a toString.
 */
package com.cylavik.im.model.remote.bean;

public class OfficialInfoBean {
    /**
     * The three ids are long primitives, so an unset id reads as 0 rather than null; code treating
     * 0 as missing depends on real ids never being 0.
     */
    private long officialId;
    private String officialName;
    private String officialImg;
    private long groupId;// 群类型ID
    private long createdId;// 群创建人ID
    private String createdName;// 群创建人

    public long getCreatedId() {
        return createdId;
    }

    public String getCreatedName() {
        return createdName;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getOfficialId() {
        return officialId;
    }

    public String getOfficialImg() {
        return officialImg;
    }

    public String getOfficialName() {
        return officialName;
    }

    public void setCreatedId(long createdId) {
        this.createdId = createdId;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setOfficialId(long officialId) {
        this.officialId = officialId;
    }

    public void setOfficialImg(String officialImg) {
        this.officialImg = officialImg;
    }

    public void setOfficialName(String officialName) {
        this.officialName = officialName;
    }

    /**
     * Prints all six fields, with the strings quoted and the ids bare.
     */
    @Override
    public String toString() {
        return "OfficialInfoBean{" +
                "officialId=" + officialId +
                ", officialName='" + officialName + '\'' +
                ", officialImg='" + officialImg + '\'' +
                ", groupId=" + groupId +
                ", createdId=" + createdId +
                ", createdName='" + createdName + '\'' +
                '}';
    }
}
