/*
 * Holds the Activity given at construction and supplies it to an activity-scoped graph as the
 * binding for Activity.
 */
package com.cylavik.im.main.di.module;

import android.app.Activity;

import com.cylavik.im.main.di.annotation.ActivityScope;

import dagger.Provides;

@dagger.Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    public Activity provideActivity() {
        return activity;
    }

}
