/*
 * Styles an activity's status bar through one shared implementation chain: the public static
 * methods take the dark flag from ColorUtils and delegate to impl, whose M class calls the
 * Lollipop class, which calls the base class. A false return at any level stops the levels above
 * it, so the base class's skip and support checks gate every window change. The support flags are
 * static and are set by the subclasses' static initializers, superclass first, when impl is
 * created. Status bar height is read separately from system resources, with a reflective fallback.
 */
package com.cylavik.im.gallery.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;

public class SystemBarStyleCompat {
    private static final String TAG = "SystemBarStyleCompat";
    /**
     * Static and created once, so its remembered color and dark state are shared by every activity
     * that calls this class. Creating it also runs the static initializers that make isSupported
     * return true.
     */
    static SystemBarStyleCompat.SystemBarCompatImpl impl = new SystemBarCompatImplM();

    public static void setTransparentStatusBar(Activity activity) {
        // Color 0 is transparent black with luminance 0, so dark is true. Passing translucent true
        // bypasses the repeat-call skip in the base class.
        setStatusBarColor(activity, 0, true);
    }

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int statusColor, boolean translucent) {
        impl.setStatusBarColor(activity, statusColor, ColorUtils.isDark(statusColor), translucent);
    }

    /**
     * Returns the height in pixels, or -1 when the public resource id is missing and the
     * reflective lookup throws.
     */
    public static int getStatusBarHeight(Context ctx) {
        int result = -1;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);

        } else {
            try {
                // The fallback reads the id constant from the internal dimen class by reflection,
                // then turns the field value into a string and parses it as an int.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int id = Integer.parseInt(field.get(obj).toString());
                result = Resources.getSystem().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e ,"");
            }
        }
        return result;
    }

    static class SystemBarCompatImplM extends SystemBarStyleCompat.SystemBarCompatImplLollipop {
        SystemBarCompatImplM() {
        }

        static {
            SystemBarStyleCompat.SystemBarCompatImplBase.marshmallowSupported = true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public boolean setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean dark, boolean translucent) {
            // Returns false without touching the window when a lower level declined, for example
            // on a repeated color.
            if (!super.setStatusBarColor(activity, statusColor, dark, translucent)) {
                return false;
            } else {
                Window window = activity.getWindow();
                int visibility = window.getDecorView().getSystemUiVisibility();
                if (dark) {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is set when dark is true and cleared otherwise.
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                window.getDecorView().setSystemUiVisibility(visibility);
                View statusBar = window.findViewById(android.R.id.content);
                if (statusBar != null) {
                    statusBar.setForeground((Drawable)null);
                }

                return true;
            }
        }
    }

    static class SystemBarCompatImplLollipop extends SystemBarStyleCompat.SystemBarCompatImplBase {
        SystemBarCompatImplLollipop() {
        }

        static {
            SystemBarStyleCompat.SystemBarCompatImplBase.lollipopSupported = true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean dark, boolean translucent) {
            if (!super.setStatusBarColor(activity, statusColor, dark, translucent)) {
                return false;
            } else {
                Window window = activity.getWindow();
                // Clearing the translucent flag and adding the bar-background flag let
                // setStatusBarColor below take effect. FULLSCREEN is cleared so the bar is
                // visible.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusColor);
                int flags = 0;
                // LAYOUT_FULLSCREEN and LAYOUT_STABLE lay content out under the status bar;
                // existing visibility bits are kept by the OR.
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                flags |= 0;
                flags |= 0;
                flags = window.getDecorView().getSystemUiVisibility() | flags;
                window.getDecorView().setSystemUiVisibility(flags);
                return true;
            }
        }
    }

    static class SystemBarCompatImplBase implements SystemBarStyleCompat.SystemBarCompatImpl {
        boolean isDark;
        /**
         * The last applied color and dark flag, used only to skip a repeated call. They start at
         * -1 and false.
         */
        int lastColor = -1;
        /**
         * Set to true by the subclasses' static blocks; isSupported reads only
         * marshmallowSupported.
         */
        static boolean lollipopSupported;
        static boolean marshmallowSupported;

        SystemBarCompatImplBase() {
        }

        public boolean isSupported() {
            return marshmallowSupported;
        }

        @Override
        public boolean setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean dark, boolean translucent) {
            // Skips when both the color and dark match the last call, unless translucent is true.
            // Example: after a call with 0xFF000000, dark true and translucent false, an identical
            // second call returns false and changes nothing.
            if (this.lastColor == statusColor && this.isDark == dark && !translucent) {
                return false;
            } else if (!this.isSupported()) {
                return false;
            } else {
                // State is recorded before the subclasses touch the window, so a later identical
                // call is skipped even if their window calls threw.
                this.lastColor = statusColor;
                this.isDark = dark;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return true;
            }
        }
    }

    interface SystemBarCompatImpl {
        boolean setStatusBarColor(Activity activity, @ColorInt int statusColor, boolean dark, boolean translucent);
    }
}
