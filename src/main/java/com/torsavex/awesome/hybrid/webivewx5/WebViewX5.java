package com.torsavex.awesome.hybrid.webivewx5;

import android.content.Context;
import android.util.AttributeSet;

import com.torsavex.awesome.hybrid.nativeapi.HybridLog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view. HybridManager.init reads DEFAULT_MODE (so the class is loaded) and then calls
 * initX5Environment by reflection, once, with the application.
 */
public class WebViewX5 extends WebView {

    /** The X5 core's default mode. */
    public static final int DEFAULT_MODE = 0;

    private static volatile boolean x5Core;

    public WebViewX5(Context context) {
        super(context);
    }

    public WebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the X5 core; when it can't be loaded the pages use the system WebView.
     */
    public static void initX5Environment(Context context) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                x5Core = isX5Core;
                HybridLog.debug("WebViewX5 init finished, x5 core: " + isX5Core);
            }
        });
    }
}
