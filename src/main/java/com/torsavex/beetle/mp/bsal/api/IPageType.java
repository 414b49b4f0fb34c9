/*
 * Lists page types, each with a fixed string that getName returns; for example, TAB_HOME.getName()
 * gives "tab_home".
 */
package com.torsavex.beetle.mp.bsal.api;

public enum IPageType {

    /**
     * 首页h5
     */
    INDEX_HOME_H5("app_index"),

    PAGE_SSO_LOGIN("login_sso"),

    /**
     * 一级Tab
     */
    TAB_HOME("tab_home"),

    PUSH("push"),

    /**
     * 消息中心
     */
    MESSAGE_CENTER("message_center"),

    /**
     * 消息列表
     */
    MESSAGE_LIST("message_list"),

    /**
     * react-native页面
     */
    RN_NORMAL("rn_normal"),

    /**
     * flutter page
     */
    FLUTTER_PAGE("flutter_page");

    /**
     * Differs from the built-in name(), which returns the constant's identifier, such as TAB_HOME.
     */
    private String name;

    IPageType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
