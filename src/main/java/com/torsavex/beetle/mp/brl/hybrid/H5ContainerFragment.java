/*
 * Hosts one web page inside a fragment and bridges it to native services. onCreateImpl reads the
 * URL and display flags from the arguments and the URL's query. onViewCreatedImpl then sets up the
 * WebView, registers bridge handlers and native API hooks, writes the login cookie and calls load,
 * which reports a monitor event and starts the timeout check. Main-thread EventBus events are
 * forwarded into the page as bridge data or JS API calls, and activity and permission results go
 * to delegates or the bridge. The loading and error layers are switched by the h5Ready callback,
 * the page timeout and the network state, and onDestroyImpl unregisters events and destroys the
 * WebView.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.autoregister.annotation.Component;
import com.torsavex.awesome.autoregister.annotation.Provider;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiCreateWebview;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetDeviceInfo;
import com.torsavex.awesome.hybrid.webivew_blank.BlankConfig;
import com.torsavex.awesome.hybrid.webview.WebViewSystem;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.awesome.hybrid.webview.expend.TitleBar;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.socialize.SocializeService;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.awesome.utils.image.ColorUtil;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.awesome.utils.network.NetworkUtil;
import com.torsavex.beetle.mp.brl.hybrid.config.UrlParamsConfig;
import com.torsavex.beetle.mp.brl.hybrid.databinding.MpFragmentH5ContainerBinding;
import com.torsavex.beetle.mp.brl.hybrid.databinding.MpLayoutH5ErrorPageBinding;
import com.torsavex.beetle.mp.brl.hybrid.support.CustomNavigationJsObject;
import com.torsavex.beetle.mp.brl.hybrid.view.LoadingDialog;
import com.torsavex.beetle.mp.brl.hybrid.webview.WBH5FaceVerifySDK;
import com.torsavex.beetle.mp.brl.hybrid.webview.WebChromeClientDelegate;
import com.torsavex.beetle.mp.brl.hybrid.webview.WebViewClientDelegate;
import com.torsavex.beetle.mp.brl.hybrid.webview.WebViewWrapperSetup;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.ILBSService;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.ITabUpdateService;
import com.torsavex.beetle.mp.bsal.api.IToolsService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsal.api.IWeWorkShareService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.utils.JsonUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ThreadManager;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

import java.net.URL;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Component
@Route(path = "/hybrid/index/webkit")
@Target
public class H5ContainerFragment extends ExpandFragment
        implements WebViewWrapper.BackDelegateCallback, TitleBar.FinishListener, ApiH5Ready.H5ReadyCallback {

    /**
     * Passed as the event id to both monitor reports: state "0" in onCreateImpl and state "1" in
     * load.
     */
    private static final String MONITOR_EVENT_ID = "220202404070001";
    MpFragmentH5ContainerBinding mBinding;
    MpLayoutH5ErrorPageBinding errorLayoutBinding;
    String mTitle;
    String mUrl;
    String mSource;
    String mBackUrl;
    /**
     * Filled from the bridge's "create_webview" entry in handleNativeApi.
     */
    private ApiCreateWebview mApiCreateWebview;
    /**
     * Receives activity results for request code 10002 and is handed to
     * WebViewWrapperSetup.configureWebView.
     */
    final WebChromeClientDelegate mDelegate = new WebChromeClientDelegate();
    /**
     * Its loadStartTime is stamped in load just before loadUrl.
     */
    final WebViewClientDelegate mWebViewClientDelegate = new WebViewClientDelegate();

    CustomNavigationJsObject mWebPageNavigationJsObject;
    /**
     * Read only by onBackPressed; while false, a back press finishes the fragment as soon as the
     * WebView has no history.
     */
    private boolean mHandleBackPressed;
    /**
     * Set when handleKeyboardArea adds bottom padding for the keyboard and cleared when it removes
     * it, so padding is added and removed once per keyboard appearance.
     */
    private boolean isManualAdjust;
    /**
     * Wall-clock start of the current measurement; set in onCreateImpl, reported as initTime by
     * load, then reset there.
     */
    private long monitorStartTime = 0L;

    /**
     * Appends the v2 marker with "&" if the URL already contains "?" and with "?" otherwise, so
     * "a.html?x=1" becomes "a.html?x=1&_wv=v2" and "a.html" becomes "a.html?_wv=v2"; null or empty
     * input is returned as is.
     */
    private static String addV2Params(String mUrl) {
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("?")) {
                mUrl = mUrl + "&_wv=v2";
            } else {
                mUrl = mUrl + "?_wv=v2";
            }
        }
        return mUrl;
    }

    private LoadingDialog loadingDialog;
    public static final String PARAMS_RE_LOGIN = "reLogin";
    public static final String PARAMS_REFRESH_AFTER_LOGIN = "refreshAfterLogin";

    private boolean refreshAfterLogin = false;
    //参数值由Url中带过来
    boolean mHideTitleBar = false;
    private boolean mHideStatusBar;
    private boolean mShowLoading;
    /**
     * Milliseconds before the timeout task decides on the error page; 12 s by default, replaced by
     * the h5ReadyTimeout query value times 1000.
     */
    int mPageTimeout = 12000;
    /**
     * Set in onDestroyImpl so the delayed timeout task does not show the error page after
     * destruction.
     */
    boolean mDestroyed = false;
    /**
     * Set by onH5Ready; the timeout task shows the error page only while this is still false.
     */
    private boolean mIsH5SetPageReady = false;
    /**
     * True only for h5Ready=1; only then does handleTimeoutPage schedule the timeout task.
     */
    private boolean mPageSupportH5Ready = false;

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        LogHelper.error("open h5 by new container");
        // Start of the span that load later reports as initTime.
        monitorStartTime = System.currentTimeMillis();
        Common.getService(ITrackingMonitorService.class).reportMonitor(MONITOR_EVENT_ID, "", new ITrackingService.ParamsBuilder()
                .withParam("state", "0")
                .getParams());
        // Needed for the @Subscribe handlers below; paired with unregister in onDestroyImpl.
        EventBusService.getInstance().register(this);
        // Creates the legacy cookie sync singleton before any cookie work in this page.
        CookieSyncManager.createInstance(getSafeActivity().getApplicationContext());
        Bundle bundle = getArguments();

        String showTitle = "";
        // Calls getConfigModel only for its effect; the returned model is not kept.
        initDefaultConfig();

        if (bundle != null) {
            mTitle = bundle.getString("extra_title");
            mUrl = bundle.getString("url");
            // The marker is added before the query flags are parsed below.
            mUrl = addV2Params(mUrl);

            mSource = bundle.getString("extra_source");
            showTitle = bundle.getString("extra_show_title", "");
        }
        // With no arguments or no "url" entry, mUrl is null, contains throws, and the outer catch
        // finishes the fragment.
        try {
            //有#hybrid，改为其他字符，获取参数
            String url = mUrl;
            // Replacing "#" with "hybrid" keeps Uri from treating the rest as a fragment, so flags
            // after a hash route are found; "h.com/#/p?hideTitlebar=1" becomes
            // "h.com/hybrid/p?hideTitlebar=1" and yields "1". Only this parsing copy is changed,
            // not mUrl.
            if (mUrl.contains("#")) {
                url = mUrl.replace("#", "hybrid");
            }
            Uri uri = Uri.parse(url);
            String hideTitlebar = uri.getQueryParameter("hideTitlebar");
            String showLoading = uri.getQueryParameter("showLoading");
            String hideStatusBar = uri.getQueryParameter("hideStatusBar");
            // Only the exact value "1" turns these flags on; any other value leaves them false.
            if (!TextUtils.isEmpty(hideStatusBar) && "1".equals(hideStatusBar)) {
                mHideStatusBar = true;
            }
            if (!TextUtils.isEmpty(showLoading) && "1".equals(showLoading)) {
                mShowLoading = true;
            }
            // An extra_show_title of "1" shows the title bar and any other non-empty value hides
            // it; the hideTitlebar query value is applied afterwards and wins, so "1" plus
            // hideTitlebar=1 ends hidden.
            if (!TextUtils.isEmpty(showTitle)) {
                mHideTitleBar = !TextUtils.equals("1", showTitle);
            }
            if (!TextUtils.isEmpty(hideTitlebar)) {
                mHideTitleBar = TextUtils.equals("1", hideTitlebar);
            }

            String h5Ready = uri.getQueryParameter("h5Ready");
            mPageSupportH5Ready = "1".equals(h5Ready);
            String h5ReadyTimeout = uri.getQueryParameter("h5ReadyTimeout");
            // A missing or non-numeric value makes parseInt throw, and the empty catch keeps
            // 12000; h5ReadyTimeout=5 gives 5000 ms.
            try {
                mPageTimeout = Integer.parseInt(h5ReadyTimeout) * 1000;
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // Any failure while reading the URL closes the page.
            finish();
        }

    }


    private void initDefaultConfig() {
        UrlParamsConfig.getInstance().getConfigModel();
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in mBinding because every later method reaches the views through it.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.mp_fragment_h5_container, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyImpl() {
        super.onDestroyImpl();
        // The flag is set first so pending delayed tasks see the page as gone.
        mDestroyed = true;
        EventBusService.getInstance().unregister(this);
        destroyWebView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IUserService.LoginEvent loginEvent) {
        // Sends bridge data first, then calls notifyUserState with {"loginState":1}.
        mBinding.webView.getBridge().sendData("login_finish", null);
        JSONObject object = new JSONObject();
        try {
            object.put("loginState", 1);
        } catch (JSONException e) {
            //ignore
        }
        callJsApi("notifyUserState", object.toString(), null);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onH5Ready() {
        changeLoadingVisible(false);
        changeErrorVisible(View.GONE);
        if (mBinding.webView != null) {
            mBinding.webView.setVisibility(View.VISIBLE);
        }
        mIsH5SetPageReady = true;

    }

    /**
     * Does nothing when the bridge is null; the event handlers here all pass a null callback.
     */
    public <T> void callJsApi(String functionName, String jsonData, NativeApi.ResponseCallback<T> callback) {
        if (mBinding.webView.getBridge() != null) {
            mBinding.webView.getBridge().callNative(functionName, jsonData, callback);
        }
    }

    @Override
    public void onHiddenChangedImpl(boolean hidden) {
        super.onHiddenChangedImpl(hidden);
        if (mBinding.webView != null) {
            // hidden maps to GONE and shown maps to VISIBLE.
            mBinding.webView.onVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        boolean userVisibleHint = getUserVisibleHint();
        LogHelper.error("url: " + mUrl + " onHiddenChangedImpl" + hidden + " userVisibleHint: " + userVisibleHint);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The social service sees every result first, then the switch routes by request code to
        // mDelegate, the face verify SDK, the bridge or the share service; other codes are
        // ignored.
        SocializeService.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:
                mDelegate.handleActivityResult(resultCode, data);
                break;
            case 17:
                WBH5FaceVerifySDK.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case 4096:
                // Only the request code is sent to the page, not the result code or data.
                mBinding.webView.getBridge().sendData("request_settings_finish", requestCode);
                break;
            case 257:
                Common.getService(IWeWorkShareService.class).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code reaches the page; permissions and grant results are not forwarded.
        mBinding.webView.getBridge().sendData("request_permission_finish", requestCode);
    }

    public void changeLoadingVisible(boolean isVisible) {
        // No-op before the view binding exists; hiding uses GONE rather than a hide call.
        if (mBinding == null) return;
        if (isVisible) {
            mBinding.viewLoading.show(1);
        } else {
            mBinding.viewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResumeImpl() {
        super.onResumeImpl();
        if (mBinding.webView != null) {
            mBinding.webView.onResume();
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            // Finishes directly when the WebView has no history and back is not handled here;
            // otherwise backDelegate asks the page, which answers through onBack. Returns true on
            // every path, including after an exception.
            if (!mHandleBackPressed && !mBinding.webView.canGoBack()) {
                finish();
                return true;
            }
            mBinding.webView.backDelegate(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onClickImpl(View v) {
        return super.onClickImpl(v);
    }

    @Override
    public void onBack(boolean canBack) {
        // A false answer from the page keeps it open; otherwise the registered "action_default"
        // runnable runs, or the fragment finishes if none is set.
        if (!canBack) {
            return;
        }
        if (getAction("action_default") != null) {
            getAction("action_default").run();
        } else {
            onFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IUserService.LogoutEvent event) {
        // Sends bridge data with true, then calls reportState with {"userState":0}.
        mBinding.webView.getBridge().sendData("logout_finish", true);
        JSONObject object = new JSONObject();
        try {
            object.put("userState", 0);
        } catch (JSONException e) {
            //ignore
        }
        callJsApi("reportState", object.toString(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPushService.PushToH5Event event) {
        new JSONObject();
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ITabUpdateService.TabCornerUpdateEvent event) {
        JSONObject object = new JSONObject();
        try {
            object.put("cornerExtra", event.cornerExtra);
        } catch (JSONException e) {
            //ignore
        }
        // The page receives {"cornerExtra": ...} built from the event.
        callJsApi("updateTabCornerExtra", object.toString(), null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPushService.RefreshWebEvent event) {
        String urlParams = "";
        try {
            // If conversion to JSON throws, an empty string is sent instead.
            urlParams = JsonUtil.toJson(event.urlParams);
        } catch (Exception e) {

        }
        callJsApi("pushRefreshWeb", urlParams, null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IHybridService.BroadcastAllContainerEvent event) {
        if (null != event) {
            // A null event.data is passed to the page as a null string.
            callJsApi("NotifyEvent", event.data == null ? null : event.data.toString(), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IHybridService.PageChangeEvent event) {
        if (mBinding.webView != null) {
            if (null != event) {
                JSONObject object = new JSONObject();
                try {
                    // The page sees the index under the key "pageId".
                    object.put("pageId", event.pageIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callJsApi("pageTabChange", object.toString(), null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IHybridService.PageReloadEvent event) {
        WebViewSystem webView = mBinding.webView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IToolsService.CleanWebCacheEvent event) {
        if (mBinding != null && mBinding.webView != null) {
            try {
                // Clears the cache including disk files, then history, then reloads the current
                // page.
                mBinding.webView.clearCache(true);
                mBinding.webView.clearHistory();
                mBinding.webView.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    protected void onVisibilityImpl(int visibility) {
        super.onVisibilityImpl(visibility);
        if (mBinding.webView != null) {
            // GONE is always forwarded, but VISIBLE only while the user visible hint is true.
            if (visibility == View.GONE) {
                mBinding.webView.onVisibility(visibility);
            } else if (visibility == View.VISIBLE) {
                if (getUserVisibleHint()) {
                    mBinding.webView.onVisibility(visibility);
                }
            }
        }
        boolean userVisibleHint = getUserVisibleHint();
        LogHelper.error("url: " + mUrl + " onVisibilityImpl " + visibility + " userVisibleHint: " + userVisibleHint);
    }

    private void login(Map<String, String> map) {
        // The login source comes from the global config, and the bridge payload map is passed
        // along as extras.
        Common.getService(IUserService.class).login(Common.getService(IGlobalService.class).getGlobalConfig().getLoginSource(), requireActivity(), map);
    }

    private void logout(Map<String, String> map) {
        Common.getService(IUserService.class).logout();
        String relogin = map.get("reLogin");
        // Only the exact string "true" for reLogin starts a new login after logout.
        if ("true".equals(relogin)) {
            Common.getService(IUserService.class).login(Common.getService(IGlobalService.class).getGlobalConfig().getLoginSource(), requireActivity(), map);
        }
    }

    public void reload() {
        // showLoading hides the error layer and leaves the WebView INVISIBLE until something, such
        // as onH5Ready, shows it again.
        showLoading();
        mBinding.webView.reload();
        mBinding.titleBar.setVisibility(mHideTitleBar ? View.GONE : View.VISIBLE);
    }

    /**
     * 用于H5中设置title后，页面统一显示
     *
     * @param model
     */
    private void setTitleBar(NativeApi.TitleBarData model) {
        mBinding.titleBar.setTitleBar(model);
        //h5使用hideTitleBar
        if (model.canUseHideTitleBar && !model.hideTitleBar) {
            // Runs only when the page may use the flag and has not asked to hide the title bar.
            mBinding.superTitleBar.hideStatusBar();
        }

        try {
            // parseColor throws for a null or malformed color, and the catch leaves the status bar
            // style unchanged; otherwise true is passed when the color is not dark.
            int color = Color.parseColor(model.backgroundColor);
            StatusBarUtil.setStatusBarStyle(getSafeActivity(), !ColorUtil.isDarkColor(color), false);
        } catch (Exception ignore) {

        }
    }

    private void showLoading() {
        errorLayoutBinding.rootLayout.setVisibility(View.GONE);
        // INVISIBLE hides the page but keeps its layout size.
        mBinding.webView.setVisibility(View.INVISIBLE);
    }

    private void load() {
        // Reports state "1" with the URL and initTime, the milliseconds since onCreateImpl, then
        // restarts the counter, stamps the client delegate's start time, loads the URL and starts
        // the timeout check.
        Common.getService(ITrackingMonitorService.class)
                .reportMonitor(MONITOR_EVENT_ID, "", new ITrackingService.ParamsBuilder()
                        .withParam("state", "1")
                        .withParam("loadUrl", mUrl)
                        .withParam("initTime", String.valueOf(System.currentTimeMillis() - monitorStartTime))
                        .getParams());
        monitorStartTime = System.currentTimeMillis();
        mWebViewClientDelegate.loadStartTime = SystemClock.elapsedRealtime();
        mBinding.webView.loadUrl(mUrl);
        handleTimeoutPage();
    }

    private boolean isKeyboardOpen(int keyboardHeight, int windowHeight) {
        // Counts as open when taller than 15% of the window; a 2000 px window needs more than 300
        // px.
        return keyboardHeight > windowHeight * 0.15;
    }

    private void handleKeyboardArea(View view) {
        // Insets are read 200 ms later on the main thread; the listener returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.webView, (v, insets) -> {
            ThreadManager.postMainDelayed(() -> {
                int keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                int windowHeight = view.getRootView().getHeight();
                if (keyboardHeight > 0 && isKeyboardOpen(keyboardHeight, windowHeight)) {
                    if (!isManualAdjust) {
                        // If the WebView is already shorter than the window by more than 30% of
                        // its height, the system has resized it and no padding is added; with a
                        // 2000 px window, a 1300 px WebView leaves 700 > 600 and gets none, while
                        // a 1900 px one gets the keyboard height plus 10 dp.
                        int visibleHeight = windowHeight - v.getMeasuredHeight();
                        boolean isKeyboardVisible = visibleHeight >= 0 && visibleHeight > windowHeight * 0.3;
                        if (!isKeyboardVisible) {
                            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                    view.getPaddingRight(), keyboardHeight + ScreenUtil.dp2px(10.0F));
                            isManualAdjust = true;
                        }
                    }
                } else {
                    // When the keyboard closes or is too small, padding is reset to 0 only if it
                    // was added here.
                    if (isManualAdjust) {
                        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                                view.getPaddingRight(), 0);
                        isManualAdjust = false;
                    }
                }

            }, 200);

            return insets;
        });
    }

    private void handleTimeoutPage() {
        // Offline, the error page is shown at once and no timeout task is scheduled; online, the
        // loading layer follows the showLoading flag.
        if (NetworkUtil.isConnected()) {
            changeLoadingVisible(mShowLoading);

            if (mPageSupportH5Ready) {
                // After mPageTimeout ms the error page appears if the page never reported ready
                // and the fragment is alive; otherwise only the loading layer is hidden.
                ThreadManager.postMainDelayed(() -> {
                    if (!mIsH5SetPageReady && !mDestroyed) {
                        changeLoadingVisible(false);
                        changeErrorVisible(View.VISIBLE);
                    } else {
                        changeLoadingVisible(false);
                    }
                }, mPageTimeout);
            }
        } else {
            changeErrorVisible(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        // The error binding must exist before showLoading below, which dereferences it, and before
        // changeErrorVisible, which returns early without it.
        errorLayoutBinding = DataBindingUtil.bind(mBinding.errorPage.getRoot());
        // Refresh reloads and re-runs the network and timeout check.
        errorLayoutBinding.refreshButton.setOnClickListener(v -> {
            reload();
            handleTimeoutPage();
        });
        if (mHideStatusBar || !mHideTitleBar) {
            mBinding.superTitleBar.hideStatusBar();
        }
        // The WebView is initialised with the same-layer render flag before the title bar and
        // bridge handlers are attached to it.
        mBinding.webView.init(Common.getService(IGlobalService.class).getGlobalConfig().isSameLayerRenderEnabled());
        mBinding.titleBar.setup(mBinding.webView, this);

        mBinding.titleBar.setTitle(mTitle);
        mBinding.titleBar.setVisibility(mHideTitleBar ? View.GONE : View.VISIBLE);
        // Each bridge name maps to a method here: login, logout, closing the page, title bar
        // updates, opening a new container and dialing.
        mBinding.webView.getBridge().registerHandler("login", this::login);
        mBinding.webView.getBridge().registerHandler("logout", this::logout);
        mBinding.webView.getBridge().registerHandler("close_webview", payload -> onFinish());
        mBinding.webView.getBridge().registerHandler("set_title_bar", (NativeApi.TitleBarData model) -> {
            setTitleBar(model);
        });
        mBinding.webView.getBridge().registerHandler("create_webview", (NativeApi.NewWebviewData model) -> createWebView(model));
        {
            mBinding.webView.getBridge().registerHandler("make_phone_call", (NativeApi.PhoneData data) -> call(data));
            // The title bar height is supplied lazily, so the current height is read on every
            // request.
            mBinding.webView.setTitleBarHeight(() -> mBinding.titleBar.getHeight());
        }
        // handleNativeApi is passed as a callback; it wires the device info and h5Ready hooks.
        mBinding.webView.getBridge().setNativeApiHandler(() -> handleNativeApi());
        // Also replaces mUrl with its rebuilt form, which load then uses.
        setupExtraAbility();

        showLoading();

        Log.e("zjy", "handleKeyboardArea pre");

        handleKeyboardArea(view);

        load();
        // Loads the tab URL stored in the hybrid service, reloads it after 300 ms, then clears the
        // stored URL so later runs return early until a new one is set.
        setAction("action_load_url", new Runnable() {
            @Override
            public void run() {
                String pageUrl = Common.getService(IHybridService.class).getTabLoadUrl();
                if (TextUtils.isEmpty(pageUrl)) {
                    return;
                }
                mUrl = pageUrl;
                mBinding.webView.loadUrl(mUrl);
                ThreadManager.postMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.webView.reload();
                    }
                }, 300);
                Common.getService(IHybridService.class).setTabLoadUrl("");

            }
        });
        setAction("action_reload_url", new Runnable() {
            @Override
            public void run() {
                // Does nothing while there is no URL.
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }
                mBinding.webView.reload();
            }
        });
    }

    private void setupExtraAbility() {
        mWebPageNavigationJsObject = new CustomNavigationJsObject(getSafeActivity());
        // Exposed to page scripts under the name "czb".
        mBinding.webView.addJavascriptInterface(mWebPageNavigationJsObject, "czb");
        IUserService.UserInfo userInfo = Common.getService(IUserService.class).getUserInfo();
        // 启动后 8 秒内且系统版本高于 P 时，延迟 1 秒再写入登录 cookie
        long diff = Math.abs(Common.getInstance().getStartTime() - SystemClock.uptimeMillis());
        if (diff <= 8 * 1000 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ThreadManager.postBackgroundDelayed(() -> {
                // The cookie is written only for a non-empty token and a whitelisted URL.
                if (userInfo == null || TextUtils.isEmpty(userInfo.token) || !HybridManager.getInstance().isWhitelisted(mUrl)) {
                    return;
                }
                String token = Common.getService(IUserService.class).getUserInfo().token;
                CookieManager.getInstance().setCookie(mUrl, "cylaVikUserInfo=" + token);
            }, 1000);
        } else {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.token) && HybridManager.getInstance().isWhitelisted(mUrl)) {
                String token = Common.getService(IUserService.class).getUserInfo().token;
                CookieManager.getInstance().setCookie(mUrl, "cylaVikUserInfo=" + token);

            }
        }

        // Blank page detection waits 1200 ms, uses a threshold of 8, and runs only while the
        // activity is alive, the fragment is attached and visible; display mode is 1 with
        // same-layer rendering and 0 otherwise.
        BlankConfig blankConfig = new BlankConfig.Builder()
                .setDelay(1200)
                .setDebug(true)
                .setNonBlankThreshold(8)
                .setEnabledProvider(() ->
                        getSafeActivity() != null && !getSafeActivity().isDestroyed() && !getSafeActivity().isFinishing() && !isDetached() && getVisibility() == View.VISIBLE)
                .setDisplayMode(Common.getService(IGlobalService.class).getGlobalConfig().isSameLayerRenderEnabled() ? 1 : 0)
                .build();
        WebViewWrapperSetup.configureWebView(mBinding.webView, mSource, getSafeActivity(), mBinding,
                mWebPageNavigationJsObject, blankConfig, mDelegate, mWebViewClientDelegate, mPageSupportH5Ready);
        // The URL is rebuilt through Uri and used only if the result is non-empty.
        String parsedUrl = Uri.parse(mUrl).buildUpon().toString();
        if (!TextUtils.isEmpty(parsedUrl)) {
            mUrl = parsedUrl;
        }

    }

    private void handleNativeApi() {
        // getData returns the registered NativeApi instances; this cast expects the
        // "create_webview" entry to be an ApiCreateWebview.
        mApiCreateWebview = (ApiCreateWebview) mBinding.webView.getBridge().getData("create_webview");
        NativeApi apiGetDeviceInfo = (NativeApi) mBinding.webView.getBridge()
                .getData("getDeviceInfo");
        // instanceof checks turn a missing or different entry into a no-op.
        if (apiGetDeviceInfo instanceof ApiGetDeviceInfo) {
            ((ApiGetDeviceInfo) apiGetDeviceInfo).infoProvider = () -> {
                // Each call builds a new ExpandDeviceInfo.
                ExpandDeviceInfo deviceInfo = new ExpandDeviceInfo();
                return deviceInfo;
            };
        }
        NativeApi apiH5Ready = (NativeApi) mBinding.webView.getBridge().getData("h5Ready");
        if (apiH5Ready instanceof ApiH5Ready) {
            ((ApiH5Ready) apiH5Ready).h5ReadyCallback = this;
        }


    }


    private void createWebView(NativeApi.NewWebviewData model) {
        String url = model.url;
        try {
            String layerUrl = mBinding.webView.getUrl();
            if (!TextUtils.isEmpty(layerUrl)) {
                URL url2 = new URL(layerUrl);
                // url 是一个相对URL，包含参数部分
                URL url1 = new URL(url2, model.url);
                if (!TextUtils.isEmpty(url1.toString())) {
                    url = url1.toString();
                }
            }
        } catch (Exception ignore) {

        }
        boolean showTitle = model.hasTitleBar;

        Bundle bundle = new Bundle();
        // hasTitleBar becomes "1" or "0", which the next container reads as extra_show_title in
        // onCreateImpl.
        bundle.putString("extra_show_title", showTitle ? "1" : "0");
        Common.getService(IRouterService.class).openPageByUrl(getSafeActivity(), url, model.title, bundle);

    }

    private void call(NativeApi.PhoneData model) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        intent.setData(Uri.parse("tel:" + model.number));
        startActivity(intent);
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        try {
            if (mBinding.webView != null) {
                // The WebView is detached from its parent before its children are removed and it
                // is destroyed; exceptions are ignored.
                ViewGroup parent = (ViewGroup) mBinding.webView.getParent();
                if (parent != null) {
                    parent.removeView(mBinding.webView);
                }
                mBinding.webView.removeAllViews();
                mBinding.webView.destroy();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public void changeErrorVisible(int visibility) {
        // Returns early before the view is created; otherwise it hides loading first so the two
        // layers are not shown together.
        if (errorLayoutBinding == null) {
            return;
        }
        changeLoadingVisible(false);
        errorLayoutBinding.rootLayout.setVisibility(visibility);
        // Every caller gets the same network warning text.
        errorLayoutBinding.tvWarn.setText("网络不可用");
    }


    @Provider
    public static javax.inject.Provider<NativeApi.LbsInfo> providerLbs() {
        // Each get call builds a new object from the LBS service's current coordinates.
        return () -> {
            NativeApi.LbsInfo info = new NativeApi.LbsInfo();
            info.latitude = Common.getService(ILBSService.class).getLatitude();
            info.longitude = Common.getService(ILBSService.class).getLongitude();
            return info;
        };
    }

    @Provider
    public static javax.inject.Provider<NativeApi.UserInfo> providerUserInfo() {
        return () -> {
            NativeApi.UserInfo info = new NativeApi.UserInfo();
            // Returns an empty info when there is no user; otherwise longUserId is filled from
            // chdUserId.
            if (Common.getService(IUserService.class).getUserInfo() == null) {
                return info;
            }
            info.userId = Common.getService(IUserService.class).getUserInfo().userId;
            info.token = Common.getService(IUserService.class).getUserInfo().token;
            info.longUserId = Common.getService(IUserService.class).getUserInfo().chdUserId;
            info.userName = Common.getService(IUserService.class).getUserInfo().userName;
            return info;
        };
    }

}
