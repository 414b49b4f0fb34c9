/*
 * Turns the translucent status bar flag on or off for an activity's window, so content can draw
 * beneath the status bar. A null activity is ignored.
 */
package com.cylavik.im.image.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 页面窗口设置
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 打开或关闭半透明状态栏(内容延伸到状态栏下)
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Writing the params back is what makes the window apply the changed flag.
        win.setAttributes(winParams);
    }
}
