/*
 * Bridge action "createWebView" opens a page in a new instance of the activity class given to the
 * constructor. checkParams reads url, title and hasTitleBar (default true) and fails on an empty
 * url. execute resolves url against the current WebView address and hands the absolute result to
 * openUrl, which starts the target with url, title and hidden_nav extras. Nothing opens when the
 * WebView is null or has no address, and a malformed address is only logged.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.push.utils.LogUtils;
import com.tencent.mars.xlog.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class CreateWebViewAction extends BaseJsAction {

    private static final String TAG = "CreateWebViewAction";
    private Class targetClass;

    private String url;
    private String title;
    private boolean hasTitleBar = true;
    private WebView webView;
    private final SuperiorFragment fragment;

    public CreateWebViewAction(Class targetClass, WebView webView, SuperiorFragment fragment) {
        this.targetClass = targetClass;
        this.webView = webView;
        this.fragment = fragment;
    }

    /**
     * 打开URL。
     */
    private void openUrl(final Activity activity, Class targetClass, String url) {
        // A WebviewFragment host with autoCloseAfterJump set is finished before the new page
        // starts.
        if (fragment != null && fragment instanceof WebviewFragment) {
            WebviewFragment webviewFragment = (WebviewFragment) fragment;
            if (webviewFragment.autoCloseAfterJump) {
                webviewFragment.simpleFinish();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, targetClass);
            intent.putExtra("url",url);
            intent.putExtra("title",title);
            // hidden_nav is the inverse of hasTitleBar, so a page sending hasTitleBar false gets a
            // hidden navigation bar.
            intent.putExtra("hidden_nav", !hasTitleBar);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "H5 url is null.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean checkParams(Object params) {
        JSONObject jsonObject = (JSONObject) params;
        this.url = jsonObject.optString("url");
        this.title = jsonObject.optString("title");
        hasTitleBar = jsonObject.optBoolean("hasTitleBar", true);
        LogUtils.log(TAG, "createWebView json="+jsonObject.toString());
        LogUtils.log(TAG, "createWebView url="+url+",title="+title);
        return !TextUtils.isEmpty(url);
    }
    @Override
    public Object execute(Activity activity) {
        if(webView != null) {
            String originUrl = webView.getUrl();
            if(!TextUtils.isEmpty(originUrl)) {
                try {
                    URL curUrl = new URL(originUrl);
                    // The url resolves relative to the current page: on a page at a/b.html, url
                    // "c.html" becomes a/c.html on the same host, while an absolute url replaces
                    // the address entirely.
                    URL targetUrl = new URL(curUrl, url);
                    openUrl(activity, targetClass, targetUrl.toString());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "createWebView";
    }
}
