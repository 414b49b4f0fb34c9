/*
 * Wraps one download job as a Runnable so the shared executor can run it on a worker thread,
 * passing the stored downloader, patch flag, package and callback unchanged to
 * WVCacheDownloader.runDownload.
 */
package com.torsavex.awesome.rncache.download;

import com.torsavex.awesome.rncache.remote.TagPackageUtil.OnTagResultCallback;
import com.torsavex.awesome.rncache.remote.model.Package;

public final class DownloadRunnable implements Runnable {
  public final WVCacheDownloader downloader;
  public final boolean isPatch;
  public final Package packageBean;
  private final OnTagResultCallback callback;

  public DownloadRunnable(WVCacheDownloader downloader, boolean isPatch, Package packageBean, OnTagResultCallback callback) {
    this.downloader = downloader;
    this.isPatch = isPatch;
    this.packageBean = packageBean;
    this.callback = callback;
  }

  @Override
  public final void run() {
    WVCacheDownloader.runDownload(downloader, isPatch, packageBean, callback);
  }

}
