package com.torsavex.awesome.utils.android;

import android.content.Context;

import com.torsavex.awesome.utils.UtilsConfiguration;

/**
 * The application context, as set in UtilsConfiguration; null before its init().
 */
public final class ContextGetter {

    private ContextGetter() {
    }

    public static Context getContext() {
        return UtilsConfiguration.getInstance().getContext();
    }
}
