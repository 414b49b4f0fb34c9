/*
 * Detects whether the screen has a notch and which vendor ROM the device runs. One shared
 * instance, obtained through getInstance, holds the cached ROM name and version. It also holds the
 * window insets and display cutout that NotchLayoutListener stores through the static
 * package-level accessors. hasNotch reads the stored cutout on API 28 and later; on older versions
 * it picks a vendor-specific probe by ROM, using isRom, which reads system properties by running
 * getprop and then caches the answer.
 */
package com.torsavex.awesome.utils.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;

import com.torsavex.awesome.utils.Singleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 刘海屏工具类
 */
public class NotchScreenUtil {
    private DisplayCutout displayCutout;
    private WindowInsets windowInsets;
    private Window window;
    private String romName;
    private String romVersion;
    /**
     * getInstance returns whatever Singleton.get() yields; this factory is how a new instance is
     * made.
     */
    private final static Singleton<NotchScreenUtil> singleton = new Singleton<NotchScreenUtil>() {
        @Override
        protected NotchScreenUtil create() {
            return new NotchScreenUtil();
        }
    };


    /**
     * These static accessors take the instance explicitly, which gives classes in this package
     * read and write access to its private fields.
     */
    static DisplayCutout getDisplayCutout(NotchScreenUtil self) {
        return self.displayCutout;
    }

    static Window getWindow(NotchScreenUtil self) {
        return self.window;
    }

    static WindowInsets getWindowInsets(NotchScreenUtil self) {
        return self.windowInsets;
    }

    static void setDisplayCutout(NotchScreenUtil self, DisplayCutout displayCutout) {
        self.displayCutout = displayCutout;
    }

    static void setWindowInsets(NotchScreenUtil self, WindowInsets windowInsets) {
        self.windowInsets = windowInsets;
    }

    /**
     * The first call probes properties in order and stops at the first non-empty one, so that tag
     * wins and romVersion holds the matching value. If none is set, the upper-cased build display
     * string decides one more tag; otherwise the upper-cased manufacturer becomes the name, with
     * version "unknown". Later calls only compare against the cached name, so detection costs up
     * to five subprocesses once.
     */
    public static boolean isRom(String rom){
        if(getInstance().romName != null){
            return getInstance().romName.equals(rom);
        }else{
            if(!TextUtils.isEmpty(getInstance().romVersion = getSystemProperty("ro.miui.ui.version.name"))){
                getInstance().romName ="MIUI";
            }else if(!TextUtils.isEmpty(getInstance().romVersion = getSystemProperty("ro.build.version.emui"))){
                getInstance().romName = "EMUI";
            }else if(!TextUtils.isEmpty(getInstance().romVersion = getSystemProperty("ro.build.version.opporom"))){
                getInstance().romName = "OPPO";
            }else if(!TextUtils.isEmpty(getInstance().romVersion = getSystemProperty("ro.vivo.os.version"))){
                getInstance().romName = "VIVO";
            }else if(!TextUtils.isEmpty(getInstance().romVersion = getSystemProperty("ro.smartisan.version"))){
                getInstance().romName = "SMARTISAN";
            }else{
                getInstance().romVersion = Build.DISPLAY;
                if(getInstance().romVersion.toUpperCase().contains("FLYME")){
                    getInstance().romName = "FLYME";
                }else{
                    getInstance().romVersion = "unknown";
                    getInstance().romName = Build.MANUFACTURER.toUpperCase();
                }
            }
            return getInstance().romName.equals(rom);
        }
    }

    public static NotchScreenUtil getInstance() {
        return singleton.get();
    }

    /**
     * Runs the getprop command and returns the first line of its output. It returns null when
     * starting or reading fails, or when the output has no lines, and callers test the result with
     * TextUtils.isEmpty. The finally block closes the reader and destroys the process on every
     * path.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    //Ignore
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }


    /**
     * 判断是否是刘海屏
     *
     * @param context Context
     * @return boolean 是否是刘海屏
     */
    public static boolean hasNotch(Context context) {
        // On API 28 and later the answer depends on the cutout stored by NotchLayoutListener, so
        // it is false until a layout pass has derived it. Older versions test the ROM in this
        // order and use that vendor's probe; any other ROM gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getInstance().displayCutout != null;
        } else if (isEmui()) {
            return hasHuaweiNotch(context);
        } else if (isOppo()) {
            return hasOppoNotch(context);
        } else if (isVivo()) {
            return hasVivoNotch(context);
        } else if (isMiui()) {
            return hasMiuiNotch();
        } else {
            return false;
        }
    }

    /**
     * 判断华为手机是否是刘海屏
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            // The vendor class is looked up by reflection; on devices without it, the Throwable is
            // swallowed and the result stays false.
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            //Ignore
        }
        return ret;
    }

    /**
     * 判断小米手机是否是刘海屏
     */
    public static boolean hasMiuiNotch() {
        int result = 0;
        try {
            // Reads an integer property through the hidden SystemProperties class by reflection.
            // The default 0 and any reflection failure both give false; only the value 1 counts as
            // a notch.
            @SuppressLint("PrivateApi") Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            result = (int) get.invoke(c, "ro.miui.notch", 0);
        } catch (Exception e) {
            //Ignore
        }
        return result == 1;
    }

    /**
     * 判断Oppo手机是否是刘海屏
     */
    public static boolean hasOppoNotch(Context context) {
        // Needs no reflection: the package manager reports whether the named system feature is
        // declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断Vivo手机是否是刘海屏
     */
    private static boolean hasVivoNotch(@NonNull Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The flag argument is passed as given; any Exception or Error from the lookup or call
            // leaves the result false.
            result = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Exception | Error e) {
            //Ignore
        }
        return result;
    }

    /**
     * 是否是 EMUI 系统
     *
     * @return true: EMUI 系统
     */
    public static boolean isEmui() {
        // Each of these wrappers goes through isRom, so whichever is called first triggers and
        // caches ROM detection.
        return isRom("EMUI");
    }

    /**
     * 是否是 MIUI 系统
     *
     * @return true: MIUI 系统
     */
    public static boolean isMiui() {
        return isRom("MIUI");
    }

    /**
     * 是否是 OPPO 系统
     *
     * @return true: OPPO 系统
     */
    public static boolean isOppo() {
        return isRom("OPPO");
    }

    /**
     * 是否是 VIVO 系统
     *
     * @return true: VIVO 系统
     */
    public static boolean isVivo() {
        return isRom("VIVO");
    }
}
