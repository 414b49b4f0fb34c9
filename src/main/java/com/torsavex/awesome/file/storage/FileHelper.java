/*
 * File utilities for copying a file through NIO channels, creating directories, and deleting files
 * or whole directory trees. Each returns a boolean for success and does not throw.
 */
package com.torsavex.awesome.file.storage;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class FileHelper {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static int bufferSize = 1024 * 1024;

    /**
     * Returns false for a null or missing source, or when any exception occurs. It creates the
     * destination's parent folders first but ignores whether that works. An existing destination
     * is overwritten.
     */
    public static boolean copyFile(File src, File dst) {
        boolean result = false;
        if (src == null || dst == null || !src.exists()) {
            return result;
        }

        mkdirs(dst.getParentFile());

        FileInputStream in = null;
        FileChannel input = null;
        FileOutputStream out = null;
        FileChannel output = null;
        try {
            in = new FileInputStream(src);
            input = in.getChannel();

            out = new FileOutputStream(dst);
            output = out.getChannel();
            output.transferFrom(input, 0, input.size());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the channels also closes the streams they came from.
            CloseUtils.closeQuietly(input);
            CloseUtils.closeQuietly(output);
        }
        return result;
    }

    public static boolean mkdirs(File file) {
        // True when the directory already exists or is created; false for null or a path that is
        // an existing file.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        // listFiles returns null on an I/O error or when the path is not a directory.
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        // Failures on children are ignored; they show up only because deleting the non-empty
        // parent below then returns false.
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else {
                deleteRecursively(f);
            }
        }
        return file.delete();
    }

    public static boolean deleteFileByPath(String path){
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        return deleteRecursively(new File(path));
    }

}
