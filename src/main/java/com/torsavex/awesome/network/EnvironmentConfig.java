package com.torsavex.awesome.network;

/**
 * 网络请求环境配置
 *
 */
public class EnvironmentConfig {

    /**
     * 当前环境变量
     */
    public static Environment currentEnvironment;


    /**
     * 接口请求的环境
     */
    public enum Environment {
        /**
         * If unset (null), BaseRequest uses the online URL.
         */
        TEST,    //测试环境
        STAGE,   //stage环境
        PRE,     //预发布环境
        ONLINE   //线上环境
    }
}
