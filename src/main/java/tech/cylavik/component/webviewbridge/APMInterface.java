/*
 * Receives page reports over the JavaScript bridge, exposed by ComWebView as "apm": sendError only
 * logs the message, while sendResource hands the resource string and the owning WebView to the
 * page-finished listener and then tells the cache proxy singleton that the page completed.
 * setListener must be called before the page can call sendResource, because handleResource calls
 * the listener directly.
 */
package tech.cylavik.component.webviewbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torsavex.awesome.wvcache.proxy.WvCacheProxyImplHolder;

public class APMInterface {
    private static final String TAG = "APMInterface";
    private String mUrl;
    private final WebView webView;
    private WVJBWebViewClient.WVonPageFinishedListener listener;

    public APMInterface(WebView view) {
        this.webView = view;
    }

    public void handleError(String error) {
        Log.d(TAG, "AndroidObject,错误信息:" + error);
    }

    public void handleResource(final String resource) {
        // The listener runs before the cache proxy is notified.
        listener.onPageCompleted(webView, resource);
        WvCacheProxyImplHolder.getInstance().notifyPageCompleted();
    }

    public void setListener(WVJBWebViewClient.WVonPageFinishedListener listener) {
        this.listener = listener;
    }

    public void setFinishedUrl(String url) {
        mUrl = url;
    }

    @JavascriptInterface
    public void sendError(String error) {
        handleError(error);
    }

    @JavascriptInterface
    public void sendResource(String resource) {
        handleResource(resource);
    }

    @JavascriptInterface
    public void firstScreen(long time) {
    }
}
