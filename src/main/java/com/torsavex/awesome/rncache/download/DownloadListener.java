package com.torsavex.awesome.rncache.download;

import com.torsavex.awesome.rncache.remote.TagPackageUtil.OnTagResultCallback;
import com.torsavex.awesome.rncache.remote.model.Package;

/**
 * The steps of one download that WVCacheDownloader hands on: the file arrived (check it), the
 * download finished (put it in place) or failed.
 */
public interface DownloadListener {

    void setCallback(OnTagResultCallback callback);

    boolean handleFile(Package packageBean, String filePath);

    void onDownloadFinish(Package packageBean, String filePath);

    void onDownloadFailed(Package packageBean, String url, int statusCode, String message);
}
