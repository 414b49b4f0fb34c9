/*
 * Sets the status bar colour and icon brightness of a window, and reads the status and navigation
 * bar heights from the platform's dimension resources. One static SystemBarCompat does the work,
 * chosen once by SDK level and by device maker. Its base apply clears full screen and lays content
 * under the status bar. The subclass then sets the bar colour and passes icon brightness to a
 * ChangeIconCompat, which uses either the platform light-status-bar flag or a MIUI extra flag
 * reached by reflection. The public setters route through setStatusBar to that object, and each
 * height is cached in a static field after its first successful lookup.
 */
package com.torsavex.awesome.utils.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 隐私说明
 * 1.本类需要使用的权限：无
 * 2.本类需要采集的数据：无
 * 3.是否上传数据：否
 */
public final class StatusBarUtil {

    /**
     * Resolved once when the class loads; every resource lookup below uses this context, not the
     * activity passed by callers.
     */
    private static final @NonNull Context context = UtilsConfiguration.getInstance().getContext();

    // 默认状态栏颜色值
    public static int translucentColor = (0x4c << 24);

    /**
     * Returns 0 when the platform bool config_showNavigationBar is absent or false, otherwise the
     * navigation_bar_height dimension in pixels, for example 126. The first result is never
     * negative, so it is cached and never looked up again.
     */
    public static int getNavigationBarHeight(@Nullable Activity activity) {
        if (navigationBarHeight < 0) {
            // getIdentifier returns 0 for an unknown name, which is why each id is checked with id
            // > 0 before use.
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            // 检查是否展示navigation bar（有可能设置为不显示）
            // 如果不显示的话则直接接为0
            boolean hasNavigationBar = id > 0 && context.getResources().getBoolean(id);
            if (!hasNavigationBar) {
                navigationBarHeight = 0;
            } else {
                id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (id > 0) {
                    navigationBarHeight = context.getResources().getDimensionPixelSize(id);
                } else {
                    navigationBarHeight = 0;
                }
            }
        }
        return navigationBarHeight;
    }


    // 缓存状态栏高度
    private static int statusBarHeight = -1;
    // 缓存导航栏高度
    private static int navigationBarHeight = -1;

    /**
     * If the status_bar_height dimension is not found, the field stays -1 and -1 is returned, so
     * the lookup is retried on the next call.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(id);
            }
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏透明，并使用深色状态栏图标
     */
    public static void setTranslucentActivity(@Nullable Activity activity) {
        if (activity == null) return;
        setStatusBar(activity.getWindow(), Color.TRANSPARENT, true, true);
    }

    /**
     * 设置状态栏透明，并根据参数切换状态栏图标明暗
     */
    public static void setStatusBarStyle(@Nullable Activity activity, boolean useDarkIcon, boolean changeFitsSystemWindow) {
        if (activity == null) return;
        setStatusBar(activity.getWindow(), Color.TRANSPARENT, useDarkIcon, changeFitsSystemWindow);
    }

    /**
     * 设置状态栏透明，并使用深色状态栏图标
     */
    public static void setTranslucentWindow(@Nullable Window window) {
        setStatusBar(window, Color.TRANSPARENT, true, true);
    }

    /**
     * 设置状态栏的颜色及图标明暗度
     */
    public static void setStatusBar(@Nullable Window window, @ColorInt int color, boolean iconIsDark, boolean isLastChange) {
        systemBarCompat.apply(window, color, iconIsDark, isLastChange);
    }

    /**
     * Compares the display's full height with the height left to the app, uncached on every call;
     * for example, real 2340 against usable 2214 gives true. Only the y axis is compared, so a bar
     * that takes width, with heights equal, gives false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        Point realDisplaySize = new Point();
        Point displaySize = new Point();

        d.getSize(displaySize);
        d.getRealSize(realDisplaySize);
        return (realDisplaySize.y != displaySize.y);
    }


    /**
     * 当前状态栏实现是否可用
     */
    public static boolean isDarkIconSupported() {
        // Every branch that builds systemBarCompat creates a SystemBarCompatLollipop, whose
        // constructor sets systemUiSupported to true, so this returns true even when no icon
        // helper is present.
        return systemBarCompat.isSupported();
    }

