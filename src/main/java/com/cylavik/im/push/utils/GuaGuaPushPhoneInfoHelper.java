/*
 * Gathers device and app details into static fields when init receives an Application, so other
 * code can read them without a Context. Inside init the order matters: application must be set
 * before the network type is read, and appVersion before the user agent is built. getNetworkType
 * and getUserAgent can be called again later for current values.
 */
package com.cylavik.im.push.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

public class GuaGuaPushPhoneInfoHelper {

    /**
     * Null until init runs, and getNetworkType returns "none" while it is null.
     */
    public static Application application;

    public static String deviceId;

    public static String sdkVersion;

    public static String deviceModel;

    public static String osVersion;

    /**
     * A snapshot taken at init that is not updated when the connection changes.
     */
    public static String networkType;

    public static String cpuAbi;

    public static String appVersion;

    public static String userAgent;

    public static int screenHeight;

    public static int screenWidth;

    public static float screenDensity;


    /*
    * 获取网络状况  4g还是3g
    */
    public static String getNetworkType() {
        // The result stays "none" when init has not run or no network is active.
        String netType = "none";
        if (application == null) {
            return netType;
        }
        ConnectivityManager connectManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo connectInfo = connectManager.getActiveNetworkInfo();
        if (connectInfo == null) {
            return netType;
        }

        int type = connectInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = connectInfo.getSubtype();
            // Used only for the roaming check in the CDMA case.
            TelephonyManager telManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = "4G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS ||
                    subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    subType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    subType == TelephonyManager.NETWORK_TYPE_HSPA ||
                    subType == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    subType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    subType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    subType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    subType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                netType = "3G";
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                    subType == TelephonyManager.NETWORK_TYPE_EDGE ||
                    subType == TelephonyManager.NETWORK_TYPE_CDMA &&
                            !telManager.isNetworkRoaming()) {
                // Because && binds tighter than ||, the roaming check applies only to CDMA. The
                // final else also gives "2G", so any mobile subtype not listed above, including
                // roaming CDMA or an unknown subtype, ends as "2G".
                netType = "2G";
            } else {
                netType = "2G";
            }
        } else {
            // Other connection types are named after their ConnectivityManager constant, or
            // "other" when none matches.
            if (type == ConnectivityManager.TYPE_WIMAX) {
                netType = "WIMAX";
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                netType = "ETHERNET";
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                netType = "BLUETOOTH";
            } else if (type == ConnectivityManager.TYPE_VPN) {
                netType = "VPN";
            } else if (type == ConnectivityManager.TYPE_DUMMY) {
                netType = "DUMMY";
            } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                netType = "MOBILE_DUN";
            } else {
                netType = "other";
            }
        }
        return netType;
    }


    /**
     * Starts from the WebView default agent and falls back to the http.agent system property if
     * that throws. It then appends the package name and version, giving "<agent> com.app/1.2", and
     * it needs init to have set application first.
     */
    public static String getUserAgent() {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(application);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent + " " + application.getPackageName() + "/" + appVersion;

    }

    public static void init(Application app) {
        // Runs only when given a different Application than the stored one, so repeated calls with
        // the same one do nothing; a new one refreshes the fields below.
        if (app == null || application != app) {
            application = app;
            try {
                // If the package lookup fails, appVersion is set to "unknown".
                appVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            } catch (Exception ex) {
                appVersion = "unknown";
            }
            deviceId = DeviceId.getDeviceId(app);

            // Screen size is stored in pixels, with density as the scale factor.
            DisplayMetrics dm = app.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;

            screenWidth = dm.widthPixels;
            screenDensity = dm.density;

            // Build values that are null are replaced with "unknown", so after init these fields
            // are never null.
            deviceModel = Build.MODEL;
            if (deviceModel == null) {
                deviceModel = "unknown";
            }
            osVersion = Build.VERSION.RELEASE;
            if (osVersion == null) {
                osVersion = "unknown";
            }
            networkType = getNetworkType();
            cpuAbi = Build.CPU_ABI;
            if (cpuAbi == null) {
                cpuAbi = "unknown";
            }
            userAgent = getUserAgent();
        }
    }
}
