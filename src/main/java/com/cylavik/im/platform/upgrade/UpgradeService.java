/*
 * Plugin upgrade service that can be both started and bound. Each start chooses a list: the
 * download list when Utils.canDownload allows it, otherwise the rollback list if it is non-empty,
 * and passes it to upGradePlugin. Bound clients get the service object through the local
 * UpgradeBinder and call startDownLoad or pauseDownLoad on it directly. Per-package listeners are
 * dropped once all clients unbind.
 */
package com.cylavik.im.platform.upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cylavik.im.platform.Utils;
import com.cylavik.im.platform.remote.bean.BeanUtil;
import com.cylavik.im.platform.remote.bean.PluginStatus;
import com.cylavik.im.platform.upgrade.Utils.UpgradeUtils;
import com.cylavik.im.platform.upgrade.callback.DownLoadSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpgradeService extends Service {

    private UpgradeBinder upgradeBinder;
    /**
     * Keyed by package name, so a second addListener call for the same package replaces the
     * earlier listener.
     */
    private HashMap<String, DownLoadSuccessListener> listenerMap;

    public UpgradeService() {
        upgradeBinder = new UpgradeBinder();
        listenerMap = new HashMap<>();
    }

    /**
     * Plain Binder subclass that returns the service object itself, so only callers in the same
     * process can use its methods.
     */
    public class UpgradeBinder extends Binder {
        public UpgradeService getService() {
            return UpgradeService.this;
        }
    }

    public void addListener(String packageName, DownLoadSuccessListener listener) {
        listenerMap.put(packageName, listener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return upgradeBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // When downloads are not allowed, queued rollbacks still go ahead.
        if (Utils.canDownload(this)) {
            upGradePlugin(BeanUtil.getDownloadList());
        } else {
            if (BeanUtil.getRollbackList().size() > 0) {
                upGradePlugin(BeanUtil.getRollbackList());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // onUnbind runs after every bound client has disconnected, so listeners do not outlive
        // their clients.
        if (listenerMap.size() > 0) {
            listenerMap.clear();
        }
        return super.onUnbind(intent);
    }

    public void pauseDownLoad(PluginStatus status) {
        UpgradeUtils.cancelDownload(status.getDownLoadUrl());
        status.setStatus(5);
    }

    /**
     * Wraps one status in a list so a single plugin takes the same upGradePlugin path as a batch.
     */
    public void startDownLoad(PluginStatus status) {
        List<PluginStatus> list = new ArrayList<>();
        list.add(status);
        upGradePlugin(list);
    }

    public void upGradePlugin(List<PluginStatus> list) {

    }
}
