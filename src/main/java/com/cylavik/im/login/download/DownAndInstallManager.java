/*
 * Downloads an APK through the system DownloadManager into the app's external downloads folder,
 * listens for the completion broadcast, installs a file at a given path by opening a
 * package-archive view intent, and reports progress for an enqueued download. startDownLoad
 * returns the id that getProgress expects. All methods are static and share only the registered
 * receiver.
 */
package com.cylavik.im.login.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 下载安装管理工具类
 */

public class DownAndInstallManager {
    public static final String TAG = "DownAndInstallManager";
    public static final String DOWNLOAD_PATH = "/sdcard/";

    /**
     * The receiver that startDownLoad registered on the application context, kept so a later call
     * can unregister it before registering a new one; null until the first enqueue.
     */
    private static DownloadReceiver sReceiver;

    /**
     * 下载apk
     *
     * @param context
     * @param url
     * @return
     */
    public static long startDownLoad(Context context, String url) {
        // -1 is returned if the failure happens before enqueue; an error after enqueue still
        // returns the real id.
        long enqueueId = -1;
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //在下载列表中显示
            request.setVisibleInDownloadsUi(true);
            request.setTitle("VG服务下载");
            request.setDescription("您将获得VG相关的额服务");
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //设置下载后文件存放的位置
            File appFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.apk");
            // The file name is fixed, so a file left by an earlier download is removed first and
            // the new download reuses the same path.
            if (appFile.exists()) {
                appFile.delete();
            }
            request.setDestinationUri(Uri.fromFile(appFile));

            // One receiver for ACTION_DOWNLOAD_COMPLETE at a time, on the application context: one
            // still waiting from an earlier call is replaced. It unregisters itself on completion.
            enqueueId = manager.enqueue(request);
            Context appContext = context.getApplicationContext();
            if (sReceiver != null) {
                try {
                    appContext.unregisterReceiver(sReceiver);
                } catch (IllegalArgumentException e) {
                    // 已注销
                }
            }
            sReceiver = new DownloadReceiver();
            appContext.registerReceiver(sReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enqueueId;
    }


    /**
     * 安装APK
     *
     * @param context
     * @param fileName 完整path
     */
    public static void installNormal(Context context, String fileName) {
        //Android 7.0安装适配
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(fileName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //参数2 清单文件中provider节点里面的authorities ; 参数3 共享的文件,即apk文件
            Uri contentUri = FileProvider.getUriForFile(context, "com.cylavik.im.main", apkFile);
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Reads bytes downloaded and total size for the id and returns a whole percentage, truncated:
     * 512 of 2048 bytes gives 0.25 * 100 = 25. Returns 0 when no row matches the id.
     */
    public static int getProgress(long downloadId, Context context) {
        int progress = 0;
        DownloadManager df = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = df.query(query);
            if (c != null && c.moveToFirst()) {
                int curSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                progress = (int) (((float) curSize * 1.0f / (float) totalSize) * 100);
            }
        } finally {
            if (c != null) {
                // Closed in finally so the cursor is released even if a column lookup throws.
                c.close();
            }
        }
        return progress;
    }
}
