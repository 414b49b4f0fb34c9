/*
 * Reports on the active network: whether it is connected, a numeric class for the link, and a text
 * name. getNetworkType keeps its answer in a static field shared by all callers. For proxy-free
 * mobile links it asks isFastMobileNetwork to tell slower radio types from faster ones.
 */
package com.cylavik.im.main.newVersion.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.app.MainApplication;

public class NetWorkUtil {
    // 当前网络应用类型
    private static int networkType = 0;

    /**
     * 判断当前是否连接网络。
     */
    public static boolean isNetworkConnected(Context context) {
        // Any connected active network counts as connected, whatever its type.
        NetworkInfo networkInfo = getNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getNetworkType(Context mContext) {
        NetworkInfo networkInfo = getNetworkInfo(mContext);
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkType = 0;
        } else {
            String nType = networkInfo.getTypeName();
            // Type names are compared without regard to case.
            if ("WIFI".equalsIgnoreCase(nType)) {
                networkType = 4;
            } else if ("MOBILE".equalsIgnoreCase(nType)) {
                // A default proxy host classes the link as 1 before speed is considered; only
                // proxy-free mobile links go on to the radio-type check.
                String proxyHost = Proxy.getDefaultHost();
                if (TextUtils.isEmpty(proxyHost)) {
                    if (isFastMobileNetwork(mContext)) {
                        networkType = 3; // 3G
                    } else {
                        networkType = 2; // 2G
                    }
                } else {
                    networkType = 1; // wap
                }
            }
        }
        return networkType;
    }

    /**
     * Returns null when no network is active; both callers check for that.
     */
    private static NetworkInfo getNetworkInfo(Context mContext) {
        ConnectivityManager result = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return result.getActiveNetworkInfo();
    }

    /**
     * 获取当前网络名称
     */
    public static String getNetworkName() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike getNetworkType, this checks isAvailable rather than isConnected and compares
        // numeric types. It returns none without an available network, and unknown for other types
        // or a missing service.
        String networtTypeName;
        if(connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                int networkType = activeNetInfo.getType();
                if (ConnectivityManager.TYPE_MOBILE == networkType) {
                    networtTypeName = "cellular";
                } else if (ConnectivityManager.TYPE_WIFI == networkType) {
                    networtTypeName = "wifi";
                } else {
                    networtTypeName = "unknown";
                }
            } else {
                networtTypeName = "none";
            }
        } else {
            networtTypeName = "unknown";
        }
        return networtTypeName;
    }

    /**
     * True for 3G or faster radio types. Also true when RxPermissionUtils.getInstance().hasPermission(READ_PHONE_STATE)
     * returns false or the query throws.
     */
    private static boolean isFastMobileNetwork(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The telephony network type needs READ_PHONE_STATE, so without it the link is taken
            // as fast rather than queried.
            boolean isPermission = RxPermissionUtils.getInstance().hasPermission(Manifest.permission.READ_PHONE_STATE);
            if (!isPermission) {
                return true;
            }
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps
                // Radio types not listed here, including any newer than those listed, count as
                // slow.
                default:
                    return false;
            }
        } catch (Exception e) {
            return true;
        }
    }
}
