/*
 * Declares monitoring reports, each taking a map of string parameters, plus initialization and a
 * Config carrying app, device, referrer and custom identity fields. Config is a mutable, chainable
 * builder: each setter returns the same instance, so values can be set in one expression and
 * handed to setConfig. reportPageLoad and reportTimeOnPage return a boolean, while the other
 * reports return nothing.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.util.Map;

public interface ITrackingMonitorService extends Service {

    /**
     * Narrows the inherited initialize to this type so calls can chain; the annotation quiets
     * warnings when the result is ignored.
     */
    @SuppressWarnings("UnusedReturnValue")
    @Override
    ITrackingMonitorService initialize();

    void initializeNeedByDeviceId();

    void setConfig(Config config);

    Config getConfig();

    void reportMonitor(String mti, String oldMti, Map<String, String> params);

    void reportBeSeen(Map<String, String> params);

    void reportShow(Map<String, String> params);

    void reportClick(Map<String, String> params);

    void reportLaunch(Map<String, String> params);

    boolean reportPageLoad(String pageKey, String pageType, String page, String refer, Map<String, String> params);

    boolean reportTimeOnPage(String pageKey, String pageType, String page, String refer, long duration, Map<String, String> params);

    void reportStartup(Map<String, String> params);

    void reportActivate(Map<String, String> params);

    class Config {

        /**
         * Every field starts as an empty string, so getters return "" rather than null unless a
         * setter was given null.
         */
        protected String appId = "";
        protected String channel = "";
        protected String version = "";
        protected String customKey = "";
        protected String customValue = "";
        protected String referrer = "";
        protected String referrerType = "";
        protected String deviceType = "";
        protected String deviceModel = "";
        protected String userAgent = "";

        public Config identity() {
            return this;
        }

        /**
         * Returns a new two-element array on each call, referrer first and then referrerType;
         * writing into the array does not change the Config.
         */
        public String[] getReferrerPair() {
            return new String[]{referrer, referrerType};
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Same layout as getReferrerPair: index 0 is customKey and index 1 is customValue.
         */
        public String[] getCustomPair() {
            return new String[]{customKey, customValue};
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getChannel() {
            return channel;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Setters return this, e.g. new Config().setAppId("a").setChannel("c") leaves both fields
         * set on one object.
         */
        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Config setCustomPair(String customKey, String customValue) {
            this.customKey = customKey;
            this.customValue = customValue;
            return this;
        }

        public Config setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Config setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Config setVersion(String version) {
            this.version = version;
            return this;
        }

        protected String frequency = "";

        public String getFrequency() {
            return frequency;
        }

        /**
         * Set from the app's start with what the growth service's SZLM callback reports.
         */
        public Config setFrequency(String frequency) {
            this.frequency = frequency;
            return this;
        }
    }

}
