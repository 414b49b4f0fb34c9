/*
 * Unpacks a zip entry by entry into a folder and overwrites files already there, which lets a
 * patch be laid over a copied package. It stops and returns false at the first refused entry or
 * read or write error, leaving the entries already written.
 */
package com.torsavex.awesome.rncache.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks the zip into the folder (made when missing); entries that would land outside it are
     * refused.
     */
    public static boolean unzip(String zipPath, String outDir) {
        File target = new File(outDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            // The separator is appended so that a sibling folder whose name begins with the
            // target's name, such as "out2" next to "out", fails the prefix test.
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    WvCacheLog.error("unzip %s: entry outside target %s", zipPath, entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for each file because a zip need not list folder entries
                // before the files inside them.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    // copy reads only to the end of the current entry; closing os leaves the zip
                    // stream open for the next entry.
                    FileUtil.copy(zip, os);
                }
            }
            return true;
        } catch (IOException e) {
            WvCacheLog.error("unzip %s error:%s", zipPath, e.getMessage());
            return false;
        }
    }
}
