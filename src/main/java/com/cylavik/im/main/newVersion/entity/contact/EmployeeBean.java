/*
 * Holds one employee's id, name, avatar URL, department, email, supervisor and medal list as plain
 * get/set fields, each null until set. The class is Serializable, so a whole bean can go into an
 * Intent or a Bundle. That works only while every field value is serializable: Medal must
 * implement Serializable, and the medals object must be a serializable List such as ArrayList. No
 * serialVersionUID is declared, so Java computes one from the class shape, and adding or renaming
 * fields changes it.
 */
package com.cylavik.im.main.newVersion.entity.contact;

import java.io.Serializable;
import java.util.List;
import com.cylavik.im.main.newVersion.entity.user.Medal;

/**
 * 员工（通讯录搜索结果、审批人）
 */
public class EmployeeBean implements Serializable {
    private String emplId;
    private String emplName;
    private String avatarUrl;
    private String deptName;
    private String email;
    private String supervisor;
    private List<Medal> medals;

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }
}
