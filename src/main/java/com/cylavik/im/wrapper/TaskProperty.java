/*
 * Runtime-visible, inherited class annotation describing a network task. It has a required path,
 * an optional command ID (-1 when unset) and host, and flags for auth handling and for which
 * channels may carry the task (short allowed by default, long not).
 */
package com.cylavik.im.wrapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskProperty {

    int cmdID() default -1; // 消息ID，用来标识该任务

    String path();

    String host() default "";

    //是否由AUTH协议处理
    boolean isAuthTask() default false;

    //是否支持短连接
    boolean shortChannelSupport() default true;

    //是否支持长链接
    boolean longChannelSupport() default false;
}
