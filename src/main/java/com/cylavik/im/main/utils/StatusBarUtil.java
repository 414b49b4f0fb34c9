/*
 * Switches the status bar icons between dark and light for one activity. On Meizu devices it flips
 * a vendor flag on the window's layout params through reflection. On all other devices the app
 * draws a transparent status bar and sets system UI visibility flags chosen by isDarkStatusBar.
 * The listed reflection errors are caught, printed and logged.
 */
package com.cylavik.im.main.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mars.xlog.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtil {

    public static void setDarkStatusBar(boolean isDarkStatusBar,Activity activity){

        if(Build.BRAND.equals("Meizu")) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Example: with the vendor flag bit b, dark mode ORs b into meizuFlags and light
                // mode clears it with AND ~b, leaving every other bit as it was. The edited params
                // are then applied back to the window.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkStatusBar) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace("StatusBarUtil", e, "");
            }
        }else {
            Window window = activity.getWindow();
            // Translucent status must be cleared and system bar backgrounds enabled for a status
            // bar color to take effect. The color passed below, 0, is fully transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //通过反射将状态栏颜色设为透明
            try {
                Method method = window.getClass().getMethod("setStatusBarColor",   new Class[]{int.class});
                method.invoke(window, 0);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.printErrStackTrace("StatusBarUtil", e, "");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.printErrStackTrace("StatusBarUtil", e, "");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                Log.printErrStackTrace("StatusBarUtil", e, "");
            }


            View decorView = window.getDecorView();
            decorView.getSystemUiVisibility();
            int vis;
            // LIGHT_STATUS_BAR gives dark icons on a light bar, so "dark" here means dark icons.
            // LAYOUT_FULLSCREEN is set in both cases so content draws under the bar.
            if (isDarkStatusBar) {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            // The computed value replaces the decor view's visibility flags instead of adding to
            // them, so any other flags set earlier are cleared.
            decorView.setSystemUiVisibility(vis);
        }
    }
}
