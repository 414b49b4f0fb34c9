/*
 * Connects a WebView page to native handlers through a message-queue JavaScript bridge. Native
 * APIs are kept by name; when the page signals with a wvjbscheme queue URL, hasHandler fetches the
 * queue. dispatchMessages then either answers a native-initiated call through pendingCallbacks or
 * runs a registered NativeApi on the UI or a background thread. Outgoing messages wait in
 * pendingMessages until removeHandler injects the bridge script and flushes them, then go out
 * directly. Replies carrying a response are also reported to Statistics.
 */
package com.torsavex.awesome.hybrid.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.torsavex.awesome.autoregister.annotation.Component;
import com.torsavex.awesome.autoregister.annotation.InjectionPoint;
import com.torsavex.awesome.autoregister.annotation.Provider;
import com.torsavex.awesome.autoregister.annotation.RegisterMethod;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.finance.sdk.nativeapi.ApiFinAQVideoAction;
import com.torsavex.awesome.finance.sdk.nativeapi.ApiFinGetSDKVersionAction;
import com.torsavex.awesome.hybrid.nativeapi.HybridLog;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.nativeapi.Statistics;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiAlert;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiBack;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiCloseWebview;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiConfirm;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiCreateWebview;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetDeviceInfo;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetLocation;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetNetworkStatus;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetSelectedCity;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiGetUserInfo;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiHttpRequest;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiLoading;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiLogin;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiLogout;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiMakePhoneCall;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiPermissionCheck;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiPermissionRequest;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSaveToAlbum;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSetConfig;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSetScreenOrientation;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSetTitleBar;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSharedPreferencesGet;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.ApiSharedPreferencesSet;
import com.torsavex.awesome.hybrid.nativeapi.impl.pdf.ApiOpenPdf;
import com.torsavex.awesome.hybrid.nativeapi.impl.previewimage.ApiPreviewImage;
import com.torsavex.awesome.hybrid.nativeapi.impl.share.ApiShowActionSheet;
import com.torsavex.awesome.hybrid.nativeapi.impl.transfer.ApiDownloadFile;
import com.torsavex.awesome.hybrid.qrcode.ApiScanQrCode;
import com.torsavex.awesome.hybrid.webview.expend.Bridge;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.awesome.hybrid.webview.expend.Message;
import com.torsavex.awesome.hybrid.webview.expend.Utils;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.beetle.mp.brl.hybrid.ApiBroadcatAllContainer;
import com.torsavex.beetle.mp.brl.hybrid.ApiCheckPermissionWindow;
import com.torsavex.beetle.mp.brl.hybrid.ApiCopyText;
import com.torsavex.beetle.mp.brl.hybrid.ApiGzPickImage;
import com.torsavex.beetle.mp.brl.hybrid.ApiGzPickVideo;
import com.torsavex.beetle.mp.brl.hybrid.ApiH5Ready;
import com.torsavex.beetle.mp.brl.hybrid.ApiOpenPage;
import com.torsavex.beetle.mp.brl.hybrid.ApiSaveVideo;
import com.torsavex.beetle.mp.brl.hybrid.ApiStatusBar;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerFragment;
import com.torsavex.beetle.mp.cbl.tab.nativeapi.GetTabCornerExtra;
import com.cylavik.im.main.beetle.h5api.ApiCreateChat;
import com.hunter.library.debug.HunterDebugImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Component
@Target
public class BridgeImpl implements Bridge {

    /**
     * Callbacks for calls sent to the page, keyed by their objc_cb_ id; an entry is removed when
     * the page's reply with that responseId arrives.
     */
    private final Map<String, NativeApi.ResponseCallback> pendingCallbacks;

    /**
     * Source of callback ids; atomic so ids stay distinct even when calls come from different
     * threads.
     */
    private final AtomicInteger callbackIdCounter = new AtomicInteger(0);
    private final MyJavascriptInterface javascriptInterface;
    /**
     * Registered handlers keyed by getName(); registering a second API with the same name replaces
     * the first.
     */
    private final Map<String, NativeApi> nativeApis;

    private final Helper helper;
    /**
     * Values from setHeaders, merged into every statistics report.
     */
    private final Map<String, String> extraParams;
    private final WebViewWrapper webView;

