/*
 * Gives page script two calls, closing the host activity or sending it a back press, each posted
 * to the UI thread because JavaScript bridge calls arrive off it.
 */
package com.torsavex.beetle.mp.brl.hybrid.support;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

/**
 * The page's navigation object (window.czb): close the page or go back from JS.
 */
public class CustomNavigationJsObject {

    /**
     * Held weakly so the web view's JS object does not keep a finished activity alive; calls after
     * it is collected do nothing.
     */
    private final WeakReference<Activity> mActivity;

    public CustomNavigationJsObject(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void closePage() {
        final Activity activity = mActivity.get();
        if (activity != null) {
            activity.runOnUiThread(activity::finish);
        }
    }

    @JavascriptInterface
    public void goBack() {
        final Activity activity = mActivity.get();
        if (activity != null) {
            activity.runOnUiThread(activity::onBackPressed);
        }
    }
}
