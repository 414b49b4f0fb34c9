/*
 * Holds, as a process-wide singleton, the session data for one recording run (token, apply id,
 * host, bizId, upload URL, debug flag, login type) and the callback that receives its outcome,
 * plus a static theme color that the UI reads. Every start overload ends in the six-argument
 * start. That method checks its inputs in order, refuses to run with a wired headset or with music
 * volume under 80%, and then asks for camera and microphone permission. Only after both are
 * granted does it initialise UploadService and open VideoRecordHomeActivity, so the callback must
 * be set before start for errors to reach the caller.
 */
package com.torsavex.awesome.finance.aqvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;

import com.torsavex.awesome.file.upload.UploadService;
import com.torsavex.awesome.finance.aqvideo.permission.ActivityResultPermissionUtils;
import com.torsavex.awesome.finance.aqvideo.permission.Listener;
import com.torsavex.awesome.finance.aqvideo.view.VideoRecordHomeActivity;

import tech.cylavik.component.webviewbridge.ComWebView;

public class AQVideoRecordManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the fields below
     * carry over from one start to the next.
     */
    private static AQVideoRecordManager instance = null;

    private String token;
    private String host;
    private String applyId;
    private String bizId;
    private String uploadBaseUrl;

    private boolean debug;

    private AQVideoRecordCallback callback;

    public static AQVideoRecordManager getInstance() {
        if (instance == null) {
            synchronized (AQVideoRecordManager.class) {
                if (instance == null) {
                    instance = new AQVideoRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the two-argument overload, this resets themeColor to "#f15353", not to
     * DEFAULT_THEME_COLOR.
     */
    public static void registerH5Action(ComWebView webView) {
        themeColor = "#f15353";
        if (webView != null) {
            AQVideoRecordAction action = new AQVideoRecordAction();
            webView.registerHandler(action);
        }
    }

    /**
     * 支持自定义主题色的H5注册方法
     */
    public static String DEFAULT_THEME_COLOR = "#22AC38";
    /**
     * Shared mutable static: registerH5Action and the bridge action write it, and getThemeColorInt
     * and getThemeColorString read it on each call.
     */
    public static String themeColor = "#22AC38";

    public static void registerH5Action(ComWebView webView, String themeColor) {
        AQVideoRecordManager.themeColor = themeColor;
        if (webView != null) {
            AQVideoRecordAction action = new AQVideoRecordAction();
            webView.registerHandler(action);
        }
    }

    /**
     * Unparsable values fall back to DEFAULT_THEME_COLOR; for example "#12345" has five hex
     * digits, fails to parse and yields the int for "#22AC38".
     */
    public static int getThemeColorInt() {
        try {
            return Color.parseColor(themeColor);
        } catch (Exception e) {
            return Color.parseColor(DEFAULT_THEME_COLOR);
        }
    }

    /**
     * Parses only to validate, then returns the stored text unchanged, so a valid value such as
     * "#f15353" comes back exactly as given.
     */
    public static String getThemeColorString() {
        try {
            Color.parseColor(themeColor);
            return themeColor;
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_THEME_COLOR;
        }
    }

    /**
     * Set only by the nine-argument start; the other overloads leave whatever an earlier call
     * stored, which is 0 at first.
     */
    private int loginType;

    public AQVideoRecordCallback getCallback() {
        return callback;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getHost() {
        return host;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setCallback(AQVideoRecordCallback callback) {
        this.callback = callback;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadBaseUrl() {
        return uploadBaseUrl;
    }

    public void setUploadBaseUrl(String uploadBaseUrl) {
        this.uploadBaseUrl = uploadBaseUrl;
    }

    /**
     * Runs with debug off and leaves bizId as an earlier start set it.
     */
    public void start(final Activity activity, String tokenStr, String applyIdStr, String hostStr,
                      String uploadUrlStr) {
        start(activity, tokenStr, applyIdStr, hostStr, uploadUrlStr, false);
    }

    /**
     * bizId is stored before any validation, so it keeps the new value even when the checks in the
     * six-argument start fail.
     */
    public void start(final Activity activity, String tokenStr, String applyIdStr, String hostStr,
                      String uploadUrlStr, boolean debugMode, String bizIdStr) {
        bizId = bizIdStr;
        if (TextUtils.isEmpty(bizIdStr)) {   // 如果bizId为空，默认给5334
            bizId = "5334";
        }
        start(activity, tokenStr, applyIdStr, hostStr, uploadUrlStr, debugMode);
    }

    public void start(final Activity activity, String tokenStr, String applyIdStr, String hostStr,
                      String uploadUrlStr, boolean debugMode, String source, String bizIdStr, int loginType) {
        bizId = bizIdStr;
        if (TextUtils.isEmpty(bizIdStr)) {   // 如果bizId为空，默认给5334
            bizId = "5334";
        }
        this.loginType = loginType;
        start(activity, tokenStr, applyIdStr, hostStr, uploadUrlStr, debugMode);
    }

    /**
     * Checks run in this order and stop at the first failure with one message; values accepted
     * before that point are already stored. For example, a valid token with an empty applyId
     * stores the token and reports only the applyId error.
     */
    public void start(final Activity activity, String tokenStr, String applyIdStr,
                      String hostStr, String uploadUrlStr, boolean debugMode) {

        if (activity == null) {
            if (callback != null) {
                callback.onError("context is null");
            }
            return;
        }
        if (TextUtils.isEmpty(tokenStr)) {
            if (callback != null) {
                callback.onError("登录状态异常(token is null)");
            }
            return;
        } else {
            token = tokenStr;
        }
        if (TextUtils.isEmpty(applyIdStr)) {
            if (callback != null) {
                callback.onError("订单状态异常(applyId is null)");
            }
            return;
        } else {
            applyId = applyIdStr;
        }
        if (TextUtils.isEmpty(hostStr)) {
            if (callback != null) {
                callback.onError("域名状态异常(host is null)");
            }
            return;
        } else {
            host = hostStr;
        }
        if (TextUtils.isEmpty(uploadUrlStr)) {
            if (callback != null) {
                callback.onError("uploadBaseUrl is null");
            }
            return;
        } else {
            uploadBaseUrl = uploadUrlStr;
        }

        this.debug = debugMode;

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        if (audioManager.isWiredHeadsetOn()) {
            if (callback != null) {
                callback.onError("请摘下耳机");
            }
            return;
        }

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The cast makes this a fractional ratio rather than integer division, which would give 0
        // for anything below maximum. For example, with a maximum of 15, a volume of 11 gives
        // about 0.73 and is refused, while 12 gives exactly 0.8 and passes.
        float percent = (float) currentVolume / maxVolume;
        if (percent < 0.8) {
            if (callback != null) {
                callback.onError("当前的音量过小, 请将音量调整到80%以上");
            }
            return;
        }

        // Both permissions are asked for together. start returns before the user answers, and the
        // outcome arrives later in this listener; a denial reports the denied permission's name
        // through the callback.
        ActivityResultPermissionUtils.
                requestPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .permissions(new Listener.PermissionResultListener() {
                    @Override
                    public void permissionDenied(String permission, boolean isForeverDenied) {
                        if (callback != null) {
                            callback.onError(permission + " permission denied");
                        }
                    }

                    @Override
                    public void permissionGranted() {
                        // UploadService is initialised with the Application before the recording
                        // screen opens.
                        UploadService.getInstance().init(activity.getApplication());
                        Intent intent = new Intent(activity, VideoRecordHomeActivity.class);
                        activity.startActivity(intent);
                    }
                });
    }
}
