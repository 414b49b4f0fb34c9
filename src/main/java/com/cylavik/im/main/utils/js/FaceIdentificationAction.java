/*
 * Bridges a page's checkFaceId request to the face identification SDK and reports the SDK's
 * outcome back to the page as JSON. checkParams must run first, because it keeps the request
 * object and its realname value in fields that runAsync then hands to the SDK. The page is
 * answered from the SDK's result callback.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import com.cylavik.im.faceidentification.FaceIdentificationManger;
import com.cylavik.im.faceidentification.FaceServiceSdkListener;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;

/**
 * 人脸识别
 */
public class FaceIdentificationAction extends AsyncBaseJsAction {

    /**
     * Request object kept by checkParams and forwarded to the SDK unchanged.
     */
    private JSONObject params;
    private String realName;

    @Override
    public void runAsync(Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity == null) {
            return;
        }
        FaceIdentificationManger.openFaceSdk(false, 1, activity, true, true, "GUAGUA_ANDROID", realName, params, new FaceServiceSdkListener() {
            @Override
            public void faceServiceSdkTimeLimit(int code, String errorMessage) {

            }

            @Override
            public void faceServiceSdkresult(int code, String errorMessage) {
                if (callback != null) {
                    try {
                        JSONObject info = new JSONObject();
                        // A zero code is reported under "code" and any other value under "error".
                        // For example, code 3 gives {"error":3,"message":...}, so the page tells
                        // success from failure by which key is present.
                        if (code == 0) {
                            info.put("code", code);
                        } else {
                            info.put("error", code);
                        }
                        info.put("message", errorMessage);
                        callback.callback(info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean checkParams(Object object) {
        boolean result = true;

        if (object == null) {
            return false;
        }
        this.params = (JSONObject) object;
        // optString gives an empty string when realname is absent, so after this call the field is
        // never null.
        realName = params.optString("realname");
        return result;
    }

    @Override
    public String getActionName() {
        return "checkFaceId";
    }
}
