package com.torsavex.awesome.autoregister.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class that takes part in auto registration, as a component or as a registered class.
 * The registration itself is written out in the component's code.
 */
@Retention(RetentionPolicy.CLASS)
@java.lang.annotation.Target(ElementType.TYPE)
public @interface Target {
}
