/*
 * Lets the page start a login flow defined by the host and later reports its outcome. asyncExecute
 * stores the callback and calls the subclass's openLoginActivity. The subclass must then call
 * onSuccess once the flow ends, and that call replies to the page with either the success object
 * or the error object. Only one callback is kept, so a second login request made before the first
 * finishes replaces the stored callback.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public abstract class BaseLoginAction extends AsyncBaseJsAction {

    /**
     * Set by asyncExecute and null until then, so an onSuccess call made before any request only
     * logs.
     */
    private WVJBWebViewClient.WVJBResponseCallback callback;

    @Override
    public void asyncExecute(final Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity != null) {
            this.callback = callback;
            openLoginActivity(activity);
        } else {
            Log.d("LoginAction", "activity is null");
        }
    }

    @Override
    public boolean checkParams(Object params) {
        return true;
    }

    @Override
    public String getActionName() {
        return "login";
    }

    public abstract void openLoginActivity(Activity activity);

    /**
     * isSuccess chooses between getSuccessCallBack and getErrorCallBack, and both are public and
     * can be overridden to shape the reply. The callback is not cleared afterwards, so a repeated
     * onSuccess replies again through the same callback.
     */
    public void onSuccess(boolean isSuccess) {

        if (callback == null) {
            Log.d("LoginAction", "callback is null");
            return;
        }

        if (isSuccess) {
            JSONObject result = getSuccessCallBack();
            callback.callback(result);
        } else {
            JSONObject error = getErrorCallBack();
            callback.callback(error);
        }
    }

    public JSONObject getSuccessCallBack() {
        JSONObject result = new JSONObject();
        try {
            result.put("user_id", "123");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public JSONObject getErrorCallBack() {
        JSONObject error = new JSONObject();
        try {
            error.put("error", "error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }
}
