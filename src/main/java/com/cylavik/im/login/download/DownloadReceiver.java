package com.cylavik.im.login.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mars.xlog.Log;

/**
 * DownAndInstallManager 下载完成的广播：下载成功就安装该 APK；收到一次后注销自己
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // 已注销
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = null;
        try {
            c = manager.query(new DownloadManager.Query().setFilterById(id));
            if (c != null && c.moveToFirst()
                    && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                if (localUri != null) {
                    DownAndInstallManager.installNormal(context, Uri.parse(localUri).getPath());
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(DownAndInstallManager.TAG, e, "install failed");
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
