/*
 * Wraps a MarkWebView from the inflated custom_webview layout together with a load-failure view, a
 * top progress bar and a lazily created progress dialog. loadUrl, postUrl and reload first check
 * the network, and show the failure view or a toast when offline. The chrome and page callbacks
 * keep two flags in step: hasPageStarted is set by the first onPageStarted and cleared by
 * onPageFinished, while isLoadError is set by onReceivedError and cleared at the next start. Each
 * callback is passed on to an optional DefaultCustomWebViewClient, and every page start is also
 * handed to each registered UrlParse.
 */
package com.cylavik.im.main.newVersion.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altavio.eim.core.widget.CommonProgressDialog;
import com.altavio.eimapp.utils.LoggerUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.DelayTask;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.newVersion.view.apprival.MarkWebView;
import com.cylavik.im.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;

public class CustomWebView extends FrameLayout {
    private static final String TAG = "CustomWebView";
    private MarkWebView mWebView;
    private String mUrl;
    private View loadFailView;
    private TextView loadFailTextView;
    private DefaultCustomWebViewClient defaultCustomWebViewClient;
    private ProgressBar topProgressBar;
    private CommonProgressDialog progressBarLayout;

    /**
     * 0 matches neither style, so showProgress does nothing until setProgressStyle picks one.
     */
    private int progressStyle = 0;//默认加载进度条为none
    public static final int PROGRESS_TOP = 1;//进度条显示为顶部
    /**
     * Equals 2. showProgress tests for exact equality, so a combined value of 3 (PROGRESS_TOP |
     * PROGRESS_CENTER) shows no progress at all.
     */
    public static final int PROGRESS_CENTER = PROGRESS_TOP << 1;//进度条居中


    /**
     * 自定以url处理
     */
    public interface UrlParse {
        void handleUrl(String url);
    }
    /**
     * Each entry is called in insertion order on every onPageStarted, and null entries are
     * skipped. The same listener added twice is called twice, and no method removes one.
     */
    private List<UrlParse> handleList = new ArrayList<>();

    public void addUrlListener(UrlParse urlParse){
        handleList.add(urlParse);
    }


