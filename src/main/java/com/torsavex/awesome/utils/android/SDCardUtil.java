/*
 * Creates directories and files under the primary external storage root, whose path comes from
 * Environment and is empty when storage is not mounted. createFile resolves its parent through
 * getOrCreateDir, which rebases paths that do not already start with that root. The cache, files
 * and external directories are captured from the configured context when the class loads.
 */
package com.torsavex.awesome.utils.android;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.awesome.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

public final class SDCardUtil {
    private final static Context context = UtilsConfiguration.getInstance().getContext();
    private final static File cacheDir;
    private final static File filesDir;
    private final static File externalStorageDir;
    private final static File utilsDir;

    static {
        cacheDir = context.getCacheDir();
        filesDir = context.getFilesDir();
        externalStorageDir = Environment.getExternalStorageDirectory();
        utilsDir = new File(externalStorageDir, "Utils");
    }

    public static File getOrCreateDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        // When storage is unmounted the root is empty, every path starts with it, and the path is
        // used unchanged. Example with root /storage/emulated/0: "logs" becomes
        // /storage/emulated/0/logs/ before normalizing.
        if (!dirPath.startsWith(getExternalPath())) {
            dirPath = getExternalPath() + File.separator + dirPath + File.separator;
        }
        File file = new File(FileUtil.normalizePath(dirPath));
        if (!file.exists()) {
            // The mkdirs result is not checked, so the File is returned whether or not the
            // directories were created.
            file.mkdirs();
        }
        return file;
    }

    public static File createFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // An existing file is deleted so that the returned file starts empty; otherwise any
        // missing parent directories are made first.
        if (file.exists()) {
            file.delete();
        } else {
            File dirFile = file.getParentFile();
            if (dirFile != null) {
                getOrCreateDir(dirFile.getAbsolutePath());
            }
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getExternalPath() {
        if (isMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    public static String getExternalState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isMounted() {
        // Compares against the literal value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