    // O 及以上通过系统标志位切换图标，旧版 MIUI 通过小米的扩展标志切换图标
    static SystemBarCompat systemBarCompat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new SystemBarCompatLollipop(new ChangeIconCompatImplMarshmallow()) :
            ChangeIconCompatImplXiaomi.isXiaomiDevice() && ChangeIconCompatImplXiaomi.isSupportedMiuiVersion() ? new SystemBarCompatLollipop(new ChangeIconCompatImplXiaomi()) :
                    new SystemBarCompatLollipop(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ChangeIconCompatImplMarshmallow() : null));

    /**
     * Remembers the last window, colour and icon choice so that a repeated request can be skipped,
     * and applies the layout flags that every status bar style needs.
     */
    static class SystemBarCompatBase implements SystemBarCompat {

        /**
         * Left null by this class; only the subclass constructor assigns it.
         */
        @Nullable
        ChangeIconCompat iconCompat;

        boolean darkIcons;
        boolean systemUiSupported = false;
        boolean iconSupported = false;
        boolean useStatusColor = true;
        /**
         * -1 is opaque white (0xFFFFFFFF), so a first call with white is not skipped, because
         * lastWindow is still null.
         */
        int lastColor = -1;
        /**
         * Held weakly so the cache does not keep a window alive; once it is collected, get()
         * returns null and the next call on any window is applied.
         */
        @Nullable
        WeakReference<Window> lastWindow;

        SystemBarCompatBase() {

        }

        @Override
        public boolean isSupported() {
            return systemUiSupported;
        }

        @Override
        public boolean apply(Window window, @ColorInt int color, boolean darkIcon, boolean changeFitsSystemWindow) {
            if (window == null) return false;
            // A repeated color and icon style on the same window is skipped unless the last argument is true.
            // Returning false also makes the subclass skip its work.
            if (lastWindow == null || lastWindow.get() != window || lastColor != color || darkIcons != darkIcon || changeFitsSystemWindow) {
                lastColor = color;
                darkIcons = darkIcon;
                lastWindow = new WeakReference<>(window);
            } else {
                return false;
            }

            // 取消全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Without system UI support, only the full-screen flag is cleared, and the call still
            // counts as applied.
            if (!systemUiSupported) return true;
            // 内容延伸到状态栏下方
            int sbVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // OR-ing with the current visibility keeps flags already set, such as the
            // light-status-bar bit, while adding the layout flags that draw content beneath the
            // status bar.
            window.getDecorView().setSystemUiVisibility(sbVisibility);
            return true;
        }
    }

    /**
     * Adds the bar colour and icon switching on top of the base layout changes. The translucent
     * fallback colour is used when icons cannot be switched.
     */
    static class SystemBarCompatLollipop extends SystemBarCompatBase {

        /**
         * iconSupported is false when the helper is null or reports no support. useStatusColor is
         * then true, which makes apply fall back to translucentColor.
         */
        SystemBarCompatLollipop(@Nullable ChangeIconCompat changeIconCompat) {
            iconCompat = changeIconCompat;
            systemUiSupported = true;
            iconSupported = iconCompat != null && iconCompat.isSupported();
            // 不支持改变图标时，使用半透明的状态栏颜色
            useStatusColor = !iconSupported;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean apply(Window window, @ColorInt int color, boolean useDarkIcon, boolean changeFitsSystemWindow) {
            // When the base skips a repeated request, nothing is changed here either.
            if (!super.apply(window, color, useDarkIcon, changeFitsSystemWindow)) return false;
            //添加Flag把状态栏设为可绘制模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar colour set below only takes effect with this flag set and the
            // translucent-status flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 改变状态栏颜色
            if (color == Color.TRANSPARENT && useDarkIcon && useStatusColor) {
                // For example, a transparent colour with dark icons requested on a device without
                // icon switching gives 0x4C000000, which is black at alpha 76 of 255.
                window.setStatusBarColor(translucentColor);
            } else {
                window.setStatusBarColor(color);
            }
            // 更改图标颜色
            if (iconCompat != null) iconCompat.setDarkIcon(window, useDarkIcon);
            // The result of setDarkIcon is ignored, so a failed icon change still reports success.
            return true;
        }
    }

    /**
     * The last apply parameter forces the change even when the window, colour and icon choice
     * match the previous call.
     */
    interface SystemBarCompat {
        boolean isSupported();

        boolean apply(Window window, @ColorInt int color, boolean useDarkIcon, boolean isLastChange);
    }

    interface ChangeIconCompat {

        boolean isSupported();

        boolean setDarkIcon(Window window, boolean useDarkIcon);
    }

    /**
     * Toggles the platform light-status-bar flag, which makes the status bar icons dark when set.
     */
    static class ChangeIconCompatImplMarshmallow implements ChangeIconCompat {
        @Override
        public boolean isSupported() {
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public boolean setDarkIcon(Window window, boolean useDarkIcon) {
            // The current flags are read first so that only the light-status-bar bit changes and
            // the other bits stay as they are.
            int visibility = window.getDecorView().getSystemUiVisibility();
            if (useDarkIcon) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            window.getDecorView().setSystemUiVisibility(visibility);
            return true;
        }
    }

    static class ChangeIconCompatImplXiaomi implements ChangeIconCompat {
        Class<?> layoutParamsClass;
        Field darkModeField;
        boolean available = false;

        /**
         * Any failure to find the MIUI class or its field is swallowed, which leaves available
         * false and makes isSupported report false.
         */
        ChangeIconCompatImplXiaomi() {
            try {
                layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                this.darkModeField = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            } catch (Exception e) {
            }
            available = layoutParamsClass != null && darkModeField != null;
            if (available) {
                darkModeField.setAccessible(true);
            }
        }

        static boolean isSupportedMiuiVersion() {
            String[] versionTokens = Build.VERSION.INCREMENTAL.split("\\.");
            // 不带 V 前缀的三段版本号
            if (versionTokens.length == 3 && !versionTokens[0].contains("V")) {
                try {
                    int mainVersion = Integer.valueOf(versionTokens[0]);
                    int middleVersion = Integer.valueOf(versionTokens[1]);
                    int loopVersion = Integer.valueOf(versionTokens[2]);
                    if (mainVersion > 7 || middleVersion > 7 || loopVersion >= 13) {
                        return false;
                    }
                } catch (Exception e) {
                }
            // 带 V 前缀的版本号
            } else if (versionTokens.length > 3 && versionTokens[0].contains("V")) {
                try {
                    int mainVersion = Integer.valueOf(versionTokens[0].substring(1));
                    if (mainVersion >= 9) {
                        return false;
                    }
                } catch (Exception e) {
                }
            }
            return true;
        }


        static boolean isXiaomiDevice() {
            // Case-insensitive, so "xiaomi" and "XIAOMI" both match.
            return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }


        @Override
        public boolean isSupported() {
            return available;
        }

        /**
         * Looked up on the first window's runtime class and then reused for every later window.
         */
        Method setExtraFlagsMethod;

        @Override
        public boolean setDarkIcon(Window w, boolean useDarkIcon) {
            try {
                // The field is static, so the object passed to getInt is ignored by reflection.
                int flag = darkModeField.getInt(layoutParamsClass);
                if (setExtraFlagsMethod == null) {
                    setExtraFlagsMethod = w.getClass().getMethod("setExtraFlags", new Class[]{int.class, int.class});
                }
                // The flag is always passed as the second argument, and as the first only when
                // dark icons are wanted; otherwise the first is 0.
                setExtraFlagsMethod.invoke(w, useDarkIcon ? flag : 0, flag);
                return true;
            } catch (Exception e) {
                // Any reflection failure, including a missing setExtraFlags, is reported as false
                // rather than thrown.
                return false;
            }
        }
    }
}
