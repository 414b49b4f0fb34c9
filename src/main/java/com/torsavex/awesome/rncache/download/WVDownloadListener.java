/*
 * Base for download listeners that place a fetched package into the cache: helpers build paths in
 * the temporary cache directory, move files into the cache directory, unzip and verify, and remove
 * temporary files. Subclasses decide in handleFile whether a downloaded file is accepted and
 * finish through onDownloadSuccess or onFailure, while onDownloadFailed reports a failed download
 * and queues it with RetryWorkMonitor.
 */
package com.torsavex.awesome.rncache.download;

import com.torsavex.awesome.rncache.PackageManager;
import com.torsavex.awesome.rncache.PackageUtil;
import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.rncache.bundle_preload.BundlePreloadManager;
import com.torsavex.awesome.rncache.monitor.MonitorSceneType;
import com.torsavex.awesome.rncache.monitor.WVCacheMonitorUtils;
import com.torsavex.awesome.rncache.remote.TagPackageUtil.OnTagResultCallback;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.retry.ResultState;
import com.torsavex.awesome.rncache.retry.RetryWorkMonitor;
import com.torsavex.awesome.rncache.utils.FileUtil;
import com.torsavex.awesome.rncache.utils.WvCacheLog;
import com.torsavex.awesome.rncache.utils.ZipUtil;

import java.io.File;

public abstract class WVDownloadListener implements DownloadListener {
  protected final Package packageBean;
  protected boolean isPatch;

  public WVDownloadListener(Package packageBean) {
    this.packageBean = packageBean;
  }

  protected String getCacheFilePath(String fileName) {
    // Example: fileName "home_patch_5.zip" gives "<tmp>/home_patch_5.zip".
    return String.format("%s%s%s", WVCache.getTmpCacheDir(), File.separator, fileName);
  }

  protected boolean moveToCacheDir(String fileName) {
    String outPath = WVCache.getCacheDir().getAbsolutePath();
    return FileUtil.moveFile(getCacheFilePath(fileName), String.format("%s%s%s", outPath, File.separator,
        fileName), true);
  }

  /**
   * ".zip" is appended to outName, so outName "home" ends at "<cache>/home.zip".
   */
  protected boolean moveZipToCacheDir(String inPath, String outName) {
    String outPath = WVCache.getCacheDir().getAbsolutePath();
    return FileUtil.moveFile(inPath, String.format("%s%s%s.zip", outPath, File.separator,
        outName), true);
  }

  protected boolean unzipAndVerify(String zipName, String targetDir, String unzipDir) {
    // The zip in the temporary directory is verified only after unzipping returned true.
    return ZipUtil.unzip(targetDir, unzipDir) && FileUtil.verifyFile(getCacheFilePath(zipName));
  }

  protected void deleteFiles(Package zipPackage, String... outPaths) {
    // Clears the package's directory in the temporary cache before deleting each given path.
    FileUtil.deleteDir(new File(WVCache.getTmpCacheDir(), zipPackage.name));
    for (String outPath : outPaths) {
      FileUtil.deleteFile(outPath);
    }
  }

  /**
   * Steps run in order: record the package, register "<cache>/<name>" as its path, reload
   * packages, give fresh bundle info to the configured listener when both config and listener
   * exist, notify the update, mark retry state ENABLE, report final success, then preload bundles.
   */
  protected void onDownloadSuccess(String successReason) {
    WvCacheLog.info("[download] %s, package:%s", successReason, packageBean.toString());
    PackageUtil.recordPackage(packageBean);

    String outPath = String.format("%s%s%s", WVCache.getCacheDir().getAbsolutePath(),
        File.separator, packageBean.name);
    PackageUtil.registerPackagePath(packageBean.name, outPath);

    PackageUtil.reloadPackages();
    if (WVCache.getInstance().getConfig() != null && WVCache.getInstance().getConfig().getBundleInfoChangeListener() != null) {
      WVCache.getInstance().getConfig().getBundleInfoChangeListener().onBundleInfoChanged(PackageManager.getBundleInfo());
    }

    PackageUtil.notifyPackageUpdated(packageBean.name, outPath, packageBean.version);
    RetryWorkMonitor.getInstance().updateState(packageBean, ResultState.ENABLE);
    WVCacheMonitorUtils.reportPackageUpdate(packageBean.name, packageBean.version, isPatch, MonitorSceneType.PACKAGE_FINAL_SUCCESS.code(), successReason, null);
    BundlePreloadManager.preloadBundles(packageBean, successReason);
  }

  /**
   * With rollback set, the stored state is updated from a deep copy of the package carrying code
   * -100002 rather than from the package itself; preloading runs either way with errCode as its
   * reason.
   */
  protected void onFailure(String failReason, boolean rollback, int errCode) {
    deleteFiles(packageBean, failReason);
    if (rollback) {
      PackageUtil.updatePackageState(false, Package.deepCopy(packageBean, -100002));
    }
    BundlePreloadManager.preloadBundles(packageBean, String.valueOf(errCode));
  }

  /**
   * Reports with the isPatch field rather than a caller flag, and hands the package to
   * RetryWorkMonitor for a later attempt.
   */
  public void onDownloadFailed(Package packageBean, String url, int statusCode, String message) {
    WVCacheMonitorUtils.reportPackageUpdate(packageBean.name, packageBean.version, isPatch, MonitorSceneType.PACKAGE_DOWNLOAD_FAIL.code(), message, null);
    RetryWorkMonitor.getInstance().addRetry(packageBean);
  }

  public void setCallback(OnTagResultCallback callback) {
  }

  public abstract boolean handleFile(Package packageBean, String filePath);
}
