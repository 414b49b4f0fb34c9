/*
 * Base for bridge actions whose answer arrives later. handle answers at once with the helper's
 * not-initialized or param error when those checks fail. Otherwise it passes the callback to
 * runAsync, and the subclass must answer it itself. A null callback makes the error replies
 * no-ops.
 */
package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;

import tech.eldanex.component.webviewbridge.IJsToNativeAction;
import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * * 带有回调结果，需要异步处理的调用
 */

public abstract class AsyncBaseJsAction implements IJsToNativeAction {

    /**
     * Always null. Async actions answer through the callback in runAsync instead.
     */
    @Override
    public Object execute(Activity activity) {
        return null;
    }

    private void respond(WVJBWebViewClient.WVJBResponseCallback callback, Object result) {
        if (callback == null) {
            return;
        }
        callback.callback(result);
    }

    @Override
    public void handle(Activity activity, Object param, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (!WebViewBridgeHelper.getInstance().isInitialized()) {
            respond(callback, WebViewBridgeHelper.getInstance().createNotInitError());
            return;
        }
        // checkParams runs before runAsync so subclasses can parse params into fields that
        // runAsync then reads.
        if (this.checkParams(param)) {
            runAsync(activity, callback);
        } else {
            respond(callback, WebViewBridgeHelper.getInstance().createParamError());
        }
    }

    public abstract void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback);

}
