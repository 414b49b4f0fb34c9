/*
 * A WebView subclass that enables scripts, DOM storage and geolocation, and routes
 * native-to-script and script-to-native calls through a WVJBWebViewClient created in init. Native
 * code must call registerUrl first: it decides from navigation URL prefixes or a host whitelist
 * whether the page may get native handlers, and registerHandler registers only while that flag is
 * set. The back and forward checks ask the page's handlers for a preventDefault flag and report it
 * through callbacks. Vertical finger movement becomes scroll-up and scroll-down events for an
 * optional listener.
 */
package tech.eldanex.component.webviewbridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.AlertAction;

/**
 * 如果需要通信功能，就调用registerHandler进行接口注册，其余功能同WebView
 */
public class ComWebView extends WebView {

    private static final String TAG = "ComWebView";

    /**
     * Created in init and installed as the WebView client; every bridge call in this class goes
     * through it.
     */
    private WVJBWebViewClient mWebViewClient;
    private OnScrollListener mScrollListener;

    /**
     * True only between setLoadTimeStart and the next getLoadTime, which clears it.
     */
    private boolean mIsSetLoadTime;
    private long mLoadTime;//加载时间
    /**
     * Raw screen Y of the previous touch event, reset to 0 when a gesture ends or is cancelled.
     */
    private float mLastY;
    /**
     * Written only by registerUrl and false until then.
     */
    private boolean mIsCanReg;//是否可以注册交互接口
    private String mUrl;
    /**是否能回退*/
    private HasBack mHasBack;
    /**是否能前进*/
    private HasForward mHasForward;

    /** js中 name:handler的map */
    private Map<String, IJsToNativeAction> mNativeActionsMap;

    /**
     * Exposed to page scripts as hasBackObject; the call runs on the WebView's JavaScript thread,
     * and it is dropped when no HasBack has been passed to checkHasBack.
     */
    class HasBackInterface {

        @JavascriptInterface
        public void hasBack(boolean isEnabled) {
            if (null!=mHasBack) {
                mHasBack.hasBack(isEnabled);
            }
        }
    }

    public interface HasBack {
        void hasBack(boolean hasBack);
    }

    public interface HasForward {

    }

    public interface PreventBack {
        void onPrevent(boolean isPrevent);
    }

    public interface PreventForward {
        void onPrevent(boolean isPrevent);
    }

    public interface OnScrollListener {
        void onScrollUp();

        void onScrollDown();
    }

    public ComWebView(Context context) {
        super(context);
        init();
    }

    public ComWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 调用js端注册的接口
     * @param handlerName js接口名
     * @param params 参数
     * @param callback js返回结果的回调
     */
    public void callHandler(String handlerName, JSONObject params, WVJBWebViewClient.WVJBResponseCallback callback) {
        mWebViewClient.callHandler(handlerName, params, callback);
    }

