package com.torsavex.awesome.autoregister.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class that is registered with its component (a NativeApi with the bridge, a Service with Common).
 * The registration itself is written out in the component's code.
 */
@Retention(RetentionPolicy.CLASS)
@java.lang.annotation.Target(ElementType.TYPE)
public @interface AutoRegister {
}
