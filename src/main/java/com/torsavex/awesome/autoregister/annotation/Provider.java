package com.torsavex.awesome.autoregister.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method of a @Component that hands a value to the fields of the classes it registers.
 * The registration itself is written out in the component's code.
 */
@Retention(RetentionPolicy.CLASS)
@java.lang.annotation.Target(ElementType.METHOD)
public @interface Provider {
}
