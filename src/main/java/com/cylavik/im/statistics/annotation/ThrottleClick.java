/*
 * Runtime-retained method annotation carrying a click throttle interval, 1000 unless set. INTERVAL
 * spells the element name.
 */
package com.cylavik.im.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止快速点击
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ThrottleClick {
    String INTERVAL = "interval";

    long interval() default 1000L;
}
