/*
 * Accepts a url from the page and replies through the callback with offline package information
 * for it. checkParams stores the url and rejects an empty one. asyncExecute then replies directly
 * on the calling thread, without switching to the UI thread, with the object built by
 * getNameAndVersion.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;

import com.torsavex.awesome.wvcache.proxy.WvCacheProxyImplHolder;

import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public class GetOfflineAction extends AsyncBaseJsAction {

    private String mUrl;

    @Override
    public void asyncExecute(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Through request the null branch is not reached, because checkParams already rejects an
        // empty url.
        JSONObject object = null;
        if (!TextUtils.isEmpty(mUrl)) {
            object = getNameAndVersion(mUrl);
        }
        callback.callback(object);
    }

    /**
     * 获取离线包信息 (目前返回空对象)
     * @param url 离线包url
     */
    private JSONObject getNameAndVersion(String url){
        JSONObject jsonObject = new JSONObject();
        WvCacheProxyImplHolder.getInstance().getWebCacheProxy();
        return jsonObject;
    }

    @Override
    public boolean checkParams(Object params) {
        // optString yields "" for a missing url, so that case fails the check and request answers
        // with the params-error object.
        JSONObject paramsObject = (JSONObject) params;
        this.mUrl = paramsObject.optString("url");
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public String getActionName() {
        return "getOfflineInfo";
    }
}
