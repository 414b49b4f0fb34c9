/*
 * Bridge action "closeCurrentWebView" that accepts any parameters and finishes the calling
 * activity. Any exception thrown by finish is printed to stderr and to the xlog error log, and the
 * method returns null either way.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import com.tencent.mars.xlog.Log;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class CloseCurrentWebViewAction extends BaseJsAction {

    private static final String TAG = "CloseCurrentWebViewAction";

    @Override
    public boolean checkParams(Object params) {
        return true;
    }
    @Override
    public Object execute(Activity activity) {
        if(activity == null) {
            return null;
        }
        try {
            activity.finish();
        }catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "closeCurrentWebView";
    }
}
