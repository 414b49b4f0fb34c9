/*
 * Describes a badge shown on a resource: whether it is enabled, a pending-item count, a text, and
 * a view type. Per its comment, the view type chooses between showing the count and showing the
 * text. The class only holds data and leaves the display decision to callers.
 */
package com.cylavik.im.main.newVersion.entity.data;

import java.io.Serializable;

public class RedDot implements Serializable {

    /**
     * 红点位的文案
     */
    private String  reddotText;
    /**
     * 资源唯一标识
     */
    private int     resourceId;
    /**
     * 资源名称
     */
    private String  resourceName;
    /**
     * 属性，是否启用红点，0未启用，1启用
     */
    private int     enableReddot;
    /**
     * 待办个数
     */
    private int     todoCount;

    /**
     * 红点类型
     * 	normal 直接显示数字todoCount 0不显示 ，大于0显示todoCount
     * 	special  显示文案reddotText
     */
    private int reddotViewType;

    /**
     * Returns the raw flag. Per the field comment, 0 means disabled and 1 enabled, but nothing
     * here rejects other values.
     */
    public int getEnableReddot() {
        return enableReddot;
    }

    public String getReddotText() {
        return reddotText;
    }

    /**
     * The field comment names a normal kind and a special kind, but the value is an int and no
     * constants here map those names to numbers.
     */
    public int getReddotViewType() {
        return reddotViewType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    /**
     * Defaults to 0 when never set, which for the normal view type means no badge is shown.
     */
    public int getTodoCount() {
        return todoCount;
    }

    public void setEnableReddot(int enableReddot) {
        this.enableReddot = enableReddot;
    }

    public void setReddotText(String reddotText) {
        this.reddotText = reddotText;
    }

    public void setReddotViewType(int reddotViewType) {
        this.reddotViewType = reddotViewType;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setTodoCount(int todoCount) {
        this.todoCount = todoCount;
    }

    /**
     * Prints every field and quotes the two string fields; a null string appears as null.
     */
    @Override
    public String toString() {
        return "RedDot{" +
                "reddotText='" + reddotText + '\'' +
                ", resourceId=" + resourceId +
                ", resourceName='" + resourceName + '\'' +
                ", enableReddot=" + enableReddot +
                ", todoCount=" + todoCount +
                ", reddotViewType=" + reddotViewType +
                '}';
    }
}
