package com.torsavex.awesome.rncache.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of the offline cache: writing a download, moving it into the cache, deleting.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies the stream into the file (its folder is made) and closes the stream.
     */
    public static boolean writeToFile(InputStream in, File file) {
        if (in == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copy(input, out);
            return true;
        } catch (IOException e) {
            WvCacheLog.error("writeToFile %s error:%s", file.getAbsolutePath(), e.getMessage());
            file.delete();
            return false;
        }
    }

    /**
     * Moves a file; an existing target is replaced only when overwrite is set.
     */
    public static boolean moveFile(String fromPath, String toPath, boolean overwrite) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (!from.isFile()) {
            return false;
        }
        if (to.exists()) {
            if (!overwrite) {
                return false;
            }
            deleteDir(to);
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (from.renameTo(to)) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        } catch (IOException e) {
            WvCacheLog.error("moveFile %s error:%s", fromPath, e.getMessage());
            return false;
        }
        return from.delete();
    }

    /**
     * Deletes a folder with everything in it, or a single file.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteDir(new File(path));
        }
    }

    /**
     * A download is usable when it is a file that holds data.
     */
    public static boolean verifyFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.length() > 0;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
