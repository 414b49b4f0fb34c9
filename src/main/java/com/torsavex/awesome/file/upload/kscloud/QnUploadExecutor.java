/*
 * Uploads files synchronously through the Qiniu UploadManager, using sign i's key and token for
 * file i. It collects the download URL of every file the service reports as OK. A pass that misses
 * any file is repeated after two seconds until retryCount runs out, so the method blocks the
 * calling thread for the whole run. A size mismatch between files and signs fails at once without
 * retrying.
 */
package com.torsavex.awesome.file.upload.kscloud;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.utils.CollectionUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 七牛上传执行者
 */
class QnUploadExecutor implements UploadExecutor {

    /**
     * One manager reused for every file and every retry pass.
     */
    private final UploadManager uploadManager = new UploadManager();

    /**
     * Checked with a post-decrement against 1, so from 5 it allows five passes in all.
     */
    private volatile int retryCount = 5;

    private IUploadLogger getLogger() {
        return UploadLoggerManager.getInstance().getLogger();
    }

    @NonNull
    @Override
    public Map<File, String> upload(@NonNull List<File> files, @NonNull UploadTokenEntity uploadToken,
                                    String acl,
                                    Map<Integer, String> errors, OnUploadCallback callback) {

        Map<File, String> result = new ArrayMap<>();
        // Signs and files must match one to one, since file i is paired with sign i; otherwise the
        // empty map is returned.
        if (uploadToken.signs == null || files.size() != uploadToken.signs.size()) {
            if (errors != null) {
                errors.put(-4000005, "[QnUploadExecutor.upload()] mSigns is null or localFile size and mSigns are not empty.");
            }
            return result;
        }

        for (int i = 0; i < uploadToken.signs.size(); i++) {
            UploadTokenEntity.SignsEntity sign = uploadToken.signs.get(i);
            // A null sign skips its file without recording an error, so the pass comes up short
            // and is retried.
            if (sign == null) {
                continue;
            }
            File file = files.get(i);
            if (file.exists() && file.canRead()) {

                // Blocks until this file is uploaded or fails.
                ResponseInfo info = uploadManager.syncPut(file, sign.key, sign.token, null);

                // A null info records nothing in errors, so the file just counts as missing.
                if (info != null) {

                    // Logged as a warning, but the isOK check below still decides the outcome.
                    if (info.response == null) {
                        String msg = "[QnUploadExecutor.upload()] " +
                            "<Warning! yun service exception.> " +
                            "{ file=" + file.getAbsolutePath() +
                            ", key=" + sign.key + "} ";
                        msg += info.toString();
                        getLogger().warn(msg);
                    }

                    JSONObject response = info.response;
                    // The same description goes into the info log and, on failure, into errors.
                    final String responseDesc = response == null ? "info.response == null" : response.toString();
                    final String msg = "[QnUploadExecutor.upload()] {" + responseDesc + "}";
                    getLogger().info(msg);


                    if (info.isOK()) {
                        final String downloadUrl = sign.getDownloadUrl(uploadToken);
                        result.put(file, downloadUrl);
                        if (callback != null) {
                            // Counts only successful files, as in KsUploadExecutor.
                            callback.onProgress(i + 1, files.size());
                        }
                    } else if (errors != null) {
                        errors.put(-4000007, responseDesc);
                    }

                }

            } else {
                final String msg = "[QnUploadExecutor.upload()] " +
                    "<Warning! read file exception.> " +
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

        if (!CollectionUtil.isMapEmpty(result) && result.size() == files.size()) {
            return result;
        }

        // From 5 the test passes at 5, 4, 3 and 2 and fails at 1, giving four retries after the
        // first pass.
        if (retryCount-- > 1) {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException ignore) {
                Thread.currentThread().interrupt();
                return result;
            }
        } else {
            return result;
        }
        // Repeats every file, including those already uploaded; the new pass starts with an empty
        // result map.
        return upload(files, uploadToken, acl, errors, callback);

    }

}
