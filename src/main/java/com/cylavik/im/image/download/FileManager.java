/*
 * Downloads a URL into a given directory on a background thread and names the file with
 * FileUtils.getHashedFileName. Each in-flight OkHttp Call is kept by its URL so that
 * cancelDownload can stop it. Requests go through the shared OkHttpUtils client, whose interceptor
 * lets ProgressManager report progress. Failures, cancellation included, are reported through
 * ProgressManager.reportError and leave no file behind. deleteCachedFile removes the file that a
 * download into getOriginImageDir() would have produced.
 */
package com.cylavik.im.image.download;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @hide
 * 文件下载、缓存等管理类
 */
public class FileManager {

    private static final String TAG = FileManager.class.getSimpleName();
    /**
     * Maps each URL to its in-flight call. It is a ConcurrentHashMap because worker threads put
     * and remove entries while callers cancel from other threads. A second download of the same
     * URL replaces the first entry.
     */
    private Map<String, Call> calls = new ConcurrentHashMap<String, Call>();
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();

                Log.printErrStackTrace(TAG, e, "");
            }
        }
    }

    public static FileManager getInstance() {
        return FileManagerHolder.instance;
    }

    /**
     * 取消下载
     */
    public void cancelDownload(String url) {
        // Cancelling makes the worker's execute or read throw IOException, so its catch block
        // deletes the partial file and reports the error; the entry is also removed here.
        if (!TextUtils.isEmpty(url)) {
            Call call = calls.get(url);
            if (call != null) {
                call.cancel();
            }
            calls.remove(url);
        }
    }

    /**
     * 删除原图缓存
     */
    public void deleteCachedFile(String imageUrl) {
        // Rebuilds the same hashed name the download used, so only files downloaded into
        // getOriginImageDir() are found and files in other directories are untouched.
        if (!FileUtils.getInstance().isEmpty(imageUrl)) {
            String finalpath = FileUtils.getInstance().getOriginImageDir() + "/"
                    + FileUtils.getInstance().getHashedFileName(imageUrl);
            File file = new File(finalpath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void downloadFile(Context context, String url, String dir) {
        downloadFileWithListener(context, url, dir, null);
    }

    /**
     * 根据url下载文件到指定目录
     */
    public void downloadFileWithListener(Context context, String url, final String dir, final onCompleteListener listener) {
        // Before Android 10, writing needs WRITE_EXTERNAL_STORAGE; if that permission is denied,
        // the method returns without starting any work or calling the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return;
        }
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                String hashedname = FileUtils.getInstance().getHashedFileName(url);
                String finalpath = dir + "/" + hashedname;
                try {
                    Request request = new Request.Builder().url(url).build();
                    Call call = OkHttpUtils.getInstance().getClient().newCall(request);
                    // The call is registered before execute so that it can be cancelled while
                    // still waiting for the response.
                    calls.put(url, call);
                    Response response = call.execute();
                    // A non-2xx status is turned into an IOException so that it takes the same
                    // cleanup path as network errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    File finalImageFile = new File(dir);
                    if (!finalImageFile.exists()) {
                        finalImageFile.mkdirs();
                    }
                    is = response.body().byteStream();
                    fos = new FileOutputStream(finalpath);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                    }
                    // The listener runs on the worker thread, not the main thread, and only after
                    // the whole body has been written.
                    if (listener != null) {
                        listener.success(finalpath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ProgressManager.getInstance().reportError(url, e);
                    // 删除本地文件
                    File finalImageFile = new File(finalpath);
                    if (finalImageFile.exists()) {
                        finalImageFile.delete();
                    }
                    calls.remove(url);
                    Log.printErrStackTrace(TAG, e, "");
                } finally {
                    // Both streams are closed on every path, and errors from closing are only
                    // logged.
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
        });
    }

    public interface onCompleteListener {
        void success(String path);
    }

    private FileManager() {
    }

    private static class FileManagerHolder {
        private static final FileManager instance = new FileManager();
    }
}
