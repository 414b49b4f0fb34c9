/*
 * Lazily created singleton that downloads a voice file over HTTP into a given directory and
 * forwards video and other file uploads to CloudStorageUtils with the matching file type. Download
 * results arrive through DownLoadCallBack from OkHttp's asynchronous callback. Uploads report
 * through CloudStorageUploadListener.
 */
package com.cylavik.im.image.upload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cylavik.im.image.storage.CloudStorageFileType;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UploadManager {
    private ExecutorService executor = Executors.newCachedThreadPool();

    private UploadManager() {}

    public static UploadManager getInstance() {
        return UploadHelperHolder.instance;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class UploadHelperHolder {
        private static UploadManager instance = new UploadManager();
    }

    //下载声音
    public void downloadFile(final Context context, String url, final String dirPath, final DownLoadCallBack callback) {
        // Below Android Q, writing needs WRITE_EXTERNAL_STORAGE; when it is denied the method
        // returns and the callback receives neither onSuccess nor onFail.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }
        // Only URLs starting with http, which includes https, are fetched; anything else,
        // including null, returns without calling the callback.
        if (url != null && url.startsWith("http")) {
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).build();
            try {
                // enqueue runs the request on OkHttp's worker threads, so the callback methods run
                // off the calling thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("UploadManager", "获取服务器数据失败");
                        callback.onFail();

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A status outside 200–299 closes the response and reports failure without
                        // reading the body.
                        if (!response.isSuccessful()) {
                            response.close();
                            callback.onFail();
                            return;
                        }
                        // Reads the whole body into memory before any file is created.
                        byte[] bytes = response.body().bytes();
                        // The name is the Unix time in seconds, a unique part and ".amr", so two
                        // voices saved in the same second get files of their own.
                        String filePath;
                        OutputStream dest = null;
                        try {
                            // createTempFile throws IOException if dirPath does not exist or
                            // cannot be written, which leads to onFail below.
                            filePath = File.createTempFile(String.valueOf(System.currentTimeMillis() / 1000), ".amr", new File(dirPath)).getPath();
                            dest = new FileOutputStream(filePath);
                            dest.write(bytes);
                            dest.close();
                        } catch (IOException e) {
                            Log.printErrStackTrace("UploadManager", e, "");
                            if (dest != null) {
                                try {
                                    dest.close();
                                } catch (IOException ignored) {
                                }
                            }
                            callback.onFail();
                            return;
                        }
                        callback.onSuccess(filePath);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace("UploadManager", e, "");
            }



        }
    }

    public void uploadVideo(String filePath, CloudStorageUploadListener listener, boolean compressed) {
        // Uploads one video; the listener rules are those of CloudStorageUtils.uploadFiles.
        CloudStorageUtils.uploadFile(CloudStorageFileType.VIDEO, filePath, listener, compressed);
    }

    /**
     * Sends one file of any other kind (voice, long text) as it is, with the same listener rules
     * as uploadFiles.
     */
    public void uploadFile(String filePath, CloudStorageUploadListener listener, boolean compressed) {
        CloudStorageUtils.uploadFile(CloudStorageFileType.FILE, filePath, listener, compressed);
    }

    /**
     * onSuccess receives the path of the saved file; onFail carries no reason, which goes only to
     * the log.
     */
    public interface DownLoadCallBack {
        void onSuccess(String path);
        void onFail();
    }


}
