/*
 * Decides whether the current network permits an automatic download, based on
 * ConnectivityManager's view of the active network.
 */
package com.cylavik.im.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 插件平台的小工具
 */
public class Utils {

    /**
     * 插件包只在不计流量的网络(Wi-Fi 等)上自动下载
     */
    public static boolean canDownload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network, it is connected, and it is not metered. With
        // no active network, or on metered mobile data, the result is false.
        return info != null && info.isConnected() && !cm.isActiveNetworkMetered();
    }
}
