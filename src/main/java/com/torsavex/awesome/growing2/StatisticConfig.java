/*
 * Holds the tracking settings handed to StatisticHelper.init, built through a fluent Builder whose
 * field initialisers are the defaults. Identity fields and the upload switches are final.
 * uploadCount, uploadInterval, debugMode, city and userId stay mutable, and StatisticHelper
 * changes several of them after init. The constructor copies builder values as given with no
 * validation, so an unset appKey or channel stays null.
 */
package com.torsavex.awesome.growing2;

import android.text.TextUtils;

import com.torsavex.awesome.growing2.upload.UploadSpaceTimeHelper;

public final class StatisticConfig {
    public final String appKey;
    public final int projectId;
    public final String channel;
    public int uploadCount;//上传个数，默认20条

    public final boolean uploadEnabled;//数据是否上传
    public final boolean logEnabled;//是否打印日志
    public final String extraInfo;

    public boolean debugMode;//debug专用，每条埋点都实时上传
    public String city;
    public String userId;
    public final boolean autoUpload;
    public final boolean forceRealtime;//强制实时埋点上传
    public final boolean timingUpload;
    public int uploadInterval;//上传间隔（x分钟）默认5分钟

    /**
     * Private so instances come from Builder.build; the argument order must match the call there,
     * since many parameters share a type and a swap would still compile.
     */
    private StatisticConfig(int projectId, String appKey, String channel,
                            int uploadCount, boolean uploadEnabled, boolean autoUpload, boolean forceRealtime, boolean timingUpload,
                            int uploadInterval, boolean logEnabled,
                            boolean debugMode,
                            String city, String userId,
                            String extraInfo) {
        this.projectId = projectId;
        this.appKey = appKey;
        this.channel = channel;
        this.uploadCount = uploadCount;
        this.uploadEnabled = uploadEnabled;
        this.autoUpload = autoUpload;
        this.forceRealtime = forceRealtime;
        this.timingUpload = timingUpload;
        this.uploadInterval = uploadInterval;
        this.logEnabled = logEnabled;
        this.debugMode = debugMode;
        this.city = city;
        this.userId = userId;
        this.extraInfo = extraInfo;
    }

    public static StatisticConfig.Builder builder() {
        return new StatisticConfig.Builder();
    }

    public static final class Builder {
        /**
         * projectId, appKey and channel have no defaults: they stay 0, null and null unless set.
         */
        private int projectId;
        private String appKey;
        private String channel;


        private boolean uploadEnabled = false;//数据是否上传，默认false
        private int uploadCount = 20;//上传个数，默认20条
        private boolean autoUpload = true;//是否自动上传，默认true
        private boolean forceRealtime = false;//强制实时埋点上传
        /**
         * Only setTimingUpload starts the periodic upload helper; leaving this default true starts
         * nothing.
         */
        private boolean timingUpload = true;//定时上传，默认true
        private int uploadInterval = 5;//上传间隔（x分钟）默认5分钟

        private boolean logEnabled = false;//是否打印日志
        private boolean debugMode = false;//debug专用，每条埋点都实时上传
        /**
         * city, userId and extraInfo start empty rather than null, so the config never holds null
         * for them unless a setter passes it.
         */
        private String city = "";
        private String userId = "";
        private String extraInfo = "";

        public Builder() {

        }

        /**
         * Each call makes a new config from the current builder state, so one builder can produce
         * several configs.
         */
        public StatisticConfig build() {
            return new StatisticConfig(this.projectId, this.appKey, this.channel,
                    this.uploadCount, this.uploadEnabled, this.autoUpload, this.forceRealtime, this.timingUpload,
                    this.uploadInterval, this.logEnabled,
                    this.debugMode,
                    this.city, this.userId,
                    this.extraInfo
            );
        }

        public StatisticConfig.Builder setProjectId(int projectId) {
            this.projectId = projectId;
            return this;
        }

        public StatisticConfig.Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public StatisticConfig.Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public StatisticConfig.Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public StatisticConfig.Builder setUploadEnabled(boolean uploadEnabled) {//数据是否上传
            this.uploadEnabled = uploadEnabled;
            return this;
        }

        public StatisticConfig.Builder setLogEnabled(boolean logEnabled) {//是否打印日志
            this.logEnabled = logEnabled;
            return this;
        }

        public StatisticConfig.Builder setExtraInfo(String extraInfo) {//额外的appinfo信息
            this.extraInfo = extraInfo;
            return this;
        }

        public StatisticConfig.Builder setDebugMode(boolean debugMode) {//debug模式，每条都实时发送
            this.debugMode = debugMode;
            return this;
        }

        public StatisticConfig.Builder setUploadCount(int uploadCount) {//上传个数
            this.uploadCount = uploadCount;
            return this;
        }

        public StatisticConfig.Builder setAutoUpload(boolean autoUpload) {//自动上传
            this.autoUpload = autoUpload;
            return this;
        }

        /**
         * With timingUpload true the shared UploadSpaceTimeHelper starts right here, before build
         * or StatisticHelper.init run. The interval is in minutes; a negative value is later
         * replaced by 5 in getUploadIntervalMillis.
         */
        public StatisticConfig.Builder setTimingUpload(boolean timingUpload, int uploadInterval) {//上传间隔（x分钟）
            this.timingUpload = timingUpload;
            this.uploadInterval = uploadInterval;
            if (timingUpload) {
                //注册定时上传
                UploadSpaceTimeHelper.getInstance().start();
            }
            return this;
        }

        public StatisticConfig.Builder setUserId(String userId) {
            // Null or empty input is stored as "unknown"; if this is never called, userId keeps
            // its empty default.
            this.userId = TextUtils.isEmpty(userId) ? "unknown" : userId;
            return this;
        }
    }
}
