/*
 * Puts a downloaded full package in place of the package's folder in the cache. A zip is unpacked
 * into a fresh folder of the same name under the temporary cache; then, under the package's lock,
 * the old folder is deleted and the unpacked one is renamed into its place. Any other file is
 * moved in by moveToCacheDir without taking the lock.
 */
package com.torsavex.awesome.rncache.download;

import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.utils.FileUtil;

import java.io.File;
import java.util.concurrent.locks.Lock;

/**
 * A full package: checked against url_hash, unpacked and put in place of the package's folder
 * while the package's lock is held.
 */
public class PackageDownloadListener extends WVDownloadListener {

    public PackageDownloadListener(Package packageBean) {
        super(packageBean);
        this.isPatch = false;
    }

    @Override
    public boolean handleFile(Package packageBean, String filePath) {
        return HashCheck.matches(filePath, packageBean.url_hash);
    }

    @Override
    public void onDownloadFinish(Package packageBean, String filePath) {
        String fileName = new File(filePath).getName();
        if (!fileName.endsWith(".zip")) {
            if (moveToCacheDir(fileName)) {
                onDownloadSuccess("packageSuccess");
            } else {
                onFailure("move package fail", false, -3);
            }
            return;
        }
        // Cleared first so files left from an earlier unpack of this package can't mix into this
        // one.
        File unzipDir = new File(WVCache.getTmpCacheDir(), packageBean.name);
        FileUtil.deleteDir(unzipDir);
        Lock lock = WVCache.getInstance().getPackageLock(packageBean.name);
        lock.lock();
        try {
            if (!unzipAndVerify(fileName, filePath, unzipDir.getAbsolutePath())) {
                onFailure("unzip package fail", false, -1);
                return;
            }
            File target = new File(WVCache.getCacheDir(), packageBean.name);
            // Deleted first so the target name is free for renameTo.
            FileUtil.deleteDir(target);
            if (!unzipDir.renameTo(target)) {
                onFailure("replace package fail", true, -2);
                return;
            }
            // The downloaded zip is removed only once the package is in place.
            FileUtil.deleteFile(filePath);
            onDownloadSuccess("packageSuccess");
        } finally {
            lock.unlock();
        }
    }
}
