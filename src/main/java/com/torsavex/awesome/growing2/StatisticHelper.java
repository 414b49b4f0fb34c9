/*
 * Central entry point of the tracker. init stores the StatisticConfig, registers activity
 * callbacks, creates the session getter, builds CommonConfig and its JSON and opens the database,
 * then sets initialized. track decides whether an event goes out in real time or in a batch and
 * passes it through uploadTrack to UploadTrackManager. Setters that change config fields are
 * ignored until init has run. Session id, paused flag, key list, common params and listener are
 * stored on the helper itself and work at any time.
 */
package com.torsavex.awesome.growing2;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.growing2.common.CommonConfig;
import com.torsavex.awesome.growing2.database.TrackDBManager;
import com.torsavex.awesome.growing2.listener.UploadListener;
import com.torsavex.awesome.growing2.session.SessionIdGetter;
import com.torsavex.awesome.growing2.upload.UploadLifecycleCallbacks;
import com.torsavex.awesome.growing2.upload.UploadTrackManager;
import com.torsavex.awesome.growing2.util.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton. Until init succeeds, most getters return fixed defaults (20 items, 5
 * minutes, "" or "unknown") that mirror the builder defaults.
 */
public class StatisticHelper {

    /**
     * Created eagerly when the class is loaded.
     */
    public static StatisticHelper instance = new StatisticHelper();
    private Application application;
    private CommonConfig commonConfig;
    private SessionIdGetter sessionIdGetter;
    private UploadListener uploadListener;
    private String customSessionId;
    private StatisticConfig config;

    private boolean paused;

    private Map<String, String> commonParams = new HashMap<>();//常用参数
    private JSONObject commonJson = new JSONObject();//公共配置json
    private List<String> keyList = new ArrayList<>();//key列表
    /**
     * Written last in init. Because it is volatile, a thread that reads true also sees config,
     * sessionIdGetter and commonConfig as set.
     */
    private volatile boolean initialized = false;  //在init成功后才值为true
    private volatile boolean forceStopped = false;  //停止所有埋点发送

    public static StatisticHelper getInstance() {
        return instance;
    }

    private StatisticHelper() {
    }

    /**
     * Synchronized on this helper, so two threads inside init reach TrackDBManager.init one at a
     * time.
     */
    private synchronized void initDatabase(Application application) {
        // 初始化数据库
        TrackDBManager.getInstance().init(application);
    }


    public void debugLog(String msg) {
        if (isLogEnabled()) {
            Log.d("growing2-tracker", msg);
        }
    }

    public void setCity(String city) {
        if (!initialized) {
            return;
        }
        this.config.city = city;
    }

