package com.cylavik.im.wrapper.util;

import android.content.Context;

/**
 * The application context for the long-link classes, set by MarsServiceProxy.init.
 */
public class GlobalProvider {

    public static Context context;
}
