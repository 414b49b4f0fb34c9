/*
 * Uploads one file as numbered parts of a multipart upload, one part per HTTP POST, resuming from
 * the part index stored on the task. Each pass reads the next block from disk, hashes it and signs
 * the request headers. On success it records the returned etag as a part row, advances and
 * persists currentBlockIndex, then recurses to the next part. When every part is sent it hands the
 * request to the executor to complete the upload. A pause or any failure persists the state and
 * frees the executor slot, and progress and failures are posted to the listener on the main
 * thread.
 */
package com.torsavex.awesome.file.upload.spectre.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.file.upload.spectre.database.MultiPartTask;
import com.torsavex.awesome.file.upload.spectre.database.UploadTask;
import com.torsavex.awesome.file.upload.spectre.database.UploadTaskDatabaseManager;
import com.torsavex.awesome.file.upload.spectre.util.FileUtils;
import com.torsavex.awesome.file.download.utils.SignUtil;
import com.torsavex.awesome.file.upload.spectre.util.UploadUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传的任务
 */
public class UploadRunnable implements Runnable {
    private int mCurrentBlock;//当前是第几块
    private int mTotalBlockSize;//总共多少块
    private OkHttpClient mOkHttpClient;
    private Call mCall;
    private long mLastRecordTime;
    private long mFileLength;
    /**
     * The running total includes blocks finished before a resume; mLastRecordBytes and
     * mLastRecordTime mark where the current one-second speed window began.
     */
    private long mCurrentTransferLength = 0l;
    private long mLastRecordBytes;
    private String mBlockMd5;
    private File mFile;
    private UploadTask mUploadTask;
    private String mUrl;
    private Handler mainHandler;
    private Request mNetRequest;
    private int mBlockLength;
    private ProgressListener mProgressListener;
    private long mSpeed;
    private UploadTaskRequest mRequest;

    /**
     * Writing the task here persists changes made just before construction, such as an uploadId
     * the executor has only now assigned. Example of the resume offset: currentBlockIndex 3 with
     * blockLength 1048576 starts the byte count at 3145728, so progress continues from there
     * rather than from zero.
     */
    public UploadRunnable(@NonNull UploadTaskRequest multiBlockRequest) {
        this.mRequest = multiBlockRequest;
        mUploadTask = mRequest.getUploadTask();
        UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(mUploadTask);
        mProgressListener = multiBlockRequest.getProgressListener();
        mainHandler = new Handler(Looper.getMainLooper());

        mCurrentBlock = mUploadTask.currentBlockIndex;
        mTotalBlockSize = mUploadTask.totalBlockSize;
        mBlockLength = mUploadTask.blockLength;
        mFileLength = mUploadTask.fileSize;
        mUrl = UploadManager.getInstance().getFullUrl("/api/multipart/upload");
        //记录已经上传好的分片文件
        setCurrentTransferLength((long) mCurrentBlock * mBlockLength);
    }

    private OkHttpClient createOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * getBody must run first, because it reads the block and sets mBlockMd5, which the signature
     * and the X-Gss-Md5 header then use. The same five values go into the signature map and the
     * headers, and the Date header carries the same gmtTime that was signed, so changing one side
     * without the other makes them disagree. Part numbers are one-based: block index 0 is sent as
     * part 1.
     */
    private Request createRequest() {
        RequestBody body = getBody();
        Request.Builder builder = new Request.Builder();
        builder.url(mUrl);
        builder.post(body);
        String gmtTime = UploadUtils.getGMTTime(new Date());
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("X-Gss-Md5", mBlockMd5);
        signMap.put("X-Gss-Bucket", mUploadTask.bucket);
        signMap.put("X-Gss-Key", mUploadTask.uploadKey);
        signMap.put("X-Gss-Part-Number", (mCurrentBlock + 1) + "");
        signMap.put("X-Gss-Upload-Id", mUploadTask.uploadId);
        String authorizationValue = SignUtil.getAuthorization("POST", "multipart/form-data", gmtTime, "/api/multipart/upload", signMap, null, null);
        builder.addHeader("X-Gss-Md5", mBlockMd5);
        builder.addHeader("X-Gss-Bucket", mUploadTask.bucket);
        builder.addHeader("X-Gss-Key", mUploadTask.uploadKey);
        builder.addHeader("X-Gss-Part-Number", (mCurrentBlock + 1) + "");
        builder.addHeader("X-Gss-Upload-Id", mUploadTask.uploadId);
        builder.addHeader("Authorization", authorizationValue);
        builder.addHeader("Date", gmtTime);
        return builder.build();
    }

    /**
     * The long cast keeps large offsets from overflowing int; for example, block 2500 of 1048576
     * bytes starts at 2621440000, above Integer.MAX_VALUE. The MD5 is taken over the raw block
     * bytes, and the part goes in a form field named "file" under the task's file name.
     */
    private RequestBody getBody() {
        long start = (long) mCurrentBlock * mBlockLength;
        byte[] bytes = FileUtils.getBlock(start, mFile, mBlockLength);
        mBlockMd5 = UploadUtils.getMD5String(bytes);
        UploadBlockBody requestBody = new UploadBlockBody(this, bytes);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("file", mUploadTask.fileName, requestBody);
        return builder.build();
    }

