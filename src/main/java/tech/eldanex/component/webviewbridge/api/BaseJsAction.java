/*
 * Base for bridge actions that answer synchronously. handle sends the helper's not-initialized
 * error until the bridge helper is set up. It then runs checkParams and sends either execute's
 * return value or a param error straight to the callback.
 */
package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;

import tech.eldanex.component.webviewbridge.IJsToNativeAction;
import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * 同步执行并直接返回结果的调用
 */

public abstract class BaseJsAction implements IJsToNativeAction {

    /**
     * With a null callback the result is dropped, but execute has still run for its side effects.
     */
    private void respond(WVJBWebViewClient.WVJBResponseCallback callback, Object result) {
        if (callback == null) {
            return;
        }
        callback.callback(result);
    }

    /**
     * 处理h5请求本地方法
     *
     * @param activity
     * @param param 参数
     * @param callback
     */
    @Override
    public void handle(Activity activity, Object param, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (!WebViewBridgeHelper.getInstance().isInitialized()) {
            respond(callback, WebViewBridgeHelper.getInstance().createNotInitError());
            return;
        }
        if (this.checkParams(param)) {
            respond(callback, execute(activity));
        } else {
            respond(callback, WebViewBridgeHelper.getInstance().createParamError());
        }
    }
}
