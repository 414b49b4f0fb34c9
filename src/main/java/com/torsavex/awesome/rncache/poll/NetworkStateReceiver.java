/*
 * Restarts the package polling loop when connectivity comes back. The first CONNECTIVITY_CHANGE
 * broadcast only stamps a time. A later one re-registers the receiver through WVCache and queues a
 * delayed loop message when the network turns from down to up at least 5 s after the previous
 * broadcast. Nothing runs while the config stops updates.
 */
package com.torsavex.awesome.rncache.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsavex.awesome.rncache.PackageManager;
import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.rncache.utils.WvCacheLog;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the first connected broadcast 5 s or more after the initial one restarts
     * polling even if the network was never seen down.
     */
    private boolean mLastNetConnected = false;
    private long mLastReceiveTimeMills = -1;
    public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 是否需要停止更新
        if (WVCache.getInstance().getConfig().isStopUpdate()) {
            return;
        }

        if (mLastReceiveTimeMills == -1) {
            mLastReceiveTimeMills = System.currentTimeMillis();
            return;
        }

        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn)
            return;

        NetworkInfo info = conn.getActiveNetworkInfo();
        boolean newConnected = info != null && info.isConnected();

        // 判断两次网络变化广播的时间间隔
        long deltaTime = System.currentTimeMillis() - mLastReceiveTimeMills;
        // Restamped on every handled broadcast, so the gap is always measured from the previous
        // broadcast. For example, broadcasts at 10 s and 12 s give a 2 s gap and no restart.
        mLastReceiveTimeMills = System.currentTimeMillis();
        // 网络状态变化时会多次收到 CONNECTIVITY_CHANGE 广播，间隔过短的广播不处理
        if (deltaTime >= 5 * 1000 && newConnected && !mLastNetConnected) {
            // 网络变为连接状态时，重新开启任务
            WvCacheLog.log("[NetworkStateReceiver] network change to connected，check service and receiver;");
            // 恢复receiver的状态
            WVCache.getInstance().registerNetworkReceiver();
            // 开启任务
            PackageManager.getInstance().getIntervalManager().addLoopMessageWithDelay(PackageManager.getLoopIntervalSecs() * 1000L);
        }
        // A connect within 5 s of the previous broadcast is not recorded yet, so a later
        // broadcast can still restart the task.
        if (deltaTime >= 5 * 1000 || !newConnected) {
            mLastNetConnected = newConnected;
        }
    }
}
