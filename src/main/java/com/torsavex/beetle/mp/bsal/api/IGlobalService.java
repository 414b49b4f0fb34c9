package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IGlobalService extends Service {
    /**
     * GlobalConfig holds no values of its own. Every getter reads the Builder it was built from at
     * call time, so a setter called on that Builder after build() changes what this config
     * returns.
     */
    class GlobalConfig {

        public String getAppVersion() {
            return builder.getAppVersion();
        }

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

        private Builder builder;

        /**
         * Private, so build() is the only way to get an instance.
         */
        private GlobalConfig(Builder builder) {
            this.builder = builder;
        }

        /**
         * Any field that is never set keeps the Java default: null for the strings, 0 for
         * clientAppId and false for the two flags.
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

            /**
             * No copy is taken. Two configs built from one Builder share it and always return the
             * same values.
             */
            public GlobalConfig build() {
                return new GlobalConfig(this);
            }

            /**
             * Package-private, so only GlobalConfig and other types in this package read the
             * Builder directly.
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

    GlobalConfig getGlobalConfig();
}
