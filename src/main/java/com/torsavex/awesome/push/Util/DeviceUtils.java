/*
 * Decides which vendor push paths a device can use by reading system properties, installed package
 * versions and the vendor push SDKs' own support checks. Properties come either from a spawned
 * getprop process or by reflection on the hidden android.os.SystemProperties.get. Most checks
 * catch their exceptions and return false. The only shared state is the cached isMiui result.
 */
package com.torsavex.awesome.push.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.mcssdk.PushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.vivo.push.PushClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * Null until an isMiui probe completes; after that it holds the result, so later calls skip
     * the getprop probes.
     */
    private static Boolean miuiCache = null;

    public static boolean isVivoRom() {
        return isRomVendor("VIVO");
    }

    /**
     * The opporom property is tested first, so a device reporting both properties counts as "OPPO"
     * only. With neither property set, romVendor stays empty and any non-empty vendor argument
     * returns false.
     */
    private static boolean isRomVendor(String vendor) {
        String romVendor = "";
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            romVendor = "OPPO";
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))) {
            romVendor = "VIVO";
        }
        return vendor.equals(romVendor);
    }

    /**
     * Returns the first line getprop prints, or null when there is no line or starting or reading
     * the process throws IOException. The finally block closes the reader and destroys the process
     * on every path, including after a return.
     */
    private static String getSystemProperty(String propName) {
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return input.readLine();
        } catch (IOException ex) {
            Log.e("GZPUSH_DeviceUtils", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }

    public static boolean isMiui() {
        try {
            // A probe that throws is not cached: the catch returns false and leaves miuiCache
            // null, so the next call tries again.
            if (null != miuiCache) {
                return miuiCache;
            }
            miuiCache = hasMiuiVersionProps();
            return miuiCache;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean hasMiuiVersionProps() {
        String miuiName = getSystemProperty("ro.miui.ui.version.name");
        String miuiCode = getSystemProperty("ro.miui.ui.version.code");

        // True when either version property is non-empty; false only when both are empty or null.
        return !(TextUtils.isEmpty(miuiName) && TextUtils.isEmpty(miuiCode));
    }

    public static boolean isEmui() {
        try {
            int apiVersionCode = -1; //-1 is empty api version
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getString = c.getDeclaredMethod("get", String.class);
            String apiVersionName = (String) getString.invoke(c, "ro.build.hw_emui_api_level");
            try {
                // An empty or non-numeric value makes parseInt throw, leaving -1 and a false
                // result; "11" parses to 11 and gives true.
                apiVersionCode = Integer.parseInt(apiVersionName);
            } catch (Exception ignored) {
            }
            return apiVersionCode > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomiPushSupported(Context context) {
        try {
            if (isMiui()) {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
                // Requires the com.xiaomi.xmsf package at versionCode 105 or higher; if it is not
                // installed, getPackageInfo throws and the catch returns false.
                return pkgInfo != null && pkgInfo.versionCode >= 105;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOppoPushAvailable(Context context) {
        // Unlike isOppoPushSupported, this has no catch, so exceptions from the SDK reach the
        // caller.
        return PushManager.isSupportPush(context);
    }

    public static boolean isOppoPushSupported(Context context) {
        try {
            return PushManager.isSupportPush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isVivoPushSupported(Context context) {
        try {
            return PushClient.getInstance(context).isSupport();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isHuaweiServiceAvailable(Context context) {
        boolean isSupport = false;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getString = c.getDeclaredMethod("get", new Class[]{String.class});
            String apiVersion = (String) getString.invoke(c, new Object[]{"ro.build.hw_emui_api_level"});
            int apiVersionCode = Integer.parseInt(apiVersion);
            Log.d("GZPUSH_DeviceUtils", "pkgInfo.versionCode " + pkgInfo.versionCode + " apiVersionCode = " + apiVersionCode);
            // Both limits must hold: versionCode 30000100 with level "10" gives true, while level
            // "9" gives false. A missing package or an unparsable level throws, and the catch
            // returns false.
            isSupport = pkgInfo.versionCode >= 30000000 && apiVersionCode > 9;
        } catch (Throwable e) {
            Log.d("GZPUSH_DeviceUtils", "check hw device error = " + e);
            return false;
        }
        return isSupport;
    }

    public static boolean isHonorPushSupported(Context context) {
        try {
            // Catching Throwable also covers errors such as NoClassDefFoundError when the SDK
            // classes cannot be loaded.
            return HonorPushClient.getInstance().checkSupportHonorPush(context);
        } catch (Throwable e) {
            Log.d("GZPUSH_DeviceUtils", "isSupportHonorPush error = " + e);
            e.printStackTrace();
        }
        return false;
    }
}
