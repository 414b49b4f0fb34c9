/*
 * Detects a blank WebView page by taking a screenshot of the view, shrinking it by four in each
 * dimension, and counting the rows that differ from the top-left pixel colour. detectBlank is the
 * entry point: it filters by URL and host state, calls isBlank, gathers console messages when the
 * page is blank, and passes a BlankDetectRecord map to report. BlankConfig supplies the screenshot
 * mode, the threshold and the last checked URL. The static impl reporter is shared by every
 * caller, and report does nothing while it is null.
 */
package tech.cylavik.component.webviewbridge.blank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tech.cylavik.component.webviewbridge.ComWebView;
import tech.cylavik.component.webviewbridge.ConsoleWebChromeClient;
import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

/**
 * WebView白屏检测
 */
public class BlankChecker {

    /**
     * 截图缩放比例
     */
    private static final int BITMAP_SCALE_RATIO = 4;
    public static Reporter impl;

    /**
     * Returns a quarter-size copy of the view's drawing cache, or null when the cache cannot be
     * built. The earlier cache setting is saved first, so the cache is switched off again only if
     * it was off before. For example, a 1080x1920 view gives a 270x480 bitmap.
     */
    private static Bitmap getBitmapFromDrawingCache(View view) {

        boolean preEnabled = view.isDrawingCacheEnabled();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap drawingCache = view.getDrawingCache();
        if (drawingCache == null) {
            view.setDrawingCacheEnabled(preEnabled);
            return null;
        }
        Bitmap bitmap = scaledBitmap(
                drawingCache,
                view.getWidth() / BITMAP_SCALE_RATIO,
                view.getHeight() / BITMAP_SCALE_RATIO
        );

        if (!preEnabled) {
            view.setDrawingCacheEnabled(false);
        }

        return bitmap;
    }

