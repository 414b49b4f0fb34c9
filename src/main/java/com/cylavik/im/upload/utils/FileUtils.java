/*
 * Helpers for chunked file uploads: suffix checks against string arrays from the app resources,
 * ceiling block counts, reading one block's bytes from an offset, and size, extension and
 * path-tail lookups. No state is kept; each method works only on its arguments, the resources and
 * the file system.
 */
package com.cylavik.im.upload.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.upload.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    /**
     * 是否为图片格式
     */
    public static boolean isImageFile(Context context, String fileName) {
        String imageType[] = context.getResources().getStringArray(R.array.imageTypeArray);
        return endsWithAny(fileName, imageType);
    }

    /**
     * 是否为视频格式
     */
    public static boolean isVideoFile(Context context, String fileName) {
        String videoType[] = context.getResources().getStringArray(R.array.videoTypeArray);
        return endsWithAny(fileName, videoType);
    }

    /**
     * 是否为MP4格式
     */
    public static boolean isMp4File(String extension) {
        if (extension == null || extension.isEmpty()) {
            return false;
        }
        // Expects the bare extension, as getFileExtension returns it; case is ignored, so "MP4"
        // matches.
        if (extension.toLowerCase().equals("mp4")) {
            return true;
        }
        return false;
    }

    public static boolean endsWithAny(String filename, String[] extensions) {
        for (String extension : extensions) {
            // Only the name is lower-cased, so entries must be lower case to match; an empty array
            // gives false and a null name throws.
            if (filename.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    public static byte[] readFileRange(long offset, File file, long blockSize) {
        byte[] data = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long filelength = file.length();
            raf.seek(offset);
            int size = 0;
            // Buffer size: for length 10000 and blockSize 4096, offset 4096 gives 4096 and offset
            // 8192 gives 10000 - 8192 = 1808; a file no longer than blockSize gets its full
            // length.
            if (filelength <= blockSize) {
                size = (int) filelength;
            } else if (offset + blockSize > filelength) {
                size = (int) (filelength - offset);
            } else {
                size = (int) blockSize;
            }

            data = new byte[size];
            // One read call; -1 means nothing was left at the offset, and it is reported as null
            // like the failures below.
            int nread = raf.read(data);
            if (nread == -1) {
                data = null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            data = null;
        } catch (IOException e) {
            e.printStackTrace();
            data = null;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
            }
        }
        return data;
    }

    public static String getTailPath(String filePath) {
        StringBuilder finalPath = new StringBuilder("");
        // Only a path of exactly five segments yields a tail: "/a/b/c/d" splits to "", a, b, c, d
        // and gives "/c/d"; any other shape gives an empty string.
        String[] segments = filePath.split("\\/");
        if (segments == null || segments.length == 0) {
            return finalPath.toString();
        }
        if (segments.length == 5) {
            finalPath.append("/").append(segments[3]).append("/").append(segments[4]);
        } else {
            return finalPath.toString();
        }
        return finalPath.toString();
    }

    /**
     * 获取文件大小
     */
    public static long getFileLength(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // A missing file reads as 0, the same as an empty one.
            return 0;
        }
        return file.length();
    }

    /**
     * 获取指定文件的后缀名
     */
    public static String getFileExtension(String fileName) {
        String extension = "";
        if (TextUtils.isEmpty(fileName)) {
            return extension;
        }

        // Takes the text after the last dot: "a.tar.gz" gives "gz", "name" gives "".
        String[] array = fileName.split("\\.");
        if (array != null && array.length > 1) {
            extension = array[array.length - 1];
        }
        return extension;
    }

    /**
     * 计算块数
     */
    public static int divideRoundUp(long size, long blockSize) {
        // Ceiling division: 10000 over 4096 is 2 remainder 1808, so 3 blocks; size 0 gives 0 and
        // blockSize 0 throws ArithmeticException.
        int blocks = (size % blockSize) == 0
                ? (int) (size / blockSize)
                : (int) ((size / blockSize) + 1);
        return blocks;
    }
}
