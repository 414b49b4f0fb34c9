/*
 * Starts at most one tracked background HTTP download at a time. download first flags any running
 * task as cancelled, then validates the parameters and prepares an empty target file. It then runs
 * an HttpDownloadTask on a DownloadThread, with the listener wrapped so that its callbacks arrive
 * on the main thread. workingThread is the only shared state: download replaces it and
 * cancelDownload reads it. Cancelling only sets the task's flag, which the task polls between
 * buffer writes.
 */
package com.torsavex.awesome.upgrade2.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.utils.android.SDCardUtil;

import java.io.File;

public final class DownloadController {

    /**
     * Holds the most recently started download thread, or null before the first download. It is
     * never cleared, so cancelDownload relies on isAlive to skip finished threads.
     */
    private DownloadThread workingThread = null;

    /**
     * 监听过程放在主线程中
     */
    private DownloadStateListener wrapListener(DownloadStateListener listener) {
        if (listener == null) {
            return null;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        return new DownloadStateListener() {
            @Override
            public void onCancel() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            }

            @Override
            public long getTotalSize() {
                // The size getter and setter are not posted: the worker thread needs the value
                // synchronously to compute each percentage.
                return listener.getTotalSize();
            }

            @Override
            public void onFailure(final int errorCode, final Object msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(errorCode, msg);
                    }
                });
            }

            @Override
            public void onFinish(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(msg);
                    }
                });
            }

            @Override
            public void onProgress(final int percent) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(percent);
                    }
                });
            }

            @Override
            public void onStart() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }

            @Override
            public void setTotalSize(long totalSize) {
                listener.setTotalSize(totalSize);
            }
        };
    }

    /**
     * 取消
     *
     * @param listener 监听
     */
    public void cancelDownload(DownloadStateListener listener) {
        try {
            // Only the task's flag is set; the thread is neither interrupted nor joined. Any
            // exception here is printed and swallowed, so the listener below still gets onCancel
            // on the caller's thread.
            if (workingThread != null && workingThread.isAlive()) {
                workingThread.getTask().cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 下载参数 判断
     *
     * @param url      下载路径
     * @param filePath 文件地址
     * @param listener 下载状态监听
     * @return 结果
     */
    protected boolean checkDownloadParams(String url, String filePath, DownloadStateListener listener) {
        // 路径为空
        if (TextUtils.isEmpty(url)) {
            // Checks stop at the first failure in this order: empty URL (601), unmounted storage
            // (600), empty path (601), existing file that cannot be deleted (604), file that
            // cannot be created (602). The listener here is still unwrapped, so these callbacks
            // run on the caller's thread.
            if (listener != null) {
                listener.onFailure(601,
                                   "下载url或目录或名称为空");
            }
            return false;
        }

        // sd卡挂载
        if (!SDCardUtil.isMounted()) {
            if (listener != null) {
                listener.onFailure(600,
                                   SDCardUtil.getExternalState());
            }
            Log.e("download", "[600] "
                    + filePath);
            return false;
        }

        // 文件地址非法
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onFailure(601, filePath);
            }
            Log.e("download", "[601] " + filePath);
            return false;
        }

        // 文件删除
        File localFile = new File(filePath);
        // Deleting first means a successful check always leaves a fresh, empty file at filePath
        // for the new task to write.
        if (localFile.exists()) {
            boolean deleted = localFile.delete();
            if (!deleted) { // 本地文件删除失败
                if (listener != null) {
                    listener.onFailure(604, filePath);
                }
                Log.e("download", "[604]" + filePath);
                return false;
            }
        }

        // 文件创建
        localFile = SDCardUtil.createFile(localFile.getAbsolutePath());
        // A null result from SDCardUtil.createFile, or a file that still does not exist, is
        // reported as 602.
        if (localFile == null || !localFile.exists()) {
            if (listener != null) {
                listener.onFailure(602, filePath);
            }
            Log.e("download", "[602]" + filePath);
            return false;
        }

        return true;
    }

    /**
     * 下载方法
     *
     * @param context  应用上下文
     * @param url      下载地址
     * @param filePath 下载到本地的文件地址
     * @param listener 下载状态监听（单线程)
     */
    public void download(Context context, String url, String filePath, DownloadStateListener listener) {
        // 取消仍在进行的下载
        cancelDownload(null);
        // 下载参数检查
        if (!checkDownloadParams(url, filePath, listener)) {
            // A failed check returns here after the previous download has already been flagged.
            // workingThread still refers to that old thread.
            return;
        }

        // 开启下载
        HttpDownloadTask task = new HttpDownloadTask(context, url, filePath, wrapListener(listener));
        // From here on, cancelDownload targets only this new task. The previous thread, if still
        // alive, was flagged earlier but is not waited for.
        workingThread = new DownloadThread(task, "download_version_thread");
        workingThread.start();
    }
}
