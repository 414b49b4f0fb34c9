package com.torsavex.awesome.hybrid.webivewx5;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 flavour of the H5 container's web view. HybridManager reads DEFAULT_MODE (which loads
 * this class) and then calls initX5Environment reflectively while the hybrid module starts.
 */
public class WebViewX5 extends WebView {

    public static final int DEFAULT_MODE = 0;

    private static volatile Context environmentContext;

    public WebViewX5(Context context) {
        super(context);
    }

    /**
     * Prepares the X5 environment once per process. The X5 web view here runs on the system
     * WebView, which needs no kernel download, so only the application context is kept.
     */
    static void initX5Environment(Context context) {
        if (environmentContext == null && context != null) {
            environmentContext = context.getApplicationContext();
        }
    }
}
