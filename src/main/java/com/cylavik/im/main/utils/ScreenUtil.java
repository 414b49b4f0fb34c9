/*
 * Gives pixel sizes from the application's display metrics, draws views into bitmaps, and reads or
 * writes the stored home host; the singleton holds no state, so every call reads the current
 * metrics.
 */
package com.cylavik.im.main.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;

/**
 * Screen sizes, dp conversions and view captures for the app's screens. The home host is the one
 * kept per account by {@link DataVersionCacheUtils}.
 */
public class ScreenUtil {

    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return MainApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    /**
     * dip2px and dpToPx return exactly what dp2px returns.
     */
    public int dip2px(float dp) {
        return dp2px(dp);
    }

    public int dpToPx(float dp) {
        return dp2px(dp);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public Bitmap captureView(View view) {
        // A view not yet laid out has zero size, and Bitmap.createBitmap rejects that, so null is
        // returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap captureWebView(Activity activity, View webView) {
        // With no web view, the activity's content root is captured instead.
        return captureView(webView != null ? webView : activity.findViewById(android.R.id.content));
    }

    public String getHomeHost() {
        return DataVersionCacheUtils.getInstance().getAppHomeHost();
    }

    public void setHomeHost(String host) {
        DataVersionCacheUtils.getInstance().setAppHomeHost(host);
    }
}
