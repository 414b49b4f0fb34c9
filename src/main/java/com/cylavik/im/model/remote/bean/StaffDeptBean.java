/*
 * Serializable department node with public fields; childs holds nested nodes of the same type,
 * forming a tree of any depth.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

public class StaffDeptBean implements Serializable {

    public String deptId;
    public int dataType;

    public String deptName;
    public String deptIconUrl;
    public String deptDesc;
    public String linkUrl;

    public int orderNum;
    public int todayProblemAmount;
    public List<StaffDeptBean> childs;
}
