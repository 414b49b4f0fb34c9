/*
 * Shared string values exchanged with the H5 side: network type names, action sheet item types,
 * memory/finish/action keys and result statuses.
 */
package com.cylavik.im.main.newVersion.plugin;

/**
 * js-bridge插件的枚举
 */


public class PluginConstant {

    /**
     * 网络类型
     */
    public static final String CELLULAR = "cellular";
    public static final String WIFI = "wifi";
    public static final String NONE = "none";
    public static final String UNKNOWN = "unknown";

    /**
     * actionSheet菜单项类型
     */
    public static final String DEFAULT = "default";
    /**
     * showActionSheet matches this type to pull items out of the list into the cancel button.
     */
    public static final String CANCEL = "cancel";
    public static final String DESTRUCTIVE = "destructive";

    /**
     * 内存、action
     */
    public static final String MEMORY = "memory";
    public static final String FINISH = "finish";
    public static final String ACTION = "action";


    public static final String CONFIRM = "confirm";
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    /**
     * Used as the index argument when showActionSheet fails.
     */
    public static final int FAIL_INT = -100;
}
