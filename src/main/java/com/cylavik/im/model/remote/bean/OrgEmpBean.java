/*
 * Carries one batch of staff records together with a version string and two flags, nextPage and
 * pullAll, which this class only stores and returns without acting on them.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class OrgEmpBean {

    private String version;
    /**
     * Both flags default to false when never set, so an object filled without them reads as no
     * next page and not pull-all.
     */
    private boolean nextPage;
    private boolean pullAll;
    private List<EmpJsonBean> staffList;

    public List<EmpJsonBean> getStaffList() {
        return staffList;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public boolean isPullAll() {
        return pullAll;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public void setPullAll(boolean pullAll) {
        this.pullAll = pullAll;
    }

    public void setStaffList(List<EmpJsonBean> staffList) {
        this.staffList = staffList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Each staff record exposes public fields only; staffStatus, roleType and personType default
     * to 0 and phoneVisiable to false when not assigned, so 0 cannot be told apart from a missing
     * value.
     */
    public static class EmpJsonBean{

        public String userName;
        public String avatar;
        public String gender;
        public String birthday;
        public String politicalStatus;
        public String positionId;
        public String departmentId;
        public String mobilePhone;
        public String leaderUid;
        public String leaderName;
        public int staffStatus;
        public int roleType;
        public int personType;
        public String workState;
        public String email;
        public String userNo;
        public String rootDepartmentId;
        public String fullDepartmentName;
        public String fullDepartmentNameSpell;
        public String userId;
        public String userNameSecondary;
        public boolean phoneVisiable;

    }

}
