/*
 * Carries messages both ways between Java and the page's WebViewJavascriptBridge script, using
 * evaluateJavascript in one direction and intercepted wvjbscheme URLs in the other.
 * startupMessageQueue doubles as the readiness flag: onPageStarted creates it so outgoing messages
 * are buffered, and injectBridge runs the script, sets it to null and sends the buffer in order.
 * Java calls get ids "java_cb_N" kept in responseCallbacks until js replies; js calls are routed
 * to messageHandlers or the default handler, and their replies go back through the same outgoing
 * path. After each page finishes, an optional delayed blank-page check runs on a background
 * thread.
 */
package tech.cylavik.component.webviewbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import tech.cylavik.component.webviewbridge.blank.BlankChecker;
import tech.cylavik.component.webviewbridge.blank.BlankConfig;

/**
 * WebViewJavascriptBridge 的 native 端。
 * 页面通过 wvjbscheme://__WVJB_QUEUE_MESSAGE__ 通知有消息待取，native 调用
 * WebViewJavascriptBridge._fetchQueue() 取回消息队列（JSON 数组）并按 handlerName 分发；
 * 带 callbackId 的消息用 responseId 回复；没有对应 handler 的消息交给构造时传入的默认 handler。
 * native 调用 js 时经 _handleMessageFromObjC 发送，js 的回复带 responseId，按 id 找回回调。页面加载完成前发出的消息先排队，注入桥脚本后再发出。
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";
    /**
     * Scheme of the iframe URLs the bridge script loads; shouldOverrideUrlLoading intercepts any
     * URL that uses it.
     */
    private static final String kCustomProtocolScheme = "wvjbscheme";
    /**
     * Host the script loads when js has queued messages; seeing it makes Java fetch the js queue.
     */
    private static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";
    /**
     * A URL with this marker asks Java to inject the bridge script.
     */
    private static final String kBridgeLoaded = "__BRIDGE_LOADED__";

    /** 是否打印桥消息与白屏检测日志 */
    public static boolean logging = false;

    /** 页面中的桥脚本，页面自带 WebViewJavascriptBridge 时不重复定义 */
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messagingIframe;var sendMessageQueue=[];var messageHandlers={};"
            + "var responseCallbacks={};var uniqueId=1;"
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler;}"
            + "function callHandler(handlerName,data,responseCallback){"
            + "if(arguments.length==2&&typeof data=='function'){responseCallback=data;data=null;}"
            + "_doSend({handlerName:handlerName,data:data},responseCallback);}"
            + "function _doSend(message,responseCallback){"
            + "if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message['callbackId']=callbackId;}"
            + "sendMessageQueue.push(message);"
            + "messagingIframe.src='" + kCustomProtocolScheme + "://" + kQueueHasMessage + "';}"
            + "function _fetchQueue(){var messageQueueString=JSON.stringify(sendMessageQueue);"
            + "sendMessageQueue=[];return messageQueueString;}"
            + "function _dispatchMessageFromObjC(messageJSON){"
            + "var message=JSON.parse(messageJSON);var responseCallback;"
            + "if(message.responseId){responseCallback=responseCallbacks[message.responseId];"
            + "if(!responseCallback){return;}responseCallback(message.responseData);"
            + "delete responseCallbacks[message.responseId];}else{"
            + "if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){"
            + "_doSend({handlerName:message.handlerName,responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=messageHandlers[message.handlerName];"
            + "if(!handler){console.log('WebViewJavascriptBridge: no handler for message from native:',message);}"
            + "else{handler(message.data,responseCallback);}}}"
            + "function _handleMessageFromObjC(messageJSON){_dispatchMessageFromObjC(messageJSON);}"
            + "window.WebViewJavascriptBridge={registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:_fetchQueue,_handleMessageFromObjC:_handleMessageFromObjC};"
            + "messagingIframe=document.createElement('iframe');messagingIframe.style.display='none';"
            + "messagingIframe.src='" + kCustomProtocolScheme + "://" + kQueueHasMessage + "';"
            + "document.documentElement.appendChild(messagingIframe);"
            + "var callbacks=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(callbacks){for(var i=0;i<callbacks.length;i++){callbacks[i](WebViewJavascriptBridge);}}"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    protected Activity mActivity;
    protected WebView webView;

    /**
     * Non-null means the current page has no injected bridge yet, and outgoing messages wait here;
     * it is guarded by this object's monitor.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Keyed by callbackId; an entry is removed when the js reply carrying the same responseId
     * arrives.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    protected final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * Incremented before use under the responseCallbacks lock, so the first id is "java_cb_1".
     */
    private long uniqueId = 0;
    /**
     * Fallback for messages whose handlerName has no registered handler; it may be null.
     */
    private WVJBHandler messageHandler;

    private BlankConfig mBlankConfig;
    /**
     * URL of the last finished page, read by the delayed blank check at the moment it runs.
     */
    private String mCurrentUrl;

    public interface WVJBResponseCallback {
        void callback(Object responseData);
    }

    public interface WVJBHandler {
        void request(Activity activity, Object data, WVJBResponseCallback callback);
    }

    /**
     * 页面资源加载完成（apm.sendResource 带回 window.performance.timing）
     */
    public interface WVonPageFinishedListener {
        void onPageCompleted(WebView view, String resource);
    }

    public WVJBWebViewClient(Activity activity, WebView webView) {
        // With no default handler, messages with an unknown handlerName are logged and dropped.
        this(activity, webView, null);
    }

    /**
     * @param handler 默认 handler，处理没有注册 handlerName 的消息
     */
    public WVJBWebViewClient(Activity activity, WebView webView, WVJBHandler handler) {
        this.mActivity = activity;
        this.webView = webView;
        this.messageHandler = handler;
    }

    public void enableLogging() {
        // The flag is static, so enabling it turns on logging for every client.
        logging = true;
    }

    public void setBlankConfig(BlankConfig blankConfig) {
        this.mBlankConfig = blankConfig;
    }

    /**
     * 注册单个 native 接口，同名的后注册者覆盖先注册者
     */
    public void registerHandler(IJsToNativeAction action) {
        // Null actions and empty names are skipped rather than being registered under "".
        if (action == null || TextUtils.isEmpty(action.getActionName())) {
            return;
        }
        messageHandlers.put(action.getActionName(), action);
    }

    public void callHandler(String handlerName, JSONObject data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        // Builds a message with only the non-null parts among data, callbackId and handlerName; a
        // JSON error is printed and the partial message is still queued.
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId;
                synchronized (responseCallbacks) {
                    callbackId = "java_cb_" + (++uniqueId);
                    // The callback is stored before the message is sent, so even an immediate
                    // reply finds it.
                    responseCallbacks.put(callbackId, responseCallback);
                }
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message);
    }

    /**
     * Shares this object's monitor with injectBridge and onPageStarted, so a message is either
     * buffered before the swap and later sent by injectBridge, or sent directly after it.
     */
    private synchronized void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The JSON goes inside a single-quoted JavaScript string, so backslashes are doubled first
        // and then quotes, line breaks and U+2028/U+2029 are escaped; it's becomes it\'s.
        // Backslashes must go first, or the escapes added afterwards would be doubled again.
        String messageJSON = message.toString()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        log("SEND", messageJSON);
        executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + messageJSON + "');", null);
    }

    private void flushMessageQueue() {
        // The fetched string arrives later in the ValueCallback; the script empties the js queue
        // as it returns it, so each message is fetched once.
        executeJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleMessageQueue(value);
            }
        });
    }

    /**
     * evaluateJavascript 把 _fetchQueue 返回的字符串再编码成 JSON 字符串，这里先还原再解析
     */
    public void handleMessageQueue(String value) {
        // evaluateJavascript reports "null" when the script yields nothing, for example when no
        // bridge exists on the page.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return;
        }
        JSONArray messages;
        try {
            // When js returns [{"handlerName":"storage"}], the callback receives it as a quoted
            // JSON string, so the first parse yields a String and the second yields the JSONArray.
            Object queue = new JSONTokener(value).nextValue();
            if (queue instanceof String) {
                queue = new JSONTokener((String) queue).nextValue();
            }
            // Anything that is not an array is ignored without logging.
            if (!(queue instanceof JSONArray)) {
                return;
            }
            messages = (JSONArray) queue;
        } catch (JSONException e) {
            Log.e(TAG, "message queue parse error: " + value, e);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            // Entries that are not objects are skipped, and the rest are handled in order.
            JSONObject message = messages.optJSONObject(i);
            if (message != null) {
                log("RCVD", message);
                handleMessage(message);
            }
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            // js 对 native 调用的回复
            WVJBResponseCallback responseCallback;
            synchronized (responseCallbacks) {
                // Removing the entry lets each callback fire at most once; an unknown or repeated
                // responseId is ignored.
                responseCallback = responseCallbacks.remove(responseId);
            }
            if (responseCallback != null) {
                responseCallback.callback(message.opt("responseData"));
            }
            return;
        }

        // Stays null when js sent no callbackId, so handlers must accept a null callback.
        WVJBResponseCallback responseCallback = null;
        final String callbackId = message.optString("callbackId");
        if (!TextUtils.isEmpty(callbackId)) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                    JSONObject response = new JSONObject();
                    try {
                        // The js callbackId becomes the responseId, which the script uses to find
                        // its own callback.
                        response.put("responseId", callbackId);
                        response.put("responseData", responseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Replies go through queueMessage, so a reply made while a new page is loading
                    // waits for that page's bridge.
                    queueMessage(response);
                }
            };
        }

        String handlerName = message.optString("handlerName");
        WVJBHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            // An unregistered handlerName goes to the default handler.
            handler = messageHandler;
        }
        if (handler == null) {
            Log.w(TAG, "No handler for message from JS: " + handlerName);
            return;
        }
        try {
            // Catching here stops one failing handler from blocking the remaining messages of the
            // same batch.
            handler.request(mActivity, message.opt("data"), responseCallback);
        } catch (Exception e) {
            Log.e(TAG, "WebViewJavascriptBridge: handler " + handlerName + " threw", e);
        }
    }

    private void executeJavascript(final String script, final ValueCallback<String> callback) {
        // Without a WebView the script is dropped, and any callback never fires.
        if (webView == null) {
            return;
        }
        // WebView must be called on the UI thread, so calls from other threads are posted to the
        // view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, callback);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, callback);
                }
            });
        }
    }

    private void injectBridge() {
        // The script runs first so that _handleMessageFromObjC exists before the buffered messages
        // are sent.
        executeJavascript(BRIDGE_SCRIPT, null);
        List<JSONObject> queue;
        synchronized (this) {
            // Swapping in null under the lock makes later queueMessage calls dispatch directly;
            // the buffer is then sent outside the lock in arrival order.
            queue = startupMessageQueue;
            startupMessageQueue = null;
        }
        // A second injection finds the queue already null and the script returns early, so nothing
        // is sent twice.
        if (queue != null) {
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        synchronized (this) {
            // 新页面的桥脚本尚未注入，之后的消息先排队
            if (startupMessageQueue == null) {
                startupMessageQueue = new ArrayList<>();
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        // Injecting on finish also sends the messages that were queued while the page loaded.
        injectBridge();
        super.onPageFinished(view, url);
        // Set before scheduling, so the check for this load compares against this URL unless a
        // later page finishes first.
        mCurrentUrl = url;
        final BlankConfig config = mBlankConfig;
        // Detection is scheduled only when a config is set and enabled; a negative delay such as
        // -500 is clamped to 0.
        if (config != null && config.isEnableDetect()) {
            // 等待页面渲染后在后台线程截屏检测白屏；期间又加载了别的页面则不再检测
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The thread pool keeps the check off the UI thread, while the delay itself
                    // runs on the view's queue.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            BlankChecker.detectBlank(url, mCurrentUrl, view, config);
                        }
                    });
                }
            }, Math.max(0, config.getDetectDelayMills()));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every wvjbscheme URL is consumed by returning true, even one without either marker, so
        // the WebView never navigates to it.
        if (url != null && url.startsWith(kCustomProtocolScheme + "://")) {
            if (url.indexOf(kQueueHasMessage) > 0) {
                flushMessageQueue();
            } else if (url.indexOf(kBridgeLoaded) > 0) {
                injectBridge();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void log(String action, Object json) {
        if (logging) {
            Log.d(TAG, action + ": " + json);
        }
    }
}
