/*
 * Exposes the video recording flow to web pages through the bridge under the action name
 * openAQVideo. checkParams parses the page's JSON arguments into fields, and asyncExecute reads
 * those fields, so checkParams has to run first on the same instance. asyncExecute then installs a
 * callback on the shared AQVideoRecordManager and starts it. Each outcome goes back to the page as
 * a JSON object through the bridge response callback, while tracking events go to the page's
 * nativeTracker handler.
 */
package com.torsavex.awesome.finance.aqvideo2;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.ComWebView;
import tech.cylavik.component.webviewbridge.WVJBWebViewClient;
import tech.cylavik.component.webviewbridge.api.AsyncBaseJsAction;

public class AQVideoRecordAction extends AsyncBaseJsAction {

    /**
     * Outcome kinds that getStatusCode turns into numeric codes for the page.
     */
    public enum AQV2RecordStatus {
        SUCCESS, ERROR, CANCEL
    }

    /**
     * May be null, in which case track drops events instead of forwarding them.
     */
    private ComWebView comWebView;

    public AQVideoRecordAction(ComWebView comWebView) {
        this.comWebView = comWebView;
    }

    /**
     * Builds the payload for cancel and error outcomes: the code from getStatusCode (-1 for ERROR,
     * -2 for CANCEL) plus the message. If put fails, the exception is logged and the object is
     * returned as filled so far.
     */
    private JSONObject generatorErrorResult(String message, AQV2RecordStatus status) {
        JSONObject object = new JSONObject();
        try {
            int code = getStatusCode(status);
            object.put("code", code);
            object.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The success payload always carries code 0, the same as the SUCCESS code, together with the
     * recorded file's url and size.
     */
    private JSONObject generatorSuccessResult(long fileSize, String url) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 0);
            object.put("url", url);
            object.put("fileSize", fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Starts from -1, so any status that matches no branch, including null, reports as an error.
     */
    private int getStatusCode(AQV2RecordStatus status) {
        int code = -1;
        if (status == AQV2RecordStatus.SUCCESS) {
            code = 0;
        } else if (status == AQV2RecordStatus.ERROR) {
            code = -1;
        } else if (status == AQV2RecordStatus.CANCEL) {
            code = -2;
        }
        return code;
    }

    @Override
    public void asyncExecute(Activity host, final WVJBWebViewClient.WVJBResponseCallback callback) {
        // The manager is a singleton holding one callback, so this replaces whatever callback an
        // earlier call installed.
        AQVideoRecordManager.getInstance().setCallback(new AQVideoV2RecordCallback() {
            @Override
            public void onCancel(String msg) {
                callback.callback(generatorErrorResult(msg, AQV2RecordStatus.CANCEL));
            }

            @Override
            public void onError(String msg) {
                callback.callback(generatorErrorResult(msg, AQV2RecordStatus.ERROR));
            }

            @Override
            public void onSuccess(AQVideoRecordModel model) {
                callback.callback(generatorSuccessResult(model.getFileSize(), model.getUrl()));
            }

            @Override
            public void track(String data) {
                if (comWebView != null) {
                    try {
                        //需要回调参数是json格式
                        JSONObject object = new JSONObject(data);
                        comWebView.callHandler("nativeTracker", object, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Falls back to the default colour when none was given to registerH5Action.
        if (TextUtils.isEmpty(AQVideoRecordManager.themeColor)) {
            AQVideoRecordManager.themeColor = "#22AC38";
        }
        // Debug is always passed as false here, and an empty bizId is replaced with a default
        // inside the manager.
        AQVideoRecordManager.getInstance()
                .start(host, mToken, mApplyId,
                        mHost, mBaseUrl, false,
                        mSttBaseUrl, bizId);
    }

    private String mToken;
    private String mHost;
    private String mApplyId;
    private String mBaseUrl;
    private String mSttBaseUrl;
    private String bizId;
    private int aqVersion;

    /**
     * Returns false when args cannot be parsed as a JSON object, and a null args also throws
     * inside the try. Missing keys become empty strings. token, host, apply_id, base_url and
     * stt_base_url must all be non-empty, while bizId may be empty. Example:
     * {"token":"t","host":"h","apply_id":"1","base_url":"u"} is rejected because stt_base_url is
     * missing.
     */
    @Override
    public boolean checkParams(Object args) {
        try {
            JSONObject ob = new JSONObject(args.toString());
            mToken = ob.optString("token", "");
            mHost = ob.optString("host", "");
            mApplyId = ob.optString("apply_id", "");
            mBaseUrl = ob.optString("base_url", "");
            mSttBaseUrl = ob.optString("stt_base_url", "");
            aqVersion = ob.optInt("aq_version", 0);
            bizId = ob.optString("bizId", "");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mHost) || TextUtils.isEmpty(mApplyId)
                || TextUtils.isEmpty(mBaseUrl) || TextUtils.isEmpty(mSttBaseUrl)) {

            return false;
        }
        return true;
    }

    @Override
    public String getActionName() {
        return "openAQVideo";
    }
}
