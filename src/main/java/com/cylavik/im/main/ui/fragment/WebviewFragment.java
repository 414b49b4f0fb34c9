/*
 * Hosts a web page inside the app's navigation frame and connects it to native features.
 * renderViewTree reads the URL, title and display flags from the host activity's intent, then
 * builds the GuaGuaWebView with its chrome client, bridge listeners and a JavaScript object. It
 * then picks one load path: inline HTML, a mail login form post preceded by remote password calls,
 * or a normal load that may first start a VPN and set SSO cookies. Page callbacks feed share
 * parameters, title bar state and the tools panel, whose actions go to native helpers or JS
 * handlers. Forwarding to chats goes through ForwardMsgActivity with request code 301, and the
 * pending message waits in mCurForwardMsg until onActivityResult.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.felipecsl.gifimageview.library.GifImageView;
import com.google.zxing.Result;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.UnicodeUtils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.util.BitMapUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.AccountLogoutHelper;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkBg;
import com.cylavik.im.main.presenter.contract.fragment.WebViewContract;
import com.cylavik.im.main.presenter.fragment.WebViewPresenter;
import com.cylavik.im.main.receiver.SmsContent;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.listener.ClickNavTitleListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.PopupWindowFactory;
import com.cylavik.im.main.ui.widget.ShareDialog;
import com.cylavik.im.main.ui.widget.webviewPanel.ToolItemData;
import com.cylavik.im.main.ui.widget.webviewPanel.ToolsAdapter;
import com.cylavik.im.main.ui.widget.webviewPanel.WebViewToolsPanel;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.ShareUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.WBH5FaceVerifySDK;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.main.vpn.VPNHelper;
import com.cylavik.im.main.vpn.VPNManager;
import com.cylavik.im.main.widget.GuaGuaWebView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.PwdBean;
import com.cylavik.im.model.remote.bean.SSOBean;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.comm.NetStatusUtil;
import com.tencent.mars.xlog.Log;
import com.zalterix.sdk.audiorecord.YXTAudioRecordCallback;
import com.zalterix.sdk.audiorecord.YXTAudioRecordWebUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.ComWebView;
import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;
import tech.eldanex.component.webviewbridge.api.BaseSetTitleBarAction;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewFragment extends SuperiorFragment<WebViewPresenter> implements WebViewContract.View, ShareDialog.ShareListener {
    private static final String TAG = "WebviewFragment";

    /**
     * Total attempts getPassBySso makes when mail data came from the intent. Starting at 3, a
     * failure retries while retryCount - 1 > 0, so calls run with 3, 2 and 1 before the error
     * toast.
     */
    private static final int RETRY_COUNT = 3;

    //Ui
    private FrameLayout mWebViewContainer;
    private GuaGuaWebView mWebView;
    private View topLine;
    private TextView sms_tv;
    /**
     * Address of the page. It comes from the intent extra "url", with null turned into an empty
     * string, or from initForOKR. It is rewritten to the fixed mail login address when it points
     * at the web mail site. The load paths, the back logic and the copy/open tools all read it.
     */
    private String mUrl;
    /**
     * Title from the intent. When it is non-empty, it overrides every page title in
     * onReceivedTitle, and the literal "0xtext" makes initWebView load mUrl as inline HTML.
     */
    private String mTitle;
    private String mAppId;
    private int mSecurityLevel;
    private boolean mIsApproveApp = false;//是否是审批请求
    private boolean mIsNeedBack = true;   //是否需要显示返回键
    private boolean mNeedRightClose = true;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * Forced to true in half mode; otherwise read from the intent extra "auto_close_after_jump".
     */
    public boolean autoCloseAfterJump = false;
    /**
     * Decides what the top-right button does in executeBtnRightEvent. True opens the native tools
     * panel; false forwards the tap to the page's "headerRightBtnClick" handler. setTitleRightBar
     * clears it when the page sets a right text or icon, and every onPageFinished sets it back to
     * true.
     */
    private boolean mToolsPanelEnable = true;
    private boolean hiddenNav = false;
    private boolean halfModel = false;

    private ViewGroup mLoadingLayout;
    private LinearLayout mWaterMarkBg;
    private ViewGroup mErrorLayout;
    private TextView mRefreshTv;
    private GifImageView mWebLoadingView;
    private boolean mIsInit; //是否初始化页面
    /**
     * Remembers a showLoading call made before initLoadingView found the overlay views, so that
     * initLoadingView can show the overlay then.
     */
    private boolean mIsLoading;// 加载中

    private PopupWindowFactory mToolsPop;
    private WebViewToolsPanel mToolsPanel;

    private static final String WEB_LOADING_GIF_URL = "https://static.corp.example/static/images/icon_status_loading.gif";

    /**
     * Value that buildMailPostData sends as the mail password. It comes from the intent extra
     * "mail_data" or, when that is empty, from the decryptPwd response.
     */
    private String mMailData;
    private LinearLayout noNetLayout;
    /**
     * Set only by initForOKR. In this mode the watermark, intent parsing, tools panel and
     * page-driven title updates are skipped, and a two-title bar is shown instead.
     */
    private boolean okrMode;
    private String mPcUrl;

    private YXTAudioRecordWebUtil mYXTAudioRecordWebUtil;
    private int mControllBarType;
    private SmsContent content;
    /**
     * Conversation copy of the message being forwarded, made right after ForwardMsgActivity is
     * started. onActivityResult for request 301 hands it to the presenter and then clears it,
     * whatever the result code.
     */
    private ChatMsgEntity mCurForwardMsg;

    /**
     * Starts a VPN for the page's host when one is needed and reports whether it did. It returns
     * false, so the caller loads at once, in these cases: the host is null (an empty mUrl gives a
     * null host), VPNHelper does not allow the domain, a VPN is already active, or any exception
     * is thrown. When it returns true, the load happens later in the VPN callback.
     */
    private boolean autoConnectVpn() {
        try {
            String url = mUrl;
            String host = new URI(url).getHost();
            if (host == null) {
                return false;
            }
            if (!VPNHelper.getInstance().isDomainAllowed(host)) {
                return false;
            }
            if (VPNHelper.getInstance().isVpnActive()) {
                return false;
            }
            // The callback loads the page whether or not the VPN started, so a failed start still
            // attempts the normal request.
            VPNHelper.getInstance().startVpn(host, mActivity, new VPNHelper.CallBack() {
                @Override
                public void onResult(boolean succ) {
                    webViewLoadUrlRequest();
                }
            });
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Handles a back press in order. With checkNeededBack true it does nothing when the page was
     * opened without a back button. Next it hides the SMS layer, and a page under the web mail
     * site finishes the activity straight away. Otherwise the page itself may claim the event; if
     * it doesn't, the WebView goes back in its history, and with no history the activity finishes.
     */
    public void handleBack(boolean checkNeededBack) {
        if (checkNeededBack) {
            if (!mIsNeedBack)
                return;
        }
        if (sms_tv.getVisibility() == View.VISIBLE) {
            sms_tv.setVisibility(View.GONE);
        }
        if (mUrl.contains("https://webmail.corp.example/owa/")) {
            if (this.mActivity != null) {
                this.mActivity.finish();
                return;
            }
        }
        // When isCanReg is true, the page's own back handling is consulted through the bridge.
        // Both callbacks treat canBack false as "the page did not handle it" and fall back to
        // history or to finishing.
        if (mWebView != null && mWebView.isCanReg()) {
            mWebView.isPreventBack(new ComWebView.HasBack() {
                @Override
                public void hasBack(boolean canBack) {

                    if (!canBack) {
                        if (mActivity != null) {
                            // 网页未处理返回事件时，能后退则后退，否则结束界面
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Navigation is posted with runOnUiThread, and mWebView is
                                    // checked again inside because destroyWebView can null it
                                    // before the posted task runs.
                                    if (mWebView != null && mWebView.canGoBack()) {
                                        mWebView.goBack();
                                    } else {
                                        if (mActivity != null)
                                            mActivity.finish();
                                    }
                                }
                            });

                        }
                    }
                }

            }, new ComWebView.PreventBack() {

                @Override
                public void onPrevent(boolean canBack) {
                    if (!canBack) {
                        if (mActivity != null) {
                            // Same fallback as the first callback, except that canGoBack is
                            // checked before posting; with no history the activity finishes
                            // directly.
                            if (mWebView.canGoBack()) {
                                mActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (mWebView != null && mWebView.canGoBack()) {
                                            mWebView.goBack();
                                        } else {
                                            if (mActivity != null)
                                                mActivity.finish();
                                        }
                                    }
                                });
                            } else {
                                mActivity.finish();
                            }
                        }
                    }
                }
            });

        } else {
            // Path without the bridge: the history step is posted to the UI thread and checked
            // again there. If the posted check finds no history, nothing happens, whereas the
            // bridge branches finish the activity in that case.
            if (this.mWebView.canGoBack()) {
                this.mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    }
                });
            } else {
                this.mActivity.finish();
            }
        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_webview;
    }

    /**
     * Applies the intent's layout flags before building the views. "hidden_nav" hides the title
     * bar and its top line, and "half_mode" hides both the title bar and the system bar.
     * initWebView runs before initLoadingView and initErrorView, and it can start a mail load
     * whose showLoading only sets mIsLoading until the loading views are found.
     */
    @Override
    protected void renderViewTree() {
        topLine = mCurView.findViewById(R.id.nav_top_line);
        mNavBar.setTitleEclipse(TextUtils.TruncateAt.END);
        hiddenNav = mActivity.getIntent().getBooleanExtra("hidden_nav", false);
        mNavBar.mTitleBar.setVisibility(hiddenNav ? View.GONE : View.VISIBLE);
        topLine.setVisibility(hiddenNav ? View.GONE : View.VISIBLE);
        halfModel = mActivity.getIntent().getBooleanExtra("half_mode", false);
        if (halfModel) {
            mNavBar.mTitleBar.setVisibility(View.GONE);
            mNavBar.mSystemBar.setVisibility(View.GONE);
        }
        initWebView();
        initLoadingView();
        initErrorView();
    }

    /**
     * Shows a bottom sheet of actions for a long-pressed image. Each action calls the matching
     * listener method with imageUrl and then dismisses the popup; cancel and the "ll_image_save"
     * row only dismiss it. The popup is focusable, and showing it is posted to parent, so it runs
     * after the current event and is skipped if the popup is already showing.
     */
    private void showPopWindow(View parent, final String imageUrl, final OnOperationListener listener) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popu_save_image, null);
        View tvChat = view.findViewById(R.id.forward_tv);
        View tvSavePhone = view.findViewById(R.id.save);
        View tvCancel = view.findViewById(R.id.cancel);
        View tvQrScan = view.findViewById(R.id.qr_sacn);
        View tvSaveImage = view.findViewById(R.id.ll_image_save);
        tvQrScan.setVisibility(View.VISIBLE);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForwardImage(imageUrl);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvSavePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveImage(imageUrl);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        tvQrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQrCodeRecognize(imageUrl);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        parent.post(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
        });


    }

    /**
     * Callbacks for the image popup. Each one receives the image address taken from the WebView
     * hit test.
     */
    private static interface OnOperationListener {
        void onQrCodeRecognize(String imageUrl);

        void onSaveImage(String imageUrl);

        void onForwardImage(String imageUrl);
    }

    /**
     * Switches the fragment to OKR mode and takes its URL from UrlHelper. It must be called before
     * renderViewTree, because initWebView reads okrMode to decide whether to parse the intent and
     * build the tools panel.
     */
    public void initForOKR() {
        okrMode = true;
        mUrl = UrlHelper.getInstance().getOkrUrl();
    }

    /**
     * Builds and configures the WebView and starts the first load. In non-OKR mode it reads all
     * page options from the intent and sets up the title bar and tools panel; in OKR mode it shows
     * a two-title bar instead. The chrome client, error listener, page listener, JavaScript object
     * and long-press handler are attached before any load starts. The title and URL then choose
     * between inline HTML, the mail login flow and webViewLoadUrl.
     */
    private void initWebView() {
        mWebView = mCurView.findViewById(R.id.webview);
        if (!okrMode) {
            mWaterMarkBg = mCurView.findViewById(R.id.ll_webview_water_mark);
            if (mWaterMarkBg != null) {
                // The watermark draws the current user name and is handed to the WebView only
                // outside OKR mode.
                mWaterMarkBg.setBackground(new WaterMarkBg(mActivity, AccountCacheInfo.getUserName(), ContextCompat.getColor(mActivity, R.color.water_mark_new)));
            }
            mWebView.setWaterMarkBg(mWaterMarkBg);
        }

        noNetLayout = mCurView.findViewById(R.id.ll_no_net_layout);
        noNetLayout.setOnClickListener(v -> reloadHomeUrl());
        mWebViewContainer = mCurView.findViewById(R.id.webview_container);
        sms_tv = mCurView.findViewById(R.id.sms_layer);
        // The no-network layer is shown up front when the device is offline; tapping it calls
        // reloadHomeUrl, which hides it again.
        if (!NetStatusUtil.isNetworkConnected(MainApplication.getInstance())) {
            noNetLayout.setVisibility(View.VISIBLE);
        }
        WebViewBridgeHelper.getInstance().setInitialized();
        setWebViewCache();
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.setListener(new ComWebView.OnScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });

        mLayoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        if (mLayoutParams == null) {
            mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (!okrMode) {
            mUrl = mActivity.getIntent().getStringExtra("url");
            mTitle = mActivity.getIntent().getStringExtra("title");
            mAppId = mActivity.getIntent().getStringExtra("AppId");
            mMailData = mActivity.getIntent().getStringExtra("mail_data");

            mSecurityLevel = mActivity.getIntent().getIntExtra("securityLevel", 0);
            mIsApproveApp = mActivity.getIntent().getBooleanExtra("approve_app", false);
            mIsNeedBack = mActivity.getIntent().getBooleanExtra("is_need_back", true);
            mNeedRightClose = mActivity.getIntent().getBooleanExtra("need_right_close", true);
            autoCloseAfterJump = mActivity.getIntent().getBooleanExtra("auto_close_after_jump", false);
            if (halfModel) {
                autoCloseAfterJump = true;
            }
            mPcUrl = mActivity.getIntent().getStringExtra("extra_pc_url");
            if (mUrl == null) {
                mUrl = "";
            }

            Log.i(getLogTag(), "是否是工作台审批mIsApproveApp=" + mIsApproveApp);
            if (mIsApproveApp) {
                Log.i(getLogTag(), "调用removeRedDot");
                // When the page is opened as an approval app, the presenter is asked to remove the
                // "approve_app" info.
                mPresenter.removeInfo("approve_app");
            }
            mNavBar.setTitle(mTitle);
            mNavBar.setTitleSize(16);
            mNavBar.setSystemBarColor(R.color.colorPrimary);
            mNavBar.setBackgroundColor(getResources().getColor(R.color.colorWebViewTitleGrey));
            mNavBar.showRightCloseImg(mNeedRightClose);
            mNavBar.setOnRightCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            // setNewEmplShow is written as 0 when a back button is shown and 1 when it isn't;
            // onDestroy writes 0 again for the no-back case.
            if (mIsNeedBack) {
                mNavBar.showLeftBtn();
                mNavBar.setLeftImgRes(R.drawable.ic_web_back);
                BusinessCacheUtils.getInstance().setNewEmplShow(0);
            } else {
                BusinessCacheUtils.getInstance().setNewEmplShow(1);
            }
            mNavBar.setRightImgRes(R.drawable.webview_more);


            mToolsPanel = new WebViewToolsPanel(getContext());
            mToolsPanel.setCancelListener(new WebViewToolsPanel.ICancelListener() {
                @Override
                public void onCancel() {
                    if (mToolsPop != null) {
                        mToolsPop.dismiss();
                    }
                }
            });
            mToolsPanel.setItemClickListener(new ToolsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int toolsId, String url, JSONObject jsonObj) {
                    Log.i(getLogTag(), "toolsId:" + toolsId);
                    switch (toolsId) {
                        case 1:
                            onShareToGuagua(mWebView.getShareParams());
                            break;
                        case 3:
                            mWebView.reload();
                            mToolsPop.dismiss();
                            break;
                        case 4:
                            GGDialog.showAlertDialog(getActivity(), "确定退出登录", new Runnable() {
                                @Override
                                public void run() {
                                    requestLogout();
                                }
                            }, false, "", "");
                            break;
                        case 0:
                            if (!TextUtils.isEmpty(url)) {
                                dealAction(url, jsonObj);
                            }
                            break;
                    }
                    mToolsPop.dismiss();
                }
            });
        } else {
            topLine.setVisibility(View.GONE);
            // OKR title bar: the left title calls back into the host activity, which must
            // implement ClickNavTitleListener or the cast throws; the right title reloads mUrl.
            showTwoTitle("审批", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ClickNavTitleListener) mActivity).onCLickNavLeftTitle();
                }
            }, "OKR", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadHomeUrl();
                }
            });
        }

        mWebView.initData(mUrl);
        // Remote debugging of page content is on only when the app is built debuggable, as read
        // from ApplicationInfo.FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled(
                (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebChromeClient(new WebChromeClient() {

                                        // Handles requests from the page to open a new window. A
                                        // throwaway WebView is handed back through the transport
                                        // message, and its client loads any URL it receives into
                                        // mWebView instead, so the new window's page opens in the
                                        // main view.
                                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                                            WebView newWv = new WebView(view.getContext());
                                            newWv.setWebViewClient(new WebViewClient() {
                                                @Override
                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                    mWebView.loadUrl(url);
                                                    return true;
                                                }
                                            });
                                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                                            transport.setWebView(newWv);
                                            resultMsg.sendToTarget();
                                            return true;
                                        }

                                        @Override
                                        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                                            // Asks the user about each origin's location request.
                                            // Allow grants it, while deny or dismissing the dialog
                                            // refuses it; all three pass retain false, so the
                                            // answer is not remembered.
                                            new AlertDialog.Builder(mActivity)
                                                    .setMessage(origin + " 请求获取您的位置信息")
                                                    .setPositiveButton("允许", (d, w) -> callback.invoke(origin, true, false))
                                                    .setNegativeButton("拒绝", (d, w) -> callback.invoke(origin, false, false))
                                                    .setOnCancelListener(d -> callback.invoke(origin, false, false))
                                                    .show();
                                            super.onGeolocationPermissionsShowPrompt(origin, callback);
                                        }

                                        @Override
                                        public void onPermissionRequest(final PermissionRequest request) {
                                            // Only camera capture leads to a runtime CAMERA
                                            // permission request, and once that is granted, every
                                            // resource in the request is granted together. For
                                            // example, a request for video and audio capture
                                            // grants both after camera permission. Requests
                                            // without video capture are denied outright.
                                            String[] resources = request.getResources();
                                            boolean needListenPermission = false;
                                            for (String r : resources) {
                                                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(r)) {
                                                    android.util.Log.d("WebView", "请求了摄像头权限");
                                                    needListenPermission = true;
                                                }
                                            }
                                            if (needListenPermission) {
                                                RxPermissionUtils.getInstance().requestPermissionFromContext(getContext(), new RxPermissionUtils.PermissionCallBack() {
                                                    @Override
                                                    public void onGranted() throws SecurityException {
                                                        request.grant(request.getResources());
                                                    }
                                                }, Manifest.permission.CAMERA);
                                            } else {
                                                request.deny();
                                            }
                                        }

                                        @Override
                                        public void onReceivedTitle(WebView view, String title) {
                                            // A non-empty intent title wins over the page title.
                                            // The share title is updated in both modes, but the
                                            // bar only outside OKR mode.
                                            String newTitle = null;
                                            if (!TextUtils.isEmpty(mTitle)) {
                                                newTitle = mTitle;
                                            } else {
                                                newTitle = title;
                                            }
                                            if (!okrMode) {
                                                mNavBar.setTitle(newTitle);
                                            }

                                            mWebView.getShareParams().setTitle(newTitle);

                                        }

                                        // The face-verification SDK gets the first chance.
                                        // Otherwise the callback is stored on WebviewActivity,
                                        // which opens the chooser and later delivers the result.
                                        // True is returned on every path, telling WebView the
                                        // callback will be answered.
                                        @Override
                                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> delFilePathCallback,
                                                                         WebChromeClient.FileChooserParams fileChooserParams) {
                                            if (WBH5FaceVerifySDK.getInstance().handleFileChooser(webView, delFilePathCallback, mActivity, fileChooserParams)) {
                                                return true;
                                            }
                                            if (getActivity() != null && getActivity() instanceof WebviewActivity) {
                                                ((WebviewActivity) getActivity()).uploadMessageAboveL = delFilePathCallback;
                                                ((WebviewActivity) getActivity()).openImageChooserActivity();
                                            }
                                            return true;
                                        }

                                        // The three openFileChooser overloads take single-Uri
                                        // callbacks and store them in
                                        // WebviewActivity.uploadMessage. The two- and
                                        // three-argument forms first offer the request to the
                                        // face-verification SDK; the one-argument form skips that
                                        // check.
                                        public void openFileChooser(ValueCallback<Uri> uploadFile) {
                                            oPenFileChooserFromActivity(uploadFile);
                                        }

                                        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                                            if (WBH5FaceVerifySDK.getInstance().handleOpenFileChooser(uploadFile, acceptType, mActivity)) {
                                                return;
                                            }
                                            oPenFileChooserFromActivity(uploadFile);
                                        }

                                        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                                            if (WBH5FaceVerifySDK.getInstance().handleOpenFileChooser(uploadFile, acceptType, mActivity)) {
                                                return;
                                            }
                                            oPenFileChooserFromActivity(uploadFile);
                                        }

                                    }

        );
        // Compatibility mode lets the WebView itself decide which insecure subresources to load on
        // secure pages.
        mWebView.getSettings().

                setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getWVJBWebViewClient().

                setCustomErrorListener(new WVJBWebViewClient.ICustomErrorListener() {
                                           @Override
                                           public void onCustomError(String code) {
                                               // Every custom error code except "-1000" is reported
                                               // to statistics as "MAIL_ERROR", with the code under
                                               // "MAIL_ERROR_CODE".
                                               if (!"-1000".equals(code)) {
                                                   Map<String, String> params = new HashMap<>();
                                                   params.put("MAIL_ERROR_CODE", code);
                                                   StatisticsManager.getInstance().onEventWithParams(getActivity(), "MAIL_ERROR", params);
                                               }
                                           }

                                           @Override
                                           public void onError(int errorCode) {
                                               // Error code 1 shows the mail error layer; its
                                               // refresh button then decrypts the mail password
                                               // again and hides the layer.
                                               if (1 == errorCode) {
                                                   showMailError();
                                               }
                                           }
                                       }

                );
        mWebView.getWVJBWebViewClient().

                setWVonPageFinishedListener(new WVJBWebViewClient.WVonPageFinishedListener() {
                                                @Override
                                                public void onPageFinished(WebView view, String url) {
                                                    // Each finished page hides loading and re-enables
                                                    // the tools panel, which a page can disable again
                                                    // through the title bar listener. It also runs
                                                    // script that reads the description and icon meta
                                                    // tags into InJavaScriptLocalObj for the share card.
                                                    hideLoading();
                                                    WebviewFragment.this.mToolsPanelEnable = true;
                                                    view.loadUrl("javascript:window.local_obj.getShareDescription(document.getElementsByTagName('meta')['description'].content);window.local_obj.getShareImage(document.getElementsByTagName('meta')['icon'].content);");

                                                    if (!mIsInit) {
                                                        mIsInit = true;
                                                    }

                                                    // When the page was opened without a back button,
                                                    // the left button is shown only while the WebView
                                                    // has history to go back to.
                                                    if (!mIsNeedBack && mNavBar != null && !okrMode) {
                                                        if (view.canGoBack()) {
                                                            mNavBar.showLeftBtn();
                                                        } else {
                                                            mNavBar.hideLeftBtn();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPageStarted(WebView webView, String url, Bitmap paramAnonymousBitmap) {
                                                    if (mWebView == null)
                                                        return;
                                                    if (mIsInit && url != null && !url.equals(mUrl)) {
                                                        mWebView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                            }
                                                        }, 100);
                                                    }
                                                    // registerJSHandler is called on every page start
                                                    // with the app id and the URL being loaded. The
                                                    // listeners passed here are how bridge actions reach
                                                    // the title bar, tools panel, loading overlay and
                                                    // close button.
                                                    mWebView.registerJSHandler(mAppId, url, WebviewFragment.this,
                                                            new GuaGuaWebView.SetTitleBarActionListener() {
                                                                @Override
                                                                public void onTitleBarSet(BaseSetTitleBarAction.TitleBarInfo titleBarInfo) {
                                                                    if (mNavBar != null && !okrMode) {
                                                                        // Titles that contain unicode escapes are decoded
                                                                        // before display.
                                                                        if (UnicodeUtils.containsUnicodeEscape(titleBarInfo.title)) {
                                                                            titleBarInfo.title = UnicodeUtils.decodeUnicode(titleBarInfo.title);
                                                                        }
                                                                        mNavBar.setTitle(titleBarInfo.title);
                                                                    }
                                                                    WebviewFragment.this.setTitleRightBar(titleBarInfo.rightBtnText, titleBarInfo.rightBtnIcon);
                                                                }
                                                            },
                                                            WebviewFragment.this, new GuaGuaWebView.ToolsBarAddItemsActionListener() {
                                                                @Override
                                                                public void onRemoveWebTools(boolean remove) {
                                                                    if (remove && mToolsPanel != null) {
                                                                        mToolsPanel.removeItem();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onAddItems(List<ToolItemData> addList) {
                                                                    for (ToolItemData item : addList) {
                                                                        // An item index above 0 is used as its position, and
                                                                        // 0 or less becomes -1. For example, index 2 gives
                                                                        // position 2 and index 0 gives -1.
                                                                        mToolsPanel.addItem(item, item.index > 0 ? item.index : -1);
                                                                    }
                                                                }
                                                            },
                                                            new GuaGuaWebView.ShowJumpBarActionListener() {
                                                                @Override
                                                                public void onShowJumpBar(int jumpType) {
                                                                }
                                                            }, new GuaGuaWebView.LoadFinishActionListener() {
                                                                @Override
                                                                public void onLoadFinish() {
                                                                    hideLoading();
                                                                    if (!mIsInit) {
                                                                        mIsInit = true;
                                                                    }
                                                                }
                                                            }, new GuaGuaWebView.HiddenCloseBtnListener() {
                                                                @Override
                                                                public void onHiddenCloseChanged(int showType) {
                                                                    // showType 1 hides the close button, and any other
                                                                    // value shows it.
                                                                    mNavBar.showRightCloseImg(showType == 1 ? false : true);
                                                                }
                                                            });
                                                    // The share URL follows the page that is starting to
                                                    // load.
                                                    mWebView.getShareParams().setUrl(url);
                                                }

                                                @Override
                                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                                    // A load error shows the no-network layer only when
                                                    // the device is offline; other errors leave the page
                                                    // as it is.
                                                    if (!NetStatusUtil.isNetworkConnected(MainApplication.getInstance())) {
                                                        noNetLayout.setVisibility(View.VISIBLE);
                                                    }

                                                }

                                                @Override
                                                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                                                               SslError sslError) {
                                                }

                                                @Override
                                                public void shouldOverrideUrlLoading(WebView webView, String url) {
                                                }

                                            }

                );
        // Exposes InJavaScriptLocalObj to page script as window.local_obj, which the meta-tag
        // scripts call.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.setOnLongClickListener(new View.OnLongClickListener()

        {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits, plain or inside a link, open the image popup and consume the
                // long press; anything else returns false, so the WebView's default handling runs.
                WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    showPopWindow(mWebView, hitTestResult.getExtra(), new OnOperationListener() {
                                @Override
                                public void onQrCodeRecognize(String imageUrl) {
                                    dealQrCode(imageUrl);
                                }

                                @Override
                                public void onSaveImage(String imageUrl) {
                                    ImageManager.downloadAndSaveImage(mContext, imageUrl);
                                }

                                @Override
                                public void onForwardImage(String imageUrl) {
                                    forwardImage(imageUrl);
                                }
                            }
                    );
                    return true;
                }
                return false;
            }
        });


        if ("0xtext".equals(mTitle)) { //标题为0xtext时，把mUrl当作HTML文本直接加载
            mNavBar.mTvCenterTitle.setVisibility(View.GONE);
            mWebView.getSettings().setDefaultFontSize(50);
            mWebView.loadData(mUrl, "text/html", "UTF-8");
        } else if (mUrl.contains("https://webmail.corp.example/owa/auth.owa")
                || mUrl.contains("https://webmail.corp.example/owa/")) {
            // Any URL under the web mail site is replaced by the fixed login address before
            // loadCylavikMail posts the login form to it.
            mUrl = "https://webmail.corp.example/owa/auth.owa";
            loadCylavikMail();
        } else {
            webViewLoadUrl();
        }

        // This check runs on mUrl after any rewrite above. A URL containing the fixed substring
        // gets a hardware layer and a YXTAudioRecordWebUtil registered on the WebView. Permission
        // results are forwarded to it from onRequestPermissionsResult, and onDestroy unregisters
        // it.
        if (mUrl.contains("yunxuetang")) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mYXTAudioRecordWebUtil = new YXTAudioRecordWebUtil();
            mYXTAudioRecordWebUtil.registerWithWebView(mContext, mWebView);

            mYXTAudioRecordWebUtil.registerAudioRecordCallback(new YXTAudioRecordCallback() {
                @Override
                public void onRequestPermissionBefore() {

                }

                @Override
                public void onRequestPermissionResult() {

                }

            });

        }

    }

    /**
     * 根据web端设置的右侧文字或图标更新标题栏右侧按钮
     */
    private void setTitleRightBar(String rightBtnText, String rightBtnIcon) {
        if (okrMode) {
            return;
        }
        // Text wins over the icon: non-empty text is shown, decoded if it contains unicode
        // escapes, and the image is hidden.
        if (!TextUtils.isEmpty(rightBtnText)) {
            if (UnicodeUtils.containsUnicodeEscape(rightBtnText)) {
                rightBtnText = UnicodeUtils.decodeUnicode(rightBtnText);
            }
            mNavBar.setRightTvText(rightBtnText);
            mNavBar.showRightText();
            mNavBar.hideRightImg();
        } else {
            mNavBar.hideRightText();
            mNavBar.showRightImg();
            // A null icon is treated as empty. "share" and "more" both use the same drawable, and
            // any other value keeps the current image.
            switch (rightBtnIcon == null ? "" : rightBtnIcon) {
                case "share":
                    mNavBar.setRightImgRes(R.drawable.iv_more);
                    break;
                case "more":
                    mNavBar.setRightImgRes(R.drawable.iv_more);
                    break;
            }
        }
        // 文字和图标都未设置时，右上方按钮照旧弹出工具面板
        if (!TextUtils.isEmpty(rightBtnText) || !TextUtils.isEmpty(rightBtnIcon)) {
            // Example: empty text with icon "share" disables the panel, so the right button calls
            // the page's handler; null text and a null icon re-enable it.
            mToolsPanelEnable = false;
        } else {
            mToolsPanelEnable = true;
        }

    }

    /**
     * Runs a tools-panel action string. A leading "native" is removed and the rest is handled
     * natively, so "nativeCopyUrl" becomes "CopyUrl". Any other string is called as a JS handler
     * name with no data, using the WebView's own response callback. Empty input does nothing.
     */
    private void dealAction(String actionValue, JSONObject jsonObj) {
        if (TextUtils.isEmpty(actionValue)) {
            return;
        }
        if (actionValue.startsWith("native")) {
            actionValue = actionValue.replaceFirst("native", "");
            dealNativeAction(actionValue, jsonObj);
        } else {
            mWebView.callHandler(actionValue, null, mWebView.getCallBack());
        }
    }

    /**
     * The two share cases differ only in the boolean passed to shareParamsToWeChat, and both use
     * the current share params. The browser and copy cases use mUrl, not the page's current
     * address, and the shortcut case passes the item's JSON. Unknown names are ignored.
     */
    private void dealNativeAction(String actionValue, JSONObject jsonObj) {
        if (TextUtils.isEmpty(actionValue)) {
            return;
        }
        switch (actionValue) {
            case "ShareToWx":
                ShareUtils.ShareParams shareParams = mWebView.getShareParams();
                ShareUtils.shareParamsToWeChat(getContext(), false, shareParams);
                break;
            case "ShareToWxPyq":
                shareParams = mWebView.getShareParams();
                ShareUtils.shareParamsToWeChat(getContext(), true, shareParams);
                break;
            case "OpenInBrowser":
                CommonUtils.getInstance().openUri(getContext(), mUrl);
                break;
            case "CopyUrl":
                CommonUtils.getInstance().setClipboardText(getContext(), mUrl);
                break;
            case "AddToMainScreen":
                CommonUtils.getInstance().addDesktopShortcut(getContext(), jsonObj);
                break;
            default:
                break;
        }
    }

    /**
     * Downloads the image and tries to decode a QR code; if that fails, it retries once on a
     * scaled copy from BitMapUtil. The text found, or an empty string when neither try finds one,
     * goes to QRUtil.handleScanResult. A failed download shows a toast instead.
     */
    private void dealQrCode(String imageUrl) {
        ImageManager.downloadBitmap(mContext, imageUrl, new ImageManager.ImageLoadedListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    Result result = QRUtil.decodeQrCode(bitmap);
                    if (result == null) {
                        Bitmap bitmap2 = BitMapUtil.scaleBitmap(bitmap, mContext);
                        result = QRUtil.decodeQrCode(bitmap2);
                    }
                    String qrMsg = "";
                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                        qrMsg = result.getText();
                    }
                    QRUtil.handleScanResult(mContext, qrMsg, null);
                } else {
                    ToastUtils.showResId(mContext, R.string.deal_qrCode_failed);
                }
            }
        });

    }

    /**
     * Builds a message of type 101 whose file entity uses the image address as both URL and file
     * path. It opens ForwardMsgActivity with request 301 and keeps a conversation copy in
     * mCurForwardMsg for onActivityResult to send.
     */
    private void forwardImage(String imageUrl) {
        ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance()
                .createBaseMsg(-1);
        chatMsgEntity.setContent("[图片]");
        chatMsgEntity.setMsgType(101);
        FileMsgEntity fileEntity = new FileMsgEntity();
        fileEntity.setUrl(imageUrl);
        fileEntity.setFilePath(imageUrl);
        chatMsgEntity.setFileMsg(fileEntity);
        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
        intent.putExtra("conversation_id", chatMsgEntity.getConvId());
        intent.putExtra("msg_content", chatMsgEntity.getContent());
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        startActivityForResult(intent, 301);
        mCurForwardMsg = ChatMsgHelper.getInstance()
                .copyMsgForConv(chatMsgEntity.getConvId(), chatMsgEntity);
    }

    /**
     * Mail login entry. With mail data from the intent, it goes straight to the SSO pass request
     * with RETRY_COUNT attempts. Otherwise it decrypts the stored mail token first, and that path
     * asks for the pass only once.
     */
    private void loadCylavikMail() {
        if (!TextUtils.isEmpty(mMailData)) {
            getPassBySso(RETRY_COUNT);
        } else {   //无密码数据时先解密获取
            showLoading();
            decryptMailPwd();
        }

    }

    /**
     * Fetches the pass and posts the mail login form to mUrl; loading is shown on each attempt and
     * hidden later by onPageFinished. A failure retries while retryCount - 1 > 0, so 3 gives three
     * calls and 0 or 1 gives one. After the last failure, the error text is toasted if it is
     * non-empty.
     */
    private void getPassBySso(final int retryCount) {
        showLoading();
        RemoteDataSourceManager.getInstance().requestPassBySso(new BusinessApiCallback<SSOBean>() {
            @Override
            public void onSuccess(SSOBean ssoBean) {
                Log.i(getLogTag(), "return pass");
                // The result can arrive after the fragment has left its activity, so the post
                // happens only while the fragment is attached.
                if (isAdded() && !isDetached()) {
                    mWebView.postUrl(mUrl, buildMailPostData(mMailData,
                            ssoBean.getPass()));
                }
            }

            @Override
            public void onFailure(int error, String errMsg) {
                super.onFailure(error, errMsg);
                android.util.Log.i(TAG, "return pass onFailure  errorCode :  " + error +
                        " errorMsg : " + errMsg);
                if (retryCount - 1 > 0) {
                    getPassBySso(retryCount - 1);
                } else {
                    if (isAdded() && !isDetached()) {
                        if (!CommonUtils.getInstance().isEmptyString(errMsg)) {
                            ToastUtils.showShortText(getActivity(), errMsg);
                        }
                    }
                }

            }
        });

    }

    /**
     * Builds the form body for the mail login. The user name and password are URL-encoded as
     * UTF-8; if encoding throws, the raw values assigned before the try are used. The pass is
     * appended as it is, and the whole string becomes UTF-8 bytes for postUrl. For example, a
     * password "a b" is sent as "a+b".
     */
    private byte[] buildMailPostData(String mailPwd, String pass) {
        String username = AccountCacheInfo.getUserName();
        String password = mailPwd;
        try {
            username = URLEncoder.encode(AccountCacheInfo.getUserName(),
                    "UTF-8");
            password = URLEncoder.encode(password,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.printErrStackTrace(getLogTag(), e, "");
        }
        String postData = "destination=https%3A%2F%2Fwebmail.corp.example%2Fowa%2F" +
                "&flags=4&forcedownlevel=0&username=" + username
                + "&password=" + password +
                "&isUtf8=1&gztoken=" + pass + "&passwordText=";
        return org.apache.http.util.EncodingUtils.getBytes(postData, "UTF-8");
    }

    /**
     * Hands a single-Uri chooser callback to WebviewActivity; when the host is any other activity,
     * the callback is not stored and no chooser opens.
     */
    private void oPenFileChooserFromActivity(ValueCallback<Uri> uploadMsg) {
        if (getActivity() != null && getActivity() instanceof WebviewActivity) {
            ((WebviewActivity) getActivity()).uploadMessage = uploadMsg;
            ((WebviewActivity) getActivity()).openImageChooserActivity();
        }
    }

    /**
     * Retry entry for the mail error layer: it starts again from password decryption, not from the
     * intent data.
     */
    private void reloadMail() {
        decryptMailPwd();
    }

    /**
     * Turns on the database storage API and default cache behaviour for pages.
     */
    private void setWebViewCache() {
        if (mWebView == null) {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Finds the loading overlay and starts loading the animated image into it. If showLoading
     * already ran while these views were null, it only set mIsLoading, so the overlay is shown
     * here.
     */
    private void initLoadingView() {
        mLoadingLayout = mCurView.findViewById(R.id.webview_loading_layout);
        mWebLoadingView = mCurView.findViewById(R.id.webview_loading);
        ImageManager.loadGifWithListener(mContext, WEB_LOADING_GIF_URL,
                mWebLoadingView, mWebLoadingView.getWidth(), mWebLoadingView.getHeight(), null);

        if (mIsLoading) {
            showLoading();
        }
    }


    /**
     * The views may still be null when this is called from initWebView; mIsLoading records the
     * request either way.
     */
    private void showLoading() {
        if (mLoadingLayout != null && mWebLoadingView != null) {
            mWebLoadingView.startAnimation();
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        mIsLoading = true;
    }

    private void hideLoading() {
        if (mLoadingLayout != null && mWebLoadingView != null) {
            mLoadingLayout.setVisibility(View.GONE);
            mWebLoadingView.stopAnimation();
        }
        mIsLoading = false;

    }

    /**
     * The refresh button re-runs mail decryption and hides the error layer. Only the custom error
     * listener's code 1 shows that layer.
     */
    private void initErrorView() {
        mErrorLayout = mCurView.findViewById(R.id.error_layout);
        mRefreshTv = mCurView.findViewById(R.id.refresh_tv);
        mRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadMail();
                hideMailError();
            }
        });
    }

    /**
     * The null check covers an error reported before initErrorView has found the layout, since the
     * load starts earlier in initWebView.
     */
    private void showMailError() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideMailError() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decrypts the mail password from the cached token. On success, a non-empty value becomes both
     * mMailData and AccountCacheInfo.sessionId, followed by one SSO pass request. On failure, the
     * error text is toasted if it is non-empty.
     */
    private void decryptMailPwd() {
        RemoteDataSourceManager.getInstance().decryptPwd(BusinessCacheUtils.getInstance().
                getCylavikMailToken(), new BusinessApiCallback<PwdBean>() {
            @Override
            public void onSuccess(PwdBean obj) {
                if (obj != null && !TextUtils.isEmpty(obj.getPwd())) {
                    mMailData = obj.getPwd(); //动态赋值参数，用作后续逻辑
                    AccountCacheInfo.sessionId = obj.getPwd();
                    getPassBySso(0);
                }
            }

            @Override
            public void onFailure(int error, String errMsg) {
                super.onFailure(error, errMsg);
                if (!CommonUtils.getInstance().isEmptyString(errMsg)) {
                    ToastUtils.showShortText(getActivity(), errMsg);
                }
            }
        });
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Top-right button. With mToolsPanelEnable false, the tap is only forwarded to the page's
     * "headerRightBtnClick" handler. Otherwise the tools popup is created on first use with a
     * dimmed window, the share description and image are refreshed from the page's meta tags, and
     * the popup is shown at the bottom of the content view.
     */
    @Override
    protected void executeBtnRightEvent() {
        if (!mToolsPanelEnable) {
            mWebView.callHandler("headerRightBtnClick", null, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                }
            });
        } else {
            if (mToolsPop == null) {
                mToolsPop = new PopupWindowFactory(getActivity(), mToolsPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mToolsPop.setDimWindow(getActivity().getWindow());
                mToolsPop.setAnimationStyle(R.style.anim_menu_bottombar);
            }
            if (mWebView != null) {
                // Each statement reads a meta tag and passes its content to window.local_obj. The
                // third sends the "pcurl" tag to getShareImage, so it goes through the same http
                // check as the icon.
                String js = "javascript:window.local_obj.getShareDescription(document.getElementsByTagName('meta')['description'].content);" +
                        "window.local_obj.getShareImage(document.getElementsByTagName('meta')['icon'].content);" +
                        "window.local_obj.getShareImage(document.getElementsByTagName('meta')['pcurl'].content);";
                mWebView.loadUrl(js);//每次获取最新的分享
            }
            mToolsPop.showAtLocation(getContentView(), Gravity
                    .BOTTOM, 0, 0);
        }
    }

    /**
     * Object exposed to page script as local_obj; its methods receive meta tag contents and fill
     * the WebView's share params.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getShareDescription(String description) {
            // An empty description keeps the previous value.
            if (!TextUtils.isEmpty(description)) {
                mWebView.getShareParams().setDesc(description);
            }
        }

        @JavascriptInterface
        public void getShareImage(String path) {
            // An address starting with "http" becomes the share image, and buildShareImage is
            // called. Null or any other value clears the address and falls back to the bundled
            // card drawable.
            if (path != null && path.startsWith("http")) {
                mWebView.getShareParams().setImageUrl(path);
                mWebView.buildShareImage(false);
            } else {
                mWebView.getShareParams().setImageUrl("");
                mWebView.getShareParams().setBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_card_message));
            }
        }
    }

    /**
     * The face-verification SDK sees each result first. Request 301 is the forward picker: a
     * forward result with at least one conversation id sends mCurForwardMsg through the presenter,
     * an empty id list shows a failure toast, and the pending message is cleared for every result
     * code. Request 778899 starts the VPN tunnel, and all other codes go to the WebView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (WBH5FaceVerifySDK.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case 301:
                if (resultCode == ChatFragment.RESULT_CODE_FORWARD) {
                    if (data != null) {
                        long[] ids = data.getLongArrayExtra("conversation_id");
                        if (ids == null || ids.length == 0) {
                            showToast("发送失败");
                        } else {
                            mPresenter.shareToChats(mCurForwardMsg, ids);
                        }
                    }
                }
                mCurForwardMsg = null;
                break;
            case 778899:
                VPNManager.getInstance().startTunnelAsync(mActivity);
                break;
            default:
                if (mWebView != null) {
                    mWebView.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Audio permission results are passed on only when initWebView set up the recording
        // helper.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mYXTAudioRecordWebUtil != null) {
            mYXTAudioRecordWebUtil.audioPermissionResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * An activity that is already finishing is not asked to finish again.
     */
    @Override
    public void close() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Both QR methods do nothing once destroyWebView has cleared mWebView.
     */
    @Override
    public void dealWebQrCode(String path) {
        if (mWebView == null) {
            return;
        }
        mWebView.dealQrCode(path);
    }

    @Override
    public void dealWebQrCodeNative(String path) {
        if (mWebView == null) {
            return;
        }
        mWebView.dealQrCodeNative(path);
    }

    /**
     * Left title button. With history, it runs handleBack without the is_need_back check, so the
     * page can still claim the event; without history, it finishes the activity.
     */
    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity == null || mWebView == null) {
            return;
        }
        if (mWebView.canGoBack()) {
            handleBack(false);
        } else {
            mActivity.finish();
        }
    }

    /**
     * On each resume, the page's "show" handler is called, the bridge token is refreshed if it is
     * missing, and the bridge helper is marked initialized again. When there is no back button,
     * the presenter also reloads its info.
     */
    @Override
    public void onResume() {
        super.onResume();

        mWebView.callHandler("show", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {

            }
        });

        //Token未赋值时重新获取
        if (TextUtils.isEmpty(mWebView.getToken())) {
            mWebView.updateToken();
        }

        WebViewBridgeHelper.getInstance().setInitialized();

        if (!mIsNeedBack) {
            if (mPresenter == null) {
                return;
            }
            mPresenter.loadDrzInfo();
        }

    }

    /**
     * The shared flag that initWebView wrote is reset first. Then the WebView is torn down, the
     * tools popup is dismissed and the audio helper is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!mIsNeedBack) {
            BusinessCacheUtils.getInstance().setNewEmplShow(0);
        }

        destroyWebView();
        if (mToolsPop != null) {
            mToolsPop.dismiss();
        }
        if (mYXTAudioRecordWebUtil != null) {
            mYXTAudioRecordWebUtil.unregisterWithWebView();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        return NetWorkUtil.isNetworkConnected(mActivity);
    }

    /**
     * Removes the WebView from its parent before stopping and destroying it. Setting the field to
     * null is what the null checks in posted tasks and in the QR methods rely on. Exceptions
     * during teardown are logged and swallowed.
     */
    private void destroyWebView() {

        try {
            if (mWebView != null) {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(getLogTag(), e, "");
        }
    }

    /**
     * PIN check on start. It runs only for security level 2 while the app is in the foreground
     * with foreground flag 1. A failed PIN flow finishes the activity, and success leaves the page
     * open.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mSecurityLevel == 2 && MainApplication.getInstance().isAppInForeground()) {
            if (MainApplication.getInstance().getForegroundFlag() == 1) {
                Bundle bundle = new Bundle();
                bundle.putInt("pin_finish_page_code", 2);
                PinVerifyHelper.getInstance().startPinFlow(mActivity,
                        bundle, new PinVerifyResultListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {
                                if (mActivity != null) {
                                    mActivity.finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * onDestroyView runs before onDestroy in the fragment lifecycle, so the WebView still exists
     * here. Its cache and form data are cleared, along with the app's web cache, before teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清理WebView的缓存和表单数据
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearFormData();
            CommonUtil.clearWebCache(getActivity());
        }
    }

    /**
     * Turns the share params into a chat message by source type. Type 0 makes a type 123 card
     * whose content comes from ShareUtils.buildCardJson, and type 1 makes a type 100 text from the
     * description. Type 2 makes a type 101 file message with getWxPath as its path, and its height
     * and width are parsed from getUserName and getAppId. Other source types do nothing, and each
     * handled type goes on to jump2ForwardPage.
     */
    @Override
    public void onShareToGuagua(ShareUtils.ShareParams sharePrams) {
        if (sharePrams == null) {
            return;
        }
        int sourceType = sharePrams.getSourceType();
        if (sourceType == 0) {
            ChatMsgEntity cardMsgEntity = ChatMsgHelper.getInstance()
                    .createBaseMsg(-1);
            cardMsgEntity.setMsgType(123);
            cardMsgEntity.setContent(ShareUtils.buildCardJson(sharePrams));
            jump2ForwardPage(sharePrams.getTitle(), cardMsgEntity, sourceType);
        } else if (sourceType == 1) {
            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance()
                    .createBaseMsg(-1);
            chatMsgEntity.setMsgType(100);
            chatMsgEntity.setContent(sharePrams.getDesc());
            jump2ForwardPage(sharePrams.getTitle(), chatMsgEntity, sourceType);
        } else if (sourceType == 2) {
            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance()
                    .createBaseMsg(-1);
            chatMsgEntity.setMsgType(101);
            FileMsgEntity fileEntity = new FileMsgEntity();
            fileEntity.setThumbPath(sharePrams.getWxPath());
            fileEntity.setFilePath(sharePrams.getWxPath());
            fileEntity.setHeight(TypeConvert.parseInt(sharePrams.getUserName()));
            fileEntity.setWidth(TypeConvert.parseInt(sharePrams.getAppId()));
            chatMsgEntity.setFileMsg(fileEntity);
            jump2ForwardPage(sharePrams.getTitle(), chatMsgEntity, sourceType);
        }
    }

    /**
     * Builds the preview text for the forward picker: a bracketed tag for the source type,
     * followed by the title or, when the title is empty, by ChatMsgHelper's text for the message.
     * For example, type 0 with the title "Weekly" gives "[链接]Weekly", and any other type leaves
     * the preview empty. The picker is started with request 301, and the copied message waits in
     * mCurForwardMsg.
     */
    private void jump2ForwardPage(String title, ChatMsgEntity chatMsgEntity, int sourceType) {
        String content = "";
        if (sourceType == 0) {
            content += "[链接]";
            content += CommonUtils.getInstance().isEmptyString(title) ? ChatMsgHelper.getInstance().getSupportedMsgText(chatMsgEntity) : title;
        } else if (sourceType == 1) {
            content += "[文本]";
            content += CommonUtils.getInstance().isEmptyString(title) ? ChatMsgHelper.getInstance().getSupportedMsgText(chatMsgEntity) : title;
        } else if (sourceType == 2) {
            content += "[图片]";
            content += CommonUtils.getInstance().isEmptyString(title) ? ChatMsgHelper.getInstance().getSupportedMsgText(chatMsgEntity) : title;
        }
        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
        intent.putExtra("conversation_id", chatMsgEntity.getConvId());
        intent.putExtra("msg_content", content);
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        startActivityForResult(intent, 301);
        mCurForwardMsg = ChatMsgHelper.getInstance()
                .copyMsgForConv(chatMsgEntity.getConvId(), chatMsgEntity);
    }

    /**
     * Reloads the starting page: it hides the no-network layer, loads about:blank, then loads mUrl
     * with the common headers. Unlike webViewLoadUrl, it skips the VPN check and the cookie setup.
     */
    public void reloadHomeUrl() {
        noNetLayout.setVisibility(View.GONE);
        mWebView.loadUrl("about:blank");
        mWebView.loadUrl(mUrl, HeaderUtils.getCommonHeaders());
    }

    /**
     * Shows a progress dialog and logs out; only the success callback closes the dialog and
     * finishes the activity.
     */
    public void requestLogout() {
        if (mActivity != null) {
            showProgressDialog(false);
        }
        AccountLogoutHelper.getInstance().logout(true, new AccountLogoutHelper.ILogoutCallBack() {
            @Override
            public void onSuccess() {
                if (mActivity != null) {
                    dismissProgressDialog();
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * Public load entry: when autoConnectVpn starts a VPN, loading waits for its callback;
     * otherwise it happens now.
     */
    public void webViewLoadUrl() {
        if (autoConnectVpn()) {
            return;
        }
        webViewLoadUrlRequest();
    }

    /**
     * Loads mUrl in one of three ways. A host accepted by isCWiki gets the SSO cookie on one
     * domain plus the token headers. A URL in the bridge whitelist gets the SSO cookie on several
     * domains, a differently named cookie on one more, and the common headers. Anything else loads
     * plain, and flush writes the cookies before the load starts. Errors are only logged, and
     * nothing happens after destroyWebView.
     */
    public void webViewLoadUrlRequest() {
        if (mWebView == null) {
            return;
        }
        try {
            if (isCWiki(mUrl)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cookieValue = "GUAZISSO=" + AccountCacheInfo.getSsoToken();
                cookieManager.setCookie(".corp.example", cookieValue);
                cookieManager.flush();
                mWebView.loadUrl(mUrl, HeaderUtils.getTokenHeaders());
            } else if (WebViewBridgeHelper.getInstance().isInWhiteList(mUrl)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String cookieValue = "GUAZISSO=" + AccountCacheInfo.getSsoToken();
                cookieManager.setCookie(".corp-cloud.example", cookieValue);
                cookieManager.setCookie(".corp-stage.example", cookieValue);
                cookieManager.setCookie(".corp-apps.example", cookieValue);
                cookieManager.setCookie(".corp-office.example", cookieValue);
                cookieManager.setCookie(".corp.example", cookieValue);
                cookieManager.setCookie(".finance.example", "QFSSO=" + AccountCacheInfo.getSsoToken());
                cookieManager.flush();
                mWebView.loadUrl(mUrl, HeaderUtils.getCommonHeaders());
            } else {
                mWebView.loadUrl(mUrl);
            }
        } catch (Exception e) {
            Log.i(getLogTag(), "webViewLoadUrlRequest 异常:" + e.getMessage());
        }
    }

    public void loadUrl() {
    }

    /**
     * 当前页面退出
     */
    public void simpleFinish() {
        mActivity.finish();
    }

    /**
     * True only when the URL parses and its lowercased host starts with the fixed prefix and ends
     * with the fixed suffix. An empty URL, a missing host or a syntax error gives false, and a
     * host written in upper case still matches after lowercasing.
     */
    private boolean isCWiki(String mUrl) {
        if (TextUtils.isEmpty(mUrl)) {
            return false;
        }
        try {
            String host = new URI(mUrl).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            String lowerHost = host.toLowerCase();
            if (lowerHost.startsWith("cwiki.corp") && lowerHost.endsWith(".corp.example")) {
                return true;
            }
        } catch (URISyntaxException e) {
            Log.printErrStackTrace(getLogTag(), e, "");
        }
        return false;
    }
}
