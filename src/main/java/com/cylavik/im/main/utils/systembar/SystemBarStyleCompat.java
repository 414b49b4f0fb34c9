/*
 * Sets an activity's status bar color and chooses dark or light status bar text, through a chain
 * of implementations. Each subclass first calls super and adds its own window changes only when
 * super returns true. The base rejects repeats of the last request and refuses everything while
 * light status bars are flagged unsupported. The Lollipop level lays the content under the bar and
 * paints the color. The M level toggles the light-status-bar flag, and the Xiaomi level sets an
 * extra window flag through ReflectionUtils. The support flags are statics on the base class, set
 * by the static initializers of whichever subclasses get initialized.
 */
package com.cylavik.im.main.utils.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemBarStyleCompat {
    private static final String tag = "SystemBarStyleCompat";
    static String getTag() {
        return tag;
    }
    /**
     * A single shared instance, so its last-color cache spans every activity it serves. A new
     * activity needing the same color as the previous one must pass forceRefresh.
     */
    static SystemBarCompatImpl statusBarCompat = new SystemBarCompatImplM();

    public static void resetStatusBarColor(Activity activity) {
        // Color 0 is transparent over the screens' light top, so the text stays dark. forceRefresh
        // bypasses the last-color cache.
        statusBarCompat.setStatusBarColor(activity, 0, true, true);
    }

    /**
     * For example, opaque white has luminance 255, which is not dark, so dark text is requested;
     * opaque black gives 0, so light text is requested.
     */
    public static void setStatusBarColor(@NonNull Activity activity, int color, boolean
            forceRefresh) {
        // darkText is derived from the color, true when the color is not dark.
        statusBarCompat.setStatusBarColor(activity, color, !ColorUtils.isDarkColor(color), forceRefresh);
    }

    /**
     * Returns the bar height in pixels from the system dimension. It returns -1 when both the
     * resource lookup and the reflection fallback fail, so callers must not use that value as a
     * height.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which sends the lookup into the
        // fallback branch.
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        } else {
            // Fall back to reading the internal dimension id via reflection
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = Resources.getSystem().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(tag, e, "");
                result = -1;
            }
        }

        return result;
    }

    public static boolean isLightStatusBarSupported() {
        return statusBarCompat.isSupportLightStatusBar();
    }

    /**
     * True where setStatusBarColor lays the content out under the status bar (Lollipop on), so
     * the content starts at the top of the screen.
     */
    public static boolean isStatusBarTranslucent() {
        return SystemBarCompatImplBase.customStatusBarSupported;
    }

    /**
     * Holds the cache and the support gate that every subclass passes through by calling super
     * first.
     */
    static class SystemBarCompatImplBase implements SystemBarCompatImpl {
        int lastColor = -1;
        boolean lastDarkText;

        /**
         * These are static, so a value set by one subclass's initializer, or cleared after a
         * failure, applies to every instance.
         */
        static boolean lightStatusBarSupported;
        static boolean customStatusBarSupported;

        @Override
        public boolean setStatusBarColor(Activity activity, int color, boolean darkText, boolean forceRefresh) {
            // The repeat check runs before the support check, and the cache is written only for
            // accepted calls.
            if (lastColor == color && lastDarkText == darkText && !forceRefresh) {
                return false;
            }

            // Returning false here stops every subclass from touching the window.
            if (isSupportLightStatusBar() == false) {
                return false;
            }

            lastColor = color;
            lastDarkText = darkText;

            Window window = activity.getWindow();
            // Leaving fullscreen makes the status bar visible, so the color and text settings can
            // be seen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            return true;
        }

        @Override
        public boolean isSupportLightStatusBar() {
            return lightStatusBarSupported;
        }

        public boolean isSupportCustomStatusBar() {
            return customStatusBarSupported;
        }
    }

    static class SystemBarCompatImplLollipop extends SystemBarCompatImplBase {
        static {
            // Runs when this class or a subclass such as the M implementation is initialized. It
            // marks the content as laid out under the bar.
            customStatusBarSupported = true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean setStatusBarColor(Activity activity, int color, boolean darkText, boolean forceRefresh) {
            if (!super.setStatusBarColor(activity, color, darkText, forceRefresh)) {
                return false;
            }

            Window window = activity.getWindow();

            int visibility = 0;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // The translucent flag is cleared and system bar backgrounds are enabled so that
            // window.setStatusBarColor takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(color);

            // OR-ing in the current flags keeps bits set elsewhere, including the light-status-bar
            // bit set by the M level on earlier calls.
            visibility |= window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(visibility);

            return true;
        }
    }

    static class SystemBarCompatImplXiaomi extends SystemBarCompatImplLollipop {
        static Class<?> layoutParamsClass;
        static Method extraFlagsMethod;
        static Field extraFlagField;

        static {
            // Support is marked only when both the vendor class and its flag field resolve.
            layoutParamsClass = ReflectionUtils.loadClassNoThrow("android.view.MiuiWindowManager$LayoutParams");

            extraFlagField = ReflectionUtils.findFieldNoThrow(layoutParamsClass, "EXTRA_FLAG_STATUS_BAR_DARK_MODE");

            if (layoutParamsClass != null && extraFlagField != null) {
                extraFlagField.setAccessible(true);
                lightStatusBarSupported = true;
            }
        }

        @Override
        public boolean setStatusBarColor(Activity activity, int color, boolean darkText, boolean forceRefresh) {
            if (!super.setStatusBarColor(activity, color, darkText, forceRefresh)) {
                return false;
            }

            try {
                Window window = activity.getWindow();
                // Reads a static field, so the receiver is ignored. If the field is missing, the
                // null value fails unboxing, and the catch below handles it.
                int darkFlag = (Integer) ReflectionUtils.getValueNoThrow(extraFlagField, layoutParamsClass);
                // Looked up once on the window's runtime class and then kept in a static for later
                // calls.
                if (extraFlagsMethod == null) {
                    extraFlagsMethod = ReflectionUtils.findMethodNoThrow(window.getClass(), "setExtraFlags", int.class,
                            int.class);
                }

                // Passes darkFlag or 0 as the first argument, depending on darkText, and darkFlag
                // as the second.
                extraFlagsMethod.invoke(window, darkText ? darkFlag : 0, darkFlag);
            } catch (Exception e) {
                // This clears the shared static, so every later call fails the base support check
                // and returns false.
                lightStatusBarSupported = false;
                Log.printErrStackTrace(SystemBarStyleCompat.getTag(), e, "");
            }

            return true;
        }
    }

    static class SystemBarCompatImplM extends SystemBarCompatImplLollipop {
        static {
            // Marks light status bars as supported whenever this class is initialized.
            lightStatusBarSupported = true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public boolean setStatusBarColor(Activity activity, int color, boolean darkText, boolean forceRefresh) {
            if (!super.setStatusBarColor(activity, color, darkText, forceRefresh)) {
                return false;
            }

            Window window = activity.getWindow();

            // Read-modify-write changes only the light-status-bar bit. For example, dark text on a
            // white bar sets the bit, and light text on black clears it.
            int visibility = window.getDecorView().getSystemUiVisibility();
            if (darkText) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(visibility);

            // Removes any foreground drawable from the content view on each applied call.
            View container = window.findViewById(android.R.id.content);
            if (container != null) {
                container.setForeground(null);
            }

            return true;
        }
    }

    /**
     * setStatusBarColor returns true only when the request passed every level's checks and was
     * applied.
     */
    interface SystemBarCompatImpl {
        boolean setStatusBarColor(Activity activity, int color, boolean darkText, boolean forceRefresh);

        boolean isSupportLightStatusBar();
    }

}
