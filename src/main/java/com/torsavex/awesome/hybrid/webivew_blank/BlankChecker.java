/*
 * Decides whether a finished web page rendered as a blank screen and passes the result to a
 * pluggable reporter. detectBlank drops stale or repeated URLs using the lastUrl held in the
 * shared BlankConfig. isBlank then snapshots the view into a quarter-size bitmap and compares each
 * row with the top-left pixel's colour; the page counts as not blank once enough rows differ. The
 * result, timing and view identity go into a BlankDetectRecord whose map goes to report, and
 * display modes can add a debug toast.
 */
package com.torsavex.awesome.hybrid.webivew_blank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torsavex.awesome.hybrid.nativeapi.HybridLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 目前仅对 SYSTEM 类型的 WebView 做空白检测
 */
public class BlankChecker {

    /**
     * Process-wide sink for detection maps. When it is null, results are dropped, and BlankConfig
     * replaces it with a no-op in debug mode.
     */
    public static Reporter reporter;

    public interface Reporter {
        void report(Map map);
    }

    /**
     * 当URL为空，或者 URL 还未更新时，不做白页检测
     */
    public static void detectBlank(String detectUrl, String currentUrl, View webView, BlankConfig config) {
        // detectUrl is the URL captured when the check was scheduled and currentUrl the one seen
        // when it runs. If another page finished in between, they differ and this stale check is
        // dropped.
        if (TextUtils.isEmpty(detectUrl) || !detectUrl.equals(currentUrl)) {
            HybridLog.debug("[WebBlankConfig url-check] detectedUrl isn't currentUrl. ignore");
            return;
        }
        // A URL equal to the previous check's is a repeat finish, so finishes of A, A, B check A
        // once and B once.
        if (config.lastUrl.equals(detectUrl)) {
            HybridLog.debug("[WebBlankConfig url-check] detectedUrl no change or empty. ignore");
            return;
        }
        // lastUrl is recorded before the view and enabled checks, so a URL skipped below still
        // counts as handled.
        config.setLastUrl(detectUrl);

        //这里做一次web/host 的判空校验
        if (webView == null || !config.isEnabled()) {
            HybridLog.debug("[WebBlankConfig host-valid-check] webview or host has destroyed. ignore");
            return;
        }

        // Taken before capture and scan so the record's start-to-end span covers the whole
        // detection.
        long start = SystemClock.elapsedRealtime();
        boolean isBlank = isBlank(webView, config, detectUrl);
        ArrayList<String> messages = new ArrayList<>();
        // identityHashCode ties the record to this WebView instance; toMap combines it with the
        // URL into the session id.
        BlankDetectRecord record2 = new BlankDetectRecord(detectUrl, start, isBlank, System.identityHashCode(webView), messages);
        report(record2.toMap());
    }

