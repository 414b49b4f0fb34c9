package com.torsavex.awesome.rncache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.rncache.download.WVCacheDownloader;
import com.torsavex.awesome.rncache.remote.model.PackageAndVersionEntity;
import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel;
import com.torsavex.awesome.rncache.utils.WvCacheLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the offline cache knows of its packages: the record (name, version, state) of each
 * package in use, kept across starts, the folder of each, and the bundles they hold. Its
 * interval manager runs the cache's update loop.
 */
public final class PackageManager {
    private static final String SP_NAME = "wvcache_packages";
    private static final String SP_KEY_RECORDS = "records";

    private static volatile PackageManager instance;
    private static final Map<String, PackageAndVersionEntity.PackageAndVersion> records = new ConcurrentHashMap<>();
    private static final Map<String, String> packagePaths = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel> bundleDataMap = new ConcurrentHashMap<>();
    private static volatile long loopIntervalSecs = new PackageAndVersionEntity().loopIntervalSecs;

    private final IntervalManager intervalManager = new IntervalManager();

    private PackageManager() {
    }

    public static PackageManager getInstance() {
        if (instance == null) {
            synchronized (PackageManager.class) {
                if (instance == null) {
                    instance = new PackageManager();
                }
            }
        }
        return instance;
    }

    public IntervalManager getIntervalManager() {
        return intervalManager;
    }

    public static long getLoopIntervalSecs() {
        return loopIntervalSecs;
    }

    public static void setLoopIntervalSecs(long secs) {
        if (secs > 0) {
            loopIntervalSecs = secs;
        }
    }

    /**
     * Reads the package records kept by the last run.
     */
    static void loadRecords(Context context) {
        String json = prefs(context).getString(SP_KEY_RECORDS, null);
        records.clear();
        if (json == null) {
            return;
        }
        try {
            List<PackageAndVersionEntity.PackageAndVersion> list =
                    JSON.parseArray(json, PackageAndVersionEntity.PackageAndVersion.class);
            if (list != null) {
                for (PackageAndVersionEntity.PackageAndVersion record : list) {
                    if (record != null && record.packageName != null) {
                        records.put(record.packageName, record);
                    }
                }
            }
        } catch (Exception e) {
            WvCacheLog.error("read package records error:%s", e.getMessage());
        }
    }

    static void saveRecords(Context context) {
        if (context != null) {
            prefs(context).edit().putString(SP_KEY_RECORDS, JSON.toJSONString(records.values())).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static PackageAndVersionEntity.PackageAndVersion getPackageAndVersion(String packageName) {
        return packageName == null ? null : records.get(packageName);
    }

    static Map<String, PackageAndVersionEntity.PackageAndVersion> getRecords() {
        return records;
    }

    static Map<String, String> getPackagePaths() {
        return packagePaths;
    }

    /**
     * The bundles of the packages in use, by bundle name.
     */
    public static Map<String, ProjectJsonModel.BundleDataModel> getRnBundleDataMap() {
        return bundleDataMap;
    }

    /**
     * A copy of the bundles of the packages in use, as the bundle listener is told them.
     */
    public static ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel> getBundleInfo() {
        return new ConcurrentHashMap<>(bundleDataMap);
    }

    static void setBundleData(Map<String, ProjectJsonModel.BundleDataModel> bundles) {
        bundleDataMap.clear();
        bundleDataMap.putAll(bundles);
    }

    /**
     * The update loop: each turn hands the queued deletes and downloads to the downloader, then
     * the next turn is set one loop interval later, until updates are stopped.
     */
    public static final class IntervalManager {
        private static final int MSG_LOOP = 1;
        private Handler handler;

        private synchronized Handler handler() {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("wvcache-loop");
                thread.start();
                handler = new Handler(thread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == MSG_LOOP) {
                            runLoop();
                        }
                    }
                };
            }
            return handler;
        }

        /**
         * Sets the next turn after the delay, replacing a turn already set.
         */
        public void addLoopMessageWithDelay(long delayMillis) {
            Handler h = handler();
            h.removeMessages(MSG_LOOP);
            h.sendEmptyMessageDelayed(MSG_LOOP, Math.max(0, delayMillis));
        }

        public void stopLoop() {
            if (handler != null) {
                handler.removeMessages(MSG_LOOP);
            }
        }

        private void runLoop() {
            Config config = WVCache.getInstance().getConfig();
            if (config == null || config.isStopUpdate()) {
                return;
            }
            WvCacheLog.log("[loop] flush pending packages");
            WVCacheDownloader.getInstance().flushPending();
            addLoopMessageWithDelay(getLoopIntervalSecs() * 1000L);
        }
    }
}
