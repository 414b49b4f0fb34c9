/*
 * Performs one GET download on the worker thread. It calls onStart, opens the connection and
 * streams a 200 response into the target file through saveStream. It then calls onFinish unless
 * saving failed or the task was cancelled. Non-200 responses and exceptions are reported through
 * onFailure.
 */
package com.torsavex.awesome.upgrade2.download;

import android.content.Context;

import com.torsavex.awesome.utils.network.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class HttpDownloadTask extends BaseDownloadTask {

    public HttpDownloadTask(Context context, String url, String filePath, DownloadStateListener listener) {
        super(context, url, filePath, listener);
    }

    /**
     * 打开链接
     *
     * @param context 应用的上下文
     * @param url     下载的链接
     * @return HttpURLConnection
     * @throws IOException 参数错误
     */
    private HttpURLConnection openConnection(Context context, String url) throws IOException {
        // Only a 30-second connect timeout is set here; reading uses the connection's default read
        // timeout.
        HttpURLConnection urlConnection = NetworkUtil.openConnection(url);
        // 设置超时间为30秒
        urlConnection.setConnectTimeout(30000);
        // 设置请求方式为GET
        urlConnection.setRequestMethod("GET");
        return urlConnection;
    }

    /**
     * @return 下载文件的全地址名称
     */
    public String downloadFile() {
        if (listener != null) {
            listener.onStart();
        }

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = openConnection(context, url);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                boolean saved = saveStream(inputStream, filePath);
                // A false result means saveStream already reported 603. A cancel that arrives even
                // after the copy finished still suppresses onFinish and returns null.
                if (!saved || isCancelled()) {
                    return null;
                }

                if (listener != null) {
                    listener.onFinish(filePath);
                }
                return filePath;
            } else {
                if (listener != null) {
                    listener.onFailure(responseCode, urlConnection.getResponseMessage());
                }
            }
            // Results: the path on success, an empty string for a non-200 status, and null for a
            // save failure, a cancel or an exception. run ignores the result.
            return "";
        } catch (Exception exception) {
            exception.printStackTrace();
            if (listener != null) {
                try {
                    // The code starts as -1 when the connection was never opened. If asking an
                    // opened connection for its status throws again, the failure is reported as
                    // 605, with the bracketed path and the original message.
                    int responseCode = -1;
                    if (urlConnection != null) {
                        responseCode = urlConnection.getResponseCode();
                    }
                    listener.onFailure(responseCode, exception.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailure(605, "<" + filePath + ">" + exception.getMessage());
                }
            }
        }
        return null;
    }

    @Override
    public void run() {
        downloadFile();
    }
}
