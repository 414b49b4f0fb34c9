/*
 * Bridge action "setDetailScrollEnable" passes a web page's disable flag to the listener given to
 * the constructor. All the work happens inside checkParams, and runAsync does nothing.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import com.cylavik.im.push.utils.LogUtils;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;

/** 设置详情页滚动是否可用 */
public class DetailScrollAction extends AsyncBaseJsAction {

    private final String tag = DetailScrollAction.class.getSimpleName();
    private OnDetailScrollListener listener;

    public interface OnDetailScrollListener {
        void onDisableChanged(int disable);
    }
    public DetailScrollAction(OnDetailScrollListener listener) {
        this.listener = listener;
    }
    @Override
    public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
    }

    @Override
    public boolean checkParams(Object params) {
        // A null payload still notifies the listener with 0 and then fails the check, so the
        // listener always hears a value when the payload is missing.
        if(params == null) {
            LogUtils.log(tag, "setDetailScrollEnable object==null");
            if(listener != null) {
                listener.onDisableChanged(0);
            }
            return false;
        }
        JSONObject json = (JSONObject) params;
        LogUtils.log(tag, "setDetailScrollEnable params="+json.toString());
        // A missing "disable" key defaults to 0. Any other integer is passed through unchanged, so
        // the listener decides what non-zero values mean.
        int disable = json.optInt("disable", 0);
        LogUtils.log(tag, "setDetailScrollEnable disable="+disable);
        if(listener != null) {
            listener.onDisableChanged(disable);
        }
        return true;
    }
    @Override
    public String getActionName() {
        return "setDetailScrollEnable";
    }

}
