/*
 * A WebView subclass that wires a JavaScript-to-native bridge. The constructors expose an
 * APMInterface as "apm". useBridge applies the settings, installs a WVJBWebViewClient and
 * registers the default actions, and callHandler sends calls into the page through that client.
 * Handler registration is gated by isSafeUrl, which registerUrl computes from a listener or a host
 * whitelist, so registerUrl must run before useBridge or every registration is skipped silently.
 * registerUrl may also append an app_info query parameter to the stored url.
 */
package tech.cylavik.component.webviewbridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.api.AlertAction;
import tech.cylavik.component.webviewbridge.api.BackAction;
import tech.cylavik.component.webviewbridge.api.ConfirmAction;
import tech.cylavik.component.webviewbridge.api.CreateWebViewAction;
import tech.cylavik.component.webviewbridge.api.GetDeviceInfoAction;
import tech.cylavik.component.webviewbridge.api.GetLocationAction;
import tech.cylavik.component.webviewbridge.api.GetOfflineAction;
import tech.cylavik.component.webviewbridge.api.GetUserInfoAction;
import tech.cylavik.component.webviewbridge.api.MakePhoneCallAction;
import tech.cylavik.component.webviewbridge.api.RunOfflineTaskImmediatelyAction;
import tech.cylavik.component.webviewbridge.api.StartOfflineAction;
import tech.cylavik.component.webviewbridge.api.StopOfflineAction;
import tech.cylavik.component.webviewbridge.api.StorageAction;
import tech.cylavik.component.webviewbridge.api.TriggerEventAction;
import tech.cylavik.component.webviewbridge.blank.BlankConfig;

public class ComWebView extends WebView {

    private final static String TAG = "ComWebView";
    /**
     * Pages reach APMInterface through this global name, for example apm.sendResource(...).
     */
    public final static String ANDROID_OBJECT_NAME = "apm";

    private WVJBWebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private BlankConfig mBlankConfig = null;
    public OpenNewWebviewListener mOpenNewWebviewListener;

    /**
     * Stays false until registerUrl runs; both registerHandler overloads return early while it is
     * false.
     */
    private boolean isSafeUrl;
    private long loadTime;
    private boolean isSetLoadTime = false;
    private String url;
    private HasBack hasBack;

    /**
     * Field initializers run after super(...) returns, so this is already set when each
     * constructor registers it.
     */
    private final APMInterface apmInterface = new APMInterface(this);


    public ComWebView(Context context) {
        super(context);
        super.addJavascriptInterface(apmInterface, ANDROID_OBJECT_NAME);
    }

