/*
 * Downloads files over HttpURLConnection on a fixed pool of three threads. start creates the pool,
 * sendRequest queues a Task per request and returns it as that download's Controller, and stop
 * shuts the pool down with interrupts, after which sendRequest returns null until start runs
 * again. Each Task can resume from the bytes already in the save file by sending a Range header,
 * writes the body at the matching offset, and reports state and percent to the FileObserver after
 * every chunk. Failures are reported once, with a state chosen by exception type.
 */
package com.cylavik.im.main.model.source.remote.download.engine;

import android.text.TextUtils;

import com.cylavik.im.main.model.source.remote.download.protocal.Controller;
import com.cylavik.im.main.model.source.remote.download.protocal.FileRequest;
import com.cylavik.im.main.model.source.remote.download.protocal.FileResponse;
import com.cylavik.im.main.model.source.remote.download.protocal.Request;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file downloads (FileRequest) on a small thread pool and reports their progress to a
 * FileObserver. The screens that download start it and stop it; stopping ends the downloads in
 * flight.
 */
public class HttpEngine {

    private static final String TAG = "HttpEngine";
    private static final int THREADS = 3;
    /**
     * Used as both the connect and the read timeout, in milliseconds (30 seconds).
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * Progress and end of a download.
     */
    public interface FileObserver {
        void onResponse(FileRequest fileRequest, FileResponse response);
    }

    private static final HttpEngine INSTANCE = new HttpEngine();

    /**
     * Null before start and after stop; it is read and replaced only inside the synchronized
     * methods.
     */
    private ExecutorService executor;

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        // A second start keeps the running pool; a pool that was shut down is replaced by a new
        // one.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(THREADS);
        }
    }

    public void init() {
        start();
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdownNow interrupts running tasks, which their read loop notices and ends without
            // a final report, and queued tasks are dropped and never run.
            executor.shutdownNow();
            executor = null;
        }
    }

    public void shutdown() {
        stop();
    }

    /**
     * Queues the download; null when the engine is not started.
     */
    public synchronized Controller sendRequest(final FileRequest request, final FileObserver observer) {
        if (executor == null) {
            return null;
        }
        final Task task = new Task(request, observer);
        // The task is returned too, so the caller can stop this one download without stopping the
        // pool.
        executor.execute(task);
        return task;
    }

    private static class Task implements Runnable, Controller {
        private final FileRequest request;
        private final FileObserver observer;
        /**
         * Volatile because stop is called on the caller's thread while run reads the flag on a
         * pool thread.
         */
        private volatile boolean stopped;

        Task(FileRequest request, FileObserver observer) {
            this.request = request;
            this.observer = observer;
        }

        @Override
        public void stop() {
            // Takes effect at the next chunk boundary; a read already blocked waits for data or
            // the read timeout.
            stopped = true;
        }

        @Override
        public boolean isStopped() {
            return stopped;
        }

        private void report(Response.State state, int progress, long done, long totalLength) {
            if (observer != null) {
                // A fresh FileResponse is built for each report; with a null observer the download
                // runs silently.
                observer.onResponse(request, new FileResponse(state, progress, done, totalLength));
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            File file = new File(request.getSavePath());
            // Resumes from the existing file length only when the request asks for it; otherwise,
            // or when no file exists, starts from 0.
            long kept = request.isBreakpointResume() && file.exists() ? file.length() : 0;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT);
                connection.setReadTimeout(TIMEOUT);
                connection.setRequestMethod(request.getRequestType() == Request.Type.POST ? "POST" : "GET");
                for (Map.Entry<String, String> header : request.getSpecialHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // An empty token sends no cookie.
                if (!TextUtils.isEmpty(request.getToken())) {
                    connection.setRequestProperty("Cookie", "GUAZISSO=" + request.getToken());
                }
                if (kept > 0) {
                    // Example: 1000 bytes on disk asks for "bytes=1000-", the rest of the file.
                    connection.setRequestProperty("Range", "bytes=" + kept + "-");
                }
                if (request.getRequestType() == Request.Type.POST && request.getPostContent() != null) {
                    connection.setDoOutput(true);
                    // The POST body is written as UTF-8 before getResponseCode, which completes
                    // the request.
                    connection.getOutputStream().write(request.getPostContent().getBytes("UTF-8"));
                }
                int code = connection.getResponseCode();
                // Only 200 and 206 continue; any other status is reported once as REQUEST_FAILED
                // with zero counts.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    report(Response.State.REQUEST_FAILED, 0, 0, 0);
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 means the whole file is coming rather than the requested range, so the
                    // kept bytes are discarded and setLength below truncates the file to 0.
                    kept = 0;
                }
                long total = connection.getContentLength();
                // getContentLength is -1 when unknown; otherwise the total also counts kept bytes,
                // e.g. 1000 kept plus 4000 remaining gives 5000.
                long totalLength = total < 0 ? -1 : kept + total;
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    // The mkdirs result is not checked; a directory that could not be made shows
                    // up as an IOException when the file is opened.
                    dir.mkdirs();
                }
                int recv = 0;
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // Truncating to kept drops any bytes past the resume point, and writing starts
                    // right after them.
                    out.setLength(kept);
                    out.seek(kept);
                    byte[] buffer = new byte[8192];
                    int len;
                    // stopped is checked before each read, so a stop ends the loop without another
                    // write.
                    while (!stopped && (len = in.read(buffer)) != -1) {
                        // shutdownNow interrupts this thread, and the interrupt is turned into the
                        // stopped state.
                        if (Thread.currentThread().isInterrupted()) {
                            stopped = true;
                            break;
                        }
                        out.write(buffer, 0, len);
                        recv += len;
                        // Percent counts kept bytes too: kept 1000, recv 1500, total 5000 gives
                        // 2500*100/5000 = 50; with an unknown length it stays 0.
                        report(Response.State.OK, totalLength > 0 ? (int) ((kept + recv) * 100 / totalLength) : 0, kept + recv, totalLength);
                    }
                }
                // A stopped download gets no closing report.
                if (stopped) {
                    Log.i(TAG, "download stopped: " + request.getId());
                } else if (total <= 0) {
                    report(Response.State.OK, 100, kept + recv, kept + recv);
                }
            } catch (MalformedURLException e) {
                // MalformedURLException and SocketTimeoutException are IOExceptions, so they have
                // to be caught before the IOException clause.
                report(Response.State.BAD_URL, 0, 0, 0);
            } catch (SocketTimeoutException e) {
                report(Response.State.TIME_OUT, 0, 0, 0);
            } catch (IOException e) {
                Log.printErrStackTrace(TAG, e, "");
                report(Response.State.IO_ERROR, 0, 0, 0);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "");
                report(Response.State.UNKNOWN, 0, 0, 0);
            } finally {
                if (connection != null) {
                    // Runs on every exit, including the early return for a bad status.
                    connection.disconnect();
                }
            }
        }
    }
}
