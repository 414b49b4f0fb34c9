/*
 * Holds the signed-in user's id, name, avatar URL, email, first department name and gender, each
 * set through plain setters. The strings stay null until set. gender is an int that defaults to 0,
 * so an unset gender cannot be told apart from a sent 0. Unlike EmployeeBean, this class is not
 * Serializable.
 */
package com.cylavik.im.main.newVersion.entity.user;

/**
 * 登录用户信息
 */
public class LoginResult {
    private String emplId;
    private String emplName;
    private String avatarUrl;
    private String email;
    private String firstDeptName;
    private int gender;

    public String getEmplId() {
        return emplId;
    }

    public void setEmplId(String emplId) {
        this.emplId = emplId;
    }

    public String getEmplName() {
        return emplName;
    }

    public void setEmplName(String emplName) {
        this.emplName = emplName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstDeptName() {
        return firstDeptName;
    }

    public void setFirstDeptName(String firstDeptName) {
        this.firstDeptName = firstDeptName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
