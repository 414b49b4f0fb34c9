package tech.cylavik.component.network;

/**
 * 网络请求环境配置
 */
public class EnvironmentConfig {

    /**
     * 当前环境，未设置时按线上环境请求
     */
    public static Environment environment;

    public enum Environment {
        TEST,    //测试环境
        STAGE,   //stage环境
        PRE,     //预发布环境
        ONLINE   //线上环境
    }
}
