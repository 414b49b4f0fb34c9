/*
 * Uploads each file as a multipart form POST to the token's upload URL, pairing file i with sign
 * i. It collects the download URL of every file the server accepts. A pass that does not upload
 * every file is retried recursively after two seconds, and the retry resends all files. retryCount
 * and timeout live on the instance and carry across passes, so a second call on the same instance
 * starts with whatever retries remain. Failures go into the shared errors map under one code per
 * kind, so later messages of the same kind replace earlier ones.
 */
package com.torsavex.awesome.file.upload.kscloud;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 金山云上传具体实现类
 */
class KsUploadExecutor implements UploadExecutor {

    /**
     * Every file part is sent with this media type, whatever the file contains.
     */
    private final static MediaType audioType = MediaType.parse("audio/*");

    /**
     * Counts down once per retry; starting at 5 it allows six passes in all before giving up.
     */
    private volatile int retryCount = 5;

    /**
     * Read and connect timeout in seconds; stays 90 when the constructor gets zero or less, and
     * grows on retries after network errors.
     */
    private volatile long timeout = 90;
    /**
     * Reset at the start of each pass and set by any IOException; it decides whether the next pass
     * gets a longer timeout.
     */
    private volatile boolean hasNetworkError = false;

    public KsUploadExecutor(long timeoutInSeconds) {
        if (timeoutInSeconds <= 0) {
            return;
        }
        this.timeout = timeoutInSeconds;
    }

    /**
     * Posts to the root of the base URL, which is the token's uploadUrl.
     */
    interface KsUploadApi {
        @POST("/")
        @Multipart
        Call<ResponseBody> uploadParts(@Part List<MultipartBody.Part> parts);
    }

    /**
     * Adds a text/plain form field with no filename.
     */
    private static void addTextPart(List<MultipartBody.Part> parts, String key, String value) {
        parts.add(
            MultipartBody.Part.createFormData(
                key, null, RequestBody.create(MediaType.parse("text/plain"), value)
            )
        );
    }

    /**
     * Adds the file under its on-disk name; OkHttp reads the file when the request body is
     * written.
     */
    private static void addFilePart(List<MultipartBody.Part> parts, String key, File file) {
        final RequestBody imageBody = RequestBody.create(audioType, file);
        // 最后
        parts.add(MultipartBody.Part.createFormData(key, file.getName(), imageBody));
    }

    /**
     * Built fresh on each pass so a timeout raised by an earlier retry takes effect.
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .readTimeout(this.timeout, TimeUnit.SECONDS)
            .connectTimeout(this.timeout, TimeUnit.SECONDS);

        return builder.build();
    }

    private IUploadLogger getLogger() {
        return UploadLoggerManager.getInstance().getLogger();
    }


    @NonNull
    @Override
    public Map<File, String> upload(@NonNull List<File> files, @NonNull UploadTokenEntity uploadToken,
                                    String acl,
                                    Map<Integer, String> errors, OnUploadCallback callback) {

        // A new Retrofit instance is built per pass on the current timeout.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(uploadToken.uploadUrl)
            .client(createHttpClient())
            .addConverterFactory(FastJsonConverterFactory.create())
            .build();
        KsUploadApi api = retrofit.create(KsUploadApi.class);

        final Map<File, String> successKeys = new ArrayMap<>();

        hasNetworkError = false;

        // Loops over signs and indexes files by the same i. This relies on the token having been
        // requested with filenames in the same order as this files list, which UploadController
        // keeps by taking keySet and values of one HashMap.
        for (int i = 0; i < uploadToken.signs.size(); i++) {
            File file = files.get(i);
            if (file.exists() && file.canRead()) {
                UploadTokenEntity.SignsEntity sign = uploadToken.signs.get(i);
                List<MultipartBody.Part> parts = new ArrayList<>();

                addTextPart(parts, "key", sign.key);
                addTextPart(parts, "KSSAccessKeyId", sign.accessKeyId);
                addTextPart(parts, "Policy", sign.policy);
                addTextPart(parts, "Signature", sign.signature);
                // The acl from the sign wins, then the caller's acl, then public-read.
                if (!TextUtils.isEmpty(sign.acl)) {
                    addTextPart(parts, "acl", sign.acl);
                } else {
                    addTextPart(parts, "acl", TextUtils.isEmpty(acl) ? "public-read" : acl);
                }

                // 文件表单
                addFilePart(parts, "file", file);

                try {
                    Response<ResponseBody> response = api.uploadParts(parts).execute();
                    if (response.isSuccessful()) {
                        // The URL is derived from the token, not read from the upload response.
                        String downloadUrl = sign.getDownloadUrl(uploadToken);
                        successKeys.put(file, downloadUrl);
                        // 进度
                        if (callback != null) {
                            // Reported only for successful files; with three files and the second
                            // failing, the calls are (1,3) and (3,3).
                            callback.onProgress(i + 1, files.size());
                        }
                    } else {
                        final String msg = "[KsUploadExecutor.upload()] " +
                            "<Warning! upload failure.> "
                            + response.toString();
                        getLogger().warn(msg);

                        if (errors != null) {
                            errors.put(-4000007, msg);
                        }
                    }

                } catch (IOException e) {
                    final String msg = "[KsUploadExecutor.upload()] " +
                        "<Warning! yun service exception.> "
                        + "{" + e.getMessage() + "}";
                    getLogger().error(msg,e);

                    hasNetworkError = true;
                    if (errors != null) {
                        errors.put(-4000002, msg);
                    }
                }
            } else {
                final String msg = "[KsUploadExecutor.upload()] " +
                    "{path=" + file.getAbsolutePath()
                    + ", exists=" + file.exists()
                    + ", canRead=" + file.canRead()
                    + ", length=" + file.length()
                    + "}";
                getLogger().warn(msg);

                if (errors != null) {
                    errors.put(-4000000, msg);
                }
            }
        }

        // Success needs one entry per file; a partly successful pass is retried in full, and only
        // the final pass's map is returned.
        if (!CollectionUtil.isMapEmpty(successKeys) && successKeys.size() == files.size()) {
            return successKeys;
        }
        // Out of retries: returns the partial, possibly empty, map.
        if (retryCount <= 0) {
            return successKeys;
        }
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and stops retrying with what this pass collected.
            Thread.currentThread().interrupt();
            return successKeys;
        }
        if (hasNetworkError) {
            // Timeout is in seconds and grows by retryCount * 2 seconds, e.g. 90 becomes 100 on the
            // first retry.
            this.timeout += (retryCount * 2);
        }
        retryCount--;
        return upload(files, uploadToken, acl, errors, callback);
    }
}
