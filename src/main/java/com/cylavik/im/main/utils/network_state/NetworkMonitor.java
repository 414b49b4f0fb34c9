/*
 * Watches for networks that offer internet access through ConnectivityManager and turns connect
 * and loss events into two optional runnables posted to the main thread. A single shared instance
 * is used: call register first, which records whether a network is already active, then set the
 * runnables, and call unregister to stop. The callback object skips the first event it receives,
 * so the immediate report about a network already present at registration is not taken as a
 * recovery.
 */
package com.cylavik.im.main.utils.network_state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.xlog.Log;

/**
 * 网络监听类
 */
public class NetworkMonitor {

    /**
     * 网络连接管理器
     */
    private ConnectivityManager connectivityManager;

    /**
     * 网络状态回调
     */
    private NetworkCallbackImpl networkCallback = new NetworkCallbackImpl();

    /**
     * 单例
     */
    public static NetworkMonitor getInstance(){
        return NetworkMonitor.NetworkMonitorHolder.getInstance();
    }

    /**
     * 注册网络监听回调
     *
     * @param context 上下文对象
     */
    public void register(Context context) {
        try {
            // The application context is used so the manager does not hold on to an activity
            // passed in as context.
            connectivityManager = (ConnectivityManager) context.getApplicationContext().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            // 注册时无网络，则之后的首次连接即为恢复
            networkCallback.isFirstConnect = connectivityManager.getActiveNetworkInfo() != null;
            connectivityManager.registerNetworkCallback(request, networkCallback);
        } catch (Exception e) {
            // Any failure here is only logged, so the monitor simply stays silent.
            Log.i("NetworkMonitor", "注册异常: " + e.getMessage());
        }
    }

    /**
     * 设置网络恢复回调
     */
    public void setOnConnected(Runnable runnable) {
        networkCallback.onConnected = runnable;
    }

    /**
     * 设置网络断开回调
     */
    public void setOnDisconnect(Runnable runnable) {
        networkCallback.onDisconnect = runnable;
    }

    /**
     * 取消注册回调
     */
    public void unregister() {
        // If register never ran or failed, connectivityManager is null and the resulting exception
        // is caught and logged here.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            Log.i("NetworkMonitor", "返注册异常: " + e.getMessage());
        }
    }

    /**
     * Receives system network events, which do not arrive on the main thread, and forwards them to
     * the stored runnables.
     */
    private static final class NetworkCallbackImpl extends
            ConnectivityManager.NetworkCallback {

        /**
         * 是否第一次连接
         */
        private boolean isFirstConnect = true;

        /**
         * 连接回调
         */
        public Runnable onConnected;

        /**
         * 断开连接回调
         */
        public Runnable onDisconnect;

        @Override
        public void onAvailable(Network network) {
            Log.i("NetworkMonitor", "网络已连接: " + network);

            // 第一次进入，并不算作恢复
            if (isFirstConnect) {
                isFirstConnect = false;
            } else if (onConnected != null) {
                // Posted to the main looper so the runnable can touch UI; each call builds a new
                // Handler on that looper.
                new Handler(Looper.getMainLooper()).post(onConnected);
            }

        }

        @Override
        public void onLost(Network network) {
            Log.i("NetworkMonitor", "网络已断开: " + network);
            // A loss can also consume the first-event flag, so a loss reported first is dropped as
            // well.
            if (isFirstConnect) {
                isFirstConnect = false;
            } else if (onDisconnect != null) {
                new Handler(Looper.getMainLooper()).post(onDisconnect);
            }

        }
    }

    /**
     * Holder idiom: INSTANCE is built only when getInstance first loads this class.
     */
    private static class NetworkMonitorHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();

        static NetworkMonitor getInstance() {
            return INSTANCE;
        }
    }
}
