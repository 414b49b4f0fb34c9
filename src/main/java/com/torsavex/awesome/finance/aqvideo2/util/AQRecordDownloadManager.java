/*
 * Downloads a list of URLs one at a time through a lazily created singleton. downloadFiles first
 * wipes and recreates the cache folder on a background thread. It then returns to the main thread
 * to load the shared url list and call downloadFile, which chains itself from each completion
 * callback until the list runs out, an error occurs or a stop is requested. urls, currentIndex and
 * isDownload form the run state, and endDownload resets all three. Both the cache folder and the
 * target paths come from fileDir as set by setDir.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import com.torsavex.awesome.finance.stt.FileUtils;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AQRecordDownloadManager {
    public static final String PATH = "songs";//本地目录
    private static AQRecordDownloadManager instance;
    private String fileDir;//文件目录
    private String tempPath = "/cache_songs";//缓存目录
    private String tempCache;
    /**
     * Index into urls of the file being fetched. It moves forward only after a transfer completes.
     */
    private int currentIndex;//当前下载的序号
    /**
     * Set when a run is accepted and cleared by stopDownload or endDownload. While it is true,
     * further downloadFiles calls are ignored.
     */
    private boolean isDownload;
    private List<String> urls = new ArrayList<>();
    private AQRecordDownloadListener callback;

    public static AQRecordDownloadManager getInstance() {
        if (instance == null) {
            synchronized (AQRecordDownloadManager.class) {
                if (instance == null) {
                    instance = new AQRecordDownloadManager();
                }
            }
        }

        return instance;
    }

    public void setCallback(AQRecordDownloadListener callback) {
        this.callback = callback;
    }

    public void setDir(String dir) {
        this.fileDir = dir;
        // The cache folder is a fixed subfolder of fileDir: a dir of d gives d + "/cache_songs".
        tempCache = fileDir + tempPath;
        FileUtils.ensureDirectoryPath(tempCache);
    }

    private void deleteTempFiles() {//清理所有缓存
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteRecursively(new File(tempCache));
            }
        }).start();
    }

    /**
     * 下载
     */
    public void downloadFiles(final List<String> downloadUrls) {
        // Ignores null or empty input. It also ignores the call while a run is active or while
        // urls still holds entries from a run that has not ended.
        if (downloadUrls == null || downloadUrls.size() <= 0 || isDownload || !urls.isEmpty())
            return;
        isDownload = true;

        ThreadManager.postToBackground(new Runnable() {
            @Override
            public void run() {
                //清理并重新创建缓存文件夹
                FileUtils.deleteRecursively(new File(tempCache));
                FileUtils.ensureDirectoryPath(tempCache);
                // The list is filled and the first download started back on the main thread, only
                // after the cache folder has been recreated.
                ThreadManager.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        urls.addAll(downloadUrls);
                        currentIndex = 0;
                        downloadFile();
                    }
                });
            }
        });
    }

    public void stopDownload() {
        // This does not cancel the transfer in progress. The flag is checked when that transfer
        // completes, and the run then ends without calling success.
        isDownload = false;
    }


    /**
     * Fetches urls[currentIndex] and recurses through the completion callback. With three URLs the
     * index goes 0, 1, 2, and the fourth call, at index 3, takes the else branch and reports
     * success.
     */
    private void downloadFile() {
        if (currentIndex < urls.size()) {
            String url = urls.get(currentIndex);

            // Each file is saved directly in fileDir, not in the cache folder, under the name
            // taken from its URL.
            final File file = new File(fileDir, FileUtils.getFileNameFromUrl(url));

            FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath()).setListener(
                new FileDownloadSampleListener() {

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // A stop request takes effect here, between files. The run is reset and
                        // neither callback fires.
                        if (!isDownload) {
                            endDownload();
                            return;
                        }

                        currentIndex++;
                        downloadFile();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // The state is reset before the listener is called, so a listener may
                        // start a new downloadFiles run from inside error. The remaining URLs are
                        // not attempted.
                        endDownload();
                        if (callback != null) {
                            callback.error(task.getUrl(), e.toString());
                        }
                    }
                })
                .start();
        } else {
            // As with errors, the reset comes first, so success may start another run.
            endDownload();

            if (callback != null) {
                callback.success();
            }
        }
    }

    private void endDownload() {
        // Clearing urls matters because downloadFiles refuses to start while the list is
        // non-empty.
        urls.clear();
        currentIndex = 0;
        isDownload = false;
    }


    public interface AQRecordDownloadListener {
        void success();

        void error(String url, String msg);
    }
}
