/*
 * Reports whether Wi-Fi is connected by asking ConnectivityManager for the TYPE_WIFI NetworkInfo
 * and checking isConnected on it.
 */
package com.torsavex.awesome.apm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

    private static NetworkInfo getWifiNetworkInfo(Context context) {
        NetworkInfo wifiNetworkInfo = null;

        // Any failure, such as a null context, is logged and leaves the result null instead of
        // propagating.
        try {
            ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiNetworkInfo = networkManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            LogX.logError("cylavik_apm", "CommonUtils", e.toString());
        }
        return wifiNetworkInfo;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo wifiNetworkInfo = getWifiNetworkInfo(context);
        // A null NetworkInfo, whether from an error or from no Wi-Fi network info, counts as not
        // connected.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

}
