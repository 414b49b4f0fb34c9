/*
 * Dialog-style screen that loads a captcha web page, waits for the page script to hand back the
 * solved captcha, and routes that result. open() chooses the route by setting the static
 * DEFAULT_OPEN flag: without a request code the data goes to PersonMachineManager.verifyResult,
 * and with one it is returned as an activity result under "result". The page calls getCaptchaData
 * through the jsBridge object, while load or SSL failures or an empty URL close the screen
 * instead. onDestroy then reports errorCode to PersonMachineManager whenever no result arrived.
 * Back presses and outside touches are ignored, so only the page or an error ends it.
 */
package com.torsavex.awesome.personmachine.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.personmachine.LibConfig;
import com.torsavex.awesome.personmachine.PersonMachineManager;
import com.torsavex.awesome.personmachine.R;
import com.torsavex.awesome.personmachine.util.Util;

public class CaptchaActivity extends AppCompatActivity {

    public static final String TAG = "CaptchaActivity";
    public static final String URL = "url";
    public static final String TOKEN = "token";
    public static final String CAPTCHA_TYPE = "captcha_type";

    private WebView mWebView;
    private ViewGroup mWebViewContainer;
    private View mLoadingView;
    private String mUrl;
    private String mToken;
    private String mCaptchaType;
    /**
     * Set once the page delivers data; tells onDestroy whether to report a failure.
     */
    private boolean hasResult = false;
    /**
     * Static; each open() call sets it for the launch it starts.
     */
    public static boolean DEFAULT_OPEN = true;
    /**
     * Failure code reported by onDestroy; stays CODE_ACTIVITY_NULL unless a web or SSL error
     * replaces it, for example when the URL extra is empty.
     */
    private int errorCode = LibConfig.CODE_ACTIVITY_NULL;


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        int maxWidth = Util.getScreenWidth(this);
        // 95% of the screen width rounded to the nearest pixel: 1081 px gives 1026.95 + 0.5 =
        // 1027.45, cast to 1027.
        int webViewWidth = (int) (maxWidth * 0.95 + 0.5);
        this.setFinishOnTouchOutside(false);//点击外部无效

        mLoadingView = findViewById(R.id.captchaDialogLoadingView);
        mWebViewContainer = findViewById(R.id.captchaDialogWebViewLayout);
        mWebView = findViewById(R.id.captchaDialogWebView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(webViewWidth, webViewWidth);
        mWebView.setLayoutParams(lp);


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be on for the page to run and to call getCaptchaData through the
        // jsBridge object added below.
        webSettings.setJavaScriptEnabled(true);

        /**
         * 提供js 调用本地方法的方法名称
         * 方法内部提供了 @JavascriptInterface 注解
         */
        mWebView.addJavascriptInterface(this, "jsBridge");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading view and shows the web view and its container once a page load
                // finishes.
                mLoadingView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This fires for any failed request the page makes, not only the main page.
                // Only a failure of the main page closes the activity.
                if (!request.isForMainFrame()) {
                    return;
                }
                // errorCode must be set before finish() because onDestroy reads it.
                errorCode = LibConfig.CODE_WEB_LOAD_FAILED;
                finish();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base class cancels the SSL handler, so the page is not loaded over the
                // failing connection before finish().
                super.onReceivedSslError(view, handler, error);
                errorCode = LibConfig.CODE_SSL_FAILED;
                finish();
            }
        });
    }


    public static void open(Activity context, String token, String captchaType, String url, int requestCode) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TOKEN, token);
        intent.putExtra(CAPTCHA_TYPE, captchaType);
        // Marks this launch as one whose result goes back through setResult to the caller's
        // onActivityResult.
        CaptchaActivity.DEFAULT_OPEN = false;
        context.startActivityForResult(intent, requestCode);
    }

    public static void open(Context context, String token, String captchaType, String url) {
        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TOKEN, token);
        intent.putExtra(CAPTCHA_TYPE, captchaType);
        // Without a request code, the result goes to PersonMachineManager.
        CaptchaActivity.DEFAULT_OPEN = true;
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void getCaptchaData(String data) {
        // Raised before finish() so that onDestroy does not also report a failure.
        hasResult = true;
        // DEFAULT_OPEN is read when the data arrives, so it reflects the most recent open() call.
        if (CaptchaActivity.DEFAULT_OPEN) {
            Util.logDebug(TAG, "DEFAULT_OPEN");
            PersonMachineManager.getInstance().verifyResult(data, mToken, mCaptchaType);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", data);
            // The caller receives the page's string unchanged under the "result" extra, with
            // RESULT_OK.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.logDebug(TAG, "onCreate");
        setContentView(R.layout.activity_captcha);
        mUrl = getIntent().getStringExtra(URL);
        mToken = getIntent().getStringExtra(TOKEN);
        mCaptchaType = getIntent().getStringExtra(CAPTCHA_TYPE);
        // Nothing to load: finishing here leaves hasResult false, so onDestroy reports
        // CODE_ACTIVITY_NULL.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        initWebView();
        //加载页面
        mWebView.loadUrl(mUrl);

    }


    @Override
    protected void onDestroy() {
        Util.logDebug(TAG, "onDestroy");
        if (!hasResult) {
            // Also runs in the request-code route, so the manager hears of failures even when the
            // caller awaits onActivityResult.
            PersonMachineManager.getInstance().notifyResult(errorCode, "加载失败，自动关闭页面");
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user from dismissing the captcha; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
