/*
 * String keys for app-wide event bus messages; a sender and a receiver must use the same constant
 * so that their event strings compare equal.
 */
package com.cylavik.im.main.newVersion.entity.eventbus;

public class EventBusConstant {
    /**
     * app网络变化
     */
    public final static String NET_CHANGE = "net_change";

    public final static String SEND_FAIL = "send_message_failed";

    /**
     * 展示首页按钮小红点
     */
    public final static String SHOW_HOME_RED_HOT = "showHomeRedHot";

    /**
     * 展示广告弹窗
     */
    public final static String SHOW_AD_DIALOG = "showAdDialog";

    /**
     * 切换国际化语言
     */
    public final static String UPDATE_LANGUAGE = "switchLanguage";


    public final static String GET_MENU_TODO  = "getMenuTodo";

    public final static String GET_MARKING_IMG  = "getMarkingImg";

    public final static  String REFRESH_APPROVAL_LIST = "refreshApprovalList";

    /**
     * This key uses underscores like NET_CHANGE and SEND_FAIL, while the other keys are camel
     * case, so copy the exact value when matching on it.
     */
    public final static String FINISH_MAIN = "finish_main";

}
