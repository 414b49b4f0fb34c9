/*
 * Holds the MainApplication passed in at construction and supplies it as a @Singleton binding for
 * the application-wide graph.
 */
package com.cylavik.im.main.di.module;

import com.cylavik.im.main.app.MainApplication;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
    private final MainApplication application;

    public AppModule(MainApplication application) {
        this.application = application;
    }

    @Singleton
    @Provides
    public MainApplication provideApplication() {
        return application;
    }
}
