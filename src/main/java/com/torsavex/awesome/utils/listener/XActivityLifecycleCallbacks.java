/*
 * Lets a class implementing it, registered with the application, receive activity lifecycle events
 * while writing bodies for only some of them; a callback it leaves alone does nothing.
 */
package com.torsavex.awesome.utils.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks with empty defaults, so a user overrides only what it needs.
 */
public interface XActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {

    /**
     * savedInstanceState is null on a fresh start and non-null when the activity is recreated.
     */
    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    default void onActivityStarted(Activity activity) {
    }

    @Override
    default void onActivityResumed(Activity activity) {
    }

    @Override
    default void onActivityPaused(Activity activity) {
    }

    @Override
    default void onActivityStopped(Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    default void onActivityDestroyed(Activity activity) {
    }
}
