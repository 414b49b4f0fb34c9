/*
 * Adapts the platform WebView to WebViewWrapper and ties a BridgeImpl to it. The constructor
 * installs a ClientWrapper as the real WebViewClient, so later setWebViewClient calls only swap
 * that wrapper's delegate and the bridge hooks keep running. A page start calls bridge.destroy
 * after the delegate has seen it. A page finish calls removeHandler with the URL before the
 * delegate, and each error path calls onError. URLs the bridge has a handler for are swallowed in
 * shouldOverrideUrlLoading, and the title bar height is read lazily through a provider.
 */
package com.torsavex.awesome.hybrid.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsavex.awesome.hybrid.bridge.BridgeImpl;
import com.torsavex.awesome.hybrid.webview.expend.Bridge;
import com.torsavex.awesome.hybrid.webview.expend.ValueCallbackWrapper;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import javax.inject.Provider;

/**
 * The system WebView as a WebViewWrapper. It owns the page's bridge and always routes page
 * events through a client that feeds the bridge: the queue URL is consumed, a page start
 * registers the APIs, a page finish injects the bridge script and an error is reported. The
 * container's own client, set with setWebViewClient, receives the events after that.
 */
public class WebViewSystem extends WebView implements WebViewWrapper {

    private final Bridge bridge;
    private final ClientWrapper clientWrapper;
    private Provider<Integer> titleBarHeight;

    public WebViewSystem(Context context) {
        this(context, null);
    }

    public WebViewSystem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridge is built before the wrapper because the wrapper holds it for every page
        // event.
        bridge = new BridgeImpl(this);
        clientWrapper = new ClientWrapper(bridge);
        // Installed through super so it stays the real client; both setWebViewClient overrides
        // below only change the wrapper's delegate.
        super.setWebViewClient(clientWrapper);
    }

    /**
     * Turns on what the H5 pages need. Same-layer rendering is a feature of the X5 engine; the
     * system WebView has none, so the flag changes nothing here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(boolean sameLayerRenderEnabled) {
        // Turns on JavaScript, DOM and database storage, file access, a wide viewport with
        // overview zoom-out, and compatibility mode for HTTP content inside HTTPS pages.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Kept as a provider so the height is read on each getTitleBarHeight call rather than fixed
     * when it is set.
     */
    public void setTitleBarHeight(Provider<Integer> titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }

    /**
     * A shown page resumes its timers and media, a hidden one pauses them.
     */
    public void onVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public Bridge getBridge() {
        return bridge;
    }

    @Override
    public void setWebViewClient(Object webViewClient) {
        // Any object that is not a platform WebViewClient, null included, clears the delegate and
        // leaves only the bridge hooks.
        clientWrapper.delegate = webViewClient instanceof WebViewClient ? (WebViewClient) webViewClient : null;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        clientWrapper.delegate = client;
    }

    @Override
    public void setWebChromeClient(Object webChromeClient) {
        // A non-matching object passes null to the platform, which removes the current chrome
        // client.
        super.setWebChromeClient(webChromeClient instanceof WebChromeClient ? (WebChromeClient) webChromeClient : null);
    }

    @Override
    public void evaluateJavascript(String jsUrl, ValueCallbackWrapper<String> callback) {
        // Adapts the engine-neutral callback through a method reference; a null callback stays
        // null.
        super.evaluateJavascript(jsUrl, callback == null ? null : callback::onReceiveValue);
    }

    @Override
    public int getTitleBarHeight() {
        Integer height = titleBarHeight == null ? null : titleBarHeight.get();
        // No provider, or a provider that yields null, gives 0.
        return height == null ? 0 : height;
    }

    /**
     * Bridge hooks first on finish and errors, after the delegate on start; a bridge queue URL
     * never reaches the delegate.
     */
    static final class ClientWrapper extends WebViewClient {
        /**
         * Null until the container sets one; until then each hook runs only the bridge part and
         * the base class.
         */
        WebViewClient delegate;
        final Bridge bridge;

        ClientWrapper(Bridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Read once into a local so the null check and the call use the same client even if
            // the delegate is swapped in between.
            WebViewClient d = this.delegate;
            if (d != null) {
                d.onPageStarted(view, url, favicon);
            }
            // destroy is called on every page start, after the delegate has handled it.
            this.bridge.destroy();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge sees the finished URL before the delegate does.
            this.bridge.removeHandler(url);
            WebViewClient d = this.delegate;
            if (d != null) {
                d.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Both error overloads report to the bridge before the delegate.
            this.bridge.onError();
            WebViewClient d = this.delegate;
            if (d != null) {
                d.onReceivedError(view, errorCode, description, failingUrl);
            }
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
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            WebViewClient d = this.delegate;
            if (d != null) {
                d.doUpdateVisitedHistory(view, url, isReload);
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
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            WebViewClient d = this.delegate;
            if (d != null) {
                d.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The bridge hears every SSL error; the base class's default handling runs only when
            // no delegate is set, so a delegate alone decides what to do with the handler.
            this.bridge.onError();
            WebViewClient d = this.delegate;
            if (d != null) {
                d.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebViewClient d = this.delegate;
            // A delegate fully replaces the default interception.
            return d != null ? d.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from navigating to a URL the bridge has a handler
            // for; any other URL goes to the delegate, or to the base class when none is set.
            if (bridge.hasHandler(url)) {
                return true;
            }
            WebViewClient d = this.delegate;
            return d != null ? d.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Same check as the String overload, on the request URL's string form.
            if (bridge.hasHandler(request.getUrl().toString())) {
                return true;
            }
            WebViewClient d = this.delegate;
            return d != null ? d.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }
    }
}
