/*
 * Pairs a list of StaffBean entries with a row total through getters and setters, and toString
 * prints both.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class StaffDataBean {

    /**
     * The total is held as a String, so nothing checks it against list.size().
     */
    private String total_row;
    private List<StaffBean> list;

    public List<StaffBean> getList() {
        return list;
    }

    public String getTotal_row() {
        return total_row;
    }

    public void setList(List<StaffBean> list) {
        this.list = list;
    }

    public void setTotal_row(String total_row) {
        this.total_row = total_row;
    }

    @Override
    public String toString() {
        return "StaffDataBean{" +
                "total_row='" + total_row + '\'' +
                ", list=" + list +
                '}';
    }
}
