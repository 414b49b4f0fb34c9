/*
 * Root Dagger singleton component, declaring no modules, dependencies or provision methods.
 */
package com.cylavik.im.main.di.component;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component()
public interface AppComponent {
}
