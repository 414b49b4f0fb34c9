/*
 * Builds the app's storage paths under one root directory chosen by init, maps URLs to stable
 * hashed file names, and offers small helpers for reading and writing text files. init must run
 * before any path getter. Until then rootDir is null, so paths would begin with "null/guagua".
 * FileManager downloads into these directories and deletes from them using the same hashed names.
 */
package com.cylavik.im.image.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @hide
 */
public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();
    /**
     * Static, and set only by init. It prefers the app-specific external files directory and falls
     * back to the shared external storage root when that directory is unavailable.
     */
    private static String rootDir;
    public Context context;

    public static FileUtils getInstance() {
        return FileUtilsHolder.instance;
    }

    private static class FileUtilsHolder {
        private static final FileUtils instance = new FileUtils();
    }

    // app根目录
    public String getAppDir() {
        return rootDir + "/guagua";
    }

    // 根据url生成hash文件名
    public String getHashedFileName(String path) {
        // The name is the MD5 hex of the whole path plus everything from its last dot, e.g.
        // "x/a.jpg" gives 32 hex chars + ".jpg". Without a dot after the last slash there is no tail.
        String hashedfilename = "", tail = "";
        // An empty, blank or "null" path yields an empty name, so a caller that joins dir + "/" +
        // name ends up with just the directory and a trailing slash.
        if (!isEmpty(path)) {
            int dot = path.lastIndexOf(".");
            tail = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
            hashedfilename = Md5Utils.md5(path) + tail;
            if (isEmpty(hashedfilename)) {
                //hash失败时改用hashCode
                hashedfilename = String.valueOf(path.hashCode()) + tail;
            }

        }
        return hashedfilename;
    }

    // 图片路径
    public String getImageDir() {

        String filepath = rootDir + "/guagua";


        return filepath + "/imgs";
    }

    // 原始路径
    public String getOriginImageDir() {

        return getImageDir() + "/origin";
    }

    /**
     * Joins getTxtDir() with the hashed name of the url, e.g. <root>/guagua/txts/<32 hex>.jpg for
     * a URL ending in .jpg.
     */
    public String getImagePath(String url) {
        String result = "";
        result = getInstance().getTxtDir() + "/" + getInstance().getHashedFileName(url);
        return result;
    }

    // txt路径
    public String getTxtDir() {
        String filepath = rootDir + "/guagua";
        return filepath + "/txts";
    }

    // video路径
    public String getVideoDir() {
        String filepath = rootDir + "/guagua";
        return filepath + "/video";
    }

    /**
     * getExternalFilesDir("") returns null when external storage is not available, which is why
     * the fallback exists.
     */
    public void init(Context context) {
        this.context = context;
        File file = context.getExternalFilesDir("");
        if (file != null) {
            rootDir = file.getAbsolutePath();
        } else {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    // 判断文件是否存在
    public boolean isFileExists(String filepath) {
        if (!isEmpty(filepath)) {
            File file = new File(filepath);
            return file.exists();

        }
        return false;
    }

    // 判空
    public boolean isEmpty(String text) {
        // Treats null, whitespace-only text and the word null in any letter case as empty, e.g. "
        // " and "NULL" both return true.
        return text == null || "".equals(text.trim()) || "null".equalsIgnoreCase(text);
    }


    /**
     * Returns null when the file cannot be opened; otherwise the caller owns the reader and must
     * close it.
     */
    public BufferedReader openReader(String filename) {
        BufferedReader rf = null;
        try {
            rf = new BufferedReader(new FileReader(filename));
        } catch (Exception e) {
            e.printStackTrace();

            Log.printErrStackTrace(TAG, e, "");
        }
        return rf;
    }

    // 读取文件转字符串
    public String readFileToString(String filename) {
        StringBuffer str = new StringBuffer();
        BufferedReader rf = null;
        try {
            rf = new BufferedReader(new FileReader(filename));
            char[] c = new char[1024];
            int count;
            while ((count = rf.read(c)) != -1) {
                str.append(new String(c, 0, count));
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.printErrStackTrace(TAG, e, "");
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        }
        return str.toString();
    }

    // 写入文本文件
    public boolean writeFile(String str, String filename) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(filename)) {
            BufferedWriter out = null;
            try {
                File file = new File(filename);
                if (!file.exists()) {
                    String foldername = new File(file.getParent()).toString();
                    File foldfile = new File(foldername);
                    foldfile.mkdirs();
                    file.createNewFile();
                }
                out = new BufferedWriter(new FileWriter(file));
                out.write(str);
                out.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();

                Log.printErrStackTrace(TAG, e, "");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();

                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
            return false;
        }
        return false;
    }

    private FileUtils() {
    }
}