    /**
     * With filtering off, scaling samples pixels without blending, so the colours the row
     * comparison sees come straight from the snapshot.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return null == bitmap ? null :
                Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * Mode 0 capture forces an exact measure and layout at the current size, then draws into a
     * full-size RGB_565 bitmap. It returns a quarter-size copy, so a 1080x1920 view gives 270x480.
     */
    private static Bitmap captureViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);//关联画布
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout((int) view.getX(), (int) view.getY(), (int) view.getX() + view.getMeasuredWidth(),
                (int) view.getY() + view.getMeasuredHeight());
        view.draw(canvas);
        Bitmap scaled = scaleBitmap(bitmap, view.getWidth() / 4, view.getHeight() / 4);
        bitmap.recycle();
        return scaled;
    }

    /**
     * Capture for any mode other than 0: builds the drawing cache, scales it to a quarter size,
     * and puts the cache flag back as it was on both paths.
     */
    private static Bitmap captureFromDrawingCache(View view) {
        boolean cacheEnabled = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bmp = view.getDrawingCache();
        if (bmp == null) {
            view.setDrawingCacheEnabled(cacheEnabled);
            return null;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp2 = scaleBitmap(bmp, w / 4, h / 4);
        // The caller's setting is restored only after scaling, because disabling the cache can
        // free the bitmap being read.
        if (!cacheEnabled) {
            view.setDrawingCacheEnabled(false);
        }
        return bmp2;
    }

    /**
     * Returns true only when a snapshot exists, the threshold is usable and fewer rows than the
     * threshold differ. Every guard failure and every exception yields false.
     */
    private static boolean isBlank(View view, BlankConfig config, String detectUrl) {
        try {
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                return false;
            }

            long mc = SystemClock.elapsedRealtime();
            Bitmap bitmap;
            if (config.getDetectMode() == 0) {
                bitmap = captureViewBitmap(view);
            } else {
                bitmap = captureFromDrawingCache(view);
            }
            long eCMC = SystemClock.elapsedRealtime() - mc;

            if (null == bitmap) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width <= 0 || height <= 0) {
                return false;
            }
            // The threshold is a percentage of bitmap height and must lie strictly between 0 and
            // 100.
            if (config.getNonBlankThreshold() >= 100 || config.getNonBlankThreshold() <= 0) {
                return false;
            }
            long loopStart = SystemClock.elapsedRealtime();

            // Converts the percentage to a row count, rounded and at least 1. For example, 5 on
            // 480 rows gives 24.5, so 24; on 10 rows it gives 1.0, so 1.
            int nonBlankThreshold = Math.max(1,
                    (int) ((config.getNonBlankThreshold() / 100f) * height + 0.5f));
            // The reference row is the top-left colour repeated, so a blank page is any
            // single-colour page, not only a white one.
            int[] firstRows = new int[width];
            Arrays.fill(firstRows, bitmap.getPixel(0, 0));
            int[] otherRows = new int[width];
            int nonBlankRowCounter = 0;
            int breakHeight = 0;
            boolean isWhiteScreen = true;
            while (breakHeight < height) {
                bitmap.getPixels(otherRows, 0, width, 0, breakHeight, width, 1);
                // Short-circuit evaluation counts only differing rows, which need not be adjacent.
                // The scan stops at the threshold-th one, leaving breakHeight at that row's index.
                if (!Arrays.equals(firstRows, otherRows)
                        && ++nonBlankRowCounter >= nonBlankThreshold) {
                    isWhiteScreen = false;
                    break;
                }
                breakHeight++;
            }
            // 全部行扫描完仍未中断时，breakHeight 记为 0
            if (isWhiteScreen) {
                breakHeight = 0;
            }

            bitmap.recycle();
            HybridLog.debug(
                    "[WebBlankConfig] loop url:%s, bitmap(w:%s, h:%s), breakHeight:%s, nonBlankRowCounter:%s, nonBlankThreshold:%s, isWhiteScreen:%s, loop-cost:%s, bm-cost:%s",
                    detectUrl, width, height, breakHeight, nonBlankRowCounter,
                    nonBlankThreshold, isWhiteScreen,
                    SystemClock.elapsedRealtime() - loopStart, eCMC
            );

            //从UI层可以看到检测提示
            if ((config.getDisplayMode() == 2 ||
                    (config.getDisplayMode() == 1 && isWhiteScreen)) && view.getContext() instanceof Activity) {
                // Mode 2 toasts every check and mode 1 only blank ones, and only for an Activity
                // context. isEnabled asks the provider again here.
                if (config.isEnabled()) {
                    int finalBreakHeight = breakHeight;
                    int finalNonBlankRowCounter = nonBlankRowCounter;
                    boolean finalIsWhiteScreen = isWhiteScreen;
                    ((Activity) view.getContext()).runOnUiThread(() ->
                            showDebugToast(width, height, finalBreakHeight, finalNonBlankRowCounter, finalIsWhiteScreen, view)
                    );
                }
            }
            return isWhiteScreen;
        } catch (Exception e) {
            // A failure in capture or scan is logged and reported as not blank.
            HybridLog.error("[WebBlankConfig] isBlank error: %s", Log.getStackTraceString(e));
            return false;
        }
    }

    private static void showDebugToast(int width, int height, int breakHeight, int nonBlankRowCounter, boolean isWhiteScreen, View view) {
        String hint = String.format(
                "bitmap(w:%s, h:%s), breakHeight:%s, nonBlankRowCounter:%s, isWhiteScreen:%s",
                width, height, breakHeight, nonBlankRowCounter, isWhiteScreen
        );
        Toast.makeText(view.getContext(), hint, Toast.LENGTH_SHORT).show();
    }

    public static void report(Map map) {
        // The static field is read once, so a concurrent change between the null check and the
        // call cannot cause a NullPointerException.
        Reporter current = reporter;
        if (current != null) {
            current.report(map);
        }
    }
}
