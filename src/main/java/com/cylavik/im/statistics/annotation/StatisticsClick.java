/*
 * Runtime-retained method annotation for click statistics whose string constants spell its element
 * names. Every element has a default: eventId and eventParams are empty and duration is -1.
 */
package com.cylavik.im.statistics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 统计的注解（统计点击事件）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatisticsClick {
    String EVENTPARAMS = "eventParams";
    String DURATION = "duration";
    String EVENTID = "eventId";

    String eventId() default "";

    String eventParams() default "";

    int duration() default -1;
}
