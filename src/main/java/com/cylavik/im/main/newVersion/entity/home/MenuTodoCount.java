package com.cylavik.im.main.newVersion.entity.home;

import com.alibaba.fastjson.JSONArray;

public class MenuTodoCount {
    private int badage;

    private String chatId;

    private int menuUpdate;

    /**
     * Kept as untyped fastjson JSON, so no element type is enforced here.
     */
    private JSONArray menus;

    private int reqUpdate;

    private int lTodoCount;

    private int rTodoCount;

    public int getBadage() {
        return badage;
    }

    public String getChatId() {
        return chatId ==null?"":chatId;
    }

    public int getMenuUpdate() {
        return menuUpdate;
    }

    public JSONArray getMenus() {
        return menus;
    }

    public int getReqUpdate() {
        return reqUpdate;
    }

    public int getlTodoCount() {
        return lTodoCount;
    }

    public int getrTodoCount() {
        return rTodoCount;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number gives false.
     */
    public boolean isMenuUpdate() {
        return menuUpdate == 1;
    }

    public void setBadage(int badage) {
        this.badage = badage;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setMenuUpdate(int menuUpdate) {
        this.menuUpdate = menuUpdate;
    }

    public void setMenus(JSONArray menus) {
        this.menus = menus;
    }

    public void setReqUpdate(int reqUpdate) {
        this.reqUpdate = reqUpdate;
    }

    public void setlTodoCount(int lTodoCount) {
        this.lTodoCount = lTodoCount;
    }

    public void setrTodoCount(int rTodoCount) {
        this.rTodoCount = rTodoCount;
    }
}
