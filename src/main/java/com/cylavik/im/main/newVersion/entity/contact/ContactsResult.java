/*
 * Holds one contact search reply. total is set separately from dataList, so it need not equal the
 * list size, and dataList stays null until set.
 */
package com.cylavik.im.main.newVersion.entity.contact;

import java.util.List;

/**
 * 通讯录搜索结果
 */
public class ContactsResult {
    private int total;
    private List<EmployeeBean> dataList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EmployeeBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<EmployeeBean> dataList) {
        this.dataList = dataList;
    }
}
