package com.altavio.eimapp.utils.download;

import com.altavio.eimapp.utils.IOUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one download as the body of an RxJava Observable. It requests the URL starting from the
 * recorded byte offset, writes the response body to the file at the info's path, and emits the
 * same DownloadInfo after every chunk so subscribers see progress. While it runs, the call is kept
 * in the manager's shared active-call map under its URL.
 */
public class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
    private DownloadInfo info;

    public DownloadSubscribe(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
        InputStream is = null;
        FileOutputStream fos = null;
        OkHttpClient client = OkHttpDownloadManager.getInstance().getClient();
        ConcurrentHashMap<String, Call> callMap = OkHttpDownloadManager.getInstance().getActiveCalls();
        String url = info.getUrl();
        long total = info.getTotalBytes();
        long downloadedBytes = info.getDownloadedBytes();
        // The first emission reports the starting state before any network work begins.
        e.onNext(info);
        // The Range header asks for bytes from the recorded offset onward; with 1000 of 5000 bytes
        // done, it sends bytes=1000-5000.
        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + downloadedBytes + "-" + total)
                .url(url)
                .build();
        Call call = client.newCall(request);
        // The call is registered by URL so that download() ignores repeat requests while it is
        // active. A repeat request that passed download()'s check before this one registered
        // ends here.
        if (callMap.putIfAbsent(url, call) != null) {
            e.onComplete();
            return;
        }
        Response response;
        try {
            // execute blocks the calling thread, which the manager's chain places on the io
            // scheduler.
            response = call.execute();
        } catch (IOException e1) {
            callMap.remove(url);
            throw e1;
        }
        // A non-2xx status closes the response, frees the URL and reports an IOException through
        // the emitter instead of throwing it.
        if (!response.isSuccessful()) {
            response.close();
            callMap.remove(url);
            e.onError(new IOException("Unexpected response " + response.code() + " for " + url));
            return;
        }
        if (response.body() != null) {
            // createFile splits the path into directory and name and deletes any existing file
            // there before it creates an empty one.
            File file = Util.createFile(Util.getDirectory(info.getPath()), Util.getFileName(info.getPath()));
            try {
                is = response.body().byteStream();
                fos = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // The local counter and the info advance together, so each onNext carries the
                    // running total; after two full 2048-byte reads from offset 0, it reports
                    // 4096.
                    downloadedBytes += len;
                    info.setDownloadedBytes(downloadedBytes);
                    e.onNext(info);
                }
                fos.flush();
                callMap.remove(url);
            } catch (Exception e1) {
                e1.printStackTrace();
                callMap.remove(url);
                e.onError(e1);
                return;
            } finally {
                // Both streams are closed whether the copy succeeded or failed.
                IOUtil.close(is, fos);
            }
            e.onComplete();
        } else {
            // Without a body, nothing is written and the stream simply completes.
            e.onComplete();
        }
    }
}
