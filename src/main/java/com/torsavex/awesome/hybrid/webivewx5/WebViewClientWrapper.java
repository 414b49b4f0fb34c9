/*
 * Acts as the X5 WebView's client, forwarding the callbacks it overrides to an optional delegate
 * while keeping a Bridge informed. Void callbacks run the base implementation first, then the
 * delegate if set. Value-returning callbacks use the delegate's answer when present and the base
 * one otherwise. The bridge is reset on page start, pruned on page finish and told of load and SSL
 * errors. URLs it has a handler for are claimed before the delegate sees them.
 */
package com.torsavex.awesome.hybrid.webivewx5;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.torsavex.awesome.hybrid.webview.expend.Bridge;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class WebViewClientWrapper extends WebViewClient {
    /**
     * May be null or reassigned at any time. Each callback copies it into a local once, so the
     * null check and the call use the same client.
     */
    WebViewClient delegate;
    /**
     * Set once. It gets lifecycle and error notifications and is asked first whether to take over
     * a URL.
     */
    final Bridge bridge;

    /**
     * The delegate starts null, so until one is assigned only the base behaviour and the bridge
     * act.
     */
    public WebViewClientWrapper(Bridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // This is the pattern for plain forwarding: the base behaviour runs first, then the
        // delegate, which cannot prevent the base call.
        super.doUpdateVisitedHistory(view, url, isReload);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onDetectedBlankScreen(String url, int blankType) {
        // X5's own blank notification, forwarded unchanged and separate from BlankChecker's
        // detection.
        super.onDetectedBlankScreen(url, blankType);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onDetectedBlankScreen(url, blankType);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge removes this URL's handler before the delegate is notified.
        this.bridge.removeHandler(url);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onPageStarted(view, url, favicon);
        }
        // The bridge is destroyed only after the delegate's onPageStarted has run, the opposite
        // order to onPageFinished.
        this.bridge.destroy();
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Load errors reach the bridge before the delegate, as in the request-based overload and
        // the SSL callback; HTTP errors are not passed to the bridge.
        this.bridge.onError();
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The same handler goes to both the base class and the delegate, so which of them answers
        // it depends on their implementations.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        this.bridge.onError();
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebViewClient d = this.delegate;
        return d != null ? d.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        WebViewClient d = this.delegate;
        return d != null ? d.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL the bridge handles is consumed by returning true, so the WebView does not load it
        // and the delegate never sees it.
        if (bridge.hasHandler(url)) {
            return true;
        }
        WebViewClient d = this.delegate;
        return d != null ? d.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebViewClient d = this.delegate;
        return d != null ? d.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        this.bridge.onError();
        WebViewClient d = this.delegate;
        if (d != null) {
            d.onReceivedError(view, request, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Same rule as the string overload, keyed by the request URL's string form.
        if (bridge.hasHandler(request.getUrl().toString())) {
            return true;
        }
        WebViewClient d = this.delegate;
        return d != null ? d.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
        // The Bundle overload follows the same delegate-or-base rule.
        WebViewClient d = this.delegate;
        return d != null ? d.shouldInterceptRequest(view, request, bundle) : super.shouldInterceptRequest(view, request, bundle);
    }
}
