package com.cylavik.im.main.model.source.remote.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the Activity that a notification scene (ActivityEvent.Connect) opens.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityEventConnection {

    ActivityEvent.Connect connect();
}
