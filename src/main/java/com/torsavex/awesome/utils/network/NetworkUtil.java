/*
 * Answers network questions from the context UtilsConfiguration holds: whether a network is
 * connected, the active network's kind, operator names and a local IPv4 address. The
 * system-service queries re-read that context on each call and quietly report NONE, false or an
 * empty string before UtilsConfiguration.init() runs. Active-network lookups funnel through
 * activeNetworkInfo(), which also turns a missing permission into null, and getNetType() grades
 * mobile networks by subtype in mobileType().
 */
package com.torsavex.awesome.utils.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torsavex.awesome.utils.UtilsConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

/**
 * Network state read from the system services of the context that UtilsConfiguration holds.
 */
public final class NetworkUtil {

    /**
     * The kind of the active network, with the text reported to the servers.
     */
    public enum NetType {
        NONE("none"),
        WIFI("wifi"),
        NET_2G("2g"),
        NET_3G("3g"),
        NET_4G("4g"),
        NET_5G("5g"),
        ETHERNET("ethernet"),
        UNKNOWN("unknown");

        private final String netTypeDesc;

        NetType(String netTypeDesc) {
            this.netTypeDesc = netTypeDesc;
        }

        public String getNetTypeDesc() {
            return netTypeDesc;
        }
    }

    private NetworkUtil() {
    }

    /**
     * Read on every call, so an init() made after the first query still takes effect.
     */
    private static Context context() {
        return UtilsConfiguration.getInstance().getContext();
    }

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeNetworkInfo() {
        Context context = context();
        // Null before UtilsConfiguration.init(); callers treat a null result as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // A missing network-state permission is reported like having no network instead of
            // crashing the caller.
            return null;
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when any network, active or not, is connected.
     */
    @SuppressLint("MissingPermission")
    public static boolean isAnyNetworkConnected() {
        // The active network is checked first, so the usual case skips the scan over all networks.
        if (isConnected()) {
            return true;
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            // Entries are null-checked one by one; a SecurityException here falls through to
            // false.
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo info : infos) {
                    if (info != null && info.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (SecurityException ignore) {
        }
        return false;
    }

    public static NetType getNetType() {
        NetworkInfo info = activeNetworkInfo();
        // A network that exists but is still connecting also counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetType.ETHERNET;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile data is graded by its radio subtype, e.g. NETWORK_TYPE_LTE gives NET_4G.
                return mobileType(info.getSubtype());
            default:
                // Other transports, such as Bluetooth or VPN, report UNKNOWN.
                return NetType.UNKNOWN;
        }
    }

    private static NetType mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetType.NET_5G;
            // Subtypes not listed, including NETWORK_TYPE_UNKNOWN, give UNKNOWN instead of a
            // guessed generation.
            default:
                return NetType.UNKNOWN;
        }
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE"; "" when offline.
     */
    public static String getNetworkName() {
        NetworkInfo info = activeNetworkInfo();
        // Unlike getNetType(), an active network that is not yet connected still yields its type
        // name here.
        return info == null ? "" : info.getTypeName();
    }

    private static TelephonyManager telephonyManager() {
        Context context = context();
        // getSystemService may give null; both callers check for it before reading names.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The name of the SIM's carrier; "" without a SIM.
     */
    public static String getCarrierName() {
        TelephonyManager tm = telephonyManager();
        if (tm == null) {
            return "";
        }
        String name = tm.getSimOperatorName();
        // Null from the platform is turned into "" so callers always get a string.
        return name == null ? "" : name;
    }

    /**
     * The name of the registered network's operator; "" when unknown.
     */
    public static String getOperatorName() {
        TelephonyManager tm = telephonyManager();
        if (tm == null) {
            return "";
        }
        String name = tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The first non-loopback IPv4 address of the device's interfaces; "" when none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces are taken in the order the platform lists them, so with several
            // interfaces up the address of the first listed one wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device with only IPv6 addresses gives "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        if (!TextUtils.isEmpty(host)) {
                            return host;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // Also reached when enumeration throws, e.g. a SocketException, or when
        // getNetworkInterfaces() returns null and Collections.list fails on it.
        return "";
    }

    /**
     * Only opens the connection object; nothing is sent until the caller connects, a malformed URL
     * throws MalformedURLException and a non-HTTP URL makes the cast fail.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
