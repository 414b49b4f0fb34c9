/*
 * Runtime-retained method annotation describing a login or logout. UID, ACTIONTYPE and ACCOUNTTYPE
 * hold the exact names of its elements, and only accountType has a default, the empty string.
 */
package com.cylavik.im.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统计登录 登出
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticsAccount {
    // 用户标识
    String UID = "uid";

    // 具体动作类型 登录 登出
    String ACTIONTYPE = "actionType";
    // 账号类型
    String ACCOUNTTYPE = "accountType";

    String uid();

    Action actionType();

    String accountType() default "";

    enum Action {
        // 登录
        SIGNIN,
        // 登出
        SIGNOFF
    }
}
