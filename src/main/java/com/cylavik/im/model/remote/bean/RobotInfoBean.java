/*
 * Stores one robot's record, three long ids, an int delete flag and six strings, each with a
 * getter and setter that pass values through unchanged. toString writes out every field. No field
 * is checked or derived, so what the ids refer to and which robDelFlag values are valid is not
 * defined here.
 */
package com.cylavik.im.model.remote.bean;

public class RobotInfoBean {

    /**
     * The long ids default to 0 when never set, which this class does not tell apart from a real
     * id of 0.
     */
    private long robId;
    private String robName;
    private String robotDesc;
    private String robImg;
    private long robGroupId;
    private long robCreatedId;
    private String robCreatedName;
    /**
     * Int flag that defaults to 0; no values are defined or checked in this class.
     */
    private int robDelFlag;
    private String robWebHook;
    private String robSecret;

    public long getRobCreatedId() {
        return robCreatedId;
    }

    public String getRobCreatedName() {
        return robCreatedName;
    }

    public int getRobDelFlag() {
        return robDelFlag;
    }

    public long getRobGroupId() {
        return robGroupId;
    }

    public long getRobId() {
        return robId;
    }

    public String getRobImg() {
        return robImg;
    }

    public String getRobName() {
        return robName;
    }

    public String getRobSecret() {
        return robSecret;
    }

    public String getRobWebHook() {
        return robWebHook;
    }

    public String getRobotDesc() {
        return robotDesc;
    }

    public void setRobCreatedId(long robCreatedId) {
        this.robCreatedId = robCreatedId;
    }

    public void setRobCreatedName(String robCreatedName) {
        this.robCreatedName = robCreatedName;
    }

    public void setRobDelFlag(int robDelFlag) {
        this.robDelFlag = robDelFlag;
    }

    public void setRobGroupId(long robGroupId) {
        this.robGroupId = robGroupId;
    }

    public void setRobId(long robId) {
        this.robId = robId;
    }

    public void setRobImg(String robImg) {
        this.robImg = robImg;
    }

    public void setRobName(String robName) {
        this.robName = robName;
    }

    public void setRobSecret(String robSecret) {
        this.robSecret = robSecret;
    }

    public void setRobWebHook(String robWebHook) {
        this.robWebHook = robWebHook;
    }

    public void setRobotDesc(String robotDesc) {
        this.robotDesc = robotDesc;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, robWebHook and robSecret included; strings
        // are quoted, numbers are not, and a null string shows as 'null'.
        return "RobotInfoBean{" +
                "robId=" + robId +
                ", robName='" + robName + '\'' +
                ", robotDesc='" + robotDesc + '\'' +
                ", robImg='" + robImg + '\'' +
                ", robGroupId=" + robGroupId +
                ", robCreatedId=" + robCreatedId +
                ", robCreatedName='" + robCreatedName + '\'' +
                ", robDelFlag=" + robDelFlag +
                ", robWebHook='" + robWebHook + '\'' +
                ", robSecret='" + robSecret + '\'' +
                '}';
    }
}
