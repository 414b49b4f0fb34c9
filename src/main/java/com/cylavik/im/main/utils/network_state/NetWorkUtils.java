/*
 * Reports the device's IPv4 address and logs when the network comes back; connectivity itself is
 * read through NetWorkUtil.
 */
package com.cylavik.im.main.utils.network_state;

import android.content.Context;

import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.tencent.mars.xlog.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息：本机IP，网络恢复通知（连接状态见 NetWorkUtil）
 */
public class NetWorkUtils {

    private static final String TAG = "NetWorkUtils";

    /**
     * 本机当前的IPv4地址（非回环），没有网络时返回null
     */
    public static String getIpAddress(Context context) {
        // No connection returns null at once, before any interface is walked.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            return null;
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                // The first non-loopback IPv4 address of the first interface that is up wins; IPv6
                // addresses are passed over, so an IPv6-only device gets null.
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing interfaces is logged and ends as null.
            Log.printErrStackTrace(TAG, e, "");
        }
        return null;
    }

    /**
     * 网络由断开恢复为连接
     */
    public static void onNetworkConnected(Context context) {
        Log.i(TAG, "network connected: " + NetWorkUtil.getNetworkName());
    }
}
