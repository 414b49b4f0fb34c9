/*
 * Collects device, app and network facts into public static fields that request code reads as
 * common parameters. init fills them from the Application; every field except IMEI is overwritten
 * on each init call, and within this class nothing refreshes them afterwards.
 */
package tech.cylavik.component.network;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

/**
 * 设备与应用信息，供网络公共参数使用；init 读取一次，宿主也可直接赋值
 */
public class PhoneInfoHelper {

    public static Context appContext;
    public static String IMEI;
    public static String model;
    public static String osv;
    public static String netType;
    public static String platform;
    public static String versionName;
    public static String userAgent;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Application application) {
        // A null application leaves every field as it was, which is null or zero unless set
        // elsewhere.
        if (application == null) {
            return;
        }
        appContext = application;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            // A missing package or any other lookup error stores "unknown" instead of leaving the
            // field null.
            versionName = "unknown";
        }
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        model = Build.MODEL == null ? "unknown" : Build.MODEL;
        osv = Build.VERSION.RELEASE == null ? "unknown" : Build.VERSION.RELEASE;
        // The first supported ABI is the preferred one, such as "arm64-v8a"; an empty list gives
        // "unknown".
        platform = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "unknown";
        netType = getNetType(application);
        try {
            userAgent = WebSettings.getDefaultUserAgent(application);
        } catch (Exception e) {
            // If the WebView user agent cannot be read, the JVM's http.agent property is used
            // instead, and that may be null.
            userAgent = System.getProperty("http.agent");
        }
    }

    /**
     * Returns "none" when offline, "wifi" on Wi-Fi, otherwise the mobile subtype name such as
     * "LTE", and "unknown" if any call throws.
     */
    private static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return "none";
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return networkInfo.getSubtypeName();
        } catch (Exception e) {
            return "unknown";
        }
    }
}
