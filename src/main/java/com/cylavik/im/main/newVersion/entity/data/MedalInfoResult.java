/*
 * Wraps a set of medal results: a total count and the list of MedalInfo items, with the count
 * stored separately from the list's size.
 */
package com.cylavik.im.main.newVersion.entity.data;

import java.util.List;

public class MedalInfoResult {

    /**
     * 总个数
     */
    private Integer total;

    /**
     * 勋章信息结果列表
     */
    private List<MedalInfo> list;

    public List<MedalInfo> getList() {
        return list;
    }

    public void setList(List<MedalInfo> list) {
        this.list = list;
    }

    /**
     * The count is a boxed Integer, so this returns null rather than zero when no total was set.
     */
    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "MedalInfoResult{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
