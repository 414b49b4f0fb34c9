/*
 * Asks the server for patch data for this app version, downloads a newer patch through
 * DownloadManager, checks its MD5 and hands it to RobustPatchExecutor, or else falls back to an
 * earlier download. fetchPatch chooses between startDownload and loadLocalPatch and stores the
 * URL, MD5 and version in fields the later steps read. startDownload registers a receiver whose
 * completion broadcast leads through checkDownloadStatus to savePatch. savePatch and
 * loadLocalPatch both copy the verified file from the download path to Config.getPatchPath before
 * loading. release clears the download state and unregisters the receiver.
 */
package com.cylavik.im.main.robust.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.robust.Config;
import com.cylavik.im.main.robust.RobustPatchExecutor;
import com.cylavik.im.main.robust.report.PatchReport;
import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.robust.util.PatchUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.PatchInfoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RobustPatchDownLoader {

    private Context context;
    /**
     * Expected MD5 from the server; loadLocalPatch refuses to load while it is empty.
     */
    private String patchMd5;
    private String patchUrl;
    private String patchVersion;
    private DownloadManager downloadManager;
    /**
     * Id from enqueue; checkDownloadStatus looks at this download only.
     */
    private long downloadId;

    public RobustPatchDownLoader(Context context) {

        this.context = context;

    }

    /**
     * maxCount is the total number of attempts: fetchPatch(3) fails to 2, then 1, then falls back
     * to loadLocalPatch, so three requests in all; 1 or less means a single try.
     */
    public void fetchPatch(int maxCount) {

        String token = AccountCacheInfo.getSsoToken();
        String appVersionCode = String.valueOf(PatchUtil.getAppVersionCode());

        RemoteDataSourceManager.getInstance().fetchPatch(token, appVersionCode, new BusinessApiCallback<PatchInfoBean>() {
            @Override
            public void onSuccess(PatchInfoBean patchBean) {

                // A null body ends the flow with no patch loaded, local or new.
                if (patchBean == null) {

                    return;
                }

                Log.d("Robust", "fetchPatch success : " + patchBean.toString());

                // Any exception in this block, such as a null app version id or a non-numeric
                // patch version, falls back to loadLocalPatch.
                try {

                    String appVersionCodeOnline = patchBean.getAppVersionId();
                    patchVersion = patchBean.getPatchVersion();


                    // A patch for another app version is not downloaded; the earlier download is
                    // tried, but it loads only if patchMd5 is still set from an earlier call.
                    if (!appVersionCodeOnline.equals(String.valueOf(PatchUtil.getAppVersionCode()))) {

                        //app version code not same
                        Log.e("Robust", "fetchPatch no need update :  appVersion code not same");
                        loadLocalPatch();

                    } else {

                        if (TextUtils.isEmpty(patchVersion)) {

                            patchVersion = "0";
                        }

                        // Downloads only when the server version is strictly higher: cached 2 and
                        // online "3" downloads, cached 3 and online "3" reloads the local file.
                        if (PatchCacheUtils.getInstance().getPatchVersion() < Integer.parseInt(patchVersion)) {

                            patchUrl = patchBean.getUrl();
                            patchMd5 = patchBean.getMd5();

                            startDownload();


                        } else {
                            //  检查不需要更新补丁，加载cache sp 中补丁

                            Log.e("Robust", "fetchPatch no need update : online version < local");
                            // Keeps the server MD5 so the earlier download is checked against the
                            // current record.
                            patchMd5 = patchBean.getMd5();
                            loadLocalPatch();

                        }


                    }


                } catch (Exception e) {

                    e.printStackTrace();

                    Log.e("Robust", "fetchPatch error : " + e);

                    loadLocalPatch();
                }


            }

            @Override
            public void onFailure(int errorCode, String failMsg) {
                super.onFailure(errorCode, failMsg);

                Log.e("Robust", "fetchPatch fail msg : " + failMsg + " errorCode : " + errorCode);

                // Error code 1 with exactly this message means no patch is published, so there is
                // neither a retry nor a local load.
                if (errorCode == 1 && failMsg.equals("patch信息不存在")) {
                    //无热修复相关信息

                } else {


                    if ((maxCount - 1) > 0) {

                        fetchPatch(maxCount - 1);

                    } else {

                        Log.e("Robust", " load fatch fail msg : " + failMsg);

                        loadLocalPatch();
                    }


                }


            }
        });


    }

    /**
     * Paused keeps the receiver waiting for a later broadcast; successful goes on to the
     * permission check and save; any other status, including pending or running, is treated as a
     * failure. The cursor is closed before each branch continues.
     */
    private void checkDownloadStatus() {

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

            switch (status) {
                case DownloadManager.STATUS_PAUSED:

                    c.close();
                    Log.d("Robust", "download patch paused ");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:

                    c.close();
                    onDownloadSuccess();

                    break;
                default:

                    c.close();
                    onDownloadFailed(status);
                    break;
            }
        } else {
            c.close();
        }
    }

    /**
     * A mismatching file is deleted and nothing is loaded; a matching one is copied over
     * Config.getPatchPath and loaded with the server version, which the callback stores once it
     * applies.
     */
    private void savePatch() {

        Log.d("Robust", "doSave path:  " + Config.getDownloadPatchPath());


        File file = new File(Config.getDownloadPatchPath());

        if (file.exists() && file.isFile()) {

            if (!matchesMd5(file, patchMd5)) {

                Log.e("Robust", "download patch md5 mismatch");
                file.delete();
                return;
            }

            try {

                PatchUtil.copyFile(file.getAbsolutePath(), Config.getPatchPath());

                RobustPatchExecutor.loadPatch(context.getApplicationContext(), patchVersion);

            } catch (Exception e) {

                e.printStackTrace();

                Log.e("Robust", "file copy error : " + e);
            }


        }


    }


    /**
     * 加载本地已下载的补丁
     */
    private void loadLocalPatch() {

        Log.d("Robust", "loadLocal path:  " + Config.getDownloadPatchPath());


        File file = new File(Config.getDownloadPatchPath());

        if (file.exists() && file.isFile()) {

            // With no expected MD5 the file cannot be checked, so it stays in place unloaded.
            if (TextUtils.isEmpty(patchMd5)) {

                Log.e("Robust", "loadLocal patch md5 unknown");
                return;
            }

            if (!matchesMd5(file, patchMd5)) {

                Log.e("Robust", "loadLocal patch md5 mismatch");
                file.delete();
                // A cached version of 0 makes the next fetchPatch download any server patch above
                // version 0.
                PatchCacheUtils.getInstance().setPatchVersion(0);
                return;
            }

            try {

                PatchUtil.copyFile(file.getAbsolutePath(), Config.getPatchPath());
                // Loads under the cached version, so a successful apply stores the same number
                // back.
                RobustPatchExecutor.loadPatch(context.getApplicationContext(), String.valueOf(PatchCacheUtils.getInstance().getPatchVersion()));

            } catch (Exception e) {

                e.printStackTrace();

                Log.e("Robust", "file copy error : " + e);
            }


        } else {

            // With a cached version but no file, the version is reset to 0 so the next fetch
            // downloads again.
            Log.d("Robust", "loadLocal download patch null reDownload ");

            //有版本号没有补丁时，重置补丁版本，重下补丁版本号
            PatchCacheUtils.getInstance().setPatchVersion(0);

        }


    }


    /**
     * Hashes the file in 8 KB chunks and compares the hex digest with the expected value, ignoring
     * case and surrounding whitespace; an empty expected value or a read error gives false.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {

        if (TextUtils.isEmpty(expectedMd5)) {
            return false;
        }

        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and the 16-byte digest always
                // gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            Log.e("Robust", "md5 check error : " + e);
            return false;
        }
    }


    public void startDownload() {

        if (TextUtils.isEmpty(patchUrl)) {
            Log.e("Robust", "mUrl null");
            return;
        }

        File downLoadFile = new File(Config.getDownloadPatchPath());

        if (downLoadFile.exists() && downLoadFile.isFile()) {

            Log.d("Robust", "delete file");

            downLoadFile.delete();
        }


        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The destination below resolves to Config.getDownloadPatchPath, the path savePatch and
        // loadLocalPatch read.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(patchUrl));
        /* 自定义缓存路径 */
        request.setDestinationInExternalPublicDir("/Download", "/" + PatchUtil.getAppVersionCode() + "/patch");

        request.setAllowedOverRoaming(true);
        request.setVisibleInDownloadsUi(false);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        }

        //注册一个广播去监听下载的状态
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
     * example after onDownloadFailed; that is caught here.
     */
    public void release() {

        downloadId = 0;
        patchVersion = "";
        if (downloadManager != null) {
            downloadManager = null;
        }

        if (context != null) {
            try {
                context.unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }



    /**
     * 下载成功
     */
    public void onDownloadSuccess() {


        Log.d("Robust", "download patch success ");


        checkPermissionAndSave();


    }

    /**
     * Below Android 10 the save runs through RxPermissionUtils' WRITE_EXTERNAL_STORAGE request;
     * from 10 on it saves at once.
     */
    public void checkPermissionAndSave() {


        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {//10
            RxPermissionUtils.getInstance().requestPermissionsIfActive(context, () -> {
                savePatch();
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            savePatch();
        }

    }


    /**
     * 下载失败处理
     */
    public void onDownloadFailed(int status) {

        Log.e("Robust", "download patch failed code : " + status);

        // The receiver is removed only here; after a successful download it stays registered until
        // release.
        if (context == null) {

            return;
        }

        /* 解除注册 */
        context.unregisterReceiver(downloadReceiver);


        PatchReport.getInstance().reportPatchLoad();

    }

    /**
     * Ignores the download id in the intent and always checks downloadId, the most recent enqueue.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                checkDownloadStatus();
            }

        }
    };


}
