/*
 * Bridges a web page call named "openAQVideo" to the native video recording flow. checkParams
 * parses the JSON parameters into the fields and accepts them only when token, host, apply_id and
 * base_url are all non-empty. asyncExecute then reads those same fields, so it relies on
 * checkParams having run first on the same instance. Results come back through the shared
 * manager's callback and are turned into JSON replies with a numeric code.
 */
package com.torsavex.awesome.finance.aqvideo;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;
import tech.cylavik.component.webviewbridge.api.AsyncBaseJsAction;

public class AQVideoRecordAction extends AsyncBaseJsAction {
    /**
     * Written only by checkParams. A parse that throws leaves the values from an earlier call in
     * place, while a parse that succeeds overwrites all five, with empty strings for absent keys.
     */
    private String host;
    private String token;
    private String applyId;
    private String baseUrl;
    private String bizId;

    @Override
    public void asyncExecute(Activity context, WVJBWebViewClient.WVJBResponseCallback callback) {
        // The manager is a singleton holding one callback, so this replaces whatever an earlier
        // call installed. It is set before start because start reports its validation failures
        // through it straight away.
        AQVideoRecordManager.getInstance().setCallback(
                new AQVideoRecordCallback() {
                    @Override
                    public void onError(String msg) {
                        callback.callback(generatorErrorResult(msg));
                    }

                    @Override
                    public void onSuccess(AQVideoRecordModel model) {
                        callback.callback(generatorSuccessResult(model.getFileSize(), model.getUrl()));
                    }
                }
        );
        // Falls back to the default color when none was passed to registerH5Action.
        if (TextUtils.isEmpty(AQVideoRecordManager.themeColor)) {
            AQVideoRecordManager.themeColor = "#f15353";
        }
        // Debug mode is on for every call from this path, and an empty bizId is replaced with
        // "5334" inside this start overload.
        AQVideoRecordManager.getInstance()
                .start(context, token, applyId,
                        host, baseUrl,
                        true,bizId);
    }

    /**
     * Builds {"code": -1, "message": msg}; if put throws, the trace is printed and the partly
     * filled object is still returned.
     */
    private JSONObject generatorErrorResult(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", -1);
            result.put("message", message);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    /**
     * Builds {"code": 0, "url": ..., "fileSize": ...}; the filePath argument receives the model's
     * url.
     */
    private JSONObject generatorSuccessResult(long fileSize, String filePath) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("url", filePath);
            result.put("fileSize", fileSize);
        } catch (Exception error) {
            error.printStackTrace();
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "openAQVideo";
    }

    @Override
    public boolean checkParams(Object obj) {
        try {
            // A null argument, or text that is not a JSON object, throws here and ends in false.
            JSONObject json = new JSONObject(obj.toString());
            token = json.optString("token","");
            host = json.optString("host","");
            applyId = json.optString("apply_id","");
            baseUrl = json.optString("base_url","");
            bizId = json.optString("bizId","");
            // For example {"token":"t","host":"h","apply_id":"1","base_url":"u"} passes with bizId
            // "", while the same object without base_url fails; bizId is never required.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(host) &&
                    !TextUtils.isEmpty(applyId) && !TextUtils.isEmpty(baseUrl)) {
                return true;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return false;
    }
}
