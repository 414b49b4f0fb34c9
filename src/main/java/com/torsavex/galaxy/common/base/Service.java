package com.torsavex.galaxy.common.base;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * A component service. Common.register() keeps one instance per interface that extends this one,
 * and Common.getService(I.class) hands it out.
 */
public interface Service extends ComponentCallbacks2 {

    /**
     * Called by Common.initializeByGroup for every service of that group.
     */
    @NonNull
    Service initialize();

    /**
     * The group that Common.initializeByGroup picks services by.
     */
    default String getGroup() {
        return "default";
    }

    /**
     * Called on the main thread after Common.submitPolicyGrantResult.
     */
    default void initializeNeedGrantPolicy() {
    }

    @Override
    default void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    default void onLowMemory() {
    }

    @Override
    default void onTrimMemory(int level) {
    }
}
