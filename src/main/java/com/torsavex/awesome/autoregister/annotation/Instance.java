package com.torsavex.awesome.autoregister.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the static method that gives the one instance of an @AutoRegister class.
 * The registration itself is written out in the component's code.
 */
@Retention(RetentionPolicy.CLASS)
@java.lang.annotation.Target(ElementType.METHOD)
public @interface Instance {
}
