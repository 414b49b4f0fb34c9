/*
 * Singleton that downloads a URL to a file path through an RxJava chain. download() drops the
 * request if the URL already has an entry in the active-call map. Otherwise it fetches the content
 * length with a separate request, builds a DownloadInfo, sets the starting offset from any file
 * already on disk, and hands the info to a DownloadSubscribe that performs the transfer. The chain
 * subscribes on the io scheduler and delivers events to the observer on the Android main thread.
 * The shared OkHttpClient and the active-call map are exposed package-privately to
 * DownloadSubscribe.
 */
package com.altavio.eimapp.utils.download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloadManager {
    private static final AtomicReference<OkHttpDownloadManager> INSTANCE = new AtomicReference<>();
    private ConcurrentHashMap<String, Call> activeCalls;
    private OkHttpClient client;

    /**
     * Each subscription to the returned observable runs the transfer once.
     */
    private static ObservableSource<DownloadInfo> createDownloadObservable(DownloadInfo info) {
        return Observable.create(new DownloadSubscribe(info));
    }


    private ObservableSource<DownloadInfo> createInfoObservable(String url, String path, String url_) {
        // Observable.just evaluates buildDownloadInfo immediately, so the length request runs when
        // the flatMap calls this method, on the io thread.
        return Observable.just(buildDownloadInfo(url, path));
    }

    private boolean isNotDownloading(String url) {
        return !activeCalls.containsKey(url);
    }

    private DownloadInfo buildDownloadInfo(String url, String path) {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setPath(path);
        // A failed or non-2xx length request yields 0 as the total.
        info.setTotalBytes(fetchContentLength(url));
        // The offset starts at zero here and is set from the file on disk later in the chain.
        info.setDownloadedBytes(0);
        return info;
    }

    /**
     * 获取下载内容的长度，失败时返回0
     *
     * @param url 下载地址
     * @return 内容长度
     */
    private long fetchContentLength(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            // OkHttp reports a contentLength of -1 when the server does not state the length.
            if (response.isSuccessful() && response.body() != null) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;
            }
            // The response is also closed on the failure path, which releases the connection.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }


    private OkHttpDownloadManager() {
        activeCalls = new ConcurrentHashMap<>();
        client = new OkHttpClient().newBuilder().build();
    }


    /**
     * 获取单例
     *
     * @return 单例
     */
    public static OkHttpDownloadManager getInstance() {
        // Lock-free lazy initialisation: if two threads race, both may construct an instance, but
        // compareAndSet publishes only one, and the losing thread returns the winner on its next
        // loop.
        while (true) {
            OkHttpDownloadManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new OkHttpDownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadInfo prepareResumePosition(DownloadInfo info) {
        String filePath = info.getPath();
        // getFileSize returns 0 when no file exists.
        long existFileSize = Util.getFileSize(filePath);
        long contentLength = info.getTotalBytes();
        if (Util.fileExists(filePath)) {
            // A 5000-byte file with a total of 5000 is deleted and restarts at 0, while a
            // 3000-byte file resumes at 3000. With a total of 0 or -1, any existing file is
            // deleted.
            if (existFileSize >= contentLength) {
                        /*如果文件大小超过或者等于需要下载的内容大小，删除本地该文件，从头开始下载*/
                Util.deleteRecursively(new File(filePath));
                existFileSize = 0;
            }
        } else {
            //初次下载
            existFileSize = 0;
        }
        info.setDownloadedBytes(existFileSize);
        return info;
    }

    /**
     * 将url下载到path，url正在下载时忽略
     *
     * @param url              下载地址
     * @param path             保存路径
     * @param downloadObserver 下载观察者
     */
    public void download(final String url, final String path, final AbstractDownloadObserver downloadObserver) {
        final OkHttpDownloadManager resourceModel = this;
        // When the URL is busy, the filter emits nothing, so the observer receives only
        // onSubscribe and onComplete.
        Observable.just(url)
                //第1
                .filter(resolved -> resourceModel.isNotDownloading(url))

                //第2
                .flatMap(url_ -> resourceModel.createInfoObservable(url,path,url_))

                //第3
                .map(info -> resourceModel.prepareResumePosition(info))

                .flatMap(info -> (createDownloadObservable(info)))

                //subscribeOn()指定的是上游发送事件的线程，observeOn()指定的是下游接收事件的线程
                //多次指定上游的线程只有第一次指定的有效，也就是说多次调用subscribeOn()只有第一次的有效，其余的会被忽略。
                //多次指定下游的线程是可以的，也就是说每调用一次observerOn()，下游的线程就会切换一次
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadObserver);
    }

    /**
     * Package-private so that DownloadSubscribe can register and remove calls; the map is keyed by
     * URL.
     */
    ConcurrentHashMap<String, Call> getActiveCalls() {
        return activeCalls;
    }

    OkHttpClient getClient() {
        return client;
    }
}