    public void setSessionId(String sessionId) {
        this.customSessionId = sessionId;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setDebugMode(boolean debugMode) {
        if (!initialized) {
            return;
        }
        this.config.debugMode = debugMode;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    public void setCommonParams(Map<String, String> commonParams) {
        this.commonParams = commonParams;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Empty input becomes "unknown" as in the builder, but before init the whole call is dropped.
     */
    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "unknown";
        }
        if (!initialized) {
            return;
        }
        this.config.userId = userId;
    }

    public void upload() {
        this.uploadTrack(true, null);
    }

    /**
     * Events are dropped with a warning, not queued, when called before init or once forceStopped
     * is set.
     */
    public void uploadTrack(boolean realTime, StatisticTrack statisticTrack) {
        if (!initialized) {
            Log.w("growing2-tracker", "statisticHelper is not ready, call init() first");
            return;
        }
        if (forceStopped) {
            Log.w("growing2-tracker", "statisticHelper is forceStop");
            return;
        }

        UploadTrackManager.getInstance().addTrace(realTime, statisticTrack);
    }

    /**
     * Real-time is chosen in this order: track type in the whitelist, else the "$tracking_type"
     * param, then forceRealtime, and debug mode overrides all. Example: a click event without that
     * param is not whitelisted, so it is batched unless forceRealtime or debug mode is on.
     */
    public void track(StatisticTrack statisticTrack) {
        if (statisticTrack != null) {
            String trackType = statisticTrack.getTrackType();
            //判断是否实时上传类型
            boolean isCanUploadRealTime = StatisticTrackType.isRealtimeType(trackType);
            if (!isCanUploadRealTime) {
                trackType = statisticTrack.getTrackingType();
                isCanUploadRealTime = StatisticTrackType.isRealtimeType(trackType);
            }

            //如果开启强制realtime埋点上传，那么realtime为true
            if (config != null && config.forceRealtime == true) {
                isCanUploadRealTime = true;
            }

            //是否实时上传
            boolean realTime;
            if (isDebugMode()) {
                realTime = true;
                getInstance().debugLog("debug环境，实时埋点上传");
            } else {
                realTime = isCanUploadRealTime;

            }
            if (realTime) {
                getInstance().debugLog("实时埋点上传，上传类型=" + trackType);
            }
            uploadTrack(realTime, statisticTrack);
        }

    }

    /**
     * These getters test commonConfig rather than initialized; init sets commonConfig before the
     * flag, so they can return real values slightly before initialized becomes true.
     */
    public String getAppKey() {
        if (commonConfig != null) {
            return commonConfig.getNet();
        }
        return "";
    }


    public String getAppVersion() {
        if (commonConfig != null) {//应用版本
            return commonConfig.versionId;
        }

        return "unknown";
    }

    public String getCity() {
        if (!initialized) {
            return "";
        }
        return this.config.city;
    }

    public JSONObject getCommonJson() {
        return commonJson;
    }

    public String getChannel() {
        if (commonConfig != null) {
            return commonConfig.channel;
        }
        return "";
    }

    public String getPlatform() {
        if (commonConfig != null) {
            return TrackUtil.getPlatform(commonConfig.appId);
        }
        return "unknown";
    }

    public int getUploadCount() {
        if (!initialized) {
            return 20;
        }
        return this.config.uploadCount;
    }

    public List<String> getKeyList() {
        return keyList;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public String getSessionId() {
        if (!initialized) {
            return "";
        }
        return this.sessionIdGetter.getSessionId();
    }

    public String getSessionCreatedAt() {
        if (!initialized) {
            return "";
        }
        return this.sessionIdGetter.getSessionCreatedAt();
    }

    public SessionIdGetter getSessionIdGetter() {
        return sessionIdGetter;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    public int getUploadInterval() {
        if (!initialized) {
            return 5;
        }
        return this.config.uploadInterval;
    }

    /**
     * Minutes to milliseconds in long arithmetic, e.g. 5 gives 300000. A negative interval is
     * overwritten in the shared config, so getUploadInterval returns 5 afterwards too; zero is
     * kept and gives 0.
     */
    public long getUploadIntervalMillis() {
        if (!initialized) {
            return 5 * 60 * 1000;
        }

        //间隔为负时重置为默认5分钟
        if (this.config.uploadInterval < 0) {
            this.config.uploadInterval = 5;
        }
        return this.config.uploadInterval * 60L * 1000L;//毫秒
    }

    /**
     * A custom id from setSessionId wins, even before init; otherwise the user agent built by
     * CommonConfig, or empty while commonConfig is unset.
     */
    public String getSessionKey() {
        if (!TextUtils.isEmpty(customSessionId)) {
            return customSessionId;
        }
        if (commonConfig != null) {
            return commonConfig.buildUserAgent();
        }
        return "";
    }

    public String getUserId() {
        if (!initialized) {
            return "";
        }
        return this.config.userId;
    }


    /**
     * init
     *
     * @param app             全局Application
     * @param statisticConfig 埋点配置，不能为空
     */
    public void init(Application app, StatisticConfig statisticConfig) {
        // application is stored before the null check, so a rejected call still replaces it.
        this.application = app;

        if (statisticConfig == null) {
            throw new RuntimeException("statisticConfig不能为空");
        }

        //注册监听
        app.registerActivityLifecycleCallbacks(new UploadLifecycleCallbacks());

        // Every field the getters read is assigned before initialized is set at the end, so no
        // reader sees initialized true with a null config.
        this.sessionIdGetter = new SessionIdGetter(app);
        this.config = statisticConfig;

        commonConfig = new CommonConfig(config.projectId, config.appKey, config.channel);
        commonConfig.withAppIdentifier(config.extraInfo);

        // Replaces the empty JSONObject the field started with; a caller holding the earlier
        // object does not see this one.
        commonJson = commonConfig.toJson();

        //初始化DB
        initDatabase(app);

        //配置初始化成功
        initialized = true;
    }

    public boolean isDebugMode() {
        if (!initialized) {
            return false;
        }
        return this.config.debugMode;
    }

    public boolean isUploadEnabled() {
        if (!initialized) {
            return false;
        }
        return this.config.uploadEnabled;
    }

    public boolean isLogEnabled() {
        if (!initialized) {
            return false;
        }
        return this.config.logEnabled;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Before init this returns true, matching the builder default, while isUploadEnabled returns
     * false.
     */
    public boolean isAutoUpload() {
        if (!initialized) {
            return true;
        }
        return this.config.autoUpload;
    }

}
