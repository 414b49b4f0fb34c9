/*
 * One long-press menu entry that pairs an int id with the name shown for it; the class gives no
 * meaning to either value.
 */
package com.cylavik.im.main.model.entity;

/**
 * 消息长按菜单项
 */
public class MenuBean {
    private int itemId;
    private String itemName;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
