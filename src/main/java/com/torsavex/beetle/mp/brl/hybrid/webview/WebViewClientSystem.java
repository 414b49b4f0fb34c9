/*
 * Both shouldOverrideUrlLoading overloads go through one handler that returns false to let the
 * WebView load http(s) links itself and true for every link it takes over. Delegate fields are
 * read at each callback, so the container may fill in activity, binding, flag and loadStartTime
 * after construction.
 */
package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torsavex.awesome.hybrid.webivew_blank.BlankWebViewClientSystem;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;

/**
 * The H5 container's WebViewClient: web links load in place, other schemes (the app's router
 * links, tel:, market:...) go to the router or the system; the loading view goes away when the
 * page finishes (unless the page reports h5Ready itself) and the error page shows when the main
 * frame fails.
 */
public class WebViewClientSystem extends BlankWebViewClientSystem {

    public final WebViewClientDelegate mWebViewClientDelegate;

    public WebViewClientSystem(WebViewClientDelegate delegate) {
        mWebViewClientDelegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    private boolean handleUrl(String url) {
        // Returning false lets the WebView load the URL itself; an empty URL is left to it as
        // well.
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (mWebViewClientDelegate.activity == null) {
            // With no activity the link is dropped: true stops the WebView and nothing is opened.
            return true;
        }
        String scheme = Common.getService(com.torsavex.beetle.mp.bsal.api.IGlobalService.class).getGlobalConfig().getScheme();
        if (!TextUtils.isEmpty(scheme) && url.startsWith(scheme + "://")) {
            Common.getService(IRouterService.class).openPageByUrl(mWebViewClientDelegate.activity, url, "");
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mWebViewClientDelegate.activity.startActivity(intent);
        } catch (Exception e) {
            // A link no app can handle is only logged; true is still returned so the WebView does
            // not try to load it.
            LogHelper.error("no app for %s", url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Measured with elapsedRealtime, so loadStartTime must come from the same clock for the
        // figure to mean anything.
        LogHelper.debug("h5 page %s loaded in %d ms", url,
                SystemClock.elapsedRealtime() - mWebViewClientDelegate.loadStartTime);
        // With flag set the page signals readiness itself, so the loading view is left up here.
        if (!mWebViewClientDelegate.flag && mWebViewClientDelegate.binding != null) {
            mWebViewClientDelegate.binding.viewLoading.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failures of subresources such as images are ignored; only a main-frame failure swaps the
        // loading view for the error page.
        if (request.isForMainFrame() && mWebViewClientDelegate.binding != null) {
            mWebViewClientDelegate.binding.viewLoading.dismiss();
            mWebViewClientDelegate.binding.errorPage.getRoot().setVisibility(View.VISIBLE);
        }
    }
}
