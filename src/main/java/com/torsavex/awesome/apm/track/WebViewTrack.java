/*
 * Record of one WebView page load, created only through the nested builder. The builder's setters
 * each store one value and return the builder, so calls can be chained. build() passes the builder
 * to the private constructor, which copies all 37 builder fields into the track's matching private
 * fields. The track has no setters, so its values are fixed once built, and report(), inherited
 * from BaseTrack, hands it on. url and method go through Utils.sanitize when they are set.
 */
package com.torsavex.awesome.apm.track;

import com.torsavex.awesome.apm.Utils;

public class WebViewTrack extends BaseTrack {
    /**
     * These fields are written only in the constructor, from the builder, and the class declares
     * no other way to change them.
     */
    private long bytesRecv;
    private long bytesSent;
    private int flags;
    private int jsErrorCount;
    private long latency;
    private int level;
    private long navEnd;
    private long navStart;
    /**
     * pageId, pageTitle and source have no builder setter, so every built track carries "unknown"
     * for them.
     */
    private String pageId;
    private String pageTitle;
    private long resourceEnd;
    private long resourceStart;
    private int status;
    private long finishTime;
    private long frameCount;
    private long frameTime;
    private long gcTime;
    private long idleTime;
    private long interactiveTime;
    private long jankTime;
    private String method;
    private long paintTime;
    private long renderTime;
    private long scriptTime;
    private long cacheTime;
    private long domTime;
    /**
     * duration, latency, ttfb, domTime, jsErrorCount, resourceCount and level have no setter
     * either, so they are always 0 in a built track.
     */
    private long duration;
    private long elapsed;
    private long endTime;
    private long errorTime;
    private int resourceCount;

    /**
     * sentBytes is separate from bytesSent: each has its own setter, and setting one leaves the
     * other at 0.
     */
    private long sentBytes;
    private long size;
    private String source;
    private long startTime;
    private long ttfb;
    private String url;

    /**
     * Private, so code outside this class must use build() to get a track; the constructor reads
     * the builder's private fields directly, which Java allows between a class and its nested
     * classes.
     */
    private WebViewTrack(WebViewTrackBuilder builder) {
        url = builder.url;
        method = builder.method;
        status = builder.status;
        startTime = builder.startTime;
        endTime = builder.endTime;
        duration = builder.duration;
        latency = builder.latency;
        ttfb = builder.ttfb;
        domTime = builder.domTime;
        jsErrorCount = builder.jsErrorCount;
        resourceCount = builder.resourceCount;
        pageTitle = builder.pageTitle;
        pageId = builder.pageId;
        level = builder.level;
        source = builder.source;
        flags = builder.flags;
        navStart = builder.navStart;
        navEnd = builder.navEnd;
        resourceStart = builder.resourceStart;
        resourceEnd = builder.resourceEnd;
        size = builder.size;
        bytesSent = builder.bytesSent;
        bytesRecv = builder.bytesRecv;
        sentBytes = builder.sentBytes;
        elapsed = builder.elapsed;
        errorTime = builder.errorTime;
        cacheTime = builder.cacheTime;
        paintTime = builder.paintTime;
        interactiveTime = builder.interactiveTime;
        finishTime = builder.finishTime;
        jankTime = builder.jankTime;
        frameCount = builder.frameCount;
        frameTime = builder.frameTime;
        renderTime = builder.renderTime;
        scriptTime = builder.scriptTime;
        idleTime = builder.idleTime;
        gcTime = builder.gcTime;
    }

    /**
     * Static nested, so a builder is created with new WebViewTrack.WebViewTrackBuilder() without
     * any existing track, using the implicit no-argument constructor.
     */
    public static class WebViewTrackBuilder {

        /**
         * Each setter writes its own field and returns this, so chained calls such as
         * setUrl(u).setStatus(200).build() can come in any order.
         */
        public WebViewTrackBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Calling the same setter twice keeps only the last value, because each call overwrites
         * the field.
         */
        public WebViewTrackBuilder setStatus(int status) {
            this.status = status;
            return this;
        }
        public WebViewTrackBuilder setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
            return this;
        }

        public WebViewTrackBuilder setElapsed(long elapsed) {
            this.elapsed = elapsed;
            return this;
        }

        public WebViewTrackBuilder setScriptTime(long scriptTime) {
            this.scriptTime = scriptTime;
            return this;
        }

        public WebViewTrackBuilder setRenderTime(long renderTime) {
            this.renderTime = renderTime;
            return this;
        }

        public WebViewTrackBuilder setFrameTime(long frameTime) {
            this.frameTime = frameTime;
            return this;
        }

        /**
         * Despite the long type, frameCount is a count and frameTime holds time, so passing one
         * for the other compiles without complaint.
         */
        public WebViewTrackBuilder setFrameCount(long frameCount) {
            this.frameCount = frameCount;
            return this;
        }

        /**
         * Numeric setters store their argument as given, without range checks, so negative or
         * mismatched times pass straight through to the track.
         */
        public WebViewTrackBuilder setJankTime(long jankTime) {
            this.jankTime = jankTime;
            return this;
        }

        public WebViewTrackBuilder setSentBytes(long sentBytes) {
            this.sentBytes = sentBytes;
            return this;
        }

