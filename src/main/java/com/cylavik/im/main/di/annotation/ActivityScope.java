/*
 * Runtime-retained Dagger scope: each binding it marks exists once per owning component instance.
 */
package com.cylavik.im.main.di.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