    /**
     * Renders the view at its current size into an RGB_565 bitmap, which has no alpha channel.
     * Before drawing, it measures the view exactly to that size and lays it out at its current
     * position. It then returns a quarter-size copy and recycles the full-size bitmap.
     */
    private static Bitmap getBitmapFromView(View view) {

        Bitmap bitmap = Bitmap.createBitmap(
                view.getWidth(),
                view.getHeight(),
                Bitmap.Config.RGB_565
        );
        Canvas c = new Canvas(bitmap);
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY)
        );
        view.layout((int) view.getX(), (int) view.getY(), (int) view.getX() + view.getMeasuredWidth(),
                (int) view.getY() + view.getMeasuredHeight());

        view.draw(c);

        Bitmap scaledBitmap = scaledBitmap(
                bitmap,
                view.getWidth() / BITMAP_SCALE_RATIO,
                view.getHeight() / BITMAP_SCALE_RATIO
        );

        //recycle for GC
        bitmap.recycle();

        return scaledBitmap;
    }

    /**
     * Returns true only when fewer rows than the threshold differ from a row filled with the
     * top-left pixel. A null or zero-sized view, a null bitmap, a threshold outside 1..99 or any
     * exception gives false. A view under four pixels wide or high scales to a zero dimension,
     * which makes createScaledBitmap throw, so that case also ends in false.
     */
    private static boolean isBlank(WebView webView, BlankConfig config, String detectedUrl) {
        if (webView == null || webView.getWidth() == 0 ||
                webView.getHeight() == 0) {
            return false;
        }

        try {
            long t0 = SystemClock.elapsedRealtime();
            Bitmap bitmap;
            if (config.getScreenshotMode() == 0) {
                //方式一: 直接从View创建
                bitmap = getBitmapFromView(webView);
            } else {
                //方式二: 先获取DrawingCache, 再创建
                bitmap = getBitmapFromDrawingCache(webView);
            }

            long bmCostTime = SystemClock.elapsedRealtime() - t0;

            if (bitmap == null) {
                return false;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            if (width <= 0 || height <= 0 || (config.getBlankThreshold() >= 100 || config.getBlankThreshold() <= 0)) {
                return false;
            }

            // nonBlankRowCounter >= nonBlankThreshold时为非白屏
            long t1 = SystemClock.elapsedRealtime();
            // The threshold is a percentage of the bitmap's rows, rounded to the nearest row and
            // at least one. With a height of 480 and a threshold of 5: 480 * 0.05 + 0.5 = 24.5,
            // truncated to 24 rows.
            int nonBlankThreshold = Math.max(1, (int) (height * (config.getBlankThreshold() / 100f) + 0.5f));

            // 跳出循环时所在的行, 遍历完全部行时为0
            int top = 0;
            int nonBlankRowCounter = 0;
            boolean isWhiteReport = true;

            // 以左上角像素填充的参照行
            final int[] firstRowPixels = new int[width];
            // Any row holding a second colour counts as non-blank, because each row is compared
            // whole against a uniform row of the corner colour. The differing rows do not need to
            // be next to each other.
            Arrays.fill(firstRowPixels, bitmap.getPixel(0, 0));

            // 初始化当前行像素的数组, 并按行遍历像素
            final int[] currentRowPixels = new int[width];
            for (int h = 0; h < height; h++) {

                // 逐行从bitmap中获取像素数组
                bitmap.getPixels(currentRowPixels, 0, width, 0, h, width, 1);

                //行像素与参照行不一致
                if (!Arrays.equals(firstRowPixels, currentRowPixels)) {
                    nonBlankRowCounter++;
                    //满足条件后直接跳出
                    if (nonBlankRowCounter >= nonBlankThreshold) {
                        isWhiteReport = false;
                        top = h;
                        break;
                    }
                }
            }

            // The bitmap is recycled before the toast, so the lambda below reads only the copied
            // int and boolean values.
            bitmap.recycle();

            //日志打印白屏检测信息
            if (WVJBWebViewClient.logging) {
                Log.d(BlankConfig.BLANK_DETECT_TAG, String.format("loop url:%s, bitmap(w:%s, h:%s), breakHeight:%s, nonBlankRowCounter:%s, nonBlankThreshold:%s, isWhiteScreen:%s, loop-cost:%s, bm-cost:%s",
                        detectedUrl, width, height, top, nonBlankRowCounter, nonBlankThreshold, isWhiteReport, SystemClock.elapsedRealtime() - t1, bmCostTime));
            }

            //显示toast
            if (config.getToastMode() == 2 || (config.getToastMode() == 1 && isWhiteReport)) {
                // Reached for toast mode 2 on every result and for mode 1 only on blank results.
                // The toast is posted through runOnUiThread only when the view's context is an
                // Activity and the host is valid.
                if (webView.getContext() instanceof Activity && config.isHostValid()) {
                    final boolean _isWhiteScreenReport = isWhiteReport;
                    final int _width = width;
                    final int _height = height;
                    final int _top = top;
                    final int _currentLineNonBlankCount = nonBlankRowCounter;
                    ((Activity) webView.getContext()).runOnUiThread(
                            () -> Toast.makeText(webView.getContext(),
                                    String.format("bitmap(w:%s, h:%s), breakHeight:%s, nonBlankRowCounter:%s, isWhiteScreen:%s", _width, _height, _top, _currentLineNonBlankCount, _isWhiteScreenReport),
                                    Toast.LENGTH_SHORT).show());
                } else {
                    if (WVJBWebViewClient.logging) {
                        Log.d(BlankConfig.BLANK_DETECT_TAG, "webview's context not activity or invalid");
                    }
                }
            }
            return isWhiteReport;
        } catch (Exception e) {
            Log.e(BlankConfig.BLANK_DETECT_TAG, String.format("isBlank error: %s", Log.getStackTraceString(e)));
        }
        return false;
    }

    public static void detectBlank(String url, String currentUrl, WebView webView, BlankConfig config) {

        // Only the URL that is currently loaded is checked, and a repeat of the config's
        // mLastDetectedUrl is skipped, so the same URL is not checked twice in a row.
        if (TextUtils.isEmpty(url) || !url.equals(currentUrl)) {
            Log.d(BlankConfig.BLANK_DETECT_TAG, "[url-check] detectedUrl isn't currentUrl. ignore");
            return;
        } else if (config.mLastDetectedUrl.equals(url)) {
            Log.d(BlankConfig.BLANK_DETECT_TAG, "[url-check] detectedUrl no change or empty. ignore");
            return;
        }

        // The URL is recorded before the host check, so a URL dropped because the host is gone is
        // also skipped on a later call with the same URL.
        config.setLastDetectedUrl(url);

        if (webView == null || !config.isHostValid()) {
            Log.d(BlankConfig.BLANK_DETECT_TAG, "[host-valid-check] webview or host has destroyed. ignore");
            return;
        }

        // The start time is taken before the screenshot, and the record takes its end time when it
        // is built, so the span covers the check and the console collection.
        long t0 = SystemClock.elapsedRealtime();
        boolean isBlank = isBlank(webView, config, url);
        List<String> consoleMessages = new ArrayList<>();
        // Console messages are read only for blank results, and only from a ComWebView whose
        // chrome client is a ConsoleWebChromeClient. Otherwise the list stays empty.
        if (isBlank) {
            //当检测到白屏后, 获取当前 html 加载的 js log
            try {
                if (webView instanceof ComWebView && ((ComWebView) webView).getWVJBWebChromeClient() instanceof ConsoleWebChromeClient) {
                    ConsoleWebChromeClient chromeClient = (ConsoleWebChromeClient) ((ComWebView) webView).getWVJBWebChromeClient();
                    consoleMessages.addAll(chromeClient.getConsoleMessages());
                }
            } catch (Exception e) {
                Log.e(BlankConfig.BLANK_DETECT_TAG, "[console-error] " + Log.getStackTraceString(e));
            }
        }

        BlankDetectRecord record = new BlankDetectRecord(
                url,
                t0,
                isBlank,
                System.identityHashCode(webView),
                consoleMessages
        );
        report(record.toMap());
    }

    public static void report(Map map) {
        if (impl != null) {
            impl.report(map);
        }
    }

    private static Bitmap scaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    /**
     * Receives each detection result as the raw map built by BlankDetectRecord.toMap.
     */
    public interface Reporter {
        void report(Map object);
    }
}
