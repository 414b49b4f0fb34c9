/*
 * Runtime-retained Dagger scope that shares each binding it marks within one component instance.
 */
package com.cylavik.im.main.di.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {
}