    public ComWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(apmInterface, ANDROID_OBJECT_NAME);
    }

    public ComWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.addJavascriptInterface(apmInterface, ANDROID_OBJECT_NAME);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only a ConsoleWebChromeClient set through setWVJBWebChromeClient gets its own destroy
        // call, after the WebView is destroyed.
        if (webChromeClient instanceof ConsoleWebChromeClient) {
            ((ConsoleWebChromeClient) webChromeClient).destroy();
        }
    }


    /**
     * 关闭密码缓存功能
     */
    private void clearPasswordCache() {
        WebSettings setting = getSettings();
        setting.setSavePassword(false);
    }

    /**
     * 移除如下实体: searchBoxJavaBridge_, accessibility, accessibilityTraversal
     */
    private void removeDefaultInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 禁止文件访问，disallow file access
     */
    public void forbidFileAccess() {
        WebSettings setting = getSettings();
        setting.setAllowFileAccess(false);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
    }

    public interface PreventBack {
        void onPrevent(boolean preventDefault);
    }

    public interface HasBack {
        void hasBack(boolean hasBack);
    }

    public interface OpenNewWebviewListener {
        void onOpen(String url);
    }

    private void setLoadTimeStart() {
        loadTime = System.currentTimeMillis();
        isSetLoadTime = true;
    }

    /**
     * One-shot reading: returns -1 when setLoadTimeStart has not run, otherwise the elapsed
     * milliseconds, clearing the flag. For example, a start at 1000 and a call at 1450 give 450,
     * and the next call gives -1 until the timer is started again.
     */
    private long getLoadTime() {
        if (!isSetLoadTime) {
            return -1L;
        } else {
            isSetLoadTime = false;
            return System.currentTimeMillis() - loadTime;
        }
    }

    /**
     * 使用注册功能，需要先调用该方法
     */
    public void useBridge(@Nullable GetUserInfoAction.UserInfo userInfo,
                          @Nullable GetDeviceInfoAction.DeviceInfo deviceInfo,
                          @Nullable GetLocationAction.LocationInfo locationInfo) {
        // Defaults to logging on and passes no client, so a WVJBWebViewClient is created from the
        // context.
        useBridge(userInfo, deviceInfo, locationInfo, true);
    }

    /**
     * 使用注册功能，需要先调用该方法
     *
     * @param webViewClient 拦截器，增强webview方法
     */
    public void useBridge(@Nullable GetUserInfoAction.UserInfo userInfo,
                          @Nullable GetDeviceInfoAction.DeviceInfo deviceInfo,
                          @Nullable GetLocationAction.LocationInfo locationInfo,
                          WVJBWebViewClient webViewClient) {
        useBridge(userInfo, deviceInfo, locationInfo, true, webViewClient);

    }

    /**
     * 使用注册功能，需要先调用该方法
     */
    public void useBridge(@Nullable GetUserInfoAction.UserInfo userInfo,
                          @Nullable GetDeviceInfoAction.DeviceInfo deviceInfo,
                          @Nullable GetLocationAction.LocationInfo locationInfo,
                          boolean enableLog) {
        useBridge(userInfo, deviceInfo, locationInfo, enableLog, null);
    }

    /**
     * 使用注册功能，需要先调用该方法
     *
     * @param enableLog     是否开启日志
     * @param webViewClient 拦截器，增强webview方法
     */
    public void useBridge(@Nullable GetUserInfoAction.UserInfo userInfo,
                          @Nullable GetDeviceInfoAction.DeviceInfo deviceInfo,
                          @Nullable GetLocationAction.LocationInfo locationInfo,
                          boolean enableLog,
                          WVJBWebViewClient webViewClient) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // enable DOM储存
        settings.setDomStorageEnabled(true);
        // 支持Javascript
        settings.setJavaScriptEnabled(true);
        removeDefaultInterfaces();
        clearPasswordCache();
        forbidFileAccess();
        setWebChromeClient(new WebChromeClient());
        if (webViewClient == null) {
            // Without a caller-supplied client, the view's context must be an Activity because of
            // this cast.
            this.webViewClient = new WVJBWebViewClient((Activity) getContext(), this);
        } else {
            this.webViewClient = webViewClient;
        }
        if (enableLog) {
            // Logging is enabled on whichever client ended up in this.webViewClient, including a
            // caller-supplied one.
            this.webViewClient.enableLogging();
        }

        // 注册默认方法
        registerHandler(new CreateWebViewAction(this, mOpenNewWebviewListener));// 创建新webview窗口
        registerHandler(new BackAction());// 后退
        registerHandler(new GetUserInfoAction(userInfo));// 获取用户信息
        registerHandler(new GetDeviceInfoAction(deviceInfo));// 获取设备信息
        registerHandler(new GetLocationAction(locationInfo));// 获取位置信息
        registerHandler(new MakePhoneCallAction());// 拨打电话
        registerHandler(new TriggerEventAction());// 触发埋点事件
        registerHandler(new StorageAction());// 存储
        registerHandler(new ConfirmAction());
        registerHandler(new AlertAction());
        registerHandler(new GetOfflineAction());
        registerHandler(new RunOfflineTaskImmediatelyAction());// 立即执行缓存接口
        registerHandler(new StartOfflineAction());// 开启接口缓存的开关
        registerHandler(new StopOfflineAction());// 关闭接口缓存的开关


        // Registered whether or not the url is safe; the page answers checkHasBack through this
        // object.
        addJavascriptInterface(new HasBackInterface(), "hasBackObject");
        // The client is attached last, after all handlers are registered on it.
        setWebViewClient(this.webViewClient);

    }

    class HasBackInterface {
        @JavascriptInterface
        public void hasBack(boolean back) {
            // If checkHasBack has never stored a callback, the page's answer is dropped.
            if (getHasBack() != null) {
                getHasBack().hasBack(back);
            }
        }
    }

    private HasBack getHasBack() {
        return hasBack;
    }

    public WVJBWebViewClient getWVJBWebViewClient() {
        return webViewClient;
    }

    /**
     * Pushes the stored blank config into a console client, so this call and setBlankConfig can
     * come in either order for the chrome client.
     */
    public void setWVJBWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        setWebChromeClient(webChromeClient);
        if (this.webChromeClient instanceof ConsoleWebChromeClient) {
            ((ConsoleWebChromeClient) this.webChromeClient).setBlankConfig(mBlankConfig);
        }

    }

    public WebChromeClient getWVJBWebChromeClient() {
        return webChromeClient;
    }

    /**
     * 在 url 上追加设备信息参数 app_info
     */
    private void addDeviceInfo() {
        try {
            WebViewBridgeHelper.QueryDeviceInfo queryDeviceInfo = WebViewBridgeHelper.getsInstance().queryDeviceInfo();
            // A null helper result, empty device info or any exception leaves url unchanged.
            if (queryDeviceInfo == null) return;
            String deviceInfo = queryDeviceInfo.getDeviceInfo();
            if (!TextUtils.isEmpty(deviceInfo)) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("app_info", deviceInfo);
                url = builder.toString();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 是否阻止返回键
     *
     * @param has       回调判断是否已经存在历史链接
     * @param preventBack 回调判断是否阻止返回键
     */
    public void isPreventBack(HasBack has, final PreventBack preventBack) {
        // Stores the history callback and asks the page to run hasBack(); that answer arrives
        // separately from the back handler's response below.
        checkHasBack(has);
        callHandler("back", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                // Null data, unparsable JSON or a missing "preventDefault" key all yield false, so
                // back is not prevented.
                boolean b = false;
                try {
                    if (data != null) {
                        b = new JSONObject(data.toString()).optBoolean("preventDefault");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                preventBack.onPrevent(b);
            }
        });
    }

    /**
     * 判断是否存在历史链接
     *
     * @param hasBack 回调判断是否存在历史链接
     */
    public void checkHasBack(HasBack hasBack) {
        this.hasBack = hasBack;
        // Relies on the page defining a global hasBack() that reports through
        // hasBackObject.hasBack.
        loadUrl("javascript:hasBack();");
    }

    /**
     * 调用 js 的 back 方法
     */
    public void callHandlerBack() {
        callHandler("back", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                Toast.makeText(getContext(), "调用js的back方法--> 成功: " + data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 调用 js 的 headerRightBtnClick 方法
     */
    public void callHandlerRightBtnClick() {
        callHandler("headerRightBtnClick", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                Toast.makeText(getContext(), "调用js的headerRightBtnClick方法--> 成功: " + data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * ## 使用样例
     * <pre>
     * {@code
     *     // method:类中的方法数组，也可以是自定义的拦截器的action数组
     *     mComWebView.registerHandler(actions);
     * }
     * </pre>
     *
     * @param method 自定义注册方法
     */
    public void registerHandler(ArrayList<IJsToNativeAction> method) {
        // The whole list is skipped when the url is not safe; each item is checked again by the
        // single-action overload.
        if (!isSafeUrl) return;
        for (IJsToNativeAction all : method) {
            registerHandler(all);
        }
    }

    /**
     * ## 使用样例
     * <pre>
     * {@code
     *     // method: 类中的方法，也可以是自定义的拦截器的方法
     *     mComWebView.registerHandler(action);
     * }
     * </pre>
     *
     * @param method 自定义注册方法
     */
    public void registerHandler(IJsToNativeAction method) {
        if (!isSafeUrl) return;
        // Catches registration attempts made before useBridge has assigned a client.
        if (webViewClient == null) {
            Log.e(TAG, "请先调用 useBridge 方法");
            return;
        }
        webViewClient.registerHandler(method);
    }

    /**
     * ## 使用样例
     * <pre>
     * {@code
     *     mComWebView.callHandler(method, null，new WVJBResponseCallback(){});
     * }
     * </pre>
     *
     * @param handlerName 方法名
     * @param data        参数，封装成json对象
     * @param callBack    回调，处理回调数据
     */
    public void callHandler(String handlerName, JSONObject data, WVJBWebViewClient.WVJBResponseCallback callBack) {
        // webViewClient is assigned only in useBridge, so useBridge must have run before any call.
        webViewClient.callHandler(handlerName, data, callBack);
    }

    /**
     * 1.注册有效地址
     *
     * @param url 待加载的地址
     */
    public void registerUrl(String url) {
        this.url = url;
        // isSafe reads this.url, so the field is assigned first.
        isSafeUrl = isSafe();
        boolean hideAppInfo = isHideAppInfo();
        // For example, a whitelisted url ending in "?hideAppInfo=1" is kept as is, while one
        // without that parameter gets app_info appended.
        if (isSafeUrl && !hideAppInfo) {
            addDeviceInfo();
        }
    }

    /**
     * 2.当前加载的url是否可注册
     */
    private boolean isSafe() {
        // 可以实现该接口进行动态配置URL
        WebViewBridgeHelper.RegisterHandlerListener listener = WebViewBridgeHelper.getsInstance().getRegisterListener();
        // A registered listener fully replaces the whitelist check, including the empty-url test.
        if (listener != null) {
            return listener.isCanRegister(url);
        } else {
            // 注册host白名单
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            List<String> defaultList = WebViewBridgeHelper.getsInstance().getDefaultWhiteList();
            if (defaultList == null || defaultList.isEmpty()) {
                return false;
            }
            try {
                // A url that java.net.URL cannot parse, such as one without a scheme, throws here
                // and ends as false.
                String host = new URL(url).getHost();
                // 比较 host 的最后两级域名
                for (String defaultWhite : defaultList) {
                    if (TextUtils.isEmpty(defaultWhite) || TextUtils.isEmpty(host)) {
                        continue;
                    }
                    // Matching is exact against the host's last two labels. For example, whitelist
                    // entry "example.com" matches host "a.b.example.com". An entry such as
                    // "a.example.com" can never match, because getStrByPoint returns at most two
                    // labels.
                    if (TextUtils.equals(defaultWhite, getStrByPoint(host))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Returns the last two dot-separated labels: "m.shop.example.com" gives "example.com", while
     * "example.com" and "localhost" come back unchanged, and null or empty gives "".
     */
    public String getStrByPoint(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int last = str.lastIndexOf(".");
        if (last == -1) {
            return str;
        }
        // Searches only before the last dot. If that dot is at index 0, as in ".com", fromIndex
        // becomes -1 and the whole string is returned.
        int twoLast = str.lastIndexOf(".", last - 1);
        if (twoLast == -1) {
            return str;
        }
        return str.substring(twoLast + 1);
    }

    public String getRegisterUrl() {
        // Once registerUrl has appended app_info, the url returned here includes that parameter.
        return url;
    }

    private boolean isHideAppInfo() {
        try {
            Uri uri = Uri.parse(url);
            String hideAppInfo = uri.getQueryParameter("hideAppInfo");
            // Only the exact value "1" hides device info; values such as "true" do not.
            if ("1".equals(hideAppInfo)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public APMInterface getApmInterface() {
        return apmInterface;
    }

    public void setBlankConfig(BlankConfig blankConfig) {
        mBlankConfig = blankConfig;
        // A client installed later by useBridge does not receive this config, so call this after
        // useBridge for the WVJB client to get it.
        if (webViewClient != null) {
            this.webViewClient.setBlankConfig(mBlankConfig);
        }
        if (webChromeClient instanceof ConsoleWebChromeClient) {
            ((ConsoleWebChromeClient) webChromeClient).setBlankConfig(mBlankConfig);
        }
    }

    public void setOpenNewWebviewListener(OpenNewWebviewListener lin) {
        // Has no effect on the CreateWebViewAction that useBridge has already registered.
        this.mOpenNewWebviewListener = lin;
    }
}