    public void callHandlerBack() {
        callHandler("back", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                Toast.makeText(getContext(), "调用js的back方法--> 成功: " + responseData, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void callHandlerRightBtnClick() {
        callHandler("headerRightBtnClick", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                Toast.makeText(getContext(), "调用js的headerRightBtnClick方法--> 成功: " + responseData, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The answer does not come back from this call; it arrives later through hasBackObject, if the
     * page reports there, and is handed to the stored HasBack.
     */
    public void checkHasBack(HasBack hasBack) {
        mHasBack = hasBack;
        loadUrl("javascript:hasBack();");
    }

    public void checkHasForward(HasForward hasForward) {
        loadUrl("javascript:hasForward();");
    }

    /**
     * Returns the text after the second-to-last dot: "m.shop.example.com" gives "example.com",
     * while "example.com" or "localhost" comes back whole.
     */
    public String getStrByPoint(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int start = str.lastIndexOf(".");
        if (start == -1) {
            return str;
        }
        // When the last dot is at index 0, start - 1 is -1 and the search finds nothing, so ".com"
        // is returned unchanged.
        start = str.lastIndexOf(".", start - 1);
        if (start == -1) {
            return str;
        }
        return str.substring(start + 1);
    }

    public WVJBWebViewClient getWVJBWebViewClient() {
        return mWebViewClient;
    }

    /**
     * Called from every constructor, so these settings apply before any page loads.
     */
    public void init() {
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDatabaseEnabled(true);

        getSettings().setGeolocationEnabled(true);
        String dbPath = getContext().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        getSettings().setGeolocationDatabasePath(dbPath);

        // Pages loaded from file URLs cannot read other file URLs or any other origin.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException during construction.
        mWebViewClient = new WVJBWebViewClient((Activity)getContext(), this);
        registerHandler(new AlertAction());
        dealJavascriptLeak();
        // Lets page scripts call hasBackObject.hasBack(flag), which lands in HasBackInterface.
        addJavascriptInterface(new HasBackInterface(), "hasBackObject");

        setWebViewClient(mWebViewClient);
    }

    public boolean isCanReg() {
        return mIsCanReg;
    }

    /**
     * 判断url是否可以注册native调用，不同的url有不同的权限
     *
     * @param url 需要做的判断
     * @return 是否需要运行注册
     */
    public boolean isCanRegister(String url) {
        WebViewBridgeHelper.getInstance().getRegisterHandlerListener();
        // The checks run in order: an empty URL is rejected, a navigation-URL prefix is accepted
        // without the whitelist, and a missing or empty whitelist is rejected.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (isLimitedPermission(url)) {
            return true;
        }

        List<String> whiteList = WebViewBridgeHelper.getInstance().getWhiteList();
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }

        try {
            String last = url.replaceAll("[\\\\#]", "/");
            URI u = new URI(last);
            String strHost = u.getHost();
            // URLs without a host, such as about: or file: URLs, are rejected here.
            if (TextUtils.isEmpty(strHost)) {
                return false;
            }

            // An entry must equal the host's last two labels exactly: host m.shop.example.com
            // reduces to example.com, so entry example.com matches and shop.example.com does not.
            for (String entry : whiteList) {
                if (!TextUtils.isEmpty(entry) && !TextUtils.isEmpty(strHost)) {
                    String whiteEntryBefore = entry;
                    String urlBefore = getStrByPoint(strHost);
                    if (TextUtils.equals(whiteEntryBefore, urlBefore)) {
                        return true;
                    }
                }
            }
        } catch (URISyntaxException e) {
            return false;
        }

        return false;
    }

    /**
     * 是否是在能够导航的界面里,界面路径在navigationUrls中
     *
     * @param url 需要验证的url
     * @return 是否验证通过
     */
    public boolean isLimitedPermission(String url) {
        // Plain prefix match against each navigation URL, and url must be non-null, which
        // isCanRegister checks first.
        for (String navigationUrl : WebViewBridgeHelper.getInstance().getNavigationUrls()) {
            if (url.startsWith(navigationUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否需要禁止回退（通过hasBack判断是否触发back这个命令接口；
     * 通过onPrevent来考虑是该回退还走back这个接口）
     * @param hasBack 是否可回退
     * @param preventBack 是否阻止默认的回退事件，如果阻止就走相应的back命令接口
     */
    public void isPreventBack(HasBack hasBack, final PreventBack preventBack) {
        // The hasBack query and the back handler call below are separate requests, and each
        // answers through its own callback.
        checkHasBack(hasBack);
        mWebViewClient.callHandler("back", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                // Defaults to false: a null response, a response without preventDefault, or text
                // that is not JSON all give false, and preventBack is called in every case.
                boolean isPrevent = false;
                try {
                    if (null != responseData) {
                        JSONObject jsonObject = new JSONObject(responseData.toString());
                        isPrevent = jsonObject.optBoolean("preventDefault");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                preventBack.onPrevent(isPrevent);
            }
        });
    }

    public void isPreventFoward(HasForward hasForward, final PreventForward preventForward) {
        // Same protocol as isPreventBack, using the page's forward handler, but without a
        // hasBack-style query first.
        mWebViewClient.callHandler("forward", null, new WVJBWebViewClient.WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                boolean isPrevent = false;
                try{
                    if (null != responseData) {
                        JSONObject jsonObject = new JSONObject(responseData.toString());
                        isPrevent = jsonObject.optBoolean("preventDefault");
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                preventForward.onPrevent(isPrevent);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The finger moved down at least 3 pixels since the last event: raw Y 100 then 104
                // gives 4 and fires onScrollDown, while 100 then 102 fires nothing.
                if (event.getRawY() - mLastY >= 3) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollDown();
                    }
                }
                if (mLastY - event.getRawY() >= 3) {
                    if (mScrollListener != null) {
                        mScrollListener.onScrollUp();
                    }
                }

                // The baseline moves on every move event, so the 3-pixel threshold applies per
                // event rather than per gesture.
                mLastY = event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                mLastY = 0;

                break;

            case MotionEvent.ACTION_CANCEL:
                mLastY = 0;
                break;
            default:
                break;
        }
        // The listener is only notified, and scrolling and other touch handling still go to
        // WebView.
        return super.onTouchEvent(event);
    }

    /**
     * 优化js漏洞
     */
    @TargetApi(value = 11)
    private void dealJavascriptLeak() {
        // Removes interface objects that older platform WebView versions injected under these
        // names, so page scripts cannot reach them.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 注册接口
     *
     * @param action js将要调用到的本地接口
     */
    public void registerHandler(IJsToNativeAction action) {
        // Until registerUrl has allowed the page, any registration call unregisters the client's
        // handlers and registers nothing.
        if (!mIsCanReg) {
            mWebViewClient.unregisterHandler();
            return;
        }

        if (mWebViewClient == null) {
            Log.e(TAG, "请先调用 useBridge 方法");
        }
        // The action goes to the client on its own, then again as part of the full name-to-action
        // map.
        mWebViewClient.registerHandler(action);
        if (mNativeActionsMap == null) {
            mNativeActionsMap = new HashMap<>();
        }
        // The first action under a name is kept, and a later action with the same name does not
        // replace it in the map.
        if (!mNativeActionsMap.containsKey(action.getActionName())) {
            mNativeActionsMap.put(action.getActionName(), action);
        }
        if (!mNativeActionsMap.isEmpty()) {
            mWebViewClient.registerHandler(mNativeActionsMap);
        }
    }

    /**
     * 注册多个接口
     *
     * @param actions 众多js将要调用到的本地接口
     */
    public void registerHandler(ArrayList<IJsToNativeAction> actions) {
        // Same gate as the single-action overload, which checks it again for each action.
        if (!mIsCanReg) {
            mWebViewClient.unregisterHandler();
            return;
        }

        for (IJsToNativeAction action : actions) {
            registerHandler(action);
        }
    }

    /**
     * Must run before registerHandler for any handler to be registered; it recomputes mIsCanReg
     * from this URL.
     */
    public void registerUrl(String url) {
        mUrl = url;
        mIsCanReg = isCanRegister(url);
    }

    public void setListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /**
     * 设置页面开始加载时间点
     */
    private void setLoadTimeStart() {
        mLoadTime = System.currentTimeMillis();
        mIsSetLoadTime = true;
    }

    /**
     * 获取页面加载所需时长
     *
     * @return 如果未设置开始加载时间戳，-1
     */
    private long getLoadTime() {
        // Returns -1 unless setLoadTimeStart ran since the last read; a start at 1000 ms and a
        // read at 1850 ms give 850, and a second read gives -1.
        if (!mIsSetLoadTime) {
            return -1L;
        }

        mIsSetLoadTime = false;
        return System.currentTimeMillis() - mLoadTime;
    }
}
