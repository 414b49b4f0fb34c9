package com.torsavex.awesome.file.upload.spectre.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the uploads.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The name after the last '/', or the path itself. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The extension without the dot, or null when the name has none. */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || dot == filename.length() - 1) {
            return null;
        }
        return filename.substring(dot + 1);
    }

    /** Today as yyyyMMdd, the first level of a storage key. */
    public static String day() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The file's length, 0 when there is no such file. */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * The bytes from start, at most length of them (fewer for the last part); null when the file
     * can't be read.
     */
    public static byte[] getBlock(long start, File file, int length) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long left = raf.length() - start;
            if (left <= 0) {
                return new byte[0];
            }
            byte[] block = new byte[(int) Math.min(length, left)];
            raf.seek(start);
            raf.readFully(block);
            return block;
        } catch (IOException e) {
            return null;
        }
    }
}
