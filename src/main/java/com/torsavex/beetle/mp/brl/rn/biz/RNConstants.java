/*
 * Keys shared by launch intents, fragment arguments and launch options for React Native pages,
 * plus a route path for the debug page.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

public class RNConstants {

    /**
     * 启动RN页面参数
     */
    public static class Params {
        /**
         * Read by GRNBaseActivity.showFragment; an empty value falls back to the subclass's
         * default bundle name.
         */
        public static final String RN_BUNDLE_NAME = "bundleName"; //业务bundle
        public static final String RN_COMPONENT_NAME = "componentName"; //入口组件名
        public static final String RN_VIEW_NAME = "viewName"; //页面名称

        public static final String RN_PARAMS_STR = "paramsStr"; //其他参数
        public static final String RN_IS_WINDOW = "isWindow"; //是否window
        public static final String RN_CONTAINER_TYPE = "containerType"; //容器类型

        /**
         * Only the value "1" blocks back in GRNBaseActivity; RN_IS_WINDOW follows the same "1"
         * rule.
         */
        public static final String RN_DISABLE_CLOSE_GESTURE = "forbidGestureBack"; //禁止使用左滑返回
        public static final String RN_P_MTI = "pmti"; //链路跟踪参数

        /**
         * Written into the fragment's launch options in onCreateImpl as milliseconds since the
         * epoch.
         */
        public static final String RN_CREATE_PAGE_TIME = "create_page_time";//rn Fragment创建时间
    }

    public static final String PATH_RN_DEBUG = "/rn/debug";  // RN调试页面

}
