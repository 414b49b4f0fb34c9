/*
 * WebView subclass whose every constructor creates its own AndroidObject and registers it as the
 * JavaScript interface named "apm". Page scripts can then call apm.sendResource, apm.sendError and
 * apm.firstScreen. APMWebViewClient fetches the same instance through getAndroidObject to attach
 * the page URL and report errors.
 */
package com.torsavex.awesome.apm.webview;

import android.content.Context;
import android.util.AttributeSet;

import tech.cylavik.component.webviewbridge.ComWebView;

public class APMWebView extends ComWebView{
    public static final String ANDROID_OBJECT_NAME = "apm";
    private AndroidObject mAndroidObject;
    public APMWebView(Context context) {
        super(context);
        mAndroidObject = new AndroidObject();
        super.addJavascriptInterface(mAndroidObject, ANDROID_OBJECT_NAME);
    }

    public AndroidObject getAndroidObject() {
        return mAndroidObject;
    }

    public APMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAndroidObject = new AndroidObject();
        super.addJavascriptInterface(mAndroidObject, ANDROID_OBJECT_NAME);
    }

    public APMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAndroidObject = new AndroidObject();
        super.addJavascriptInterface(mAndroidObject, ANDROID_OBJECT_NAME);
    }
}
