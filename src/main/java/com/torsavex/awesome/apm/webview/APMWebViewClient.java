/*
 * WebViewClient that gathers page-load metrics, calling the superclass first in each callback. On
 * the first page start it remembers the WebView and, for an APMWebView, its AndroidObject and URL.
 * On a finish at full progress it runs, once, a script that passes window.performance.timing to
 * that object. WebView and SSL errors are forwarded to the same object as error reports.
 */
package com.torsavex.awesome.apm.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.torsavex.awesome.apm.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public class APMWebViewClient extends WVJBWebViewClient {

    private AndroidObject mAndroidObject;
    /**
     * js脚本注入状态
     */
    private AtomicBoolean isWebLoadFinished = new AtomicBoolean(false);

    public APMWebViewClient(Activity context, WebView webView) {
        super(context, webView);
    }

    public APMWebViewClient(Activity context, WebView webView, WVJBHandler handler) {
        super(context, webView, handler);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Logger.debug("网页加载完成,WebView进度:" + webView.getProgress());
        // A finish reported at lower progress, e.g. 80, is skipped and waits for a later call at
        // 100.
        if (webView.getProgress() == 100 && !isWebLoadFinished.get()) {
            Logger.debug("注入js脚本");
            isWebLoadFinished.set(true);
            // The script calls apm.sendResource with the timing as a JSON string, which
            // AndroidObject.trackTiming parses.
            webView.loadUrl(
                    String.format(
                            "javascript:%s.sendResource(JSON.stringify(window.performance.timing));"
                            , APMWebView.ANDROID_OBJECT_NAME)
            );
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Logger.debug("网页开始加载:"+url);
        // Only the first onPageStarted adopts the view and URL, so later navigations keep
        // reporting the first page's URL.
        if (this.webView == null) {
            this.webView = webView;
            if(webView instanceof APMWebView){
                mAndroidObject = ((APMWebView)webView).getAndroidObject();
                mAndroidObject.setPageUrl(url);
            }
        }
    }

    @Deprecated
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Logger.debug("回调旧版本onReceivedError():错误描述:" + description +"\t错误代码:" +
                errorCode + "失败的Url:" + failingUrl);
        // only set when the page is shown in an APMWebView
        if (mAndroidObject != null) {
            mAndroidObject.trackError(description);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Logger.debug("回调onReceivedSslError()：\terror:" + sslError.toString());
        if (mAndroidObject != null) {
            mAndroidObject.trackError(sslError.toString());
        }
    }
}
