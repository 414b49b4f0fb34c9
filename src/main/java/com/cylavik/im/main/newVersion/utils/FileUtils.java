/*
 * Helpers for local files: existence and delete checks, extension and MIME lookup, a blocking
 * OkHttp download, and opening a file in ReaderViewActivity. downloadAndOpenFile ties these
 * together. It names the file after the URL's hash inside the reader temp folder and reuses a copy
 * that is already there. Otherwise it downloads on a new thread, then returns to the main thread
 * to open the file or show a failure toast.
 */
package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.activity.sys.ReaderViewActivity;
import com.cylavik.im.main.newVersion.utils.okhttp.HttpClientHelper;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版文件工具：下载、打开、类型判断
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean isFileExists(String filePath) {
        // Returns false for null, so callers need no null check of their own.
        return filePath != null && new File(filePath).exists();
    }

    public static boolean deleteFile(File file) {
        // Returns false when the file is null or absent, or when the delete fails.
        return file != null && file.exists() && file.delete();
    }

    /**
     * 后缀（不带"."，小写），没有后缀时返回空串
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return "";
        }
        // Only the last path part is searched, so a dot in a folder name is ignored. "a.b/c" gives
        // "", "x/Report.PDF" gives "pdf" and "x/a.tar.gz" gives "gz".
        String name = new File(filePath).getName();
        int index = name.lastIndexOf('.');
        // A name with only a leading dot, such as ".cfg", gives "cfg"; a trailing dot gives "".
        // Locale.ROOT keeps the lowercasing the same whatever the device language.
        return index >= 0 ? name.substring(index + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static String getMimeType(File file) {
        // MimeTypeMap expects the extension without its dot, as getFileExtension returns it, and
        // gives null for an unknown or empty extension.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getPath()));
        return type == null ? "*/*" : type;
    }

    /**
     * 同步下载到 dir/fileName（先写临时文件，成功后改名），须在子线程调用
     */
    public static boolean downloadFile(String url, String dir, String fileName) {
        File folder = new File(dir);
        // Fails only when the folder is missing and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File target = new File(folder, fileName);
        // Bytes go to fileName.tmp first, so a half-written download never appears under the final
        // name.
        File temp = new File(folder, fileName + ".tmp");
        Request request = new Request.Builder().url(url).build();
        // execute() blocks, so this must not run on the main thread. try-with-resources closes the
        // response on every path.
        try (Response response = HttpClientHelper.getInstance().getClient().newCall(request).execute()) {
            // An HTTP error status or a missing body returns false before any temp file is
            // written.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The final name appears only if the rename succeeds; otherwise the method returns
            // false and the temp file stays.
            return temp.renameTo(target);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "downloadFile");
            // Removes a partial temp file after a network or write error.
            temp.delete();
            return false;
        }
    }

    /**
     * 下载到文件预览目录后用ReaderViewActivity打开；已下载过的直接打开
     *
     * @param type           文件类型（后缀）
     * @param cloudExtension 显示的文件名
     */
    public static void downloadAndOpenFile(final Activity activity, final String url, String type, final String cloudExtension) {
        // The same URL always gives the same name, so a second call reuses the cached copy.
        // hashCode can be negative, giving a name such as "-1234.pdf". A null or empty type adds
        // no extension.
        String name = url.hashCode() + (type == null || type.length() == 0 ? "" : "." + type);
        final String dir = AppConstant.READER_VIEW_TEMP_PATH + "/download";
        final File file = new File(dir, name);
        if (file.exists()) {
            openFile(activity, file.getPath(), cloudExtension);
            return;
        }
        // The Handler uses the main looper, so the toast and the activity start both run on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = downloadFile(url, dir, file.getName());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result when the activity is finishing, so nothing opens or
                        // shows over a screen that is going away.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (ok) {
                            openFile(activity, file.getPath(), cloudExtension);
                        } else {
                            Toast.makeText(activity, R.string.file_open_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 用ReaderViewActivity打开本地文件
     */
    public static void openFile(Context context, String filePath, String name) {
        // The path and display name travel in a nested Bundle stored under the extra key "bundle",
        // so the receiver must read that key first and then "filePath" and "name".
        Intent intent = new Intent(context, ReaderViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("name", name);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
}
