// Stand-in for the X5 SDK's QbSdk (Tencent X5, not served; its core is a native library that is
// downloaded at run time): there is no X5 core here, so the environment init reports that the X5
// view could not be loaded and pages keep running in the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean x5Core;

    public static void initX5Environment(Context context, PreInitCallback callback) {
        x5Core = false;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(x5Core);
        }
    }
}
