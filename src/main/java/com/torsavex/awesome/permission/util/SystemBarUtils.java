/*
 * Makes an activity's status bar transparent, lays content out under it and switches the
 * status-bar icons to dark. A static initializer picks one SystemBarCompat at class load. Every
 * branch uses SystemBarCompatLollipop, paired either with the flag-based icon implementation or,
 * on older builds of one vendor's system that pass a version check, with a reflection-based one.
 * The base class caches the last color and icon choice and applies the layout flags. The subclass
 * sets the window color and hands icon darkening to its ChangeIconCompat.
 */
package com.torsavex.awesome.permission.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("WeakerAccess")
public final class SystemBarUtils {

    /**
     * 状态栏深色图标设置
     */
    interface ChangeIconCompat {
        boolean isDarkIconSupported();

        void setDarkIcon(Activity activity, boolean darkIcon);
    }

    interface SystemBarCompat {
        /**
         * 设置statusBar颜色
         *
         * @param activity     activity
         * @param statusColor  statusBar背景颜色
         * @param darkIcon     是否开启黑色主题（高版本）
         * @param forceRefresh 是否强制设置statusBar
         * @return true - set 成功  false - set 失败
         */
        boolean setStatusBarColor(Activity activity, int statusColor, boolean darkIcon, boolean forceRefresh);
    }

    static SystemBarCompat systemBarCompat;

