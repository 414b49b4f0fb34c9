/*
 * Base class for the uploadImage bridge action: subclasses do the upload in asyncExecute and
 * answer through the callback. The static helpers build the reply bodies, a url object on success
 * and code/message objects for failure and cancel. Any parameters pass checkParams.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public abstract class UploadImageAction extends AsyncBaseJsAction {

    public static JSONObject getSuccessJsonObject(String imageUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getErrorJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The code and message are stored as strings, not numbers, so the page receives them
            // as JSON strings.
            jsonObject.put("code", "-32002");
            jsonObject.put("message", "上传失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getCancelJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "-32001");
            jsonObject.put("message", "取消上传");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getActionName() {
        return "uploadImage";
    }

    /**
     * Redeclared as abstract so that each subclass must supply the upload and call the callback
     * itself.
     */
    @Override
    public abstract void asyncExecute(Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback);


    @Override
    public boolean checkParams(Object params) {
        return true;
    }
}