    /**
     * Reads and so consumes the body, returning its JSON "message" field. A null body, an
     * unreadable body or non-JSON text yields "", as does a missing field, since optString
     * defaults to empty.
     */
    private String getFailMessage(Response response) {
        if (response.body() != null) {
            try {
                String string = response.body().string();
                JSONObject object = new JSONObject(string);
                String message = object.optString("message");
                return message;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Reached only after isSuccessful has passed, so this additionally rejects any 2xx other than
     * 200, such as 204, and a null body.
     */
    private boolean isApiCallFailed(Response response) {
        boolean isError = response.body() == null || HttpURLConnection.HTTP_OK != response.code();
        return isError;
    }

    /**
     * 记录上传的数量
     *
     * @param currentTransferLength
     */
    private void setCurrentTransferLength(long currentTransferLength) {
        // Setting the speed baseline too keeps bytes from earlier blocks out of the first speed
        // sample.
        this.mCurrentTransferLength = currentTransferLength;
        mLastRecordBytes = currentTransferLength;
    }

    private void updateTaskStatus(int status) {
        mUploadTask.uploadState = status;
        UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(mUploadTask);
    }

    /**
     * 分片断点续传
     */
    private void uploadMultipart() {
        // 文件暂停,返回
        if (mRequest.isPause()) {
            updateTaskStatus(UploadState.UPLOAD_STATUS_PAUSE);
            UploadThreadExecutor.getInstance().removeUploadingRequest(mRequest);
            return;
        }
        // Completion check, for example: with 5 blocks, after index 4 succeeds mCurrentBlock
        // becomes 5, and 6 > 5 hands off to completion. Pause is checked only at the top of each
        // block, so a pause set mid-transfer takes effect before the next block or through the
        // failure path.
        if (mCurrentBlock + 1 > mTotalBlockSize) {
            UploadThreadExecutor.getInstance().completeMulipart(mRequest);
            return;
        }
        try {
            mNetRequest = createRequest();
            mCall = mOkHttpClient.newCall(mNetRequest);
            Response response = mCall.execute();
            if (response == null || !response.isSuccessful()) {
                //服务器给定的code错误
                if (response != null) {
                    uploadMultipartFail(getFailMessage(response), response.code());
                } else {
                    uploadMultipartFail("网络异常", -1);
                }
                return;
            }
            if (isApiCallFailed(response)) {
                int statusCode = response.code();
                uploadMultipartFail(getFailMessage(response), statusCode);
            } else {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    String etag = object.optString("etag");
                    //保存任务记录
                    MultiPartTask partTask = new MultiPartTask();
                    //此处的partNumber需要+1
                    partTask.partNumber = mCurrentBlock + 1;
                    partTask.uploadId = mUploadTask.uploadId;
                    partTask.etag = etag;
                    // The part row is saved before the index advances and is persisted, so a
                    // restart resumes at the next unsent part. Each success recurses, adding one
                    // stack frame per block.
                    UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().saveMultipartTask(partTask);
                    mCurrentBlock++;
                    mUploadTask.currentBlockIndex = mCurrentBlock;
                    UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().updateUploadTask(mUploadTask);
                    uploadMultipart();
                }
            }
        } catch (Exception e) {
            // Any exception, including IO errors from execute and JSON parsing errors, is reported
            // with code -1.
            uploadMultipartFail(e.getMessage(), -1);
        }
    }

    /**
     * Both branches remove the request from the executor's uploading queue, which starts the next
     * waiting request. A paused request ends silently in PAUSE state; otherwise the task is marked
     * ERROR and the listener is told on the main thread.
     */
    private void uploadMultipartFail(String msg, int code) {
        mCall = null;
        if (mRequest.isPause()) {
            updateTaskStatus(UploadState.UPLOAD_STATUS_PAUSE);
            UploadThreadExecutor.getInstance().removeUploadingRequest(mRequest);
        } else {
            updateTaskStatus(UploadState.UPLOAD_STATUS_ERROR);
            UploadThreadExecutor.getInstance().removeUploadingRequest(mRequest);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressListener != null) {
                        mProgressListener.onUploadFail(mUploadTask, msg, code);
                    }
                }
            });
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        runTask();
    }

    /**
     * The client and File are created here on the calling thread, so this must run before any
     * block is uploaded; calling it directly instead of through run performs the whole upload on
     * the caller's thread.
     */
    void runTask() {
        mOkHttpClient = createOkHttp();
        mFile = new File(mUploadTask.filePath);
        uploadMultipart();
    }

    /**
     * Progress is the total bytes sent over the file length, for example 2500000 of 10000000 gives
     * 25. A zero file length gives infinity or NaN, which the int cast turns into
     * Integer.MAX_VALUE or 0.
     */
    public void uploadProgress(final int byteCount) {
        mCurrentTransferLength += byteCount;
        float resultF = (mCurrentTransferLength * 1.0f) / mFileLength * 100;
        //上传进度
        final int progress = (int) resultF;
        mUploadTask.percent = progress;
        //计算速度
        long now = System.currentTimeMillis();
        // The first call only opens the window, so the first speed sample comes at least one
        // second later and mSpeed reports 0 until then.
        if (mLastRecordTime == 0) {
            mLastRecordTime = now;
        }
        if (now - mLastRecordTime >= 1000) {
            long byteDelta = mCurrentTransferLength - mLastRecordBytes;
            //每运行1秒,计算一次
            mSpeed = byteDelta * 1000 / (now - mLastRecordTime);
            mLastRecordTime = now;
            mLastRecordBytes = mCurrentTransferLength;
        }
        // Posts one main-thread callback per call, and mSpeed is read when the posted task runs,
        // not when it is posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressListener != null) {
                    mProgressListener.onProgress(mUploadTask, progress, mSpeed);
                }
            }
        });
    }
}
