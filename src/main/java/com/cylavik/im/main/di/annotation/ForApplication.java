/*
 * Runtime-retained qualifier that tells apart bindings of one type that would otherwise clash.
 */
package com.cylavik.im.main.di.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {
}
