/*
 * Bridge action "close" that accepts any parameters, finishes the calling activity when one is
 * given, and returns null in every case.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class CloseAction extends BaseJsAction {
    @Override
    public boolean checkParams(Object params) {
        return true;
    }
    @Override
    public Object execute(Activity activity) {
        if(activity == null) {
            return null;
        }
        if(activity != null) {
            activity.finish();
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "close";
    }
}
