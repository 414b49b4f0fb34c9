/*
 * Handles the bridge action runOfflineTaskImmediately. It accepts any parameters and, given a
 * non-null Activity, obtains the web cache proxy from the WvCacheProxyImplHolder singleton.
 * execute returns null in every case.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import com.torsavex.awesome.wvcache.proxy.WvCacheProxyImplHolder;

/**
 * 立即执行离线化任务
 */
public class RunOfflineTaskImmediatelyAction extends BaseJsAction {

    @Override
    public String getActionName() {
        return "runOfflineTaskImmediately";
    }

    @Override
    public boolean checkParams(Object params) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        final Activity finalActivity = activity;
        if (finalActivity != null) {
            WvCacheProxyImplHolder.getInstance().getWebCacheProxy();
        }
        return null;
    }
}
