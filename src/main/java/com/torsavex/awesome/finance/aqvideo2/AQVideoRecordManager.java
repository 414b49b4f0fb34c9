/*
 * Runs the native side of a recorded video session as a process-wide singleton. init sets up the
 * downloader, the songs cache directory and the web view bridge once per process. start validates
 * the session parameters and audio output, then requests camera, microphone and Wi-Fi state
 * permissions, fetches the question model, checks background noise and finally opens
 * AQRecordVideoV2Activity with that model. Most failures along the way reach the installed
 * AQVideoV2RecordCallback through onError and are also reported as tracking events through
 * trackJSONString. Session values live in instance fields exposed through getters, while the theme
 * colour is static.
 */
package com.torsavex.awesome.finance.aqvideo2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;

import com.torsavex.awesome.file.upload.UploadService;
import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.permission.ActivityResultPermissionUtils;
import com.torsavex.awesome.finance.aqvideo2.permission.Listener;
import com.torsavex.awesome.finance.aqvideo2.repository.AQVideoRecordV2Repository;
import com.torsavex.awesome.finance.aqvideo2.statistic.AQRecordV2EventType;
import com.torsavex.awesome.finance.aqvideo2.statistic.StatisticTool;
import com.torsavex.awesome.finance.aqvideo2.util.AQRecordDownloadManager;
import com.torsavex.awesome.finance.aqvideo2.view.AQRecordVideoV2Activity;
import com.torsavex.awesome.finance.aqvideo2.view.AqVideoV2ToastUtil;
import com.torsavex.awesome.finance.stt.FileUtils;
import com.torsavex.awesome.finance.stt.environment.EnvironmentVoiceDetectHelper;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.fin.av.Warp_Audio;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.ComWebView;
import tech.cylavik.component.webviewbridge.WebViewBridgeHelper;

public class AQVideoRecordManager {
    /**
     * Fallback that both theme colour getters use whenever themeColor cannot be parsed.
     */
    public static String DEFAULT_THEME_COLOR = "#22AC38";
    /**
     * Static and shared by every caller. registerH5Action(comWebView, themeColor) can set it to
     * null or to an unparseable value, which the getters guard against.
     */
    public static String themeColor = DEFAULT_THEME_COLOR;
    private boolean isInit;
    Application application;
    private boolean debug;
    private String token;
    private String host;
    private String applyId;
    private String uploadBaseUrl;
    private AQVideoV2RecordCallback callback;
    private static AQVideoRecordManager instance;
    /**
     * Stays empty until init runs initCacheDir.
     */
    private String cacheDir = "";
    private boolean isLogAudioFiles = true;
    private String sttBaseUrl;
    public static String userAgent;
    private String bizId;
    /**
     * The single progress dialog: showLoading replaces it and hideLoading clears it.
     */
    private AlertDialog alertDialog;
    private int loginType;

    /**
     * Uses defaults of threshold 1, duration 3000 and noise level 20 wherever the init model or
     * its env or ext section is missing. It initialises Warp_Audio with the threshold, then shows
     * a non-cancelable dialog while EnvironmentVoiceDetectHelper samples. On success it opens the
     * recording activity with the model as extra_question_model. On failure it reports the error
     * and tracks the measured average.
     */
    private void environmentCheck(final Activity activity, final AQRecordInitmodel initmodel) {
        float threshold = 1;
        long duration = 3000;
        if (initmodel != null && initmodel.getData() != null && initmodel.getData().getEnv() != null) {
            threshold = initmodel.getData().getEnv().getVolumeThreshold();
            duration = initmodel.getData().getEnv().getTestingTime();
        }

        int noiseLevel = 20;
        if (initmodel != null && initmodel.getData() != null && initmodel.getData().getExt() != null) {
            noiseLevel = initmodel.getData().getExt().getNoiseThreshold();
        }

        Warp_Audio.getInstance().init(16000, threshold);
        showLoading(activity, "背景音检测中", "正在为您检测当时背景音是否符合录制条件，请稍后......");
        EnvironmentVoiceDetectHelper.getInstance().startDetection(duration, noiseLevel, new EnvironmentVoiceDetectHelper.EnvironmentResultListener() {
            @Override
            public void success() {
                hideLoading();
                Intent intent = new Intent(activity, AQRecordVideoV2Activity.class);
                intent.putExtra("extra_question_model", initmodel);
                activity.startActivity(intent);
            }

            @Override
            public void error(long currentAVG) {
                hideLoading();
                // Undoes the Warp_Audio.init made before detection; on the success path Warp_Audio
                // stays initialised.
                Warp_Audio.getInstance().release();
                showError(activity, "为提高录制成功率及审核速度，请避免在噪声较大的环境录制");
                JSONObject object = StatisticTool.generatorModel(
                        AQRecordV2EventType.TYPE_ENVIRONMENT_CHECK,
                        "check error",
                        "当前的嘈杂度：" + currentAVG,
                        "check error");
                trackJSONString(object.toString());
            }
        });
    }

