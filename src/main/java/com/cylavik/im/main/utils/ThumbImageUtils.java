/*
 * Downloads images into a local cache directory and records the cached path on chat message
 * entities. downloadToDir does the core work: it names the file by hashing the URL and returns an
 * existing copy without any network access. Otherwise it fetches the file through the shared
 * OkHttp client, and every failure path returns "". cacheThumbFromUrl picks the thumbnail
 * directory. fillThumbPath calls it synchronously on the caller's thread, while saveThumbPathAsync
 * runs it on ThreadPoolUtils and then stores the entity through DBHelper.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.image.util.Utils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.remote.http.OkHttpHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class ThumbImageUtils {

    private static final String TAG = "ThumbImageUtils";

    private static final ThumbImageUtils INSTANCE = new ThumbImageUtils();

    private ThumbImageUtils() {}

    private void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
    }

    public static ThumbImageUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached file path, or "" when write-storage permission is missing, dir or url is
     * empty, the response is unsuccessful, the written size differs from the reported length, or
     * anything throws. The file name depends only on url, so two calls with the same url share one
     * file.
     */
    public String downloadToDir(String dir, String url) {
        if (!RxPermissionUtils.getInstance().hasWriteStoragePermission()) {
            return "";
        }
        if (CommonUtils.getInstance().isEmptyString(dir)
                || CommonUtils.getInstance().isEmptyString(url)) {
            return "";
        }
        String fullFileName = dir + File.separator + toFileName(url);
        File targetFile = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            targetFile = new File(fullFileName);
            // A file already at this path is returned at once, with no request and no size check.
            if (targetFile.exists()) {
                return fullFileName;
            }
            Request request = new Request.Builder().url(url).build();
            Response response = OkHttpHelper.getInstance().getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // contentLength is -1 when the size is unknown. Such a file skips the size check
                // below.
                long totalSize = response.body().contentLength();
                inputStream = response.body().byteStream();
                fos = new FileOutputStream(fullFileName);
                byte[] buffer = new byte[1024];
                int i = 0;
                while ((i = inputStream.read(buffer)) !=-1) {
                    fos.write(buffer,0, i);
                }
                targetFile = new File(fullFileName);
                // Example: if the body reports 5000 bytes but 4096 were written, the file is
                // deleted and the method returns "".
                if (targetFile.exists() && (totalSize < 0 || targetFile.length() == totalSize)) {
                    return fullFileName;
                } else {
                    targetFile.delete();
                }
            }
            closeQuietly(response);
            return "";
        } catch (Throwable e) {
            e.printStackTrace();
            if (null != targetFile && targetFile.exists()) {
                targetFile.delete();
            }
            Log.printErrStackTrace(TAG, e, "");
            return "";
        } finally {
            // Runs on every return path, including the early cache hit, where both streams are
            // still null and closeQuietly skips them.
            closeQuietly(fos);
            closeQuietly(inputStream);
        }
    }

    public String cacheThumbFromUrl(String url) {
        try {
            // Only URLs starting with "http", which also covers "https", are downloaded. The URL
            // is rewritten by Utils.getAvatarUrl before downloadToDir hashes it, so the cache key
            // comes from the rewritten URL.
            if (CommonUtils.getInstance().isEmptyString(url) || !url.startsWith("http")) {
                return "";
            }
            String newUrl = Utils.getAvatarUrl(url);
            String thumbDir = getThumbDir();
            return downloadToDir(thumbDir, newUrl);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return "";
        }
    }

    /**
     * Uses the MD5 text of url as the file name, with no extension. If that text is empty,
     * url.hashCode() is used instead, and the name may then start with a minus sign.
     */
    public String toFileName(String url) {
        if (CommonUtils.getInstance().isEmptyString(url)) {
            return "";
        }
        String rawFileName = Md5.md5(url);
        if (CommonUtils.getInstance().isEmptyString(rawFileName)) {
            rawFileName = String.valueOf(url.hashCode());
        }
        return rawFileName;
    }

    public String getThumbDir() {
        return CommonUtils.getInstance().getStorageDir() + "/guagua/thumb/image";
    }

    /**
     * Fills the thumbnail path only on type-101 messages that carry a file message, have an empty
     * thumbnail path, and whose URL is not a GIF. The download runs on the calling thread, and a
     * failed download stores "".
     */
    public void fillThumbPath(ChatMsgEntity msgEntity) {

        if (null == msgEntity || null == msgEntity.getFileMsg() ||
                msgEntity.getMsgType() != 101 ||
                !CommonUtils.getInstance().isEmptyString(msgEntity.getFileMsg().getThumbPath())) {
            return;
        }
        if (!CommonUtils.getInstance().isGifFile(msgEntity.getFileMsg().getUrl())) {
            msgEntity.getFileMsg().setThumbPath(
                    cacheThumbFromUrl(msgEntity.getFileMsg().getUrl()));
        }
    }

    /**
     * Unlike fillThumbPath, this checks neither the message type, the GIF case nor an existing
     * path. It writes the result to the database even when that result is "".
     * ThreadPoolUtils.initExecutors must already have run.
     */
    public void saveThumbPathAsync(final ChatMsgEntity msgEntity) {
        if (null == msgEntity || null == msgEntity.getFileMsg()) {
            return;
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                msgEntity.getFileMsg().setThumbPath(cacheThumbFromUrl(msgEntity.getFileMsg().getUrl()));
                DBHelper.getInstance().updateEntity(msgEntity.getFileMsg());
            }
        });
    }
}
