/*
 * Converts between dp and pixels and reports screen size, density and diagonal, using the context
 * captured from UtilsConfiguration when the class loads. Width and height are read from the
 * default display's metrics and then matched to the current orientation through isPortrait. It
 * also adds translucent system bar flags to an activity when a global setting is on and
 * NotchScreenUtil detects the matching ROM.
 */
package com.torsavex.awesome.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.math.BigDecimal;

public final class ScreenUtil {
    private final static Context context = UtilsConfiguration.getInstance().getContext();
    public static int dp2px(float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private static double round(double value, int decimalDigit) {
        // Rounds HALF_UP from the exact binary value of the double; here it is used only to round
        // the diagonal.
        return new BigDecimal(value).setScale(decimalDigit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static float getDensity() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static int getDensityDpi() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The result is widthPixels unless it is the larger side in portrait or the smaller side in
        // landscape; then it is heightPixels.
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // Example in portrait: metrics of 1080x2340 return 1080, and metrics still reporting
        // 2340x1080 also return the smaller side, 1080.
        if (isPortrait() && width > height && height > 0) {
            return height;
        } else if (!isPortrait() && width < height && height > 0) {
            return height;
        }
        return width;
    }

    public static double getScreenInches(Activity context) {
        try {
            final Display display = context.getWindowManager().getDefaultDisplay();
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            final Point realSize = new Point();
            display.getRealSize(realSize);
            int width = realSize.x;
            int height = realSize.y;
            // Gives the diagonal in inches from the real pixel size, which includes system bars,
            // divided by the per-axis dpi. For example, 1080 px at 400 xdpi is 2.7 in and 2340 px
            // at 400 ydpi is 5.85 in, so the hypotenuse of 6.44 rounds to 6.4. Any exception
            // yields 0.
            final double d = Math.sqrt((width / displayMetrics.xdpi) * (width / displayMetrics.xdpi) + (height / displayMetrics.ydpi) * (height / displayMetrics.ydpi));
            return round(d, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The result is heightPixels unless it is the smaller side in portrait or the larger side
        // in landscape; then it is widthPixels.
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        // Mirrors getScreenWidth: in portrait, metrics of 2340x1080 yield 2340.
        if (isPortrait() && width > height && width > 0) {
            return width;
        } else if (!isPortrait() && width < height && width > 0) {
            return width;
        }
        return height;
    }

    /**
     * Adds the three flags only when isMiuiFullScreenNotch is true; otherwise the window is left
     * untouched.
     */
    public static void setNotchFullScreen(Activity activity) {
        if (isMiuiFullScreenNotch(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static boolean isMiuiFullScreenNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A missing setting reads as 0. The return evaluates the ROM check before the setting, so
        // ROM detection runs on every call whatever the setting holds.
        boolean ret = Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0;




        return NotchScreenUtil.isMiui() && ret;
    }

    public static boolean isPortrait() {
        // Reads the configuration of the captured context, so the answer follows that context's
        // resources rather than any particular activity.
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int px2dp(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest value like dp2px: 100 px at density 2.75 is 36.36, and adding 0.5
        // gives 36.
        return (int) (pxValue / scale + 0.5f);
    }
}