        public WebViewTrackBuilder setBytesRecv(long bytesRecv) {
            this.bytesRecv = bytesRecv;
            return this;
        }

        public WebViewTrackBuilder setBytesSent(long bytesSent) {
            this.bytesSent = bytesSent;
            return this;
        }

        public WebViewTrackBuilder setGcTime(long gcTime) {
            this.gcTime = gcTime;
            return this;
        }

        public WebViewTrackBuilder setIdleTime(long idleTime) {
            this.idleTime = idleTime;
            return this;
        }

        /**
         * The stored method is whatever Utils.sanitize returns for the argument, not the raw
         * string; without this call the builder keeps "unknown".
         */
        public WebViewTrackBuilder setMethod(String method) {
            this.method = Utils.sanitize(method);
            return this;
        }

        public WebViewTrackBuilder setNavStart(long navStart) {
            this.navStart = navStart;
            return this;
        }

        public WebViewTrackBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        public WebViewTrackBuilder setNavEnd(long navEnd) {
            this.navEnd = navEnd;
            return this;
        }

        public WebViewTrackBuilder setPaintTime(long paintTime) {
            this.paintTime = paintTime;
            return this;
        }

        public WebViewTrackBuilder setFinishTime(long finishTime) {
            this.finishTime = finishTime;
            return this;
        }

        public WebViewTrackBuilder setInteractiveTime(long interactiveTime) {
            this.interactiveTime = interactiveTime;
            return this;
        }

        public WebViewTrackBuilder setErrorTime(long errorTime) {
            this.errorTime = errorTime;
            return this;
        }

        /**
         * startTime and endTime are stored as given, and nothing here derives duration or elapsed
         * from them; elapsed changes only through setElapsed.
         */
        public WebViewTrackBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public WebViewTrackBuilder setResourceStart(long resourceStart) {
            this.resourceStart = resourceStart;
            return this;
        }

        public WebViewTrackBuilder setResourceEnd(long resourceEnd) {
            this.resourceEnd = resourceEnd;
            return this;
        }

        /**
         * As with setMethod, the sanitized url is stored rather than the raw argument, and an
         * unset builder keeps "unknown".
         */
        public WebViewTrackBuilder setUrl(String url) {
            this.url = Utils.sanitize(url);
            return this;
        }

        public WebViewTrackBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * 页面ID
         */
        private String pageId = "unknown";
        /**
         * 请求方法
         */
        private String method = "unknown";
        /**
         * 页面url
         */
        private String url = "unknown";
        /**
         * 页面加载开始时间
         */
        private long startTime;
        /**
         * 页面加载结束时间
         */
        private long endTime;
        /**
         * 页面加载使用的时间
         */
        private long duration;
        /**
         * 请求使用的时间
         */
        private long latency;
        /**
         * 首字节时间
         */
        private long ttfb;
        /**
         * 页面中dom树加载完成
         */
        private long domTime;
        /**
         * js加载错误数
         */
        private int jsErrorCount;
        /**
         * 页面加载资源个数
         */
        private int resourceCount;
        /**
         * 页面title
         */
        private String pageTitle = "unknown";
        /**
         * 页面级别
         */
        private int level;
        /**
         * 页面加载使用时长
         */
        private long elapsed;
        /**
         * HTTP响应码
         */
        private int status;
        /**
         * url返回内容的大小
         */
        private long size;
        /**
         * 页面jank时间
         */
        private long jankTime;
        /**
         * 页面frame时间
         */
        private long frameTime;
        /**
         * 页面frame的数量
         */
        private long frameCount;
        /**
         * 页面渲染时间
         */
        private long renderTime;
        /**
         * 页面script时间
         */
        private long scriptTime;
        /**
         * 页面idle时间
         */
        private long idleTime;
        /**
         * 页面GC时间
         */
        private long gcTime;
        /**
         * 发送的字节数
         */
        private long bytesSent;
        /**
         * 页面接受的字节数
         */
        private long bytesRecv;
        /**
         * This is the field that setSentBytes writes; bytesSent above is written only by
         * setBytesSent.
         */
        private long sentBytes;
        /**
         * 页面cache时间
         */
        private long cacheTime;
        /**
         * 页面交互时间
         */
        private long interactiveTime;
        /**
         * 页面paint时间
         */
        private long paintTime;
        /**
         * 页面导航开始时间
         */
        private long navStart;
        /**
         * 页面Load完成时间
         */
        private long navEnd;
        /**
         * 资源加载开始时间
         */
        private long resourceStart;
        /**
         * 资源加载结束时间
         */
        private long resourceEnd;
        /**
         * 页面错误时间
         */
        private long errorTime;
        /**
         * 页面渲染结束时间
         */
        private long finishTime;
        /**
         * 页面标记
         */
        private int flags;
        /**
         * Has no setter, so build() always copies "unknown" into the track's source.
         */
        private String source = "unknown";

        /**
         * Each call makes a new track from the builder's current values, so one builder can
         * produce several tracks. Setters called later do not change tracks already built, because
         * the constructor copies primitives and references to immutable strings.
         */
        public WebViewTrack build() {
            return new WebViewTrack(this);
        }
    }

}
