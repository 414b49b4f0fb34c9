/*
 * Runs each file download as one GET on a ThreadManager worker. The public download overloads take
 * an id from an atomic counter, work out the temp and target files, queue runDownload and return
 * the id at once. runDownload checks the url and makes the folders. When resuming from a non-empty
 * temp file it sends a Range header, then streams the body into the temp file while reporting
 * percent through the callback. Finally it checks the MD5 when one is given and renames the temp
 * file onto the target. One OkHttpClient, held by the holder singleton, serves every download.
 */
package com.torsavex.awesome.file.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.file.download.protocol.FileRequest;
import com.torsavex.awesome.file.download.protocol.Response;
import com.torsavex.awesome.file.download.utils.CommonUtils;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 文件下载管理: one GET per file, run on a background thread. Bytes go to a temp file first
 * (in tempDir when given, else beside the target) and the temp file is renamed to dir/fileName
 * once complete.
 */
public class DownLoadManager {

    private static final String TAG = "DownLoadManager";

    private static final String TEMP_SUFFIX = ".tmp";

    /**
     * Ids start at 1 and are never reused while this singleton lives; an id also names the file
     * when the url gives no name.
     */
    private final AtomicInteger nextId = new AtomicInteger(1);

    private final OkHttpClient client;

    private DownLoadManager() {
        // A connect or read timeout comes back as SocketTimeoutException, which runDownload
        // reports as TIME_OUT.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The holder class is first loaded on the first getInstance call, and class initialisation
     * makes sure only one instance is ever built.
     */
    private static class DownLoadManagerHolder {
        private static final DownLoadManager instance = new DownLoadManager();
    }

    public static DownLoadManager getInstance() {
        return DownLoadManagerHolder.instance;
    }

    /**
     * Downloads url into the default download folder under the name the url ends with.
     */
    public int download(Context context, String url, IDownLoadCallBack callBack) {
        // Only the name is taken from the url without its query: for ".../a.apk?v=2" the name
        // comes from ".../a.apk", while the full url is still the one requested.
        String path = url;
        if (path != null && path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        // Passes no MD5, no User-Agent and no resume; the null tempDir puts the temp file beside
        // the target.
        return download(context, url, CommonUtils.getInstance().getDefaultDownloadDir(context),
                CommonUtils.getInstance().getFileName(path), "", "", false, null, callBack);
    }

    public int download(Context context, String url, String dir, String fileName, boolean breakpointResume,
                        String userAgent, IDownLoadCallBack callBack) {
        // Here breakpointResume comes before userAgent, and the full overload takes them the other
        // way round; md5 is left empty.
        return download(context, url, dir, fileName, "", userAgent, breakpointResume, null, callBack);
    }

    /**
     * @param dir              folder of the finished file
     * @param fileName         name of the finished file
     * @param md5              when not empty, the finished file must have this MD5 (hex)
     * @param userAgent        User-Agent header, when not empty
     * @param breakpointResume go on from a temp file left by an earlier try
     * @param tempDir          folder of the temp file; empty puts it beside the finished file
     * @return the download id handed to the callback
     */
    public int download(Context context, String url, String dir, String fileName, String md5, String userAgent,
                        boolean breakpointResume, String tempDir, IDownLoadCallBack callBack) {
        // The id is taken before any check, so even a download that fails at once has an id for
        // its callbacks.
        final int id = nextId.getAndIncrement();
        if (TextUtils.isEmpty(fileName)) {
            // the url ends without a name
            fileName = "download_" + id;
        }
        File target = new File(dir, fileName);
        // The temp file is fileName plus ".tmp", e.g. "a.apk" gives "a.apk.tmp"; a null tempDir
        // counts as empty.
        File tempFolder = TextUtils.isEmpty(tempDir) ? new File(dir) : new File(tempDir);
        File temp = new File(tempFolder, fileName + TEMP_SUFFIX);
        final FileRequest request = new FileRequest(url, userAgent, temp.getAbsolutePath(), target.getAbsolutePath());
        request.setId(id);
        request.setFileName(fileName);
        request.setBreakpointResume(breakpointResume);
        // Callbacks run on the worker thread and may arrive before the caller has stored the
        // returned id.
        ThreadManager.execute(() -> runDownload(request, md5, callBack));
        return id;
    }

    private void runDownload(FileRequest request, String md5, IDownLoadCallBack callBack) {
        Log.i(TAG, "download " + request);
        File temp = new File(request.getFileSave());
        File target = new File(request.getTargetPath());
        // HttpUrl.parse gives null for a malformed or non-http(s) url, which is reported as
        // BAD_URL.
        HttpUrl httpUrl = TextUtils.isEmpty(request.getUrl()) ? null : HttpUrl.parse(request.getUrl());
        if (httpUrl == null) {
            notifyState(callBack, Response.State.BAD_URL, request, 0, 0, -1);
            return;
        }
        // Both parent folders are needed because the temp file may live in another folder than the
        // target.
        if (!mkdirs(temp.getParentFile()) || !mkdirs(target.getParentFile())) {
            notifyError(callBack, Response.State.IO_ERROR, "Can't create the folder of " + target);
            return;
        }
        // The resume offset is the temp file's length, e.g. 4000 bytes on disk gives
        // "bytes=4000-". Without resume, a leftover temp file is deleted so that old bytes can't
        // mix in.
        long offset = request.isBreakpointResume() && temp.exists() ? temp.length() : 0;
        if (!request.isBreakpointResume() && temp.exists()) {
            temp.delete();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl).get();
        if (!TextUtils.isEmpty(request.getUserAgent())) {
            builder.header("User-Agent", request.getUserAgent());
        }
        // These headers come after User-Agent, and header() replaces an earlier value, so a
        // User-Agent among them wins.
        for (Map.Entry<String, String> header : request.getSpecialHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        long received = offset;
        long total = -1;
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            // Any non-2xx answer (for example a refused range) gives REQUEST_FAILED and leaves the
            // temp file as it is.
            if (!response.isSuccessful() || body == null) {
                notifyState(callBack, Response.State.REQUEST_FAILED, request, 0, 0, -1);
                return;
            }
            // Only 206 means the server honoured the Range; with 200 the body is the whole file,
            // and setLength(0) below truncates the temp file.
            if (response.code() != 206) {
                // The server sent the whole file: start the temp file over.
                received = 0;
            }
            long length = body.contentLength();
            // For a resume at 4000 with 6000 bytes left, total is 10000; an unknown length gives
            // -1 and keeps percent at 0.
            total = length < 0 ? -1 : received + length;
            try (InputStream in = body.byteStream();
                 RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                // After a 206 this length equals the file's length and changes nothing; after a
                // 200 it empties the file.
                out.setLength(received);
                out.seek(received);
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    received += read;
                    // The percent is computed in long before the cast, e.g. 2500 of 10000 gives
                    // 25. A callback fires only when the value changes, so there is at most one
                    // call per percent.
                    int percent = total > 0 ? (int) (received * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyState(callBack, Response.State.OK, request, percent, received, total);
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // This catch has to come before the IOException one because SocketTimeoutException is
            // a subclass of it. The temp file is kept for a later resume.
            Log.e(TAG, "download timed out: " + request.getUrl(), e);
            notifyState(callBack, Response.State.TIME_OUT, request, 0, received, total);
            return;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + request.getUrl(), e);
            notifyState(callBack, Response.State.IO_ERROR, request, 0, received, total);
            return;
        }
        // The comparison ignores case. md5Of returns "" on a read failure, which never matches,
        // and the bad temp file is deleted so a resume starts over.
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(md5Of(temp))) {
            temp.delete();
            notifyError(callBack, Response.State.IO_ERROR, "MD5 of " + target.getName() + " does not match");
            return;
        }
        // The old target is removed first so the rename does not have to replace an existing file.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            notifyError(callBack, Response.State.IO_ERROR, "Can't move the download to " + target);
            return;
        }
        if (callBack != null) {
            // received counts every byte in the file, resumed bytes included.
            callBack.onFinish(request.getId(), received, target.getAbsolutePath());
        }
    }

    private static boolean mkdirs(File folder) {
        // A null parent (a path with no folder) counts as success.
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }

    private static void notifyState(IDownLoadCallBack callBack, Response.State state, FileRequest request,
                                    int percent, long current, long total) {
        if (callBack != null) {
            callBack.onStateChanged(state, request.getId(), percent, current, total, request.getFileSave());
        }
    }

    private static void notifyError(IDownLoadCallBack callBack, Response.State state, String message) {
        Log.e(TAG, message);
        if (callBack != null) {
            // errorType is the State ordinal, so reordering State changes the numbers that callers
            // receive.
            callBack.onError(state.ordinal(), message);
        }
    }

    private static String md5Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" gives two lower-case hex digits per byte, 32 characters for an MD5.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
