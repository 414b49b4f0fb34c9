/*
 * Colours the activity's status bar once tinting is enabled and a colour resource has been given,
 * in either order.
 */
package com.cylavik.im.gallery.view;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * 状态栏着色：启用后把状态栏设为指定颜色
 */
public class SystemBarTintManager {

    private final Activity activity;
    private boolean statusBarTintEnabled;
    private int statusBarTintColor;
    private boolean hasTintColor;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        apply();
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintColor = ContextCompat.getColor(activity, res);
        hasTintColor = true;
        apply();
    }

    private void apply() {
        // Disabling the tint later does not restore the earlier status bar colour.
        // Window.setStatusBarColor exists only from Lollipop on.
        if (statusBarTintEnabled && hasTintColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusBarTintColor);
        }
    }
}
