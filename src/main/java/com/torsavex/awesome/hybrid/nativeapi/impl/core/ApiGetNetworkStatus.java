/*
 * Reports the device's current connection kind to the web page as a Status model whose type is
 * "NONE", "WIFI", a mobile generation such as "3G", or "unknown". execute gets the active network
 * from ConnectivityManager and then checks Wi-Fi before mobile, so a device with both connected
 * reports "WIFI". getNetworkGeneration maps the mobile subtype to a generation label. Every
 * outcome, including no connection, is returned as a success response, so the page tells the cases
 * apart by type alone.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;

/**
 * 获取网络状态
 */
@Target
@AutoRegister
public class ApiGetNetworkStatus implements NativeApi {

    @Override
    public String getName() {
        return "getNetworkStatus";
    }

    @Override
    public boolean parseParams(String data) {
        // No parameters are read, so any input passes.
        return true;
    }

    @Override
    public Response execute(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A null active network means there is no connection at all, so the Wi-Fi and mobile
        // lookups below run only when some network is active.
        if (networkInfo == null) {
            return Response.success(new Status("NONE"));
        }

        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return Response.success(new Status("WIFI"));
        }

        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_MOBILE);
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            int subtype = mobileNetworkInfo.getSubtype();
            String subtypeName = mobileNetworkInfo.getSubtypeName();
            return Response.success(new Status(getNetworkGeneration(subtype, subtypeName)));
        }

        // Reached when a network is active but neither Wi-Fi nor mobile reports connected, for
        // example when only an Ethernet link is up.
        return Response.success(new Status("unknown"));
    }

    /**
     * Maps a TelephonyManager network type constant to a generation label; for example,
     * NETWORK_TYPE_LTE yields "4G" and NETWORK_TYPE_UMTS yields "3G".
     */
    private static String getNetworkGeneration(int subtype, String subtypeName) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE, so it is reported as "4G".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            // Subtypes not listed above fall back to a case-insensitive match on the subtype name,
            // so a name of "wcdma" still yields "3G"; any other name gives "unknown".
            default:
                if (subtypeName.equalsIgnoreCase("TD-SCDMA") ||
                        subtypeName.equalsIgnoreCase("WCDMA") ||
                        subtypeName.equalsIgnoreCase("CDMA2000")) {
                    return "3G";
                } else {
                    return "unknown";
                }
        }
    }

    /**
     * Model sent back to the page; its single field type carries the label chosen in execute.
     */
    private static class Status extends Model {

        public final String type;

        private Status(String type) {
            this.type = type;
        }
    }
}
