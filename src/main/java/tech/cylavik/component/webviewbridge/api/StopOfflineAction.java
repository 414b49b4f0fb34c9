/*
 * Handles the bridge action offlineStop. It accepts any parameters and, when the Activity is
 * non-null, obtains the web cache proxy from the WvCacheProxyImplHolder singleton. execute returns
 * null.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import com.torsavex.awesome.wvcache.proxy.WvCacheProxyImplHolder;

/**
 * 关闭离线化功能
 */
public class StopOfflineAction extends BaseJsAction {

    @Override
    public String getActionName() {
        return "offlineStop";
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
