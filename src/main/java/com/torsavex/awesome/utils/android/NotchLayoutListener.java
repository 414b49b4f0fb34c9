/*
 * Resizes a content view to fit the usable screen height each time the view tree finishes a global
 * layout pass. The constructor takes the window, reusable Rect and Point buffers, the window
 * manager, the activity, and the content view with its layout params. onGlobalLayout writes the
 * computed height into those params and asks the content view to lay out again. On API 28 and
 * later it also fills the shared NotchScreenUtil instance, first with window insets and then with
 * the display cutout, over successive passes, and it reads that cutout to adjust the height.
 */
package com.torsavex.awesome.utils.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * 刘海屏：侦听处理
 */
class NotchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final NotchScreenUtil notchScreenUtil;
    final Window window;
    final Rect rect ;
    final WindowManager windowManager;
    final Point point;
    final Activity activity;
    final ViewGroup content;
    final ViewGroup.LayoutParams layoutParams;

    NotchLayoutListener(NotchScreenUtil notchScreenUtil, Window window, Rect rect, WindowManager windowManager, Point point, Activity activity, ViewGroup content, ViewGroup.LayoutParams layoutParams ) {
        this.notchScreenUtil = notchScreenUtil;
        this.window=window;
        this.rect=rect;
        this.windowManager=windowManager;
        this.point=point;
        this.activity=activity;
        this.content=content;
        this.layoutParams=layoutParams;
    }

    @Override
    public void onGlobalLayout() {
        {
            // Without a decor view there is nothing to measure, so the pass is skipped and the
            // params stay unchanged.
            if (window == null || window.getDecorView() == null) {
                return;
            }
            int statusBarHeight;
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            // The display height reported by getSize is the starting value; the branches below may
            // subtract StatusBarUtil.getStatusBarHeight() and may add the navigation bar height.
            windowManager.getDefaultDisplay().getSize(point);
            int ysize = point.y;
            // For this manufacturer, the global setting read below decides the subtraction: when
            // it is 0 or absent, the status bar height is removed. For other manufacturers it is
            // removed only when StatusBarUtil reports a navigation bar.
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                boolean ret = Settings.Global.getInt(window.getContext().getContentResolver(), "force_fsg_nav_bar", 0) != 0;
                if (!ret) {
                    statusBarHeight = StatusBarUtil.getStatusBarHeight();
                    ysize -= statusBarHeight;
                }
            } else {
                boolean isNav = StatusBarUtil.hasNavigationBar(activity);
                if (isNav) {
                    statusBarHeight = StatusBarUtil.getStatusBarHeight();
                    ysize -= statusBarHeight;
                }
            }
            // Cutout state fills in over several passes. A pass with no stored insets saves the
            // decor view's root insets, the next pass derives the cutout from them, and only later
            // passes reach the loop. Example: y 2160, minus a status bar of 60, gives 2100; a rect
            // with top 0 in portrait plus a navigation bar of 120 then gives 2220.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (NotchScreenUtil.getDisplayCutout(NotchScreenUtil.getInstance()) != null) {
                    List<Rect> rects = NotchScreenUtil.getDisplayCutout(NotchScreenUtil.getInstance()).getBoundingRects();
                    if (rects != null) {
                        // Only the first rect touching the top edge counts. The loop breaks on it
                        // even in landscape, where nothing is added.
                        for (Rect rect : rects) {
                            if (rect.top == 0) {
                                Resources resources = content.getResources();
                                if (resources != null && resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    ysize += StatusBarUtil.getNavigationBarHeight(activity);
                                }
                                break;
                            }
                        }

                        Log.d("Utils", "NotchScreenUtils " + rects);
                    }
                } else {
                    if (NotchScreenUtil.getWindowInsets(NotchScreenUtil.getInstance()) != null) {
                        NotchScreenUtil.setDisplayCutout(NotchScreenUtil.getInstance(), NotchScreenUtil.getWindowInsets(NotchScreenUtil.getInstance()).getDisplayCutout());
                    } else {
                        NotchScreenUtil.setWindowInsets(NotchScreenUtil.getInstance(), window.getDecorView().getRootWindowInsets());
                    }
                }
            }
            // Requesting layout makes the new height take effect, and the listener runs again
            // after that layout.
            layoutParams.height = ysize;
            content.requestLayout();
        }
    }
}