    /**
     * Lazily created with double-checked locking, so all callers share one manager along with its
     * callback, parameters and dialog.
     */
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
     * Example: a themeColor of "#ZZZ" makes parseColor throw, so the int for DEFAULT_THEME_COLOR
     * is returned instead.
     */
    public static int getThemeColorInt() {
        int colorInt = 0;
        try {
            colorInt = Color.parseColor(themeColor);
        } catch (Exception e) {
            colorInt = Color.parseColor(DEFAULT_THEME_COLOR);
        }
        return colorInt;
    }

    /**
     * Returns themeColor only after parseColor accepts it and otherwise returns the default
     * string, so the result is always parseable.
     */
    public static String getThemeColorString() {
        String color = DEFAULT_THEME_COLOR;
        try {
            Color.parseColor(themeColor);
            color = themeColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Clears the field only when the dialog was showing. A dialog that is no longer showing stays
     * referenced until showLoading replaces it.
     */
    private void hideLoading() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Resolves to <external files dir>/cylavik/songs and creates it if absent. Downloads and
     * getSongFile both resolve against this path.
     */
    private void initCacheDir(Context context) {
        String cacheDir = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "cylavik";
        File file = new File(cacheDir, "songs");
        if (!file.exists()) {
            file.mkdirs();
        }
        this.cacheDir = file.getAbsolutePath();
    }

    /**
     * Checks the values in a fixed order and stops at the first failure, reporting it through
     * showError and a TYPE_PARAMS tracking event. Each value is stored only after it passes, so
     * fields checked earlier may already be overwritten when a later check fails. Returns true
     * only when all strings are present, no wired headset is plugged in and music volume is at
     * least 70%.
     */
    private boolean initParams(Activity activity, String token, String applyId, String host, String uploadBaseUrl, boolean debug, String sttBaseUrl) {
        // With no activity, showError still notifies the callback but skips the toast, and nothing
        // is tracked.
        if (activity == null) {
            showError(activity, "登录状态异常(token is null)");
            return false;
        }
        if (TextUtils.isEmpty(token)) {
            showError(activity, "登录状态异常(token is null)");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "token error",
                    null,
                    "token is null");
            trackJSONString(object.toString());
            return false;
        }
        this.token = token;
        if (TextUtils.isEmpty(applyId)) {
            showError(activity, "订单状态异常(applyId is null)");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "applyId error",
                    null,
                    "applyId is null");
            trackJSONString(object.toString());
            return false;
        }
        this.applyId = applyId;
        if (TextUtils.isEmpty(host)) {
            showError(activity, "域名状态异常(host is null)");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "host error",
                    null,
                    "host is null");
            trackJSONString(object.toString());
            return false;
        }
        this.host = host;
        if (TextUtils.isEmpty(uploadBaseUrl)) {
            showError(activity, "uploadBaseUrl is null");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "uploadBaseUrl error",
                    null,
                    "uploadBaseUrl is null");
            trackJSONString(object.toString());
            return false;
        }
        this.uploadBaseUrl = uploadBaseUrl;
        if (TextUtils.isEmpty(sttBaseUrl)) {
            showError(activity, "speakToTextBaseUrl is null");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "speakToTextBaseUrl error",
                    null,
                    "speakToTextBaseUrl is null");
            trackJSONString(object.toString());
            return false;
        }
        this.sttBaseUrl = sttBaseUrl;
        this.debug = debug;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service gives a silent false, with no callback and no tracking event.
        if (audioManager == null) {
            return false;
        }
        if (audioManager.isWiredHeadsetOn()) {
            showError(activity, "请摘下耳机");
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "戴耳机",
                    null,
                    "请摘下耳机");
            trackJSONString(object.toString());
            return false;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // currentVolume is a float, so the ratio is not truncated. Example: with max 15 and
        // current 10 the ratio is 0.667, so the volume is raised to ceil(10.5) = 11 and start
        // still aborts, which means start must be called again.
        if (currentVolume / maxVolume < 0.7f) {
            showError(activity, "当前的音量过小, 请将音量调整到70%以上");
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.ceil(maxVolume * 0.7f),
                    0);
            JSONObject object = StatisticTool.generatorModel(
                    AQRecordV2EventType.TYPE_PARAMS,
                    "音量问题",
                    null,
                    "当前音量小于70%");
            trackJSONString(object.toString());
            return false;
        }
        return true;
    }

    /**
     * Fetches the init model for the stored applyId behind a loading dialog. Success hands the
     * model to environmentCheck; failure reports the message and a TYPE_NET tracking event.
     */
    private void initQuestions(final Activity activity) {
        showLoading(activity, "题库加载中", "正在为您加载本次录制所需的资源，请稍后......");
        AQVideoRecordV2Repository repository = new AQVideoRecordV2Repository();
        repository.fetchInit(applyId, new AQVideoRecordV2Repository.AQRecordInitCallback() {
            @Override
            public void onSuccess(AQRecordInitmodel aqRecordInitmodel) {
                hideLoading();
                environmentCheck(activity, aqRecordInitmodel);
            }

            @Override
            public void error(String message) {
                hideLoading();
                showError(activity, message);
                JSONObject object = StatisticTool.generatorModel(
                        AQRecordV2EventType.TYPE_NET,
                        "init questions",
                        null,
                        message);
                getInstance().trackJSONString(object.toString());
            }
        });
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Installs an action and leaves the theme colour as it is; asyncExecute still replaces an
     * empty colour with the default.
     */
    public static void registerH5Action(ComWebView comWebView) {
        if (comWebView != null) {
            comWebView.registerHandler(new AQVideoRecordAction(comWebView));
        }
    }

    /**
     * Empty or null agents are ignored, so an earlier value is kept.
     */
    public static void setWebViewUserAgent(String agent) {
        if (!TextUtils.isEmpty(agent)) {
            AQVideoRecordManager.userAgent = agent;
        }
    }

    /**
     * Does nothing at all when no callback is set, not even the toast. The toast is also skipped
     * when the activity is missing or finishing.
     */
    private void showError(Activity activity, String msg) {
        if (callback != null) {
            callback.onError(msg);
            if (activity != null && !activity.isFinishing()) {
                AqVideoV2ToastUtil.showToast(activity, msg);
            }
        }
    }

    /**
     * Dismisses any dialog still showing before building one that cannot be cancelled by back or
     * by outside touches, so only one loading dialog is visible at a time.
     */
    private void showLoading(Activity activity, String title, String meg) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(meg)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public Application getApplication() {
        return application;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getBizId() {
        return bizId;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public AQVideoV2RecordCallback getCallback() {
        return callback;
    }

    public String getHost() {
        return host;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Takes the name from FileUtils.getFileNameFromUrl and places it under the songs cache
     * directory; the file itself is not created here.
     */
    public File getSongFile(String url) {
        return new File(getCacheDir(), FileUtils.getFileNameFromUrl(url));
    }

    public String getSttBaseUrl() {
        return sttBaseUrl;
    }

    public String getToken() {
        return token;
    }

    public String getUploadBaseUrl() {
        return uploadBaseUrl;
    }

    /**
     * Only the first call takes effect, so a later call with another Application is ignored.
     * initCacheDir has to run before setDir, because setDir receives the cacheDir that
     * initCacheDir fills in.
     */
    public void init(Application application) {
        if (isInit) {
            return;
        }
        isInit = true;
        this.application = application;
        FileDownloader.setup(application);
        initCacheDir(application);
        AQRecordDownloadManager.getInstance()
                .setDir(cacheDir);
        WebViewBridgeHelper.getsInstance().init(application);
    }

    public boolean isLogAudioFiles() {
        return isLogAudioFiles;
    }

    private boolean isMock;

    public boolean isMock() {
        return isMock;
    }

    public void setCallback(AQVideoV2RecordCallback callback) {
        this.callback = callback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLogAudioFiles(boolean logAudioFiles) {
        isLogAudioFiles = logAudioFiles;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }

    /**
     * Every start overload ends here. Invalid parameters abort before any permission is requested.
     * A denied permission reports an error and a tracking event, while a grant initialises
     * UploadService and moves on to initQuestions. This overload leaves bizId and loginType as
     * earlier sessions set them.
     */
    public void start(final Activity activity, String token, String applyId,
                      String host, String uploadBaseUrl, boolean debug, String sttBaseUrl) {

        if (!initParams(activity, token, applyId, host, uploadBaseUrl, debug, sttBaseUrl)) {
            return;
        }
        ActivityResultPermissionUtils.requestPermissions(
                activity,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_WIFI_STATE)
                .permissions(new Listener.PermissionResultListener() {
                    @Override
                    public void permissionDenied(String permission, boolean isForever) {
                        showError(activity, permission + " permission denied");
                        JSONObject object = StatisticTool.generatorModel(
                                AQRecordV2EventType.TYPE_PERMISSION,
                                "deny permission",
                                permission + " permission denied",
                                null);
                        trackJSONString(object.toString());
                    }

                    @Override
                    public void permissionGranted() {
                        UploadService.getInstance().init(activity.getApplication());
                        initQuestions(activity);
                    }
                });
    }

    /**
     * Posts to the main thread and reads the callback only when the task runs. A callback
     * installed or replaced in the meantime receives the event, and the event is dropped if no
     * callback is set by then.
     */
    public void trackJSONString(final String data) {
        ThreadManager.postToMain(new Runnable() {
            @Override
            public void run() {
                if (getCallback() != null) {
                    getCallback().track(data);
                }
            }
        });
    }

    /**
     * Overwrites the static theme colour for every later session, even with null or empty;
     * asyncExecute then falls back to the default.
     */
    public static void registerH5Action(ComWebView comWebView, String themeColor) {
        AQVideoRecordManager.themeColor = themeColor;
        if (comWebView != null) {
            comWebView.registerHandler(new AQVideoRecordAction(comWebView));
        }
    }

    /**
     * @param bizId 业务id，为空时使用默认值
     */
    public void start(final Activity activity, String token, String applyId,
                      String host, String uploadBaseUrl, boolean debug, String sttBaseUrl, String bizId) {

        this.bizId = bizId;
        if (TextUtils.isEmpty(bizId)) this.bizId = "5334";

        // The default bizId is applied before delegating, because the seven-argument start never
        // touches bizId.
        start(activity, token, applyId, host, uploadBaseUrl, debug, sttBaseUrl);
    }

    /**
     * @param bizId     业务id，为空时使用默认值
     * @param loginType 登录类型
     */
    public void start(Activity activity, String token, String applyId,
                      String host, String uploadBaseUrl, boolean debug, String sttBaseUrl, String bizId,
                      int loginType) {
        // Does the same as the eight-argument overload but also stores loginType, which the other
        // overloads leave unchanged.
        this.bizId = bizId;
        if (TextUtils.isEmpty(bizId)) this.bizId = "5334";
        this.loginType = loginType;

        start(activity, token, applyId, host, uploadBaseUrl, debug, sttBaseUrl);
    }
}
