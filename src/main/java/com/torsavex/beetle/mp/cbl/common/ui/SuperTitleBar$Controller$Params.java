package com.torsavex.beetle.mp.cbl.common.ui;

import android.content.Context;

/**
 * Static accessors that SuperTitleBar(Params) uses to read each setting from the given params.
 */
class SuperTitleBar$Controller$Params {
    static int getBackgroundColor(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static Context getContext(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static boolean isImmersiveSupport(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static boolean isEnableShadow(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static boolean isLightTitleBar(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static int getRealTitleBarHeight(SuperTitleBar$Controller$Params params) {
        throw null;
    }

    static String getTitleText(SuperTitleBar$Controller$Params params) {
        throw null;
    }
}
