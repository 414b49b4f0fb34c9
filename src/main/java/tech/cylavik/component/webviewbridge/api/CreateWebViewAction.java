/*
 * Opens a new page for a URL supplied by the page, resolved against the web view's current
 * address. checkParams requires a non-empty url. execute resolves it with java.net.URL and hands
 * the result to the listener when one was given; otherwise it relaunches the current activity
 * class with the resolved URL as an extra. execute returns null on every path, so the page
 * receives no payload.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.ComWebView;

/**
 * 创建一个新的h5页面
 * url参数:相对地址按当前网址解析，
 * 绝对地址原样打开<br>
 * 优先交给mOpenNewWebviewListener，<br>
 * 否则用当前activity的类打开<br>
 */
public class CreateWebViewAction extends BaseJsAction {

    /**
     * Extra key under which startH5Action puts the resolved URL.
     */
    public static final String EXTRA_URL = "url";

    private String url;

    /**
     * Supplies the base address for resolution. When it is null, execute opens nothing.
     */
    private WebView mWebView;

    private ComWebView.OpenNewWebviewListener mOpenNewWebviewListener;

    public CreateWebViewAction(WebView webView) {
        this(webView, null);
    }

    public CreateWebViewAction(WebView webView, ComWebView.OpenNewWebviewListener listener) {
        this.mWebView = webView;
        this.mOpenNewWebviewListener = listener;
    }

    @Override
    public boolean checkParams(Object data) {
        JSONObject jsonObject = (JSONObject) data;
        this.url = jsonObject.optString("url");

        return !TextUtils.isEmpty(url);
    }

    @Override
    public Object execute(Activity activity) {

        if (mWebView != null) {
            // getUrl is empty before any page has loaded, and in that case nothing is opened.
            String webViewUrl = mWebView.getUrl();
            // 确保webViewUrl不为空
            if (!TextUtils.isEmpty(webViewUrl)) {
                try {
                    // H5原先Url
                    URL originUrl = new URL(webViewUrl);
                    // When the current address ends in /a/b.html, the url "c.html" resolves to
                    // /a/c.html on the same host and "/x" resolves to /x on the same host. A url
                    // with its own scheme replaces the current address entirely.
                    URL targetUrl = new URL(originUrl, this.url);
                    if (mOpenNewWebviewListener != null) {
                        mOpenNewWebviewListener.onOpen(targetUrl.toString());
                    } else {
                        startH5Action(activity, targetUrl.toString());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private void startH5Action(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Using activity.getClass() launches another instance of the same screen with the new
            // URL.
            Intent intent = new Intent(activity, activity.getClass());
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "H5 url is null.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getActionName() {
        return "createWebView";
    }

}
