/*
 * Declares the service that sets, replaces and reads the app's shared settings. A caller fills a
 * GlobalConfig.Builder through its chained setters, calls build(), and passes the result to
 * initGlobalConfig or updateGlobalConfig. getGlobalConfig returns a config. GlobalConfig keeps the
 * Builder itself instead of copying its fields, so each getter reads the builder's current value.
 * Several getters return the same field under different names.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IGlobalService extends Service {
    /**
     * A read-only view over one Builder. Its only field is the builder reference, and its
     * constructor is private, so Builder.build() is the only way to create one. A setter called on
     * that Builder after build() changes what this config returns. For example, setChannel("a"),
     * then build(), then setChannel("b") makes getChannel() return "b".
     */
    class GlobalConfig {

        public String getAppVersion() {
            return builder.getAppVersion();
        }

        /**
         * Returns 0 when setClientAppId was never called, because the builder field is a plain
         * int.
         */
        public int getClientAppId() {
            return builder.getClientAppId();
        }

        public String getBaseUrl() {
            return builder.getBaseUrl();
        }

        public String getH5Url() {
            return builder.getH5Url();
        }

        public String getUserId() {
            return builder.getUserId();
        }

        public String getToken() {
            return builder.getToken();
        }

        public String getPageUrl() {
            return builder.getPageUrl();
        }

        public String getExtraInfo() {
            return builder.getExtraInfo();
        }

        public String getChannel() {
            return builder.getChannel();
        }

        public String getPlatform() {
            return builder.getPlatform();
        }

        public String getSessionId() {
            return builder.getSessionId();
        }

        public String getLocale() {
            return builder.getLocale();
        }

        public String getCity() {
            return builder.getCity();
        }

        public boolean isDebugMode() {
            return builder.isDebugMode();
        }

        public boolean isLogEnabled() {
            return builder.isLogEnabled();
        }

        /**
         * The client app id, read under the names its callers use (app type, env type, login
         * source...): they all compare or pass the same id (14, 63, 75, 85, 110, 117, 129).
         */
        public int getAppId() {
            return builder.getClientAppId();
        }

        /**
         * There is no separate app-type field. setClientAppId is the only way to change this
         * value, and doing so also changes getAppId, getEnvType, getEnv, getLoginSource and
         * getLoginParam.
         */
        public int getAppType() {
            return builder.getClientAppId();
        }

        public int getEnvType() {
            return builder.getClientAppId();
        }

        public int getEnv() {
            return builder.getClientAppId();
        }

        /**
         * Like getAppType, this has no login-source field of its own. It cannot hold a number
         * different from getClientAppId.
         */
        public int getLoginSource() {
            return builder.getClientAppId();
        }

        public int getLoginParam() {
            return builder.getClientAppId();
        }

        /**
         * Reads the same debugMode field as isDebugMode, so the two always agree.
         */
        public boolean isDebug() {
            return builder.isDebugMode();
        }

        /**
         * The host app's package name, set with setBaseUrl.
         */
        public String getPackageName() {
            // Shares the baseUrl field with getBaseUrl, so the two can never hold different
            // values.
            return builder.getBaseUrl();
        }

        /**
         * The app's own URL scheme (scheme://router/..., scheme://openapi/...), set with setH5Url.
         */
        public String getScheme() {
            // Shares the h5Url field with getH5Url.
            return builder.getH5Url();
        }

        /**
         * The scheme of router URLs, set with setPageUrl.
         */
        public String getSchemePrefix() {
            // Shares the pageUrl field with getPageUrl.
            return builder.getPageUrl();
        }

        /**
         * Reads the Builder's private field directly, which Java allows inside the enclosing
         * class. Returns null until setApp is called.
         */
        public String getApp() {
            return builder.app;
        }

        /**
         * The app's service name (e.g. in the H5 user agent); the same value as getApp.
         */
        public String getAppName() {
            return builder.app;
        }

        public String getLine() {
            return builder.line;
        }

        public String getEnvironment() {
            return builder.environment;
        }

        public String getDefaultBundleName() {
            return builder.defaultBundleName;
        }

        /**
         * Independent of debugMode: setDebugMode(true) leaves this false, so each flag must be set
         * on its own.
         */
        public boolean isShowDebugFloat() {
            return builder.showDebugFloat;
        }

        /**
         * Not tied to getEnvironment. The two are set and read separately.
         */
        public boolean isTestVersion() {
            return builder.testVersion;
        }

        public boolean isSameLayerRenderEnabled() {
            return builder.sameLayerRenderEnabled;
        }

        /**
         * Name of the mipmap used as the notification small icon.
         */
        public String getNotificationSmallIcon() {
            return builder.notificationSmallIcon;
        }

        /**
         * Router path of the app's main activity, per environment.
         */
        public String getOnlineMainUrl() {
            return builder.onlineMainUrl;
        }

        /**
         * The pre, test and stage paths are set in the same setMainUrls call as the online one.
         * This config only returns them and does not choose among them.
         */
        public String getPreMainUrl() {
            return builder.preMainUrl;
        }

        public String getTestMainUrl() {
            return builder.testMainUrl;
        }

        public String getStageMainUrl() {
            return builder.stageMainUrl;
        }

        /**
         * Shared with the Builder that made this config, not a snapshot. Two configs built from
         * one Builder always return the same values.
         */
        private Builder builder;

        private GlobalConfig(Builder builder) {
            this.builder = builder;
        }

        /**
         * Holds every setting, and every setter returns this so calls can chain, e.g. new
         * Builder().setClientAppId(2).setDebugMode(true).build(). Unset fields keep Java defaults:
         * null for strings, 0 for clientAppId and false for booleans.
         */
        public static class Builder {
            private String h5Url;
            private int clientAppId;
            private String baseUrl;
            private String userId;
            private String token;
            private boolean debugMode;
            private boolean logEnabled;
            private String appVersion;
            private String sessionId;
            private String platform;
            private String channel;
            private String city;
            private String locale;
            private String pageUrl;
            private String extraInfo;
            private String app;
            private String line;
            private String environment;
            private String defaultBundleName;
            private boolean showDebugFloat;
            private boolean testVersion;
            private boolean sameLayerRenderEnabled;
            private String notificationSmallIcon;
            private String onlineMainUrl;
            private String preMainUrl;
            private String testMainUrl;
            private String stageMainUrl;

            /**
             * This single value backs getClientAppId and its six aliases: getAppId, getAppType,
             * getEnvType, getEnv, getLoginSource and getLoginParam.
             */
            public Builder setClientAppId(int clientAppId) {
                this.clientAppId = clientAppId;
                return this;
            }

            public Builder setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
                return this;
            }

            public Builder setH5Url(String h5Url) {
                this.h5Url = h5Url;
                return this;
            }

            /**
             * Read back by both isDebugMode and isDebug. showDebugFloat has its own setter.
             */
            public Builder setDebugMode(boolean debugMode) {
                this.debugMode = debugMode;
                return this;
            }

            public Builder setPageUrl(String pageUrl) {
                this.pageUrl = pageUrl;
                return this;
            }

            public Builder setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
                return this;
            }


            public Builder setChannel(String channel) {
                this.channel = channel;
                return this;
            }

            public Builder setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            public Builder setToken(String token) {
                this.token = token;
                return this;
            }

            public Builder setLogEnabled(boolean logEnabled) {
                this.logEnabled = logEnabled;
                return this;
            }

            public Builder setAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public Builder setSessionId(String sessionId) {
                this.sessionId = sessionId;
                return this;
            }

            public Builder setPlatform(String platform) {
                this.platform = platform;
                return this;
            }

            public Builder setCity(String city) {
                this.city = city;
                return this;
            }

            public Builder setLocale(String locale) {
                this.locale = locale;
                return this;
            }

            public Builder setApp(String app) {
                this.app = app;
                return this;
            }

            public Builder setLine(String line) {
                this.line = line;
                return this;
            }

            public Builder setEnvironment(String environment) {
                this.environment = environment;
                return this;
            }

            public Builder setDefaultBundleName(String defaultBundleName) {
                this.defaultBundleName = defaultBundleName;
                return this;
            }

            public Builder setShowDebugFloat(boolean showDebugFloat) {
                this.showDebugFloat = showDebugFloat;
                return this;
            }

            public Builder setTestVersion(boolean testVersion) {
                this.testVersion = testVersion;
                return this;
            }

            public Builder setSameLayerRenderEnabled(boolean sameLayerRenderEnabled) {
                this.sameLayerRenderEnabled = sameLayerRenderEnabled;
                return this;
            }

            public Builder setNotificationSmallIcon(String notificationSmallIcon) {
                this.notificationSmallIcon = notificationSmallIcon;
                return this;
            }

            /**
             * Sets all four paths at once, in argument order online, pre, test, stage. There is no
             * setter for a single path, so changing one means passing the other three again; a
             * null argument clears that path.
             */
            public Builder setMainUrls(String online, String pre, String test, String stage) {
                this.onlineMainUrl = online;
                this.preMainUrl = pre;
                this.testMainUrl = test;
                this.stageMainUrl = stage;
                return this;
            }

            /**
             * Each call returns a new GlobalConfig bound to this same Builder. It does not check
             * whether any field was set.
             */
            public GlobalConfig build() {
                return new GlobalConfig(this);
            }

            /**
             * Package-private getters that GlobalConfig calls. The fields from app onward have no
             * such getter, and GlobalConfig reads them directly.
             */
            String getAppVersion() {
                return this.appVersion;
            }

            int getClientAppId() {
                return this.clientAppId;
            }

            String getBaseUrl() {
                return this.baseUrl;
            }

            String getH5Url() {
                return this.h5Url;
            }

            String getUserId() {
                return this.userId;
            }

            String getToken() {
                return this.token;
            }

            String getPageUrl() {
                return this.pageUrl;
            }

            String getExtraInfo() {
                return this.extraInfo;
            }

            String getChannel() {
                return this.channel;
            }

            String getPlatform() {
                return this.platform;
            }

            String getSessionId() {
                return this.sessionId;
            }

            String getLocale() {
                return this.locale;
            }

            String getCity() {
                return this.city;
            }

            boolean isDebugMode() {
                return this.debugMode;
            }

            boolean isLogEnabled() {
                return this.logEnabled;
            }
        }
    }


    /**
     * 初始化公共参数
     */
    void initGlobalConfig(GlobalConfig globalConfig);

    void updateGlobalConfig(GlobalConfig globalConfig);

    /**
     * Because a config reads its Builder live, a holder of the returned config sees any later
     * change made to that Builder.
     */
    GlobalConfig getGlobalConfig();
}