    /**
     * Set only by the first onPageStarted after a finish, so the failure view and error flag are
     * reset once per load rather than on every start callback.
     */
    public boolean hasPageStarted;
    /**
     * While true, progress updates only hide the indicators, so a failed load never shows them
     * again or re-reveals the web view.
     */
    private boolean isLoadError;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void findViews() {
        mWebView = findViewById(R.id.scrollView);
        loadFailView = findViewById(R.id.webView_load_fail_tip_layout);
        loadFailTextView = findViewById(R.id.webView_load_fail_tip_text);
        topProgressBar = findViewById(R.id.webView_progress_top);
        // Tapping anywhere on the failure view retries without any network check. It calls loadUrl
        // again when the web view has no URL yet, as after an offline first load, and calls reload
        // otherwise.
        loadFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mWebView.getUrl()) && !TextUtils.isEmpty(mUrl)) {
                    loadUrl(mUrl);
                } else {
                    reload();
                }
                LoggerUtil.debug(TAG, "NetUtil-----" + getWebView().getUrl());
            }
        });
    }


    private void init() {
        // The layout has to be inflated before findViews, and findViews has to run before
        // initSettings and initEvents, because both dereference the views it looks up.
        addView(View.inflate(getContext(), R.layout.custom_webview, null));
        findViews();
        initSettings();
        initEvents();
    }


    private void initEvents() {
        //重试
        loadFailTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the failure view's own listener, this one checks the network first and
                // only shows a toast when offline. It does nothing when both the web view URL and
                // mUrl are empty.
                boolean isNetConnected = NetWorkUtil.isNetworkConnected(getContext());
                if (!isNetConnected) {
                    ToastUtils.showShortToast(getContext().getString(R.string.ResponseStateNetworkException));
                } else {
                    if (TextUtils.isEmpty(mWebView.getUrl()) && !TextUtils.isEmpty(mUrl)) {
                        loadUrl(mUrl);
                    } else if (!TextUtils.isEmpty(mWebView.getUrl())) {
                        reload();
                    }
                }
            }
        });

    }

    /**
     * 设置webView参数
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setGeolocationEnabled(true);
        CommonUtil.configureWebSettings(settings);
        // Remote debugging of web contents is enabled only when the app is built with
        // FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled(
                (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // An error hides the indicators whatever the progress is. At 100, the indicators
                // close and the web view is made visible 300 ms later, undoing showLoadError's
                // hiding. For example, progress 40 with PROGRESS_TOP sets the bar to 40.
                if (isLoadError) {
                    topProgressBar.setVisibility(View.GONE);
                    closeProgressDialog();
                }else if(progress == 100){
                    topProgressBar.setVisibility(View.GONE);
                    closeProgressDialog();
                    new DelayTask(){
                        @Override
                        protected void execute() {
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }.schedule(300L);
                }else {
                    showProgress(progress);
                }
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.onProgressChanged(view, progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title is forwarded only when it is non-empty and is not a substring of the
                // current URL, so a title that merely repeats part of the address, such as the
                // address itself, is dropped.
                if (!TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(view.getUrl())
                        && !view.getUrl().contains(title)) {
                    if (defaultCustomWebViewClient != null) {
                        defaultCustomWebViewClient.onReceivedTitle(view, title);
                    }
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LoggerUtil.debug(TAG, consoleMessage.message());
                if (defaultCustomWebViewClient != null) {
                    // Every console message is logged, and when a client is set its return value
                    // replaces the default handling.
                    return defaultCustomWebViewClient.onConsoleMessage(consoleMessage);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            // show file chooser
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                // This overload and the three-argument one carry no @Override because they are not
                // in the public WebChromeClient API. They run only if the WebView invokes them by
                // name.
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.openFileChooser(uploadMsg, acceptType);
                }
            }

            // show file chooser
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returns false when no client is set, and otherwise returns whatever the client
                // decides.
                return defaultCustomWebViewClient != null && defaultCustomWebViewClient
                        .onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // show file chooser
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.openFileChooser(uploadMsg, acceptType,
                            capture);
                }
            }

        });

        mWebView.getWVJBWebViewClient().setWVonPageFinishedListener(new WVJBWebViewClient.WVonPageFinishedListener() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                LogUtils.log(TAG, "onPageFinished callHandler LOAD_READY_METHOD");
                // Calls the page-side handler "GuaGuaDidFinishLoad" with no data and no response
                // callback after every finished load.
                mWebView.callHandler("GuaGuaDidFinishLoad", null, null);
                // Clearing the flag lets the next load's first onPageStarted hide the failure view
                // and reset isLoadError again.
                hasPageStarted = false;
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.onPageFinished(webView, s);
                }
                if (mWebView != null) {
                    // The height is read in a posted task, on a later main-thread turn, and then
                    // fixed as an explicit pixel height with match_parent width. After this, the
                    // web view keeps that height instead of its inflated params.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = mWebView.getHeight();
                            LogUtils.log(TAG, "onPageFinished mWebView height=" + height);
                            mWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
                        }
                    });
                }

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                LogUtils.log(TAG, "onPageStarted:" + s);
                LogUtils.log(TAG, "onPageStarted registerJSHandler url=" + s);
                //手动注入一次JS Handler
                mWebView.registerJSHandler(null, s, null, null, null, null, null, null, null);
                // The failure view is hidden and the error flag cleared only on the first start of
                // a load, so a later start callback before onPageFinished leaves an error state in
                // place.
                if (hasPageStarted == false) {
                    hasPageStarted = true;
                    loadFailView.setVisibility(View.GONE);
                    isLoadError = false;
                }
                if(!handleList.isEmpty()){
                    for(int i = 0; i < handleList.size(); i++){
                        UrlParse urlParse = handleList.get(i);
                        if(urlParse != null){
                            urlParse.handleUrl(s);
                        }
                    }
                }

                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.onPageStarted(webView, s, bitmap);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                LoggerUtil.debug(TAG, "onReceivedError:" + description);
                LoggerUtil.debug(TAG, "errorCode:" + errorCode);
                LoggerUtil.debug(TAG, "failingUrl:" + failingUrl);
                // The failure view is shown before the flag is set. From then on, progress
                // callbacks keep the indicators hidden until the next page start clears the flag.
                showLoadError();
                isLoadError = true;
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }

            @Override
            public void shouldOverrideUrlLoading(WebView webView, String s) {
                // The override returns nothing, so the client's boolean result is ignored here.
                LogUtils.log(TAG, "shouldOverrideUrlLoading:" + s);
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.shouldOverrideUrlLoading(webView, s);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Every SSL error cancels the request, and the client is never consulted.
                handler.cancel();
            }
        });
        //添加长按监听
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (defaultCustomWebViewClient != null) {
                    defaultCustomWebViewClient.onLongClick(v);
                }
                // Always false, so the long click is not consumed and the client's return value is
                // ignored.
                return false;
            }
        });


    }

    public DefaultCustomWebViewClient getDefaultCustomWebViewClient() {
        return defaultCustomWebViewClient;
    }

    public void setDefaultCustomWebViewClient(DefaultCustomWebViewClient defaultCustomWebViewClient) {
        this.defaultCustomWebViewClient = defaultCustomWebViewClient;
    }

    public void destroy() {
        mWebView.destroy();
    }

    /**
     * 是否显示加载进度条
     *
     * @param isShow true 显示进度条 false 不做处理
     */
    public void showProgressDialog(boolean isShow) {
        if (isShow) {
            // The lock is on the class object, so it is shared by every CustomWebView instance.
            // Passing false does nothing at all.
            synchronized (CustomWebView.class) {
                try {
                    if (progressBarLayout == null) {
                        progressBarLayout = new CommonProgressDialog(getContext());
                        // On first creation show runs here, so the isShowing check below normally
                        // finds the dialog already visible. Any exception from show is logged and
                        // swallowed.
                        progressBarLayout.show();
                    }
                    if (!progressBarLayout.isShowing()) {
                        progressBarLayout.show();
                    }
                } catch (Exception e) {
                    LoggerUtil.logException(TAG, e);
                }
            }
        }

    }

    /**
     * 关闭加载进度条
     */
    public void closeProgressDialog() {
        synchronized (CustomWebView.class) {
            try {
                // Dismisses only a dialog that exists and is showing, so calling it repeatedly or
                // before any dialog exists is harmless.
                if (progressBarLayout != null && progressBarLayout.isShowing()) {
                    progressBarLayout.dismiss();
                }
            } catch (Exception e) {
                LoggerUtil.logException(TAG, e);
            }
        }
    }

    /**
     * Has no effect before showProgressDialog has created the dialog.
     */
    protected void setDialogCancelable(boolean cancelable) {
        if (progressBarLayout != null) {
            progressBarLayout.setCancelable(cancelable);
        }
    }

    public MarkWebView getWebView() {
        return mWebView;
    }

    public View getLoadFailView() {
        return loadFailView;
    }


    public ProgressBar getTopProgressBar() {
        return topProgressBar;
    }


    public void setProgressStyle(int type) {
        this.progressStyle = type;
    }

    public int getProgressStyle() {
        return progressStyle;
    }

    public void loadUrl(String url) {
        LoggerUtil.info(TAG, "loadUrl---" + url);
        // Progress starts at 0 before the network check. mUrl is stored even when offline, so the
        // retry listeners can load it later.
        showProgress();
        mUrl = url;
        boolean isNetConnected = NetWorkUtil.isNetworkConnected(getContext());
        if (!isNetConnected) {
            showLoadError();
        } else if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        LoggerUtil.info(TAG, "loadUrl---" + url);
        showProgress();
        mUrl = url;
        boolean isNetConnected = NetWorkUtil.isNetworkConnected(getContext());
        if (!isNetConnected) {
            showLoadError();
        } else if (mWebView != null) {
            mWebView.loadUrl(url, additionalHttpHeaders);
        }
    }


    public void postUrl(String url, byte[] postData) {
        LoggerUtil.info(TAG, "postUrl---" + url);
        showProgress();
        mUrl = url;
        boolean isNetConnected = NetWorkUtil.isNetworkConnected(getContext());
        if (!isNetConnected) {
            showLoadError();
        } else if (mWebView != null) {
            mWebView.postUrl(url, postData);
        }
    }


    public void reload() {
        boolean isNetConnected = NetWorkUtil.isNetworkConnected(getContext());
        if (!isNetConnected) {
            // Offline, this only shows a toast. Unlike the load methods, it neither shows the
            // failure view nor changes the progress indicators.
            ToastUtils.showShortToast(getContext().getString(R.string.ResponseStateNetworkException));
        } else if (mWebView != null) {
            mWebView.reload();
        }
    }

    public void showProgress() {
        showProgress(0);
    }

    public void showProgress(int progress) {
        if (progressStyle == CustomWebView.PROGRESS_TOP) {
            topProgressBar.setVisibility(View.VISIBLE);
            topProgressBar.setProgress(progress);
        } else if (progressStyle == CustomWebView.PROGRESS_CENTER) {
            // Opens the dialog only when it is absent or hidden. Unlike the top bar, the dialog
            // shows no numeric progress.
            if (progressBarLayout == null || !progressBarLayout.isShowing()) {
                showProgressDialog(true);
            }
        }

    }


    public void showLoadError() {
        // The web view stays hidden until a progress callback reaches 100 without an error flag
        // set.
        mWebView.setVisibility(View.GONE);
        topProgressBar.setVisibility(View.GONE);
        closeProgressDialog();
        loadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置webView的mark图片
     *
     * @param drawable
     */
    public void setMark(Drawable drawable) {
        mWebView.setMark(drawable);
    }
}
