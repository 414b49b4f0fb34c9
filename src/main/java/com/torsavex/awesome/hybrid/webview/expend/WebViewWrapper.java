/*
 * Abstracts a web view and its Bridge so that back navigation and title-bar clicks are offered to
 * the page first. backDelegate asks the page through the bridge whether to go back, then falls
 * back to the history or to the callback. onTitleBarRightClick only notifies the page.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.content.Context;

import com.torsavex.awesome.hybrid.nativeapi.HybridLog;

import org.json.JSONException;
import org.json.JSONObject;

public interface WebViewWrapper {
    Bridge getBridge();

    boolean canGoBack();

    void goBack();

    void reload();

    Context getContext();

    void setWebViewClient(Object webViewClient);

    void evaluateJavascript(String jsUrl, ValueCallbackWrapper<String> callback);

    void setWebChromeClient(Object webChromeClient);

    int getHeight();

    int getWidth();

    int getTitleBarHeight();

    String getUrl();

    /**
     * Before the bridge is ready the page is not asked: the history goes back if possible,
     * otherwise the callback receives true. Once ready, "onWebviewBeforeBack" is sent with
     * {"canGoBack": ...} and the answer decides.
     */
    default void backDelegate(final BackDelegateCallback callback) {
        boolean canBack = this.canGoBack();
        boolean isBridgeReady = getBridge().isReady();
        HybridLog.debug("canGoBack %s, isBridgeReady %s", canBack, isBridgeReady);
        if (!isBridgeReady) {
            if (canBack) {
                goBack();
            } else {
                if (callback != null) {
                    callback.onBack(true);
                }
            }
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("canGoBack", canBack);
        } catch (JSONException e) {
            // ignore
        }

        final WebViewWrapper thiz = this;
        getBridge().callNative("onWebviewBeforeBack", json.toString(), response -> {
            // A missing, failed or unparsable response counts as handled, and so does a missing
            // "status". Example: status false with canBack true skips goBack and calls
            // onBack(false); status true with no history calls onBack(true).
            boolean handled = true;
            if (response != null && response.isSuccess()) {
                try {
                    JSONObject data = new JSONObject(response.data.toString());
                    handled = data.optBoolean("status", true);
                } catch (Exception e) {
                    //ignore
                }
            }
            if (handled && canBack) {
                thiz.goBack();
            } else {
                if (callback != null) {
                    callback.onBack(handled);
                }
            }
        });
    }

    default void onTitleBarRightClick(String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            // ignore
        }
        // Sent without a response callback, so nothing the page answers is used.
        getBridge().callNative("onTitleBarRightClick", json.toString(), null);
    }

    interface BackDelegateCallback {
        void onBack(boolean isBackHandled);
    }
}
