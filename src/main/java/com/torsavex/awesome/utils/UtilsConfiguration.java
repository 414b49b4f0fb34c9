package com.torsavex.awesome.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the utils that need a context (screen, package, device, toast).
 * init() is called once at start, by the application or by DeviceInfoManager.initialize().
 */
public final class UtilsConfiguration {

    private static final Singleton<UtilsConfiguration> INSTANCE = new Singleton<UtilsConfiguration>() {
        @Override
        protected UtilsConfiguration create() {
            return new UtilsConfiguration();
        }
    };

    private Application application;

    private UtilsConfiguration() {
    }

    public static UtilsConfiguration getInstance() {
        return INSTANCE.get();
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            application = (Application) appContext;
        } else if (context instanceof Application) {
            application = (Application) context;
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }
}
