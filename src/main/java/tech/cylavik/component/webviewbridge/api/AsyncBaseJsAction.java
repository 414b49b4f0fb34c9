/*
 * Base for actions that answer the page later through a callback instead of through a return
 * value. request first checks that the bridge is initialized, then calls checkParams, and only
 * then hands off to asyncExecute, which is responsible for invoking the callback. execute is final
 * and returns null, so subclasses cannot supply a synchronous result.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import tech.cylavik.component.webviewbridge.IJsToNativeAction;
import tech.cylavik.component.webviewbridge.WVJBWebViewClient;
import tech.cylavik.component.webviewbridge.WebViewBridgeHelper;

/**
 * action 需要先经过一步转入ui线程处理业务, 再callback回去的， 用它, 否则用BaseJsAction
 */
public abstract class AsyncBaseJsAction implements IJsToNativeAction {

    @Override
    public final Object execute(Activity activity) {
        return null;
    }

    @Override
    public void request(Activity activity, Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // An uninitialized bridge returns early, so checkParams is not called and no fields are
        // parsed.
        if (!WebViewBridgeHelper.getsInstance().isInit()) {
            doCallback(callback, WebViewBridgeHelper.getsInstance().notInitObject());
            return;
        }
        if (checkParams(data)) {
            asyncExecute(activity, callback);
        } else {
            doCallback(callback, WebViewBridgeHelper.getsInstance().paramsErrorObject());
        }
    }

    /**
     * Error replies are skipped when no callback was supplied.
     */
    private void doCallback(WVJBWebViewClient.WVJBResponseCallback callback, Object object) {
        if (callback == null) {
            return;
        }
        callback.callback(object);
    }
    public abstract void asyncExecute(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback);
}
