/*
 * Bridge action "downloadFile" reads fileName, fileUrl and setAci from the payload and passes them
 * to DownloadFileActivity when an activity is present. Only fileUrl must be non-empty; the other
 * two arrive as empty strings when their keys are missing.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.text.TextUtils;

import com.cylavik.im.main.ui.activity.DownloadFileActivity;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class DowloadFileAction extends BaseJsAction {
    private String fileName;
    private String fileUrl;
    private String setAci;

    @Override
    public boolean checkParams(Object params) {
        JSONObject jsonObject = (JSONObject) params;
        fileName = jsonObject.optString("fileName");
        fileUrl = jsonObject.optString("fileUrl");
        setAci = jsonObject.optString("setAci");
        return !TextUtils.isEmpty(fileUrl);
    }
    @Override
    public Object execute(final Activity activity) {
        if(activity != null) {
            DownloadFileActivity.startActivity(activity, fileName, fileUrl, setAci);
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "downloadFile";
    }
}
