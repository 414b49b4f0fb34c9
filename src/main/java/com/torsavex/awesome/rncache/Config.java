/*
 * Holds the offline package cache's settings in final fields, each set once from a Builder. The
 * builder keeps only the application context of what it is given. Any field not set keeps Java's
 * default: env 0, timeout 0, flags false and references null. build can be called more than once;
 * each Config copies the builder's values at that moment, so later builder calls don't change a
 * Config already built.
 */
package com.torsavex.awesome.rncache;

import android.content.Context;

import com.torsavex.awesome.rncache.bundle_preload.IBundlePreloadCallback;

import okhttp3.EventListener;

/**
 * Settings of the offline package cache, handed to WVCache.init. Built with {@link Builder}.
 */
public class Config {
    private final Context context;
    private final int env;
    private final String deviceId;
    private final boolean debug;
    private final boolean staticMode;
    private final String appVersion;
    private final long timeout;
    private final EventListener.Factory eventListenerFactory;
    private final IRnOfflineCallback offlineCallback;
    private final IBundlePreloadCallback bundlePreloadCallback;

    /**
     * Copies each builder field; the factory and both callbacks are the same objects the builder
     * was given.
     */
    private Config(Builder builder) {
        this.context = builder.context;
        this.env = builder.env;
        this.deviceId = builder.deviceId;
        this.debug = builder.debug;
        this.staticMode = builder.staticMode;
        this.appVersion = builder.appVersion;
        this.timeout = builder.timeout;
        this.eventListenerFactory = builder.eventListenerFactory;
        this.offlineCallback = builder.offlineCallback;
        this.bundlePreloadCallback = builder.bundlePreloadCallback;
    }

    public Context getContext() {
        return context;
    }

    public int getEnv() {
        return env;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * In static mode the cached packages are used as they are and no update is fetched.
     */
    public boolean isStopUpdate() {
        // Backed by the staticMode builder flag, so it is false unless staticMode(true) was
        // called.
        return staticMode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getTimeout() {
        return timeout;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    /**
     * Told the bundles of the cached packages whenever they change.
     */
    public IRnOfflineCallback getBundleInfoChangeListener() {
        return offlineCallback;
    }

    /**
     * Told the bundles that may be loaded ahead of use.
     */
    public IBundlePreloadCallback bundlePreloadCallback() {
        return bundlePreloadCallback;
    }

    /**
     * Setters return the builder for chaining and can be called in any order or more than once;
     * the last value wins.
     */
    public static class Builder {
        private final Context context;
        private int env;
        private String deviceId;
        private boolean debug;
        private boolean staticMode;
        private String appVersion;
        private long timeout;
        private EventListener.Factory eventListenerFactory;
        private IRnOfflineCallback offlineCallback;
        private IBundlePreloadCallback bundlePreloadCallback;

        public Builder(Context context) {
            // A null context stays null instead of throwing; otherwise the application context is
            // kept, so the Config does not hold on to an activity or service that was passed in.
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder env(int env) {
            this.env = env;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder staticMode(boolean staticMode) {
            this.staticMode = staticMode;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder eventListenerFactory(EventListener.Factory eventListenerFactory) {
            this.eventListenerFactory = eventListenerFactory;
            return this;
        }

        public Builder offlineCallback(IRnOfflineCallback offlineCallback) {
            this.offlineCallback = offlineCallback;
            return this;
        }

        public Builder bundlePreloadCallback(IBundlePreloadCallback bundlePreloadCallback) {
            this.bundlePreloadCallback = bundlePreloadCallback;
            return this;
        }

        /**
         * Does no checks: a missing deviceId, appVersion, factory or callback stays null in the
         * Config.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
