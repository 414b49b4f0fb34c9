package com.torsavex.awesome.rncache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.remote.model.PackageAndVersionEntity;
import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel;
import com.torsavex.awesome.rncache.utils.FileUtil;
import com.torsavex.awesome.rncache.utils.WvCacheLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The steps that change what the offline cache holds: recording a package that was put in place,
 * dropping one, and reading the bundles of all of them again.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    private static Context context() {
        Config config = WVCache.getInstance().getConfig();
        return config == null ? null : config.getContext();
    }

    /**
     * Records the package as the one in use, enabled at its version.
     */
    public static void recordPackage(Package packageBean) {
        if (packageBean == null || packageBean.name == null) {
            return;
        }
        PackageAndVersionEntity.PackageAndVersion record = PackageAndVersionEntity.PackageAndVersion.copyFromPackage(packageBean);
        record.status = Package.STATUS_ENABLE;
        PackageManager.getRecords().put(packageBean.name, record);
        PackageManager.saveRecords(context());
    }

    public static void registerPackagePath(String packageName, String path) {
        if (packageName != null && path != null) {
            PackageManager.getPackagePaths().put(packageName, path);
        }
    }

    /**
     * Sets the state of each package. Deleted ones (delete set, or forced off) lose their folder
     * and record; a package whose files failed keeps its record under that state and loses its
     * folder, so it is fetched again. The bundles are read again afterwards and the bundle
     * listener is told.
     */
    public static void updatePackageState(boolean delete, Package... packages) {
        if (packages == null) {
            return;
        }
        for (Package packageBean : packages) {
            if (packageBean == null || packageBean.name == null) {
                continue;
            }
            File cacheDir = WVCache.getCacheDir();
            if (cacheDir != null) {
                FileUtil.deleteDir(new File(cacheDir, packageBean.name));
            }
            PackageManager.getPackagePaths().remove(packageBean.name);
            if (delete || packageBean.status == Package.STATUS_FORCE_DELETE) {
                PackageManager.getRecords().remove(packageBean.name);
            } else {
                PackageManager.getRecords().put(packageBean.name,
                        PackageAndVersionEntity.PackageAndVersion.copyFromPackage(packageBean));
            }
        }
        PackageManager.saveRecords(context());
        reloadPackages();
        Config config = WVCache.getInstance().getConfig();
        if (config != null && config.getBundleInfoChangeListener() != null) {
            config.getBundleInfoChangeListener().onBundleInfoChanged(PackageManager.getBundleInfo());
        }
    }

    /**
     * Reads the bundle list (project.json) of every package folder in the cache. Each bundle gets
     * its file's path and its package's record (an unrecorded package counts as enabled at the
     * placeholder version).
     */
    public static void reloadPackages() {
        Map<String, ProjectJsonModel.BundleDataModel> found = new HashMap<>();
        File cacheDir = WVCache.getCacheDir();
        File[] packageDirs = cacheDir == null ? null : cacheDir.listFiles();
        if (packageDirs != null) {
            for (File packageDir : packageDirs) {
                File projectJson = new File(packageDir, WVCache.PROJECT_JSON);
                if (!packageDir.isDirectory() || !projectJson.isFile()) {
                    continue;
                }
                try {
                    ProjectJsonModel project = JSON.parseObject(readText(projectJson), ProjectJsonModel.class);
                    if (project == null || project.bundleData == null) {
                        continue;
                    }
                    PackageAndVersionEntity.PackageAndVersion record = PackageManager.getPackageAndVersion(packageDir.getName());
                    if (record == null) {
                        record = new PackageAndVersionEntity.PackageAndVersion(packageDir.getName(),
                                Package.PLACEHOLDER_VERSION, Package.STATUS_ENABLE, null);
                    }
                    registerPackagePath(packageDir.getName(), packageDir.getAbsolutePath());
                    for (ProjectJsonModel.BundleDataModel model : project.bundleData) {
                        if (model == null || TextUtils.isEmpty(model.bundleName)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(model.packageName)) {
                            model.packageName = packageDir.getName();
                        }
                        if (TextUtils.isEmpty(model.localFilePath) && !TextUtils.isEmpty(model.fileName)) {
                            model.localFilePath = new File(packageDir, model.fileName).getAbsolutePath();
                        }
                        if (model.packageAndVersion == null) {
                            model.packageAndVersion = record;
                        }
                        found.put(model.bundleName, model);
                    }
                } catch (Exception e) {
                    WvCacheLog.error("read %s error:%s", projectJson.getAbsolutePath(), e.getMessage());
                }
            }
        }
        PackageManager.setBundleData(found);
    }

    public static void notifyPackageUpdated(String packageName, String path, String version) {
        WvCacheLog.info("[update] package:%s version:%s in use at %s", packageName, version, path);
    }

    private static String readText(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        }
    }
}