    /**
     * These four flags together decide isReady.
     */
    private boolean nativeJsLoaded = false;
    private boolean registered = false;
    private boolean loadError = false;
    private boolean jsConfigured = false;
    private boolean timedOut = false;
    /**
     * Outgoing messages held until the bridge script is injected; set to null after the flush,
     * which switches queueMessage to sending directly.
     */
    private List<Message> pendingMessages;
    /**
     * Called once, right after the default APIs are registered in destroy.
     */
    private Bridge.HandleNativeApi handler;

    private interface JavascriptCallback {
        void onReceiveValue(String returnValue);
    }

    public BridgeImpl(WebViewWrapper webView) {
        this.webView = webView;
        javascriptInterface = new MyJavascriptInterface();
        nativeApis = new ArrayMap<>();
        pendingCallbacks = new ArrayMap<>();
        helper = new Helper();
        extraParams = new ArrayMap<>();
        pendingMessages = new LinkedList<>();
    }

    private void runJavascript(String javascriptString) {
        evaluateScript(javascriptString, null);
    }

    private static class MyJavascriptInterface {

        Map<String, JavascriptCallback> callbacks = new ArrayMap<>();

        @JavascriptInterface
        public void onResultForScript(String callbackId, String returnValue) {
            // remove rather than get, so each callback fires at most once and a repeated id is
            // ignored.
            JavascriptCallback callback = callbacks.remove(callbackId);
            if (null != callback) {
                callback.onReceiveValue(returnValue);
            }
        }

    }

    /**
     * A null callback discards the script result; otherwise the raw evaluateJavascript result goes
     * through Message.cleanJsonString before it is passed on.
     */
    private static void invokeCallback(JavascriptCallback callback, String value) {
        if (callback != null) {
            callback.onReceiveValue(Message.cleanJsonString(value));
        }
    }

    /**
     * An empty result means the page had nothing queued.
     */
    private void onQueueFetched(String messageQueueString) {
        if (!TextUtils.isEmpty(messageQueueString)) {
            dispatchMessages(messageQueueString);
        }
    }

    /**
     * The reply echoes the JS caller's callbackId so the page can pair it with its request; only
     * non-null responses are reported, with code, message, the call's data, handler name and
     * current URL.
     */
    private void sendResponse(Message message, Response response) {
        queueMessage(new Message("", "", "", message.callbackId, "", response));
        if (response != null) {
            Map<String, String> params = buildStatisticParams(response.code,
                    response.msg, message.data, message.handlerName, webView.getUrl());

            Statistics.report(String.valueOf(response.code), response.msg, false, params);
        }
    }

    private void onMessageReceived(String messageQueueString) {
        if (!TextUtils.isEmpty(messageQueueString)) {
            dispatchMessages(messageQueueString);
        }
    }

    /**
     * Runs the API and forwards only immediate results. A null response, including one caused by a
     * thrown error, becomes -30010 execute fail. A code of zero or below is sent at once. A
     * positive code is not sent here, leaving the reply to the callback handed over by
     * setCallback. Example: code 0 is answered now, code 1 is not.
     */
    private void networkRequest(NativeApi nativeApi, NativeApi.ResponseCallback responseCallback) {
        Response response = null;
        try {
            response = nativeApi.execute(webView.getContext());
        } catch (Throwable e) {
            HybridLog.error(e.getMessage());
        }

        if (response != null) {
            if (response.code <= 0) {
                responseCallback.onResponse(response);
            }
        } else {
            Response errorResp = Response.error(-30010, "execute fail");
            responseCallback.onResponse(errorResp);
        }
    }

    /**
     * The message is placed inside a single-quoted JS string; whatever the page returns is treated
     * as a further message queue and dispatched.
     */
    private void flushMessageToJs(String message){
        String script = String.format("WebViewJavascriptBridge._handleMessageFromObjC('%s');", message);
        evaluateScript(script, result -> onMessageReceived(result));
    }

