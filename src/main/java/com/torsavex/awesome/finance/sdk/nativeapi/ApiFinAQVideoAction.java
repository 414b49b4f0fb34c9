/*
 * Bridge handler named fin_openAQVideo that starts an AQVideoRecordManager recording session from
 * web parameters and reports its outcome asynchronously. The host must call parseParams and
 * setCallback before execute: parseParams fills the fields from JSON, and execute uses
 * responseCallback in every outcome. execute refuses to start while headphones or Bluetooth audio
 * outputs are attached. Otherwise it registers a callback that maps cancel, error and success to
 * responses and forwards tracking events to the web bridge, then starts the manager.
 */
package com.torsavex.awesome.finance.sdk.nativeapi;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordModel;
import com.torsavex.awesome.finance.aqvideo2.AQVideoV2RecordCallback;
import com.torsavex.awesome.finance.sdk.FinSDKManager;
import com.torsavex.awesome.finance.sdk.utils.ToastUtil;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.Bridge;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import javax.inject.Inject;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiFinAQVideoAction implements NativeApi {

    /**
     * Required session parameters; parseParams returns false if any of these five is empty.
     */
    public String token;
    public String host;
    public String applyId;
    public String baseUrl;
    public String sttBaseUrl;
    /**
     * May stay null, in which case tracking events are dropped.
     */
    @Inject
    public WebViewWrapper webViewWrapper;
    private String bizId;
    /**
     * From login_type, default 2; 0 selects the start overload without a login type.
     */
    private int loginType;

    @NonNull
    private ResponseCallback responseCallback;

    /**
     * True when any output device is wired headphones, a wired headset, or a Bluetooth A2DP or SCO
     * device; a null activity counts as no headset. AudioManager.getDevices needs API 23 or later.
     */
    private boolean isHeadsetConnected(Activity context) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo deviceInfo : audioDevices) {
            final int type = deviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Success payload with code 0, e.g. fileSize 2048 and url u give {code:0, url:u,
     * fileSize:2048}.
     */
    public static JSONObject buildSuccessJson(long fileSize, String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("url", url);
            jsonObject.put("fileSize", fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean parseParams(String paramsJsonString) {
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonString);
            token = jsonObject.optString("token", "");
            host = jsonObject.optString("host", "");
            applyId = jsonObject.optString("apply_id", "");
            baseUrl = jsonObject.optString("base_url", "");
            sttBaseUrl = jsonObject.optString("stt_base_url", "");
            bizId = jsonObject.optString("bizId", "");
            loginType = jsonObject.optInt("login_type", 2);
            return !TextUtils.isEmpty(token)
                    && !TextUtils.isEmpty(host)
                    && !TextUtils.isEmpty(applyId)
                    && !TextUtils.isEmpty(baseUrl)
                    && !TextUtils.isEmpty(sttBaseUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }


    @Override
    public String getName() {
        return "fin_openAQVideo";
    }

    /**
     * The context is cast straight to Activity, so a non-Activity context throws. The returned
     * response is the same whether recording starts or is refused; the outcome itself goes through
     * responseCallback.
     */
    @Override
    public Response execute(Context context) {
        Activity createContext = (Activity) (context);
        //检测声音输出
        if (isHeadsetConnected(createContext)) {
            // Refusal is reported as error -1 with the same message as the toast, and no recording
            // starts.
            String msg = "请不要佩戴耳机或外接蓝牙设备";
            ToastUtil.showActionToast(msg);
            responseCallback.onResponse(Response.error(-1, msg));
            return Response.executing(1, "executing", null);
        }
        // Registered before start so events raised by the recording are mapped: cancel to -2,
        // error to -1.
        AQVideoRecordManager.getInstance().setCallback(new AQVideoV2RecordCallback() {
            @Override
            public void onCancel(String msg) {
                responseCallback.onResponse(Response.error(-2, msg));
            }

            @Override
            public void onError(String msg) {
                responseCallback.onResponse(Response.error(-1, msg));
            }

            @Override
            public void onSuccess(AQVideoRecordModel model) {
                // A null model produces no response at all.
                if (model == null) {
                    return;
                }
                String url = model.getUrl();
                long fileSize = model.getFileSize();
                String message = model.getMessage();
                // Zero size or an empty url counts as failure and is reported as -1 with the
                // model's message.
                if (model.getFileSize() == 0 || TextUtils.isEmpty(model.getUrl())) {
                    responseCallback.onResponse(Response.error(-1, message));
                    return;
                }
                responseCallback.onResponse(Response.success(buildSuccessJson(fileSize, url)));
            }

            @Override
            public void track(String json) {

                // The event is parsed and reserialized, so invalid JSON ends in the catch and
                // never reaches the bridge.
                if (webViewWrapper != null) {
                    try {
                        JSONObject js = new JSONObject(json);
                        Bridge bridge = webViewWrapper.getBridge();

                        if (bridge != null) {
                            bridge.callNative("nativeTracker", js.toString(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Copied on every call so the manager uses the current SDK theme when starting.
        AQVideoRecordManager.themeColor = FinSDKManager.themeColor;
        // Any value other than 0, including the default 2, is passed through to the longer
        // overload.
        if (loginType == 0) {
            AQVideoRecordManager.getInstance().start(createContext, token, applyId, host, baseUrl, FinSDKManager.isDebug, sttBaseUrl, bizId);
        } else {
            AQVideoRecordManager.getInstance().start(createContext, token, applyId, host, baseUrl, FinSDKManager.isDebug, sttBaseUrl, bizId, loginType);

        }
        return Response.executing(1, "executing", null);
    }
}
