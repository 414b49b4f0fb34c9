/*
 * Applies a downloaded patch zip to the package already in the cache. The package's folder is
 * copied into a folder of the same name under the temporary cache. The patch is unpacked over that
 * copy, so its files overwrite the copied ones while unchanged files stay. The copy then replaces
 * the package's folder by delete and rename. Copy, unpack and replace all run under the package's
 * lock.
 */
package com.torsavex.awesome.rncache.download;

import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.awesome.rncache.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.Lock;

/**
 * A patch: a zip of the files that changed since the package in use. Checked against
 * patch_url_hash, laid over a copy of the package's folder and put in its place while the
 * package's lock is held. Without the package in use a patch can't apply.
 */
public class PatchDownloadListener extends WVDownloadListener {

    public PatchDownloadListener(Package packageBean) {
        super(packageBean);
        this.isPatch = true;
    }

    @Override
    public boolean handleFile(Package packageBean, String filePath) {
        return HashCheck.matches(filePath, packageBean.patch_url_hash);
    }

    @Override
    public void onDownloadFinish(Package packageBean, String filePath) {
        String fileName = new File(filePath).getName();
        File current = new File(WVCache.getCacheDir(), packageBean.name);
        // Checked before any work is done: with no folder for the package there is nothing to lay
        // the patch on, so the failure is reported at once.
        if (!current.isDirectory()) {
            onFailure("no package to patch", true, -4);
            return;
        }
        File patchedDir = new File(WVCache.getTmpCacheDir(), packageBean.name);
        // Clearing a leftover copy keeps files from an earlier attempt out of this one.
        FileUtil.deleteDir(patchedDir);
        Lock lock = WVCache.getInstance().getPackageLock(packageBean.name);
        lock.lock();
        try {
            // The copy must finish before the unpack; unpacking over a partial copy would give a
            // package that lacks unchanged files.
            if (!copyDir(current, patchedDir) || !unzipAndVerify(fileName, filePath, patchedDir.getAbsolutePath())) {
                onFailure("apply patch fail", true, -1);
                return;
            }
            FileUtil.deleteDir(current);
            if (!patchedDir.renameTo(current)) {
                onFailure("replace package fail", true, -2);
                return;
            }
            FileUtil.deleteFile(filePath);
            onDownloadSuccess("patchSuccess");
        } finally {
            lock.unlock();
        }
    }

    /**
     * Copies a folder tree file by file with 8 KB buffers, making folders as needed and
     * overwriting existing files. It stops at the first failure and returns false, leaving what
     * was already copied. A folder that can't be listed copies as empty.
     */
    private static boolean copyDir(File from, File to) {
        if (!to.exists() && !to.mkdirs()) {
            return false;
        }
        File[] children = from.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                if (!copyDir(child, target)) {
                    return false;
                }
            } else {
                try (InputStream in = new FileInputStream(child); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }
}