    /**
     * Malformed JSON drops the whole batch, while an entry that is not a JSON object is skipped
     * and the rest still run.
     */
    @HunterDebugImpl
    private void dispatchMessages(String messageQueueString) {
        HybridLog.debug("messageQueueString %s", messageQueueString);
        JSONArray messages = null;
        try {
            messages = new JSONArray(messageQueueString);
        } catch (JSONException e) {
            HybridLog.debug("messageQueueString %s", e.getMessage());
        }

        if (messages == null) {
            return;
        }

        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = null;
            try {
                msg = messages.getJSONObject(i);
            } catch (JSONException e) {
            }

            if (msg == null) {
                continue;
            }

            final Message message = new Message(msg);
            // A responseId marks the page's answer to sendToJsWithCallback; the pending entry is
            // removed even when no callback was stored for it.
            if (!TextUtils.isEmpty(message.responseId)) {
                final NativeApi.ResponseCallback responseCallback = pendingCallbacks.get(message.responseId);
                if (responseCallback != null) {
                    responseCallback.onResponse(message.response);
                }
                pendingCallbacks.remove(message.responseId);
            } else {
                final NativeApi.ResponseCallback responseCallback = new NativeApi.ResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        sendResponse(message, response);
                    }
                };
                if (TextUtils.isEmpty(message.tag)) {
                }

