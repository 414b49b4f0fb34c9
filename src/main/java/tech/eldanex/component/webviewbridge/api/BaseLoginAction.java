package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;
import android.util.Log;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;

/**
 * 用户登录，使用时需实现
 */

public abstract class BaseLoginAction extends AsyncBaseJsAction {
    /**
     * Each login request replaces the stored callback; the subclass answers it when its login
     * ends.
     */
    protected WVJBWebViewClient.WVJBResponseCallback callback;

    @Override
    public String getActionName() {
        return "login";
    }

    /**
     * 执行登录
     *
     * @param activity
     */
    public abstract void performLogin(final Activity activity);

    @Override
    public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        // A null activity ends the request without answering the callback.
        if (activity == null) {
            Log.d("LoginAction", "activity is null");
            return;
        }

        // Stored before performLogin, so it is already set if login completes right away.
        this.callback = callback;
        performLogin(activity);
    }

    @Override
    public boolean checkParams(Object param) {
        return true;
    }

}
