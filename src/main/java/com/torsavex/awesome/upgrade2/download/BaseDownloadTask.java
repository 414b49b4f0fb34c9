/*
 * Holds the shared inputs of a download task (context, URL, target path and listener) and copies
 * an input stream into the target file. While copying it reports a percentage and checks the
 * cancel flag inherited from DownloadRunnable. Subclasses obtain the stream and call saveStream.
 * The listener's total size, set elsewhere, is what the percentage is computed against.
 */
package com.torsavex.awesome.upgrade2.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

abstract class BaseDownloadTask extends DownloadRunnable {

    protected Context context;
    protected String url;
    // 本地文件地址【包含名称】
    protected String filePath;
    // 下载状态监听
    protected DownloadStateListener listener;

    public BaseDownloadTask(Context context, String url, String filePath, DownloadStateListener listener) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    /**
     * 保存
     *
     * @param inputStream 输入流
     * @param filenameRef 文件地址
     * @return 是否保存完成（取消时同样返回 true）
     * @throws IOException 异常
     */
    protected boolean saveStream(InputStream inputStream, String filenameRef) throws IOException {
        // An empty target path returns false at once, with no listener callback and nothing
        // opened.
        if (TextUtils.isEmpty(filenameRef)) {
            return false;
        }
        FileOutputStream outputStream = null;
        // 已被新的下载取消：不再打开（清空）同一文件
        if (isCancelled()) {
            // Cancellation is checked before the FileOutputStream is constructed because
            // constructing it truncates the file. A newer download may already own that file. The
            // cancelled case returns true so that callers do not report it as a failure.
            if (listener != null) {
                listener.onCancel();
            }
            inputStream.close();
            return true;
        }
        try {
            byte buffer[] = new byte[2048];

            long currentbytes = 0;
            outputStream = new FileOutputStream(filenameRef);
            int i = 0;

            while ((i = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, i);

                currentbytes += i;

                // 更新下载进度
                if (listener != null) {
                    // Cancellation inside the loop is only checked when a listener exists.
                    // Breaking out still returns true and leaves the bytes written so far in the
                    // file.
                    if (isCancelled()) {
                        listener.onCancel();
                        break;
                    }
                    int percent = 0;
                    // Example: with a total of 4096 and 2048 bytes copied, 2048 / 4096.0 * 100
                    // gives 50. A negative total reports 100. A total of 0 divides to Infinity,
                    // which casts to Integer.MAX_VALUE and is clamped to 100.
                    if (listener.getTotalSize() < 0) {
                        percent = 100;
                    } else {
                        percent = (int) (currentbytes / (listener.getTotalSize() * 1.00f) * 100);
                    }

                    if (percent < 0) {
                        percent = 0;
                    } else if (percent > 100) {
                        percent = 100;
                    }
                    listener.onProgress(percent);
                }
            }
            return true;
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailure(603, filenameRef);
            }
            Log.e("download", "[603]" + filenameRef);
        } finally {
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            inputStream.close();
        }
        return false;
    }
}
