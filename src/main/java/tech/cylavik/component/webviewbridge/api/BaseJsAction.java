/*
 * Runs a bridge action inside request: it checks the helper's init state, then checkParams, then
 * execute, and sends at most one result back through the js callback. Because checkParams runs
 * just before execute on the same object, subclasses may keep parsed parameters in fields for
 * execute to read.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import tech.cylavik.component.webviewbridge.IJsToNativeAction;
import tech.cylavik.component.webviewbridge.WVJBWebViewClient;
import tech.cylavik.component.webviewbridge.WebViewBridgeHelper;

/**
 * 同步执行，execute 的返回值直接回调给 js；需要先转入 ui 线程或等待结果的用 AsyncBaseJsAction
 */
public abstract class BaseJsAction implements IJsToNativeAction {

    @Override
    public void request(Activity activity, Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (!WebViewBridgeHelper.getsInstance().isInit()) {
            // Before init, js receives the helper's not-initialised object, and execute never
            // runs.
            doCallback(callback, WebViewBridgeHelper.getsInstance().notInitObject());
            return;
        }
        if (checkParams(data)) {
            doCallback(callback, execute(activity));
        } else {
            doCallback(callback, WebViewBridgeHelper.getsInstance().paramsErrorObject());
        }
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    private void doCallback(WVJBWebViewClient.WVJBResponseCallback callback, Object object) {
        if (callback == null) {
            return;
        }
        callback.callback(object);
    }
}