    static {
        // Android O and later skip the vendor check and use the standard light-status-bar flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            systemBarCompat = new SystemBarCompatLollipop(new ChangeIconCompatImplMarshmallow());
        } else if (ChangeIconCompatImplXiaomi.isXiaomiDevice() && ChangeIconCompatImplXiaomi.isMiuiVersionSupported()) {
            systemBarCompat = new SystemBarCompatLollipop(new ChangeIconCompatImplXiaomi());
        } else {
            systemBarCompat = new SystemBarCompatLollipop(new ChangeIconCompatImplMarshmallow());
        }
    }

    public static void setStatusBar(@Nullable final Activity activity) {
        // forceRefresh is true, so the base class's cache check never short-circuits; a null
        // activity makes the call return false and do nothing.
        systemBarCompat.setStatusBarColor(activity, Color.TRANSPARENT, true,true);
    }

    static class SystemBarCompatBase implements SystemBarCompat {

        /**
         * SystemBarCompatLollipop sets this to true; while it is false, the base method stops
         * right after clearing FLAG_FULLSCREEN.
         */
        boolean useSystemUiFlags = false;
        boolean darkIconSupported = false;
        /**
         * The subclass constructor sets this to the opposite of darkIconSupported.
         */
        boolean needsTranslucentScrim = true;
        /**
         * Initial cache value: a first call with Color.WHITE, lightStatusBar false and no force
         * returns false before touching the window.
         */
        int statusBarColor = Color.WHITE;
        boolean lightStatusBar;
        @Nullable
        ChangeIconCompat iconCompat;

        @Override
        public boolean setStatusBarColor(Activity activity, int statusColor, boolean lightStatusBar, boolean forceRefresh) {
            if (activity == null) {
                return false;
            }

            // Returning false here also stops the subclass, so an unchanged request without force
            // leaves the window untouched.
            if (this.statusBarColor == statusColor &&
                    this.lightStatusBar == lightStatusBar && !forceRefresh) {
                return false;
            }

            this.statusBarColor = statusColor;
            this.lightStatusBar = lightStatusBar;

            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!useSystemUiFlags) {
                return true;
            }


            int vis = window.getDecorView().getSystemUiVisibility();
            // ORs the layout flags into the existing visibility bits, so content extends under the
            // status bar and other flags are kept.
            vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(vis);

            return true;
        }
    }

    static class SystemBarCompatLollipop extends SystemBarCompatBase {

        SystemBarCompatLollipop(@Nullable ChangeIconCompat cicc) {
            super();
            this.iconCompat = cicc;
            useSystemUiFlags = true;

            // A null ChangeIconCompat means no dark-icon support, which in turn makes
            // needsTranslucentScrim true.
            darkIconSupported = cicc != null && cicc.isDarkIconSupported();
            needsTranslucentScrim = !darkIconSupported;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean setStatusBarColor(Activity activity, int statusColor, boolean darkIcon, boolean forceRefresh) {
            if (!super.setStatusBarColor(activity, statusColor, darkIcon, forceRefresh)) {
                return false;
            }

            final Window w = activity.getWindow();
            // Window.setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is set and FLAG_TRANSLUCENT_STATUS is clear, hence both flag changes.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // When dark icons are requested on a transparent bar but the icons cannot be darkened,
            // a fixed translucent scrim color replaces full transparency. In every other case the
            // requested color is used as given.
            if (statusColor == Color.TRANSPARENT && darkIcon && needsTranslucentScrim) {
                w.setStatusBarColor(0x4c000000);
            } else {
                w.setStatusBarColor(statusColor);
            }

            // Icon
            if (iconCompat != null) {
                // Called even when dark icons are unsupported; what happens then is up to the
                // implementation.
                iconCompat.setDarkIcon(activity, darkIcon);
            }

            return true;
        }
    }

    static class ChangeIconCompatImplMarshmallow implements ChangeIconCompat {
        @Override
        public boolean isDarkIconSupported() {
            // The light-status-bar flag exists from API 23 (M) onward.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void setDarkIcon(Activity activity, boolean darkIcon) {
            final Window window = activity.getWindow();
            int vis = window.getDecorView().getSystemUiVisibility();
            // Only the light-status-bar bit is toggled; all other visibility bits are preserved.
            if (darkIcon) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    static class ChangeIconCompatImplXiaomi implements ChangeIconCompat {
        Class<?> layoutParams = null;
        Field darkModeFlagField = null;
        Method extraFlagsMethod = null;

        /**
         * Reflection failures are swallowed and only mark the implementation unavailable. That
         * turns dark-icon support off and the scrim on.
         */
        ChangeIconCompatImplXiaomi() {
            try {
                layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                darkModeFlagField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            } catch (Exception ignored) {
            }

            if (layoutParams == null || darkModeFlagField == null) {
                available = false;
            } else {
                darkModeFlagField.setAccessible(true);
                available = true;
            }
        }

        static boolean isMiuiVersionSupported() {
            String INCREMENTAL = Build.VERSION.INCREMENTAL;
            String[] INCREMENTALS = INCREMENTAL.split("\\.");
            if (INCREMENTALS.length == 3 && !INCREMENTALS[0].contains("V")) {
                try {
                    int major = Integer.valueOf(INCREMENTALS[0]);
                    int minor = Integer.valueOf(INCREMENTALS[1]);
                    int build = Integer.valueOf(INCREMENTALS[2]);
                    boolean isDeprecated = major > 7 || minor > 7 || build >= 13;
                    return !isDeprecated;
                } catch (Exception ignored) {
                }
            } else if (INCREMENTALS.length > 3 && INCREMENTALS[0].contains("V")) {
                try {
                    int v = Integer.valueOf(INCREMENTALS[0].substring(1));
                    boolean isDeprecated = v >= 9;
                    return !isDeprecated;
                } catch (Exception ignored) {
                }
            }
            return true;
        }

        static boolean isXiaomiDevice() {
            return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }

        boolean available;

        @Override
        public boolean isDarkIconSupported() {
            return available;
        }

        @Override
        public void setDarkIcon(Activity activity, boolean darkIcon) {
            try {
                Window window = activity.getWindow();
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = darkModeFlagField.getInt(layoutParams);

                // The method lookup is cached after the first successful call.
                if (extraFlagsMethod == null) {
                    extraFlagsMethod = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                }
                // setExtraFlags takes (value, mask). The mask here is always the dark-mode flag,
                // and the value either sets that flag or clears it with 0. Any reflection failure
                // is ignored.
                extraFlagsMethod.invoke(window, darkIcon ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception ignored) {
            }
        }
    }
}
