/*
 * Runtime-retained method annotation that tags a method with a lifecycle or page-tracking point.
 * sessionType has no default and must be given, while value defaults to empty. VALUE and
 * SESSIONTYPE spell the element names.
 */
package com.cylavik.im.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticsSession {
    String VALUE = "value";
    String SESSIONTYPE = "sessionType";

    String value() default "";

    Session sessionType();

    enum Session {
        /// 生命周期执行相关
        ONRESUME,
        ONPAUSE,
        /// 页面统计
        ONPAGESTART,
        ONPAGEEND
    }
}
