package com.torsavex.awesome.rncache;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import com.torsavex.awesome.rncache.download.WVCacheDownloader;
import com.torsavex.awesome.rncache.monitor.MonitorCallback;
import com.torsavex.awesome.rncache.poll.NetworkStateReceiver;
import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The offline package cache of the RN pages. Each package is unpacked in its own folder under
 * {@link #getCacheDir()} and lists its bundles in {@link #PROJECT_JSON} (see PackageUtil); a page
 * asks for its bundle's file by bundle name. Unless updates are stopped, an update loop hands
 * queued package downloads to the downloader. A package is guarded by its lock while its files
 * are replaced, and marked while a page loads from it.
 */
public class WVCache {
    public static final String CACHE_DIR_NAME = "wvcache";
    public static final String TMP_DIR_NAME = "wvcache_tmp";
    public static final String PROJECT_JSON = "project.json";

    private static volatile WVCache instance;

    public volatile MonitorCallback monitorCallback;

    private volatile Config config;
    private volatile boolean foreground = true;
    private final Map<String, ReentrantLock> packageLocks = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> loadingPackages = new ConcurrentHashMap<>();
    private NetworkStateReceiver networkReceiver;

    private WVCache() {
    }

    public static WVCache getInstance() {
        if (instance == null) {
            synchronized (WVCache.class) {
                if (instance == null) {
                    instance = new WVCache();
                }
            }
        }
        return instance;
    }

    public void setMonitorCallback(MonitorCallback monitorCallback) {
        this.monitorCallback = monitorCallback;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Keeps the config, makes the cache folders and reads the package records and the bundles of
     * the cached packages, which the config's offline callback is then told. Unless updates are
     * stopped, starts the update loop and listens for the network coming back.
     */
    public void init(Config config) {
        this.config = config;
        ensureDirs();
        PackageManager.loadRecords(config.getContext());
        reloadBundleInfo();
        if (!config.isStopUpdate()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                WVCacheDownloader.getInstance().ensureHandler();
            }
            registerNetworkReceiver();
            PackageManager.getInstance().getIntervalManager().addLoopMessageWithDelay(PackageManager.getLoopIntervalSecs() * 1000L);
        }
    }

    /**
     * Listens for the network coming back, which restarts the update loop. Registered once.
     */
    public synchronized void registerNetworkReceiver() {
        Context context = context();
        if (context == null || networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkStateReceiver();
        context.registerReceiver(networkReceiver, new IntentFilter(NetworkStateReceiver.ACTION));
    }

    public static File getCacheDir() {
        Context context = getInstance().context();
        return context == null ? null : new File(context.getFilesDir(), CACHE_DIR_NAME);
    }

    public static File getTmpCacheDir() {
        Context context = getInstance().context();
        return context == null ? null : new File(context.getCacheDir(), TMP_DIR_NAME);
    }

    public void ensureDirs() {
        File cacheDir = getCacheDir();
        File tmpDir = getTmpCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (tmpDir != null && !tmpDir.exists()) {
            tmpDir.mkdirs();
        }
    }

    public void onSwitchBack() {
        foreground = false;
    }

    /**
     * Back in front, the cached packages are read again, so packages unpacked meanwhile are used.
     */
    public void onSwitchFront() {
        foreground = true;
        if (config != null) {
            reloadBundleInfo();
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * The lock held while a package's files are replaced; one per package name.
     */
    public Lock getPackageLock(String packageName) {
        String key = packageName == null ? "" : packageName;
        ReentrantLock lock = packageLocks.get(key);
        if (lock == null) {
            ReentrantLock created = new ReentrantLock();
            lock = ((ConcurrentHashMap<String, ReentrantLock>) packageLocks).putIfAbsent(key, created);
            if (lock == null) {
                lock = created;
            }
        }
        return lock;
    }

    public synchronized void markLoadBundleStart(String packageName) {
        String key = packageName == null ? "" : packageName;
        AtomicInteger count = loadingPackages.get(key);
        if (count == null) {
            AtomicInteger created = new AtomicInteger();
            count = ((ConcurrentHashMap<String, AtomicInteger>) loadingPackages).putIfAbsent(key, created);
            if (count == null) {
                count = created;
            }
        }
        count.incrementAndGet();
    }

    public synchronized void markLoadBundleEnd(String packageName) {
        String key = packageName == null ? "" : packageName;
        AtomicInteger count = loadingPackages.get(key);
        if (count != null && count.decrementAndGet() <= 0) {
            loadingPackages.remove(key);
        }
    }

    /**
     * True while a page loads a bundle of this package; its files must not be replaced then.
     */
    public boolean isPackageLoading(String packageName) {
        AtomicInteger count = loadingPackages.get(packageName == null ? "" : packageName);
        return count != null && count.get() > 0;
    }

    /**
     * The path of the cached file of this bundle, or null when no cached package holds it.
     */
    public String loadBundleContent(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        ProjectJsonModel.BundleDataModel model = PackageManager.getRnBundleDataMap().get(bundleName);
        if (model == null) {
            return null;
        }
        File file = null;
        if (!TextUtils.isEmpty(model.localFilePath)) {
            file = new File(model.localFilePath);
        } else if (!TextUtils.isEmpty(model.fileName) && getCacheDir() != null) {
            file = new File(new File(getCacheDir(), model.packageName), model.fileName);
        }
        return file != null && file.isFile() ? file.getAbsolutePath() : null;
    }

    public ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel> getBundleInfo() {
        return PackageManager.getBundleInfo();
    }

    /**
     * Deletes every cached package and forgets their bundles; the pages load from assets then.
     */
    public void clearCache() {
        deleteContents(getCacheDir());
        deleteContents(getTmpCacheDir());
        PackageManager.getRecords().clear();
        PackageManager.getPackagePaths().clear();
        Config c = config;
        PackageManager.saveRecords(c == null ? null : c.getContext());
        reloadBundleInfo();
    }

    private Context context() {
        Config c = config;
        return c == null ? null : c.getContext();
    }

    private void reloadBundleInfo() {
        PackageUtil.reloadPackages();
        notifyBundleInfoChanged();
    }

    private void notifyBundleInfoChanged() {
        Config c = config;
        if (c != null && c.getBundleInfoChangeListener() != null) {
            c.getBundleInfoChangeListener().onBundleInfoChanged(PackageManager.getBundleInfo());
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
