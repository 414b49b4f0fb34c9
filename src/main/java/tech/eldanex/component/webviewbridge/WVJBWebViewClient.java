/*
 * Extends the bridge client of the other package: it adapts IJsToNativeAction objects into entries
 * of the inherited messageHandlers map keyed by action name, and forwards WebView page events to
 * two optional listeners after the base class has handled them. Both listeners are plain fields,
 * null until set, and each callback checks for null before using them.
 */
package tech.eldanex.component.webviewbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.util.Map;

/**
 * tech.cylavik 的 WebViewJavascriptBridge native 端，加上本包的 handler 类型（handle）、
 * 页面加载与失败的回调，以及清空已注册的 native 接口。
 */
public class WVJBWebViewClient extends tech.cylavik.component.webviewbridge.WVJBWebViewClient {

    private WVonPageFinishedListener mPageFinishedListener;
    private ICustomErrorListener mCustomErrorListener;

    public interface WVJBHandler {
        void handle(Activity activity, Object data, WVJBResponseCallback callback);
    }

    /**
     * 页面加载过程的回调，由 ComWebView 的使用者设置
     */
    public interface WVonPageFinishedListener {
        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        void shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * 页面加载失败的回调：onCustomError 带失败码，onError(1) 表示页面加载失败
     */
    public interface ICustomErrorListener {
        void onCustomError(String code);

        void onError(int errorCode);
    }

    public WVJBWebViewClient(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public void setWVonPageFinishedListener(WVonPageFinishedListener listener) {
        this.mPageFinishedListener = listener;
    }

    public void setCustomErrorListener(ICustomErrorListener listener) {
        this.mCustomErrorListener = listener;
    }

    /**
     * 注册单个 native 接口，同名的后注册者覆盖先注册者
     */
    public void registerHandler(IJsToNativeAction action) {
        if (action == null || TextUtils.isEmpty(action.getActionName())) {
            return;
        }
        // action::handle adapts the action to the map's value type, binding this action instance.
        messageHandlers.put(action.getActionName(), action::handle);
    }

    public void registerHandler(Map<String, IJsToNativeAction> actions) {
        if (actions == null) {
            return;
        }
        for (Map.Entry<String, IJsToNativeAction> action : actions.entrySet()) {
            // Here the map key, not getActionName, names each handler, and keys are not checked
            // for empty names.
            messageHandlers.put(action.getKey(), action.getValue()::handle);
        }
    }

    /**
     * 当前 url 无注册权限时，清空已注册的 native 接口
     */
    public void unregisterHandler() {
        // Drops every entry of the map at once; single names cannot be removed here.
        messageHandlers.clear();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base class acts first, then the listener is told.
        super.onPageStarted(view, url, favicon);
        if (mPageFinishedListener != null) {
            mPageFinishedListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mPageFinishedListener != null) {
            mPageFinishedListener.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true only for the bridge's own wvjbscheme:// urls, which the listener is not told of
        boolean bridge = super.shouldOverrideUrlLoading(view, url);
        if (!bridge && mPageFinishedListener != null) {
            mPageFinishedListener.shouldOverrideUrlLoading(view, url);
        }
        // The base result is returned unchanged; the listener cannot alter whether loading is
        // overridden.
        return bridge;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mCustomErrorListener != null) {
            // The raw code goes out as text, e.g. -2 becomes "-2", then onError gets 1 whatever
            // the code was.
            mCustomErrorListener.onCustomError(String.valueOf(errorCode));
            mCustomErrorListener.onError(1);
        }
        if (mPageFinishedListener != null) {
            // The page listener hears of the error after the error listener.
            mPageFinishedListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mPageFinishedListener != null) {
            // A set listener replaces the base handling and so must call proceed or cancel on the
            // handler itself, as WebView expects one of them.
            mPageFinishedListener.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
