/*
 * Holds one entry of a workspace app list: identity and display data such as appId, appName,
 * jumpUrl and iconUrl, several int codes for type, order, status, permission and deletion, and a
 * few presentation fields. Two groups of int constants sit on the class, 0 to 2 for list item
 * kinds and 1 to 3 for badge display, and viewType starts at 0, matching NORMAL. All fields are
 * mutable through setters with no validation, and the class is Serializable.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class Workspace3Apps implements Serializable {

    /**
     * A new constant in this group needs a value other than 0, 1 and 2 to stay distinguishable
     * from these three.
     */
    public static final int NORMAL = 0;
    public static final int NO_PERMISSION_SECTION = 1;

    public static final int LOAD_MORE_FINISH = 2;

    private int id;
    private String appId;
    private String appName;
    private String jumpUrl;
    private String iconUrl;
    private int appType;
    private int appOrder;
    private int clientType;
    private String introduce;
    private int status;
    private int authFlag;
    private int deleteAble;
    /**
     * Defaults to 0 and is not validated, so negative or very large values are kept as given.
     */
    private int count;
    /**
     * Starts at 0, the same value as NORMAL, so an entry whose setViewType is never called matches
     * NORMAL in any comparison against these constants.
     */
    private int viewType = 0;
    /**
     * Defaults to true, unlike the other fields, so the divider flag stays on unless a caller
     * turns it off.
     */
    private boolean showDivider = true;
    /**
     * Defaults to 0, which matches none of NON_TIP, RED_TIP or NUM_TIP below, so an unset value
     * falls outside all three badge styles.
     */
    private int tipShowType;
    //1-不显示角标；2-小红点；3-数字
    public static final int NON_TIP = 1;
    public static final int RED_TIP = 2;
    public static final int NUM_TIP = 3;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppOrder() {
        return appOrder;
    }

    public int getAppType() {
        return appType;
    }

    public int getAuthFlag() {
        return authFlag;
    }

    public int getClientType() {
        return clientType;
    }

    public int getCount() {
        return count;
    }

    public int getDeleteAble() {
        return deleteAble;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getTipShowType() {
        return tipShowType;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppOrder(int appOrder) {
        this.appOrder = appOrder;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeleteAble(int deleteAble) {
        this.deleteAble = deleteAble;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTipShowType(int tipShowType) {
        this.tipShowType = tipShowType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Prints every instance field, including the presentation fields viewType, showDivider and
        // tipShowType, but none of the static constants.
        return "Workspace3Apps{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appType=" + appType +
                ", appOrder=" + appOrder +
                ", clientType=" + clientType +
                ", introduce='" + introduce + '\'' +
                ", status=" + status +
                ", authFlag=" + authFlag +
                ", deleteAble=" + deleteAble +
                ", count=" + count +
                ", viewType=" + viewType +
                ", showDivider=" + showDivider +
                ", tipShowType=" + tipShowType +
                '}';
    }
}
