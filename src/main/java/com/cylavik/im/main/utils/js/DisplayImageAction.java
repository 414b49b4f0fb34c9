/*
 * Bridge action "displayImage" requires a non-empty url and shows that image in the full-screen
 * preview activity, starting at position 0 with the web picker type.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cylavik.im.gallery.ui.ImagePreviewFullScreenActivity;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class DisplayImageAction extends BaseJsAction {
    private String url;

    @Override
    public boolean checkParams(Object params) {
        JSONObject jsonObject = (JSONObject) params;
        url = jsonObject.optString("url");
        return !TextUtils.isEmpty(url);
    }
    @Override
    public Object execute(final Activity activity) {
        if(activity != null) {
            Intent intent = new Intent(activity, ImagePreviewFullScreenActivity.class);
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("IMAGEPICKERTYPE", "type_web");
            intent.putExtra("url", url);
            // Started for a result with request code 1003 and no transition animation, so any
            // result comes back to the calling activity's onActivityResult.
            activity.startActivityForResult(intent, 1003);
            activity.overridePendingTransition(0, 0);
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "displayImage";
    }
}
