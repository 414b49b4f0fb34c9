/*
 * Holds the settings for blank-page detection; they are built once through Builder and read by
 * BlankChecker. The config also carries one mutable value, the last URL checked, which
 * BlankChecker updates so that it can skip repeats.
 */
package tech.cylavik.component.webviewbridge.blank;

import java.util.Map;

import javax.inject.Provider;

public class BlankConfig {
    public final static String BLANK_DETECT_TAG = "BlankConfig";
    /**
     * Starts empty and takes each URL that BlankChecker accepts. A config shared by several
     * WebViews therefore skips a URL that was just checked in another of them.
     */
    public String mLastDetectedUrl = "";
    private final boolean mEnableDetect;
    private final int mDetectDelayMills;
    private final Provider<Boolean> mHostValidProvider;
    private final int screenShotMode;
    /**
     * The constructor overwrites this default with the builder's value.
     */
    private int blankThreshold = 5;
    private final int toastMode;
    private final int bitmapSaveMode;
    private BlankConfig(Builder builder) {
        mEnableDetect = Builder.isEnableDetect(builder);
        mDetectDelayMills = Builder.getDetectDelayMills(builder);
        mHostValidProvider = Builder.getHostValidProvider(builder);
        screenShotMode = Builder.getScreenShotMode(builder);
        blankThreshold = Builder.getBlankThreshold(builder);
        toastMode = Builder.getToastMode(builder);
        bitmapSaveMode = Builder.getBitmapSaveMode(builder);
        // Each build with detection enabled replaces the static BlankChecker.impl with a new
        // reporter whose report body is empty. With detection off, the existing reporter is left
        // as it was.
        if (mEnableDetect) {
            BlankChecker.impl = new BlankChecker.Reporter() {

                @Override
                public void report(Map map) {
                }

            };
        }
    }

    public static class Builder {
        //开启白屏检测
        private boolean enableDetect = false;
        //页面加载完成后需要等待多少ms再检测
        private int detectDelayMills = 1000;
        //截屏模式[0代表直接方式获取bitmap;1代表方式是先获取drawingCache,再生成bitmap]
        private int screenShotMode = 1;
        //空白比例阈值
        private int blankThreshold = 5;
        //Toast模式[0-关闭,1-白屏, 2-全部显示]
        private int toastMode = 0;
        /**
         * Defaults to 0 and is copied unchanged into the built config, which exposes it through
         * getBitmapSaveMode.
         */
        private int bitmapSaveMode = 0;
        /**
         * Left null unless set. While it is null, isHostValid returns false and detectBlank stops
         * before taking a screenshot.
         */
        private Provider<Boolean> hostValidProvider;

        /**
         * These package-private static accessors let the private BlankConfig constructor copy the
         * builder's fields without public getters on the builder.
         */
        static int getBitmapSaveMode(Builder builder) {
            return builder.bitmapSaveMode;
        }

        static int getBlankThreshold(Builder builder) {
            return builder.blankThreshold;
        }

        static int getDetectDelayMills(Builder builder) {
            return builder.detectDelayMills;
        }

        static boolean isEnableDetect(Builder builder) {
            return builder.enableDetect;
        }

        /**
         * Returns a raw Provider, which the constructor assigns to a Provider<Boolean> field as an
         * unchecked conversion.
         */
        static Provider getHostValidProvider(Builder builder) {
            return builder.hostValidProvider;
        }

        static int getScreenShotMode(Builder builder) {
            return builder.screenShotMode;
        }

        static int getToastMode(Builder builder) {
            return builder.toastMode;
        }

        public Builder bitmapSaveMode(int bitmapSaveMode) {
            this.bitmapSaveMode = bitmapSaveMode;
            return this;
        }

        /**
         * The value is accepted as given; isBlank returns false for any value outside 1..99.
         */
        public Builder blankThreshold(int blankThreshold) {
            this.blankThreshold = blankThreshold;
            return this;
        }

        public BlankConfig build() {
            return new BlankConfig(this);
        }

        public Builder detectDelayMills(int detectDelayMills) {
            this.detectDelayMills = detectDelayMills;
            return this;
        }

        public Builder enableDetect(boolean enableDetect) {
            this.enableDetect = enableDetect;
            return this;
        }

        public Builder screenShotMode(int screenShotMode) {
            this.screenShotMode = screenShotMode;
            return this;
        }

        public Builder toastMode(int toastMode) {
            this.toastMode = toastMode;
            return this;
        }

        public Builder hostValidProvider(Provider<Boolean> hostValidProvider) {
            this.hostValidProvider = hostValidProvider;
            return this;
        }
    }

    public int getBitmapSaveMode() {
        return bitmapSaveMode;
    }

    public int getBlankThreshold() {
        return blankThreshold;
    }

    public int getDetectDelayMills() {
        return mDetectDelayMills;
    }

    public int getScreenshotMode() {
        return screenShotMode;
    }

    public int getToastMode() {
        return toastMode;
    }

    public boolean isEnableDetect() {
        return mEnableDetect;
    }

    /**
     * Returns false when there is no provider, and otherwise whatever the provider answers, so the
     * host state is read fresh on every call.
     */
    public boolean isHostValid() {
        return mHostValidProvider != null && mHostValidProvider.get();
    }

    public void setLastDetectedUrl(String lastDetectedUrl) {
        mLastDetectedUrl = lastDetectedUrl;
    }

}
