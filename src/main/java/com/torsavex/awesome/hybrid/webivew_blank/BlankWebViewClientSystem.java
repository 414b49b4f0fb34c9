/*
 * Schedules a blank check on a background thread a configured delay after each system WebView page
 * finish. It keeps the latest finished URL so the delayed check can tell whether its page is still
 * current.
 */
package com.torsavex.awesome.hybrid.webivew_blank;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsavex.awesome.utils.concurrent.ThreadManager;

public class BlankWebViewClientSystem extends WebViewClient {
    private BlankConfig mBlankConfig;
    private String mCurrentUrl;

    @Override
    public void onPageFinished(WebView view, String url) {
        mCurrentUrl = url;
        super.onPageFinished(view, url);
        if (null != mBlankConfig && mBlankConfig.isEnabled()) {
            ThreadManager.postToBackgroundDelayed(
                    () -> BlankChecker.detectBlank(url, mCurrentUrl, view, mBlankConfig),
                    Math.max(0, mBlankConfig.getDelay())
            );
        }
    }

    public void setBlankConfig(BlankConfig config) {
        this.mBlankConfig = config;
    }
}
