/*
 * Builds one tracking event. The constructor writes the fixed fields (event id, tracking type)
 * straight into a JSONObject. Page, default context values and caller parameters collect in a
 * string map that toJson merges into that object. Default values are read from StatisticHelper
 * when the event is constructed, not when it is sent. track hands the event to
 * StatisticHelper.track, which uses getTrackType and getTrackingType to choose real-time or batch
 * upload.
 */
package com.torsavex.awesome.growing2;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计埋点
 */
public class StatisticTrack {
    private JSONObject json = new JSONObject();//最终结构化数据
    /**
     * ConcurrentHashMap rejects null keys and values; the empty checks in putParam and addParam
     * keep nulls out.
     */
    private final Map<String, String> params = new ConcurrentHashMap<>();

    private String eventIdKey = "eventid";
    private String sessionIdKey = "sessionid";
    private String sessionCreatedAtKey = "session_created_at";
    private String trackingTypeKey = "tracking_type";//tracking Type
    //常用
    private String userIdKey = "userid";
    private String cityKey = "city";
    private String pageKey = "page";
    private String pageTypeKey = "pagetype";
    private String localTimestampKey = "local_timestamp";
    private String networkKey = "network";
    private String lineKey = "line";
    private String appVersionKey = "app_version";

    protected String eventId;//事件id
    private String trackType;//打底的类型，用于区分实时或批量上传

    public StatisticTrack(StatisticTrackType trackingType, String pageTypeIn, String page) {
        // getEventId runs inside the constructor, before any subclass field initialisers, so
        // eventid is written only if getEventId already returns a non-empty value other than "0".
        try {
            //1、公共参数json
            if (!isZeroEventId() && !TextUtils.isEmpty(getEventId())) {
                json.put(eventIdKey, getEventId());
            }
            trackType = trackingType.getName();
            json.put(trackingTypeKey, trackingType.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //2、添加常用参数
        pageTypeIn = null == pageTypeIn ? "" : pageTypeIn;
        putParam(pageTypeKey, pageTypeIn);
        putParam(pageKey, page);

        addDefaultParams();
    }

    /**
     * Before init, getUserId, getCity and getAppKey return empty strings, which putParam skips, so
     * those keys are absent; line and app_version become "unknown".
     */
    private void addDefaultParams() {
        putParam(localTimestampKey, System.currentTimeMillis() + "");
        putParam(networkKey, StatisticHelper.getInstance().getAppKey());
        putParam(lineKey, StatisticHelper.getInstance().getPlatform());
        putParam(appVersionKey, StatisticHelper.getInstance().getAppVersion());
        putParam(userIdKey, StatisticHelper.getInstance().getUserId());
        putParam(cityKey, StatisticHelper.getInstance().getCity());
    }

    /**
     * 打点上传
     */
    public void track() {
        StatisticHelper.getInstance().track(this);
    }


    /**
     * Only six keys are reserved; page, pagetype, line, app_version and session_created_at can
     * still be overwritten through addParam.
     */
    public boolean isCustomKey(String key) {
        if (TextUtils.equals(key, trackingTypeKey)
                || TextUtils.equals(key, sessionIdKey)
                || TextUtils.equals(key, userIdKey)
                || TextUtils.equals(key, cityKey)
                || TextUtils.equals(key, localTimestampKey)
                || TextUtils.equals(key, networkKey)
                ) {
            Log.e("growing2-tracker", key + " 是内置统计key，不能使用,统计参数添加失败");
            return false;
        }
        return true;
    }

    public String getEventId() {
        return this.eventId;
    }


    /**
     * 返回埋点json
     *
     * @return 合并参数后的json
     */
    public JSONObject toJson() {
        // Params overwrite json entries with the same key, and the track's own json object is
        // updated and returned, so a held reference changes on the next call.
        for (String key : params.keySet()) {
            String value = params.get(key);
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public String getTrackType() {
        return trackType;
    }

    public String getTrackingType() {
        try {
            // Reads the "$"-prefixed key, which only addParam sets; it returns null when absent,
            // and isRealtimeType(null) is false.
            return params.get("$" + trackingTypeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public boolean isZeroEventId() {
        return TextUtils.equals(getEventId(), "0");
    }


    /**
     * 添加统计参数
     *
     * @param key   key
     * @param value value
     *              如果key是内置key，则不添加并打印错误日志
     */
    public StatisticTrack addParam(String key, String value) {
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            if (isCustomKey(key)) {
                params.put(key, value);
            }
        }
        return this;
    }

    public StatisticTrack setSessionCreatedAt(String sessionCreatedAt) {
        putParam(sessionCreatedAtKey, sessionCreatedAt);
        return this;
    }

    public StatisticTrack setSessionId(String sessionId) {
        putParam(sessionIdKey, sessionId);
        return this;
    }

    /**
     * 添加统计参数
     *
     * @param key   key
     * @param value value
     */
    StatisticTrack putParam(String key, String value) {
        // Package-private and without the reserved-key check, so this class can set sessionid and
        // the default keys.
        if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
            params.put(key, value);
        }
        return this;
    }
}
