/*
 * Schedules and runs offline package downloads through one shared instance. addDownload rejects
 * null, already active and not-newer packages, marks the package active and submits a
 * DownloadRunnable, whose worker fetches the file in up to three attempts, hands it to a patch or
 * full-package listener and reports monitoring events. Whatever the outcome, a handler message
 * then removes the package from activeDownloads, so ensureHandler must run before any download
 * starts. Pending lists gather packages and deletions for flushPending to apply or clearPending to
 * drop.
 */
package com.torsavex.awesome.rncache.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.awesome.rncache.PackageManager;
import com.torsavex.awesome.rncache.PackageUtil;
import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.rncache.bundle_preload.BundlePreloadManager;
import com.torsavex.awesome.rncache.executor.WVCacheExecutorService;
import com.torsavex.awesome.rncache.monitor.MonitorSceneType;
import com.torsavex.awesome.rncache.monitor.WVCacheMonitorUtils;
import com.torsavex.awesome.rncache.remote.PackageService;
import com.torsavex.awesome.rncache.remote.TagPackageUtil.OnTagResultCallback;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.remote.model.PackageAndVersionEntity;
import com.torsavex.awesome.rncache.utils.FileUtil;
import com.torsavex.awesome.rncache.utils.UrlUtil;
import com.torsavex.awesome.rncache.utils.VersionUtils;
import com.torsavex.awesome.rncache.utils.WvCacheLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WVCacheDownloader {
  /**
   * Guarded by this instance's monitor, both in the synchronized methods and in handleMessage;
   * addDownload uses it to reject duplicates.
   */
  private final List<Package> activeDownloads = new ArrayList<>();
  private final List<Package> pendingDownloads = new ArrayList<>();
  private final List<Package> pendingDeletes = new ArrayList<>();
  /**
   * Counts the first attempt, so doDownload tries a download at most three times.
   */
  private final int maxRetryCount = 3;
  private final Object pendingLock = new Object();
  private final Object deleteLock = new Object();
  private Handler handler;

  private WVCacheDownloader() {
  }

  /**
   * Singleton holder
   */
  private static volatile WVCacheDownloader instance;

  public static void runDownload(WVCacheDownloader downloader, boolean isPatch, Package packageBean,
      OnTagResultCallback callback) {
    downloader.doDownload(isPatch, packageBean, callback);
  }

  /**
   * The volatile field lets the unlocked first check see a fully built instance, and the second
   * check inside the lock keeps two threads from both creating one.
   */
  public static WVCacheDownloader getInstance() {
    if (instance == null) {
      synchronized (WVCacheDownloader.class) {
        if (instance == null) {
          instance = new WVCacheDownloader();
        }
      }
    }
    return instance;
  }

  @SuppressLint("HandlerLeak")
  private void initHandler() {
    // 下载结束后从进行中列表移除
    handler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
        if (msg.what == 10000 && msg.obj instanceof Package) {
          synchronized (WVCacheDownloader.this) {
            activeDownloads.remove(msg.obj);
          }
        }
      }
    };
  }

  private void doDownload(boolean isPatch, final Package packageBean, final OnTagResultCallback callback) {
    WVCache.getInstance().ensureDirs();
    String downloadUrl = isPatch ? packageBean.patch_url : packageBean.url;

    final WVDownloadListener downloadListener = isPatch ? new PatchDownloadListener(packageBean) : new PackageDownloadListener(packageBean);
    downloadListener.setCallback(callback);

    // Example: name "home", version "5" and a patch URL whose path ends in ".zip" give
    // "home_patch_5.zip"; a full download of "home" from a path without ".zip" gives "home".
    String downloadFileName = packageBean.name + (isPatch ? "_patch_" + packageBean.version : "")
        + (UrlUtil.getUrlPath(downloadUrl).endsWith(".zip") ? ".zip" : "");

    File downloadFile = null;
    try {
      Map<String, String> extra = new HashMap<>();
      long startTime = System.currentTimeMillis();
      packageBean.startTime = startTime;
      extra.put("startTime", String.valueOf(startTime));
      WvCacheLog.info("[download-start] package:%s", packageBean.toString());
      WVCacheMonitorUtils.reportPackageUpdate(packageBean.name, packageBean.version, isPatch, MonitorSceneType.OFFLINE_PACKAGE_DOWNLOAD_BEGIN.code(), "begin download", extra);

      boolean success = false;
      int retryTime = 0;
      // Example: if the first attempt throws and the second succeeds, the loop stops with
      // retryTime 2, which is reported later.
      while (!success && retryTime < maxRetryCount) {
        retryTime++;
        // Deletes the file left by the previous attempt before the same name is written again.
        if (downloadFile != null && downloadFile.exists()) {
          downloadFile.delete();
        }
        Response<ResponseBody> execute = null;
        try {
          execute = PackageService.getPackageApi()
              .downloadFile(downloadUrl).execute();

          File newDownloadFile = new File(WVCache.getTmpCacheDir(), downloadFileName);
          downloadFile = newDownloadFile;
          // An attempt succeeds only when the body is written, the listener accepts the file and
          // the HTTP response was successful.
          if (FileUtil.writeToFile(execute.body().byteStream(), newDownloadFile)) {
            boolean handleSuccess = downloadListener.handleFile(packageBean, newDownloadFile.getAbsolutePath());
            success = execute.isSuccessful() && handleSuccess;
          }
        } catch (Exception e) {
          WvCacheLog.error("wvCacheDownload error:%s", Log.getStackTraceString(e));
        } finally {
          if (execute != null) {
            if (execute.body() != null) {
              execute.body().close();
            }
            if (execute.errorBody() != null) {
              execute.errorBody().close();
            }
          }
        }
      }

      // The outer finally still posts the removal message after this return.
      if (!success) {
        if (callback != null) {
          callback.onError("write file error");
        }
        downloadListener.onDownloadFailed(packageBean, downloadUrl, -1, "write file error");
        return;
      }

      // 下载成功
      long endTime = System.currentTimeMillis();
      extra.put("endTime", String.valueOf(endTime));
      extra.put("spaceTime", String.valueOf((endTime - startTime)));
      extra.put("retryTime", String.valueOf(retryTime));
      WVCacheMonitorUtils.reportPackageUpdate(packageBean.name, packageBean.version, isPatch, MonitorSceneType.PACKAGE_DOWNLOAD_SUCCESS.code(), String.format("{\"package\":%s}",
          packageBean), extra);
      downloadListener.onDownloadFinish(packageBean, downloadFile.getAbsolutePath());
    } catch (Exception e) {
      if (callback != null) {
        callback.onError(e.getMessage());
      }
      downloadListener.onDownloadFailed(packageBean, downloadUrl, -1, e.getMessage());
      WvCacheLog.error("wvCacheDownload error:%s", Log.getStackTraceString(e));
    } finally {
      // Runs on every exit path, so the package leaves activeDownloads and can be scheduled again;
      // handler must already exist.
      Message message = new Message();
      message.what = 10000;
      message.obj = packageBean;
      handler.sendMessage(message);
    }

  }

  public void addPendingDownload(Package packageBean) {
    // Null packages and packages with neither a valid patch nor a valid full package are dropped
    // silently.
    if (packageBean != null && (packageBean.checkPatchValid() || packageBean.checkPackageValid())) {
      synchronized (this) {
        pendingDownloads.add(packageBean);
      }
    }
  }

  public void addPendingDelete(Package packageBean) {
    synchronized (this) {
      pendingDeletes.add(packageBean);
    }
  }

  /**
   * No local record, or a status other than 1, means download; otherwise VersionUtils.isNewer
   * compares remote against local.
   */
  public boolean isNewerVersion(Package remote) {
    PackageAndVersionEntity.PackageAndVersion localPatchPackage = PackageManager.getPackageAndVersion(remote.name);
    if (localPatchPackage == null || localPatchPackage.status != 1) {
      return true;
    }
    String localVersion = localPatchPackage.version;
    String remoteVersion = remote.version;
    return VersionUtils.isNewer(remoteVersion, localVersion);
  }

  /**
   * Off the main thread the calling thread becomes a looper thread, and Looper.loop() does not
   * return while it runs, so this call blocks that thread to serve handler messages.
   */
  public void ensureHandler() {
    if (handler == null) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        initHandler();
      } else {
        Looper.prepare();
        initHandler();
        Looper.loop();
      }
    }
  }

  public synchronized void clearPending() {
    pendingDownloads.clear();
    pendingDeletes.clear();
  }

  /**
   * Deletions are applied first in one call, then each pending package goes to addDownload as a
   * patch when checkPatchValid holds, with no callback; re-entering the same monitor is allowed.
   */
  public synchronized void flushPending() {
    if (!pendingDeletes.isEmpty()) {
      PackageUtil.updatePackageState(true, pendingDeletes.toArray(new Package[0]));
      pendingDeletes.clear();
    }
    if (!pendingDownloads.isEmpty()) {
      for (Package packageBean : pendingDownloads) {
        this.addDownload(packageBean, packageBean.checkPatchValid(), null);
      }
      pendingDownloads.clear();
    }
  }

  public synchronized void addDownload(Package packageBean, boolean isPatch, OnTagResultCallback callback) {
    // Every rejected package, even null, still reaches preloadBundles with reason
    // "noNeedDownload".
    if (packageBean == null || activeDownloads.contains(packageBean) || !isNewerVersion(packageBean)) {
      WvCacheLog.info("[download] addDownload, packageBean null or remote version not newer, ignore");
      if (callback != null) {
        callback.onError("[download] addDownload, packageBean null or remote version not newer, ignore");
      }
      BundlePreloadManager.preloadBundles(packageBean, "noNeedDownload");
      return;
    }
    // Marked active before submission, so repeat calls are rejected until the handler removes it.
    activeDownloads.add(packageBean);
    WVCacheExecutorService.getInstance().execute(new DownloadRunnable(this, isPatch, packageBean, callback));
  }

}
