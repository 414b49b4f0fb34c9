/*
 * Declares the tracking service and the helpers used to build its events. Callers fill a parameter
 * map with ParamsBuilder, pick an event kind from TrackType or look one up by its string name, and
 * pass both to report or to a typed report method. MtiConfig joins page fields into one dotted id
 * string. ParamsGetter supplies city, device, channel and common values, and DefaultParamsGetter
 * returns empty values for all of them.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.text.TextUtils;

import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.galaxy.common.base.Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ITrackingService extends Service {

    String BUNDLE_KEY_FRAGMENT_TITLE = "fragment_title_key";

    @Override
    ITrackingService initialize();

    void initializeNeedByDeviceId();

    void setIsDebug(boolean isDebug);

    void setParamGetter(ParamsGetter getter);

    ParamsGetter getParamsGetter();

    void setPageTypeList(List<String> typeList);

    void setUserId(String userId);

    void setCityDomain(String domain);

    void updateTrackingChannel();

    void reportLaunch(Map<String, String> params);

    void reportStartup(Map<String, String> params);

    void reportActivate(Map<String, String> params);

    void report(TrackType type, Map<String, String> params);

    void uploadImmediately();

    boolean isInitializeTrackingSDK();

    void addInitializeFinishCallback(InitializeFinishCallback callback);

    String getSessionId();

    void reportPageLoad(String info, String pageType, String page, String mti, String path, Map<String, String> param);

    void reportSeen(String info, String pageType, String page, String mti, String path, Map<String, String> param);

    void reportShow(String info, String pageType, String page, String mti, String path, Map<String, String> param);

    void reportClick(String info, String pageType, String page, String mti, String path, Map<String, String> param);

    void reportPageLoad(Map<String, String> params);

    void reportSeen(Map<String, String> params);

    void reportShow(Map<String, String> params);

    void reportClick(Map<String, String> params);

    void reportTimeOnPage(long stayTime, Map<String, String> params);

    void reportTimeOnPage(Class clzz, boolean removeAfterReport, Map<String, String> params);

    void reportSubmit(Map<String, String> params);

    JSONObject transformStringMap2Json(Map<String, String> params);

    Map<String, String> transformJsonString2Map(String json);

    List<String> getCommonParamsList();

    interface InitializeFinishCallback {
        void callback();
    }

    /**
     * Returns "" for every string, an empty Channel and a new empty HashMap, each built fresh per
     * call, so nothing here returns null and callers may modify the map without affecting later
     * calls.
     */
    class DefaultParamsGetter implements ParamsGetter {
        @Override
        public String getCityId() {
            return "";
        }

        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public String getAppKey() {
            return "";
        }

        @Override
        public String getCityDomain() {
            return "";
        }

        @Override
        public Channel getChannel() {
            return new Channel();
        }

        @Override
        public String getUserAgent() {
            return "";
        }

        @Override
        public Map<String, String> getCommonParams() {
            return new HashMap<>();
        }

        @Override
        public String getCity() {
            return "";
        }

        @Override
        public String getSzlmId() {
            return "";
        }

        @Override
        public String getSzlmDeviceLabel() {
            return "";
        }
    }

    interface ParamsGetter {
        String getCityId();

        String getOAID();

        String getAppKey();

        String getCityDomain();

        Channel getChannel();

        String getUserAgent();

        Map<String, String> getCommonParams();

        String getCity();

        /** The device fingerprint (SZLM) id sent with every event. */
        String getSzlmId();

        String getSzlmDeviceLabel();

        /**
         * Both fields default to "" and are public and mutable.
         */
        class Channel {
            /**
             * 应用市场
             */
            public String code = "";
            /**
             * 子渠道
             */
            public String name = "";
        }
    }

    /**
     * Collects event parameters in a HashMap; a later call with the same key replaces the earlier
     * value, e.g. withPage("a") then withPageInfo("t","k","b") leaves page as "b".
     */
    class ParamsBuilder {
        private Map<String, String> params;

        public ParamsBuilder() {
            this.params = new HashMap<>();
        }

        /**
         * Returns the builder's own map, not a copy, so later with-calls still change what the
         * caller holds.
         */
        public Map<String, String> getParams() {
            return params;
        }

        public ParamsBuilder withEventId(String eventId) {
            params.put("eventid", eventId);
            return this;
        }

        /**
         * Sets all three keys at once; the argument order is pageType, pageKey, page.
         */
        public ParamsBuilder withPageInfo(String pageType, String pageKey, String page) {
            params.put("pagetype", pageType);
            params.put("pagekey", pageKey);
            params.put("page", page);
            return this;
        }

        public ParamsBuilder withPageKey(String pageKey) {
            params.put("pagekey", pageKey);
            return this;
        }

        public ParamsBuilder withPage(String page) {
            params.put("page", page);
            return this;
        }

        public ParamsBuilder withPageType(String pageType) {
            params.put("pagetype", pageType);
            return this;
        }

        public ParamsBuilder withParam(String k, String v) {
            params.put(k, v);
            return this;
        }

        /**
         * Skips a map that CollectionUtil.isMapEmpty reports as empty. Otherwise the caller's map
         * is passed to removeEmptyValues before copying, and its entries override same-named keys
         * already set, e.g. an "eventid" entry replaces the value from withEventId.
         */
        public ParamsBuilder withParams(Map<String, String> params) {
            if (!CollectionUtil.isMapEmpty(params)) {
                CollectionUtil.removeEmptyValues(params);

                this.params.putAll(params);
            }
            return this;
        }

        public ParamsBuilder withMti(String mti) {
            params.put("mti", mti);
            return this;
        }

        /**
         * Stores under "p_mti", a separate key from the "mti" used by withMti.
         */
        public ParamsBuilder withPMti(String mti) {
            params.put("p_mti", mti);
            return this;
        }
    }

    /**
     * Each constant carries the string form used by getStatisticTrackType and getName.
     */
    enum TrackType {
        APP_START("appStart"),
        APP_END("appEnd"),
        ACTIVATE("activate"),
        STARTUP("startup"),
        LAUNCH("launch"),
        PAGE_LOAD("pageload"),
        TIME_ON_PAGE("timeOnPage"),
        SEEN("beseen"),
        SHOW("show"),
        CLICK("click"),
        MONITOR("monitor"),

        SUBMIT("submit"),

        INPUT("input");

        private String name;

        TrackType(String name) {
            this.name = name;
        }

        /**
         * Linear, case-sensitive search over all constants by their string name, e.g. "beseen"
         * gives SEEN while "seen" or "BeSeen" gives null. Null input also returns null, because no
         * constant has a null name.
         */
        public static TrackType getStatisticTrackType(String name) {
            for (TrackType apiMode : TrackType.values()) {
                if (TextUtils.equals(apiMode.getName(), name)) {
                    return apiMode;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }
    }

    class MtiConfig {
        public static String buildMti(String appName, String pageType, String pageKey,
                                      String page, String mti, String eventId) {
            // Example: buildMti("app","list","k","home","m","e") gives
            // "app.android.list.k.home-m.e"; a null argument appears as the text "null" because
            // plain string concatenation is used.
            return appName + ".android." + pageType + "." + pageKey + "." + page + "-" + mti + "." + eventId;
        }
    }
}
