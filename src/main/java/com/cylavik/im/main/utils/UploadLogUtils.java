/*
 * Uploads diagnostic data to the server through RemoteDataSourceManager.uploadLog. It sends either
 * an encrypted copy of the account database or the recent log files. Each upload is one multipart
 * request that combines the fields from buildUploadParams with a single file part from
 * buildFilePart. Log files go one per request in sequence: uploadQueue sends the head of a queue,
 * and its success callback calls continueUpload to send the next, so a failure ends the chain.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadLogUtils {

    private static final String TAG = "UploadLogUtils";

    private UploadLogUtils() {}

    private static class UploadLogUtilsHolder {
        private static final UploadLogUtils instance = new UploadLogUtils();

        static UploadLogUtils get() {
            return UploadLogUtilsHolder.instance;
        }
    }

    public static UploadLogUtils getInstance() {
        return UploadLogUtilsHolder.get();
    }

    /**
     * Writes an encrypted copy of the database, using the key from SecretKeyUtils, to a file in
     * the storage directory named after the current account uin. Returns a File for that path
     * without checking that the file exists.
     */
    private File packDatabaseFile() {
        String fileName = "im_" + AccountCacheInfo.getUin() + "_db_encrypt";
        String dbPath = CommonUtils.getInstance().getStorageDir() + File.separator + fileName;
        DBManager.getInstance().encryptDatabase(MainApplication.getInstance(), dbPath, fileName, SecretKeyUtils.getInstance().getSecretKey());
        File targetFile = new File(dbPath);
        return targetFile;
    }

    /**
     * A new map is built for each request, and each value is a plain-text part with no media type.
     * clientVersion is filled from AccountCacheInfo.profileId.
     */
    private Map<String, RequestBody> buildUploadParams() {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("uid", RequestBody.create(null, String.valueOf(AccountCacheInfo.getUin())));
        params.put("clientVersion", RequestBody.create(null, String.valueOf(AccountCacheInfo.profileId)));
        params.put("os", RequestBody.create(null, "android"));
        params.put("domain", RequestBody.create(null, "123"));
        params.put("sign", RequestBody.create(null, "YOUR_UPLOAD_SIGN"));
        return params;
    }

    /**
     * Every upload, whether database or log, uses the form field "log" and sends the file's own
     * name as the filename.
     */
    private MultipartBody.Part buildFilePart(File inputFile) {
        File logFile = inputFile;
        MultipartBody.Part file = MultipartBody.Part.createFormData("log",
                logFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), logFile));
        return file;
    }

    /**
     * The queue must hold at least one file, because poll on an empty queue returns null and
     * buildFilePart then fails. onStart fires for each file sent, and onFinish fires only after
     * the last upload succeeds. onError fires on the first failure, and the remaining files are
     * not sent.
     */
    private void uploadQueue(final Queue<File> files, final IUploadListener listener) {
        if (null != listener) {
            listener.onStart();
        }
        RemoteDataSourceManager.getInstance().uploadLog(buildUploadParams(),
                buildFilePart(files.poll()),
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (!files.isEmpty()) {
                            continueUpload(UploadLogUtils.this, files, listener);
                        } else {
                            if (null != listener) {
                                listener.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        if (null != listener) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * The exported file is deleted only after a successful upload. On failure it stays in the
     * storage directory and the error is only logged.
     */
    public void uploadDatabase() {
        try {
            // 1、导出
            final File dbFile = packDatabaseFile();
            // 2、上传
            RemoteDataSourceManager.getInstance().uploadLog(buildUploadParams(), buildFilePart(dbFile), new BusinessApiCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Log.i(getTag(), "上传数据库失败, errorCode：" + errorCode + " errorMsg:" + errorMsg);
                    super.onFailure(errorCode, errorMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    // 3、删除
                    if (dbFile.exists()) {
                        dbFile.delete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /** 上传日志 */
    public void uploadLogFiles(final IUploadListener listener) {

        Log.i(TAG, "uploadLogFile");

        /** 1. 先关闭日志 */
        CommonUtils.getInstance().closeLog();
        /** 2. 重新初始化日志 */
        CommonUtils.getInstance().initLogWithApp();
        /** 3. 获取目录 */
        String path = AccountCacheInfo.storageRoot + "/log";
        File file = new File(path);
        /** 4. 找到目录日志文件 */
        File[] array = null;
        Queue<File> fileQueue = new LinkedBlockingQueue<>();
        // If the log path is not a directory, array stays null and the method returns before
        // uploading, so the listener gets no callback.
        if(file.isDirectory()){
            array = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (name.startsWith("guagua_")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        if(null == array || array.length == 0){
            Log.i(TAG, "null == files || files.length == 0");
            return ;
        }
        for(File log : array){
            try{
                String fileName = log.getName();
                // Reads the date from the first eight characters after the last underscore: four
                // for the year, two for the month and two for the day, at local midnight. If that
                // last part is shorter or is not a valid date, the call throws and the file is
                // skipped.
                String[] arrayF = fileName.split("_");
                String temp = arrayF[arrayF.length - 1];
                temp = temp.substring(0, 8);
                String timeStr = temp.substring(0, 4) + "-" + temp.substring(4, 6) + "-" + temp.substring(6, 8) + " 00:00:00";
                Timestamp ts = Timestamp.valueOf(timeStr);
                long millisecond = ts.getTime();
                // 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, which is seven days and still fits in
                // an int. A file is queued when its date is within seven days of now. A future
                // date gives a negative difference, so it is queued too.
                if (System.currentTimeMillis() - millisecond <= 1000 * 60 * 60 * 24 * 7) {
                    fileQueue.add(log);
                }
            }catch (Exception e){
                Log.printErrStackTrace(TAG, e, "");
            }
        }

        // Every file can be filtered out by the date check, and this return keeps uploadQueue from
        // being called with an empty queue.
        if (fileQueue.isEmpty()) {
            Log.i(TAG, "fileQueue.isEmpty()");
            return ;
        }
        uploadQueue(fileQueue, listener);

    }

    /**
     * Lets the anonymous callback inside uploadQueue start the next upload on the captured
     * instance. getTag likewise gives that callback the log tag.
     */
    static void continueUpload(final UploadLogUtils instance, Queue<File> files, final IUploadListener listener) {
        instance.uploadQueue(files, listener);
    }

    static String getTag() {
        return TAG;
    }
}
