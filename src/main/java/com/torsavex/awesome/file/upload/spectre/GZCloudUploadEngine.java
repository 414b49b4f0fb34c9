/*
 * Uploads a list of local files one at a time through UploadManager, after making sure an access
 * key and a secret key are available. doUpload reuses the keys the engine already holds unless
 * either is empty or the stored expiry, in seconds, has passed. Otherwise requestUploadToken asks
 * the token API for new keys and puts them in the engine, in UploadManager and in preferences, and
 * it uses UploadManager's default keys when the request fails or returns no body. Every path ends
 * in upload, which queues file 0 and queues each next file only from the previous file's success
 * callback, so files go out strictly in order. mExpirationTime is engine state that both paths
 * read and write.
 */
package com.torsavex.awesome.file.upload.spectre;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.file.storage.PreferenceStorge;
import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.file.upload.UploadEngine;
import com.torsavex.awesome.file.upload.UploadFileModel;
import com.torsavex.awesome.file.upload.spectre.database.UploadTask;
import com.torsavex.awesome.file.upload.spectre.manager.ProgressListener;
import com.torsavex.awesome.file.upload.spectre.manager.UploadManager;
import com.torsavex.awesome.file.upload.spectre.manager.UploadParams;
import com.torsavex.awesome.file.upload.spectre.model.UploadTokenModel;
import com.torsavex.awesome.file.upload.spectre.network.UploadRequest;
import com.torsavex.awesome.file.upload.spectre.util.FileUtils;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GZCloudUploadEngine extends UploadEngine {

    private static final String TAG = GZCloudUploadEngine.class.getSimpleName();

    /**
     * Expiry of the current keys in seconds since the epoch; 0 or less means unknown, and doUpload
     * then loads it from preferences.
     */
    private long mExpirationTime;

    private void requestUploadToken(Context context, List<String> resourcePath, OnUploadCallback onUploadCallback) {
        // The requested lifetime ends mRequestKeyExpireTime seconds from now; e.g. a current time
        // of 5000 s plus 600 gives 5600.
        long expireTime = System.currentTimeMillis() / 1000L + mRequestKeyExpireTime;
        UploadRequest.getInstance().getApiService().postTokenCreate(expireTime).enqueue(new Callback<UploadTokenModel>() {
            @Override
            public void onResponse(Call<UploadTokenModel> call, Response<UploadTokenModel> response) {
                Log.i(TAG, "The response : " + response + ", body : " + (response != null ? response.body() : ""));
                // Retrofit gives a null body for non-2xx responses, so that case takes the
                // default-key branch below.
                if (response != null && response.body() != null) {
                    UploadTokenModel uploadTokenModel = response.body();
                    Log.d(TAG, "The uploadTokenModel : " + uploadTokenModel);
                    if (uploadTokenModel != null) {
                        // The expiry is kept in memory so the next doUpload can decide whether
                        // these keys are still usable.
                        mExpirationTime = uploadTokenModel.mExpiredAt;
                        setAccessKey(uploadTokenModel.mAccessKey);
                        setSecretKey(uploadTokenModel.mSecretKey);
                        // Only a received token is persisted; the default keys are never written
                        // to preferences.
                        storeParams(context, uploadTokenModel);
                    } else {
                        setAccessKey(UploadManager.getInstance().getDefaultAccessKey());
                        setSecretKey(UploadManager.getInstance().getDefaultSecreteKey());
                    }
                    List<UploadTask> successTask = new ArrayList<>();
                    upload(0, resourcePath, successTask, onUploadCallback);
                } else {
                    setAccessKey(UploadManager.getInstance().getDefaultAccessKey());
                    setSecretKey(UploadManager.getInstance().getDefaultSecreteKey());
                    List<UploadTask> successTask = new ArrayList<>();
                    upload(0, resourcePath, successTask, onUploadCallback);
                }
            }

            @Override
            public void onFailure(Call<UploadTokenModel> call, Throwable t) {
                // On a network failure the upload still goes ahead with the default keys instead
                // of reporting an error to the callback.
                t.printStackTrace();
                setAccessKey(UploadManager.getInstance().getDefaultAccessKey());
                setSecretKey(UploadManager.getInstance().getDefaultSecreteKey());
                List<UploadTask> successTask = new ArrayList<>();
                upload(0, resourcePath, successTask, onUploadCallback);
            }
        });
    }

    /**
     * Keeps the engine field and the UploadManager singleton holding the same key; both must be
     * set before upload queues any task.
     */
    private void setAccessKey(String accessKey) {
        mAccessKey = accessKey;
        UploadManager.getInstance().setAccessKey(mAccessKey);
    }

    private void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
        UploadManager.getInstance().setSecretKey(mSecretKey);
    }

    private void storeParams(Context context, UploadTokenModel uploadTokenModel) {
        // The preference writes are posted to a background thread, so the upload starts without
        // waiting for them.
        ThreadManager.postToBackground(() -> {
            PreferenceStorge.getInstance().putString(context, "uploadAccessKey", uploadTokenModel.mAccessKey);
            PreferenceStorge.getInstance().putString(context, "uploadSecretKey", uploadTokenModel.mSecretKey);
            PreferenceStorge.getInstance().putLong2(context, "uploadExpireTime", uploadTokenModel.mExpiredAt);
        });
    }

    /**
     * Handles resourcePath[index] and moves on by recursing from the success listener. When index
     * equals the list size, e.g. 0 for an empty list or 3 after three successes, it reports
     * onSuccess with all collected tasks. A failure stops the chain, so files after the failing
     * one are never queued and onSuccess is not called.
     */
    private void upload(int index, List<String> resourcePath, List<UploadTask> successTask, OnUploadCallback onUploadCallback) {
        if (index >= resourcePath.size()) {
            onUploadCallback.onSuccess(UploadFileModel.fromTasks(successTask));
            return;
        }
        final String localPath = resourcePath.get(index);
        String filename = FileUtils.getFileName(localPath);
        UploadParams params = new UploadParams(localPath, filename, mBucket, mFileAcl);
        // keyPrefix and the base URL are set after construction because the UploadParams
        // constructor takes only path, name, bucket and ACL.
        params.keyPrefix = mKeyPrefix;
        params.mUploadBaseUrl = mBaseUrl;

        try {
            UploadManager.getInstance().addUploadTask(params, new ProgressListener() {

                @Override
                public void onCreat(UploadTask uploadTask) {
                    Log.d(TAG, "onCreate()");
                }

                @Override
                public void onProgress(UploadTask uploadTask, int progress, long speed) {
                    Log.d(TAG, String.format(Locale.US, "onProgress(), percent: %d, speedBytes: %d", progress, speed));
                }

                @Override
                public void onStart(UploadTask uploadTask) {
                    Log.d(TAG, "onStart()");
                }

                @Override
                public void onUploadSuccess(UploadTask uploadTask) {
                    Log.d(TAG, "onUploadSuccess(), model : " + UploadFileModel.fromTask(uploadTask));
                    // successTask is shared across the whole chain, so it holds the tasks in file
                    // order.
                    successTask.add(uploadTask);
                    upload(index + 1, resourcePath, successTask, onUploadCallback);
                }

                @Override
                public void onUploadFail(UploadTask uploadTask, String reason, int statusCode) {
                    String errorMsg = "";
                    if (!TextUtils.isEmpty(reason)) {
                        // Removes every double quote; e.g. a reason of "quota" in quotes becomes
                        // quota. A null or empty reason leaves errorMsg as an empty string.
                        errorMsg = reason.replace("\"\"", "").replace("\"", "");
                    }
                    Log.e(TAG, String.format(Locale.US, "onUploadFail(), errorCode: %d, errorMsg: %s", statusCode, errorMsg));
                    onUploadCallback.onFailure(UploadFileModel.fromTask(uploadTask), statusCode, errorMsg);
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onUploadCallback.onFailure(null, -1, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            onUploadCallback.onFailure(null, -1, e.getMessage());
        }
    }

    @Override
    public void doUpload(Context context, List<String> resourcePath, OnUploadCallback onUploadCallback, Object... params) {
        // Delegates with a file expiry of 0 and no business parameters.
        this.doUpload(context, resourcePath, 0, null, onUploadCallback, params);
    }

    @Override
    public void doUpload(Context context, List<String> resources, long fileExpire, Map<String, String> businessParams, OnUploadCallback onUploadCallback, Object... params) {
        // A value of 0 or less means nothing is known in memory yet, e.g. after a process restart,
        // so the saved expiry is used instead.
        if (this.mExpirationTime <= 0) {
            mExpirationTime = PreferenceStorge.getInstance().getLong2(context, "uploadExpireTime");
        }
        // Keys already held are reused without a token request; a new token is requested when
        // either key is empty or the held keys have expired.
        boolean expired = mExpirationTime > 0 && mExpirationTime <= System.currentTimeMillis() / 1000L;
        // For example, an expiry of 1000 with a current time of 1000 counts as expired because the
        // test is <=. An expiry of 0 never counts as expired, so held keys with an unknown expiry
        // are reused.
        if (!TextUtils.isEmpty(mAccessKey) && !TextUtils.isEmpty(mSecretKey) && !expired) {
            // The held keys are pushed again so UploadManager holds this engine's keys before the
            // first task is queued.
            UploadManager.getInstance().setAccessKey(mAccessKey);
            UploadManager.getInstance().setSecretKey(mSecretKey);
            List<UploadTask> successTask = new ArrayList<>();
            upload(0, resources, successTask, onUploadCallback);
        } else {
            this.requestUploadToken(context, resources, onUploadCallback);
        }
    }
}
