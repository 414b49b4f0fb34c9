/*
 * Holds the blank-detection settings, built once through Builder, plus the mutable lastUrl that
 * BlankChecker.detectBlank reads and updates to skip repeated checks. isEnabled asks the enabled
 * provider on every call. Building a debug config replaces BlankChecker's static reporter with one
 * that discards every map.
 */
package com.torsavex.awesome.hybrid.webivew_blank;

import javax.inject.Provider;

public class BlankConfig {
    /**
     * 记录上一次检测的url. 如果相等，则不进行白屏检测
     */
    public String lastUrl = "";

    private final boolean debug;
    /**
     * Milliseconds BlankWebViewClientSystem waits after a page finishes before checking; negative
     * values are clamped to 0 there.
     */
    private final int delay;
    /**
     * 0 selects direct drawing; any other value selects the drawing cache.
     */
    private final int detectMode;
    /**
     * Percentage of bitmap rows that must differ from the top-left colour for a page to be not
     * blank; BlankChecker skips detection unless it is 1 to 99.
     */
    private int nonBlankThreshold = 5;
    /**
     * 0 shows no toast, 1 shows it for blank pages and 2 for every check; other values act as 0.
     */
    private final int displayMode;
    private final int spare;
    private final Provider<Boolean> enabledProvider;

    public int getNonBlankThreshold() {
        return nonBlankThreshold;
    }

    public int getDelay() {
        return delay;
    }

    public int getDetectMode() {
        return detectMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnabled() {
        // False when no provider was set; otherwise the provider's current value, which can change
        // between calls.
        return (null != enabledProvider) && enabledProvider.get();
    }

    private BlankConfig(Builder builder) {
        this.debug = builder.debug;
        this.delay = builder.delay;
        this.enabledProvider = builder.enabledProvider;
        this.detectMode = builder.detectMode;
        this.nonBlankThreshold = builder.nonBlankThreshold;
        this.displayMode = builder.displayMode;
        this.spare = builder.spare;
        //在debug模式下，拦截上报数据
        if (this.debug) {
            // Set on the shared static, so it affects all configs and outlives this instance until
            // another reporter is assigned.
            BlankChecker.reporter = map -> {
            };
        }
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    /**
     * Defaults are a 1000 ms delay, drawing-cache capture, a 5 percent threshold, no toast and no
     * enabled provider, which leaves detection off until one is set.
     */
    public static class Builder {
        private boolean debug = false;
        private int delay = 1000;
        private int detectMode = 1;
        private int nonBlankThreshold = 5;
        private int displayMode = 0;
        private int spare = 0;
        private Provider<Boolean> enabledProvider;

        public Builder setNonBlankThreshold(int nonBlankThreshold) {
            this.nonBlankThreshold = nonBlankThreshold;
            return this;
        }

        public BlankConfig build() {
            return new BlankConfig(this);
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnabledProvider(Provider<Boolean> enabledProvider) {
            this.enabledProvider = enabledProvider;
            return this;
        }

        public Builder setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }
    }
}
