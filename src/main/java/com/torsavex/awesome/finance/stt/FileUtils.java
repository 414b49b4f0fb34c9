/*
 * File helpers for the recording pipeline: directory creation, recursive deletion, timestamped
 * names and fixed subfolders under the application's external files directory. The folder getters
 * take the Application from the AQVideoRecordManager singleton, so that manager must already hold
 * it before they run. Folders are created on demand, and failures of mkdirs or createNewFile are
 * not reported to callers.
 */
package com.torsavex.awesome.finance.stt;

import android.net.Uri;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static boolean ensureDirectory(File dir) {
        // False for null or for a path that exists as a regular file; otherwise true if it is
        // already a directory or mkdirs succeeded.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean ensureDirectoryPath(final String dirPath) {
        final File dir = toFile(dirPath);
        return ensureDirectory(dir);
    }

    /**
     * Children are removed before the directory itself, because File.delete does not remove a
     * non-empty directory. Individual delete failures are ignored.
     */
    public static void deleteRecursively(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            for (File un : file.listFiles()) {
                String absolutePath = file.getName();
                System.out.println(absolutePath);
                if (un.isDirectory()) {
                    deleteRecursively(un);
                } else {
                    un.delete();
                }
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trailing double underscore leaves room for a caller's suffix; hh is the 12-hour hour
     * with no AM/PM field.
     */
    public static String getTimestampName() {
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss__");
        return fmt.format(new Date());
    }

    public static File getExternalDir(String dirName) {
        final File dir =
                new File(AQVideoRecordManager.getInstance().getApplication()
                        .getExternalFilesDir(null), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDotDir() {
        return getExternalDir("cylavik/dot");
    }

    /**
     * Returns the File even if creation failed, so callers cannot assume it exists.
     */
    public static File createFile(File parent, String name) {
        final File file = new File(parent, name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Null or whitespace-only input maps to null, which ensureDirectoryPath then reports as false.
     */
    public static File toFile(final String filePath) {
        return isBlank(filePath) ? null : new File(filePath);
    }

    private static boolean isBlank(final String string) {
        if (string == null) {
            return true;
        }

        int len = string.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the last path segment with hyphens turned into underscores, e.g. path /x/a-b.mp4 gives
     * a_b.mp4. A parse failure returns the empty string; a URI with no path segment returns null,
     * since that null is assigned before replaceAll throws.
     */
    public static String getFileNameFromUrl(String url) {
        String result = "";
        try {
            Uri uri = Uri.parse(url);
            result = uri.getLastPathSegment();
            result = result.replaceAll("-", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取录音的文件夹
     */
    public static File getPcmDir() {
        final File dir =
                new File(AQVideoRecordManager.getInstance().getApplication()
                        .getExternalFilesDir(null),
                        "cylavik/audios_pcm");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取录像的文件夹
     */
    public static File getVideoDir() {
        final File dir = new File(
                AQVideoRecordManager.getInstance().getApplication().getExternalFilesDir(null),
                "cylavik/videos");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 新建一段视频的储存路径
     */
    public static String newVideoPath() {
        // Names use the current second, so two calls within the same second return the same path.
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss",
                Locale.CHINA);
        return new File(getVideoDir(), fmt.format(new Date()) + ".mp4").getAbsolutePath();
    }

    /**
     * Digits of suffix are not pattern letters and pass through literally, e.g. suffix 7 gives a
     * name ending in __7.
     */
    public static String getTimestampWithSuffix(long suffix) {
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss__" + suffix);
        return fmt.format(new Date());
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }
}
