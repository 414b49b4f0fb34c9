/*
 * Holds a version string and a list of department records behind plain getters and setters that do
 * no checks, so getDepartmentList returns the very list that was set.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class OrgDepartmentBean {

    private String version;
    private List<DepartmentJsonBean> departmentList;

    public List<DepartmentJsonBean> getDepartmentList() {
        return departmentList;
    }

    public String getVersion() {
        return version;
    }


    public void setDepartmentList(List<DepartmentJsonBean> departmentList) {
        this.departmentList = departmentList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Each department record is a bare struct of public fields with no methods; enabledFlag reads
     * 0 and leader stays null until assigned.
     */
    public static class DepartmentJsonBean{

        public String department_level;
        public String department_id;
        public String manager_position_id;
        public String parent_id;
        public String department_name;
        public String version;
        public int enabledFlag;
        public List<Long> leader;

    }


}
