/*
 * Path and file helpers for the download classes. Paths are split at the last separator, and the
 * directory part keeps its trailing separator, so directory plus name rebuilds the path;
 * createFile depends on this because it concatenates the two. Several helpers catch exceptions and
 * print or ignore them instead of throwing.
 */
package com.altavio.eimapp.utils.download;

import android.text.TextUtils;

import java.io.File;

/**
 * 下载工具类
 *
 */
class Util {

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            try {
                File file = new File(path);
                return file.exists();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    /**
     * 创建文件
     *
     * @param path_     路径
     * @param fileName_ 文件名称
     * @return 创建的文件
     */
    public static File createFile(String path_, String fileName_) {
        File destDir = new File(path_);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // path_ must end with a separator, as getDirectory's result does, because the name is
        // concatenated directly onto it.
        File file = new File(path_ + fileName_);
        // Any existing file is removed first, so when creation succeeds the returned file is new
        // and empty.
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 递归删除文件及文件夹中的文件
     *
     * @param fileOrDirectory 要删除的文件或文件夹
     */
    public static void deleteRecursively(File fileOrDirectory) {
        try {
            if (!fileOrDirectory.exists()) {
                return;
            }
            if (fileOrDirectory.isFile()) {
                fileOrDirectory.delete();
            } else if (fileOrDirectory.isDirectory()) {
                File[] childFile = fileOrDirectory.listFiles();
                for (File file : childFile) {
                    deleteRecursively(file);
                }
                // The directory is deleted only after its children, because a non-empty directory
                // cannot be removed.
                fileOrDirectory.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String path) {
        if (path != null && path.contains(File.separator)) {
            // For /a/b/c.apk this gives c.apk; null or a path with no separator gives null.
            return path.substring(path.lastIndexOf(File.separator) + 1);
        }
        return null;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        // A missing file counts as size 0; a null path makes the File constructor throw
        // NullPointerException.
        return file.exists() ? file.length() : 0;
    }

    /**
     * 获取目录
     */
    public static String getDirectory(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.contains(File.separator)) {
            // For /a/b/c.apk this gives /a/b/ with the trailing separator; null, empty or
            // separator-free input gives an empty string.
            return filePath.substring(0, filePath.lastIndexOf(File.separator) + 1);
        }
        return "";
    }
}
