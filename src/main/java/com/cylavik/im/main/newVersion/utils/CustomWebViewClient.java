/*
 * Replaces the error-page handling of a WebView. After each page finishes, the client injects
 * script that writes the body HTML to the console. onConsoleMessage then reads that text and, when
 * it looks like a JSON result with status and info fields, acts on the status code. Link clicks
 * are intercepted and never loaded by the WebView itself.
 */
package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.altavio.eimapp.utils.LoggerUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.entity.BaseResult;
import com.cylavik.im.main.newVersion.view.DefaultCustomWebViewClient;

/**
 * 错误页重写
 */
public class CustomWebViewClient extends DefaultCustomWebViewClient {

    private WebView webView;
    private Activity context;

    public CustomWebViewClient(Activity context, WebView webView){
        this.context = context;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Sends the page body through console.log, so that onConsoleMessage can inspect server
        // responses that arrive as plain JSON.
        view.loadUrl("javascript:" + "console.log(document.body.innerHTML);");
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage.message();
        // Only messages containing both "status" and "info" are parsed. Text that fails to parse
        // as BaseResult is logged at debug level and dropped.
        if(!TextUtils.isEmpty(message) && message.contains("status") && message.contains("info")){
            try {
                BaseResult baseResult = JSON.parseObject(message, BaseResult.class);
                if("3".equals(baseResult.status)){
                    ToastUtils.showShortToast(context.getString(R.string.ResponseStateSessionTimeout));

                }else if("4".equals(baseResult.status)){

                }else if("7".equals(baseResult.status)){

                }else if("1".equals(baseResult.status)){

                } else{
                    // Any status other than 1, 3, 4 or 7 replaces the page with the info field,
                    // loaded as UTF-8 HTML.
                    webView.loadData(baseResult.info,"text/html; charset=UTF-8", null);
                }
            } catch (Exception e) {
                LoggerUtil.debug("WebViewClient", e.getMessage());
            }
        }
        // Returns true for every message, so console output is treated as handled.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from navigating to any clicked URL.
        return true;
    }
}
