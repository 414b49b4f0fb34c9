/*
 * Holds one employee's profile and session data as a Realm row keyed by employee ID. Every String
 * getter returns an empty string instead of null, so callers can read values without null checks.
 * Setters differ: some turn null into an empty string before storing, while others store null as
 * given, which the matching getter still hides. Numeric fields are stored and returned unchanged.
 */
package com.cylavik.im.main.newVersion.realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * description：Realm用户配置表
 */

public class User extends RealmObject {
    /**
     * Primary key; setEmplId turns null into an empty string, so the stored key is never null when
     * set through it.
     */
    @PrimaryKey
    private String emplId;//员工ID
    private String emplName;//员工姓名
    private String emplCode;//员工工号
    private String email;//员工邮箱；
    private String avatarUrl;//员工头像；
    private String pinCode;//员工拼音；
    private String chatId;//员工可用于im聊天的Id；
    private String rank;//员工职位；
    private String deptName;//员工部门；

    private int emplType;//员工类型

    private String sessionId;//sessionId
    private long createTime;//创建时间
    private long updateTime;//最近更新时间
    private int state;//状态
    private String userKey;//用户标识
    private int isActive;//是否可用
    private String clientId;//clientId
    private String clientSecret;//clientSecret
    private String clientCode;//clientCode
    private String expiredDate;//过期时间
    private String s;

    /**
     * Realm needs a public no-argument constructor to create instances; fields start as null or
     * zero until setters fill them.
     */
    public User() {
    }

    public String getEmplId() {
        return emplId == null ? "" : emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId == null ? "" : emplId;
    }

    public String getEmplName() {
        return emplName == null ? "" : emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName == null ? "" : emplName;
    }

    public String getEmplCode() {
        return emplCode == null ? "" : emplCode;
    }

    /**
     * Stores null unchanged, unlike setEmplName; getEmplCode still returns an empty string, so the
     * column can hold null while reads through the getter never see it.
     */
    public void setEmplCode(String emplCode) {
        this.emplCode = emplCode;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl == null ? "" : avatarUrl;
    }

    public String getPinCode() {
        return pinCode == null ? "" : pinCode;
    }

    /**
     * Like setEmplCode, null is stored as given and hidden only by the getter.
     */
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getChatId() {
        return chatId == null ? "" : chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getRank() {
        return rank == null ? "" : rank;
    }

    public void setRank(String rank) {
        this.rank = rank == null ? "" : rank;
    }

    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName == null ? "" : deptName;
    }

    public int getEmplType() {
        return emplType;
    }

    public void setEmplType(int emplType) {
        this.emplType = emplType;
    }

    /**
     * Timestamps are plain longs with no conversion; an unset one reads as 0.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserKey() {
        return userKey == null ? "" : userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey == null ? "" : userKey;
    }

    /**
     * Returned as the stored int with no interpretation; defaults to 0 until set.
     */
    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getClientId() {
        return clientId == null ? "" : clientId;
    }

    /**
     * The clientId, clientSecret, clientCode and expiredDate setters keep null as given; their
     * getters return an empty string in that case.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret == null ? "" : clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getClientCode() {
        return clientCode == null ? "" : clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    /**
     * Kept as a String with no parsing, so any date format passes through unchanged.
     */
    public String getExpiredDate() {
        return expiredDate == null ? "" : expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getS() {
        return s == null ? "" : s;
    }

    /**
     * Converts null to an empty string before storing, like setEmplId.
     */
    public void setS(String s) {
        this.s = s == null ? "" : s;
    }


}
