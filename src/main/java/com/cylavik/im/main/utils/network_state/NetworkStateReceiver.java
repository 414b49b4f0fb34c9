/*
 * Broadcast receiver that, on each network change, scans every network the system knows and
 * decides whether any one is connected. The runnables are static and shared by all receiver
 * instances, while the first-event flag belongs to each instance, so the first broadcast one
 * instance gets is only logged. Later broadcasts run onConnected and then
 * NetWorkUtils.onNetworkConnected when connected, or onDisconnect otherwise, all on the thread
 * that delivers the broadcast.
 */
package com.cylavik.im.main.utils.network_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import com.tencent.mars.xlog.Log;

public class NetworkStateReceiver extends BroadcastReceiver {

    private final static String TAG = "NetworkStateReceiver";
    private static Runnable onConnected;
    private static Runnable onDisconnect;
    private static Runnable onPluginDownLoad;
    /**
     * Per instance: the first onReceive of this object fires neither runnable.
     */
    private boolean isFirstConnect = true;


    public static void setOnConnected(Runnable runnable) {
        NetworkStateReceiver.onConnected = runnable;
    }

    public static void setOnDisconnect(Runnable runnable) {
        NetworkStateReceiver.onDisconnect = runnable;
    }

    public static void setOnPluginDownLoad(Runnable runnable) {
        NetworkStateReceiver.onPluginDownLoad = runnable;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG, "网络状态发生变化");

        boolean isConnection = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return;

        // The scan stops at the first network whose info reports connected; an empty array leaves
        // isConnection false, which counts as disconnected.
        Network[] networks = manager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo;
            try {
                networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null) {
                    Log.i(TAG, " connect is " + networkInfo.isConnected());
                    if (networkInfo.isConnected()) {
                        isConnection = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // A failure for one network is logged and the scan moves on to the next network.
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }

        // 第一次进入，并不算作恢复
        if (isFirstConnect) {
            isFirstConnect = false;
        } else if (isConnection) {
            if (onConnected != null) {
                onConnected.run();
            }
            // Runs even when no onConnected runnable is set.
            NetWorkUtils.onNetworkConnected(context);
        } else {
            if (onDisconnect != null) {
                onDisconnect.run();
            }
        }
    }
}