                // A null or unknown handlerName yields -10001 and failed parameter parsing yields
                // -10002, both sent back through the normal reply path.
                final NativeApi nativeApi = message.handlerName == null ? null : nativeApis.get(message.handlerName);
                if (nativeApi != null) {
                    // The API gets this message's callback before it parses or runs, so any reply
                    // it sends itself goes to this caller.
                    nativeApi.setCallback(responseCallback);
                    if (nativeApi.parseParams(message.data)) {
                        Runnable runnable = () -> networkRequest(nativeApi, responseCallback);
                        // Deferred APIs run on a background thread, all others on the UI thread.
                        if (nativeApi.isCallbackDeferred()) {
                            Utils.executeInBackground(runnable);
                        } else {
                            Utils.runOnUiThread(runnable);
                        }
                    } else {
                        Response errorResp = Response.error(-10002, "check params fail");
                        responseCallback.onResponse(errorResp);
                    }
                } else {
                    Response errorResp = Response.error(-10001, "no such api");
                    responseCallback.onResponse(errorResp);
                }
            }
        }
    }

    /**
     * Creates and registers the built-in APIs, giving those that use them the WebView wrapper or
     * the location and user-info providers from H5ContainerFragment. Since registerApi keys by
     * name, a later API whose name matches an earlier one replaces it.
     */
    @InjectionPoint
    private void registerDefaultApis() {
        ApiAlert apiAlert = new ApiAlert();
        registerApi(apiAlert);

        ApiBack apiBack = new ApiBack();
        apiBack.webView = provideWebView();
        registerApi(apiBack);

        ApiCloseWebview apiCloseWebview = new ApiCloseWebview();
        apiCloseWebview.webView = provideWebView();
        registerApi(apiCloseWebview);

        ApiConfirm apiConfirm = new ApiConfirm();
        registerApi(apiConfirm);

        ApiCreateWebview apiCreateWebview = new ApiCreateWebview();
        apiCreateWebview.webView = provideWebView();
        registerApi(apiCreateWebview);

        ApiGetDeviceInfo apiGetDeviceInfo = new ApiGetDeviceInfo();
        apiGetDeviceInfo.webView = provideWebView();
        registerApi(apiGetDeviceInfo);

        ApiGetLocation apiGetLocation = new ApiGetLocation();
        apiGetLocation.lbsProvider = H5ContainerFragment.providerLbs();
        registerApi(apiGetLocation);

        ApiGetNetworkStatus apiGetNetworkStatus = new ApiGetNetworkStatus();
        registerApi(apiGetNetworkStatus);

        ApiGetSelectedCity apiGetSelectedCity = new ApiGetSelectedCity();
        apiGetSelectedCity.lbsInfoProvider = H5ContainerFragment.providerLbs();
        registerApi(apiGetSelectedCity);

        ApiGetUserInfo apiGetUserInfo = new ApiGetUserInfo();
        apiGetUserInfo.userInfoProvider = H5ContainerFragment.providerUserInfo();
        registerApi(apiGetUserInfo);

        ApiHttpRequest apiHttpRequest = new ApiHttpRequest();
        registerApi(apiHttpRequest);

        ApiLoading apiLoading = new ApiLoading();
        registerApi(apiLoading);

        ApiLogin apiLogin = new ApiLogin();
        apiLogin.webViewWrapper = provideWebView();
        apiLogin.userInfoProvider = H5ContainerFragment.providerUserInfo();
        registerApi(apiLogin);

        ApiLogout apiLogout = new ApiLogout();
        apiLogout.webViewWrapper = provideWebView();
        apiLogout.userInfoProvider = H5ContainerFragment.providerUserInfo();
        registerApi(apiLogout);

        ApiMakePhoneCall apiMakePhoneCall = new ApiMakePhoneCall();
        apiMakePhoneCall.webViewWrapper = provideWebView();
        registerApi(apiMakePhoneCall);

        ApiPermissionCheck apiPermissionCheck = new ApiPermissionCheck();
        registerApi(apiPermissionCheck);

        ApiPermissionRequest apiPermissionRequest = new ApiPermissionRequest();
        apiPermissionRequest.webView = provideWebView();
        registerApi(apiPermissionRequest);

        ApiSaveToAlbum apiSaveToAlbum = new ApiSaveToAlbum();
        apiSaveToAlbum.webViewWrapper = provideWebView();
        registerApi(apiSaveToAlbum);

        ApiSetConfig apiSetConfig = new ApiSetConfig();
        apiSetConfig.webView = provideWebView();
        registerApi(apiSetConfig);

        ApiSetScreenOrientation apiSetScreenOrientation = new ApiSetScreenOrientation();
        registerApi(apiSetScreenOrientation);

        ApiSetTitleBar apiSetTitleBar = new ApiSetTitleBar();
        apiSetTitleBar.webView = provideWebView();
        registerApi(apiSetTitleBar);

        ApiSharedPreferencesGet apiSharedPreferencesGet = new ApiSharedPreferencesGet();
        registerApi(apiSharedPreferencesGet);

        ApiSharedPreferencesSet apiSharedPreferencesSet = new ApiSharedPreferencesSet();
        registerApi(apiSharedPreferencesSet);

        //金融api嵌入
        ApiFinAQVideoAction apiFinAQVideoAction = new ApiFinAQVideoAction();
        apiFinAQVideoAction.webViewWrapper = provideWebView();
        registerApi(apiFinAQVideoAction);

        ApiFinGetSDKVersionAction apiFinGetSDKVersionAction = new ApiFinGetSDKVersionAction();
        registerApi(apiFinGetSDKVersionAction);

        //金融api嵌入 -end

        ApiScanQrCode apiScanQrCode = new ApiScanQrCode();
        apiScanQrCode.webView = provideWebView();
        registerApi(apiScanQrCode);

        ApiShowActionSheet apiShowActionSheet = new ApiShowActionSheet();
        apiShowActionSheet.webView = provideWebView();
        registerApi(apiShowActionSheet);

        ApiDownloadFile apiDownloadFile = new ApiDownloadFile();
        registerApi(apiDownloadFile);

        ApiOpenPdf apiOpenPdf = new ApiOpenPdf();
        registerApi(apiOpenPdf);

        ApiPreviewImage apiPreviewImage = new ApiPreviewImage();
        registerApi(apiPreviewImage);

        GetTabCornerExtra getTabCornerExtra = new GetTabCornerExtra();
        registerApi(getTabCornerExtra);

        ApiBroadcatAllContainer apiBroadcatAllContainer = new ApiBroadcatAllContainer();
        registerApi(apiBroadcatAllContainer);

        ApiCheckPermissionWindow apiCheckPermissionWindow = new ApiCheckPermissionWindow();
        registerApi(apiCheckPermissionWindow);

        ApiCopyText apiCopyText = new ApiCopyText();
        registerApi(apiCopyText);

        ApiGzPickImage apiGzPickImage = new ApiGzPickImage();
        apiGzPickImage.webViewWrapper = provideWebView();
        apiGzPickImage.userInfoProvider = H5ContainerFragment.providerUserInfo();
        registerApi(apiGzPickImage);

        ApiGzPickVideo apiGzPickVideo = new ApiGzPickVideo();
        apiGzPickVideo.webViewWrapper = provideWebView();
        apiGzPickVideo.userInfoProvider = H5ContainerFragment.providerUserInfo();
        registerApi(apiGzPickVideo);

        ApiH5Ready apiH5Ready = new ApiH5Ready();
        registerApi(apiH5Ready);

        ApiOpenPage apiOpenPage = new ApiOpenPage();
        registerApi(apiOpenPage);

        ApiSaveVideo apiSaveVideo = new ApiSaveVideo();
        apiSaveVideo.webViewWrapper = provideWebView();
        registerApi(apiSaveVideo);

        ApiStatusBar apiStatusBar = new ApiStatusBar();
        registerApi(apiStatusBar);

        ApiCreateChat apiCreateChat = new ApiCreateChat();
        registerApi(apiCreateChat);

    }

    /**
     * Synchronized with the flush in removeHandler, so a message is either queued before the flush
     * reads the list or sent directly after the list is nulled, never lost in between.
     */
    private synchronized void queueMessage(Message m) {
        if (pendingMessages != null) {
            pendingMessages.add(m);
        } else {
            sendToJs(m);
        }
    }

    /**
     * The script is posted to the UI thread because Android requires WebView calls to be made
     * there.
     */
    private void sendToJs(Message message) {
        JSONObject jsonObject = Message.toJsonObject(message);
        String jsonString = jsonObject.toString();
        HybridLog.debug("sendMessageToJs message %s", jsonString);
        final String messageJSON = Message.cleanJsonString(jsonString);
        HybridLog.debug("sendMessageToJs message JSON %s", messageJSON);

        Utils.runOnUiThread(() -> flushMessageToJs(messageJSON));
    }

    /**
     * extraParams are added last, so a header using a fixed key such as code overrides the value
     * computed here.
     */
    private Map<String, String> buildStatisticParams(int code, String msg,
                                                     String h5Params, String nativeApiName, String url) {
        Map<String, String> params = new ArrayMap<>();
        params.put("code", String.valueOf(code));
        params.put("message", msg);
        params.put("h5Params", h5Params);
        params.put("nativeApiName", nativeApiName);
        params.put("pageUrl", url);
        params.put("nativeSdkVersion", "1.0.0-rc88");
        params.putAll(extraParams);
        return params;
    }

    /**
     * Ids run objc_cb_1, objc_cb_2 and so on; without a callback the message goes out with a null
     * id and nothing waits for a reply.
     */
    private void sendToJsWithCallback(String handlerName, String data,
                                      NativeApi.ResponseCallback responseCallback) {
        String callbackId = null;
        if (responseCallback != null) {
            callbackId = "objc_cb_" + callbackIdCounter.incrementAndGet();
            pendingCallbacks.put(callbackId, responseCallback);
        }

        Message message = new Message(callbackId, handlerName, data, "", "", null);

        queueMessage(message);
    }

    /**
     * Any exception thrown by evaluation is swallowed, and the callback then never fires.
     */
    private void evaluateScript(final String javaScript, final JavascriptCallback callback) {
        try {
            webView.evaluateJavascript(javaScript, returnValue -> invokeCallback(callback, returnValue));
        } catch (Exception localException) {
            return;
        }
    }

    /**
     * Asks the bridge script for its queued messages; the result is dispatched like any incoming
     * queue.
     */
    private void fetchQueue() {
        final String fetchQueueCommand = "WebViewJavascriptBridge._fetchQueue()";
        evaluateScript(fetchQueueCommand, queue -> onQueueFetched(queue));
    }

    /**
     * Ignores null APIs and APIs with an empty name; otherwise adds or replaces the entry for that
     * name.
     */
    @RegisterMethod
    public void registerApi(NativeApi nativeApi) {
        if (nativeApi == null || TextUtils.isEmpty(nativeApi.getName())) {
            return;
        }
        nativeApis.put(nativeApi.getName(), nativeApi);
    }

    /**
     * The subscription methods here only delegate to helper.
     */
    @Override
    public <T> void sendData(String subscriptionId, T data) {
        helper.sendData(subscriptionId, data);
    }

    @Override
    public <T> void registerHandler(String subscriptionId, Consumer<T> subscriber) {
        helper.registerHandler(subscriptionId, subscriber);
    }

    @Override
    public <T> void removeEventListener(String subscriptionId, Consumer<T> subscriber) {
        helper.unregisterHandler(subscriptionId, subscriber);
    }

    /**
     * Registers the default APIs and then runs the custom handler, once only and only when the
     * current URL is whitelisted. For other URLs registered stays false, so a later call tries
     * again. It then logs each registered API name.
     */
    @Override
    public void destroy() {
        if (!registered) {
            if (HybridManager.getInstance().isWhitelisted(webView.getUrl())) {
                registerDefaultApis();
                if (handler != null) {
                    handler.invoke();
                }
                registered = true;
            }
        }
        HybridLog.debug("register end, NativeApi count is %s", nativeApis.size());
        Iterator it = nativeApis.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            HybridLog.debug("NativeApi name %s", pairs.getKey());
        }
    }

    /**
     * url must not be null. A match returns true, meaning the URL was consumed as a queue signal,
     * and starts an asynchronous fetch; indexOf must be above zero, so the marker cannot stand at
     * the start.
     */
    @Override
    public boolean hasHandler(String url) {
        if (url.startsWith("wvjbscheme") && url.indexOf("__WVJB_QUEUE_MESSAGE__") > 0) {
            fetchQueue();
            return true;
        }
        return false;
    }

    @Override
    public <T> void registerDefaultHandler(String subscriptionId, Consumer<T> subscriber) {
        helper.registerDefaultHandler(subscriptionId, subscriber);
    }



    /**
     * A load error is tolerated once setHeaders has been called. Example: loaded, error, headers
     * set and no timeout give true; the same without headers gives false.
     */
    @Override
    public boolean isReady() {
        HybridLog.debug("isNativeJsLoaded %s, isError %s, isJsConfig %s, isTimeOutCallJs %s", nativeJsLoaded,
                loadError, jsConfigured, timedOut);
        return nativeJsLoaded && (!loadError || jsConfigured) && !timedOut;
    }

    /**
     * First asks the page whether it has a handler named jsApiName; only a cleaned result of 1
     * sends the call, and anything else answers the callback, if there is one, with -10001.
     */
    @Override
    public void callNative(String jsApiName, String data, NativeApi.ResponseCallback responseCallback) {
        HybridLog.debug("jsApiName %s, data %s, responseCallback %s", jsApiName, data, responseCallback);
        String javascript = String.format("WebViewJavascriptBridge._getMessageHandlers('%s');", jsApiName);
        evaluateScript(javascript,
                arg -> {
                    if (TextUtils.equals("1", arg)) {
                        sendToJsWithCallback(jsApiName, data, responseCallback);
                    } else {
                        if (responseCallback != null) {
                            Response errorResp = Response.error(-10001, "js is no such api, " + jsApiName);
                            responseCallback.onResponse(errorResp);
                        }
                    }
                });
    }

    /**
     * Marks the JS side as configured, which lets isReady ignore a load error, and merges the
     * values into later statistics reports.
     */
    @Override
    public void setHeaders(Map<String, String> values) {
        jsConfigured = true;
        extraParams.putAll(values);
    }

    @Override
    public void setNativeApiHandler(Bridge.HandleNativeApi handler) {
        this.handler = handler;
    }

    /**
     * Returns the registered API with that name, or null; because the cast is unchecked, a wrong T
     * fails with ClassCastException where the result is used.
     */
    @Override
    public <T> T getData(String key) {
        return (T) nativeApis.get(key);
    }

    /**
     * Reads the bridge script from assets, decodes it with the platform default charset, posts it
     * to the UI thread, then flushes held messages in queue order. nativeJsLoaded is set once the
     * script is posted, before it has run, and stays false if reading fails. The flush happens
     * either way, and afterwards messages are sent directly.
     */
    @Override
    public void removeHandler(String url) {
        InputStream is = null;
        try {
            is = webView.getContext().getAssets().open("WebViewJavascriptBridgeV2.js.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String javaScriptWebViewJavascriptBridge = new String(buffer);
            injectScript(javaScriptWebViewJavascriptBridge);
            nativeJsLoaded = true;
        } catch (IOException e) {
            HybridLog.debug("Javascript error %s", e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException localIOException7) {
                }
            }
        }

        synchronized (this) {
            if (pendingMessages != null) {
                int i = 0;
                while (i < pendingMessages.size()) {
                    Message message = pendingMessages.get(i);
                    sendToJs(message);
                    i++;
                }
                pendingMessages = null;
            }
        }
    }

    @Override
    public void onError() {
        loadError = true;
    }

    /**
     * Posts the given script to the UI thread and ignores its result.
     */
    public void injectScript(String javaScriptWebViewJavascriptBridge) {
        Utils.runOnUiThread(() -> runJavascript(javaScriptWebViewJavascriptBridge));
    }

    /**
     * Supplies the wrapper this bridge was built with to the APIs that need it.
     */
    @Provider
    public WebViewWrapper provideWebView() {
        return webView;
    }
}
