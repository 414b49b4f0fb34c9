/*
 * Singleton that runs multipart uploads, which init must set up before addUploadTask is used.
 * addUploadTask finds the unfinished task of a file in the upload database or creates and saves a
 * new one, puts the current keys on it, tells the listener and queues an UploadTaskRequest with
 * UploadThreadExecutor. createMultipart and completeMulipart both go through send, which signs a
 * form POST with SignUtil and delivers each result on the main thread. deleteUploadedTask ends a
 * finished task. The key strings and the base url are shared by every task.
 */
package com.torsavex.awesome.file.upload.spectre.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.download.utils.RequestEncryptUtil;
import com.torsavex.awesome.file.download.utils.SignUtil;
import com.torsavex.awesome.file.upload.spectre.database.MultiPartTask;
import com.torsavex.awesome.file.upload.spectre.database.UploadTask;
import com.torsavex.awesome.file.upload.spectre.database.UploadTaskDatabaseManager;
import com.torsavex.awesome.file.upload.spectre.model.MultipartCreatModel;
import com.torsavex.awesome.file.upload.spectre.network.ResponseCallback;
import com.torsavex.awesome.file.upload.spectre.util.Constants;
import com.torsavex.awesome.file.upload.spectre.util.FileUtils;
import com.torsavex.awesome.file.upload.spectre.util.UploadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The storage service's multipart upload: a file is a task (kept in the upload database, so an
 * unfinished one resumes from its last part), created on the service, sent part by part by
 * UploadRunnable and completed with the list of parts. Requests are signed with the signing key
 * pair of the task being sent.
 */
public class UploadManager {

    /**
     * Appended to the base url by getFullUrl, and also passed to the signature as the request
     * path.
     */
    private static final String PATH_CREATE = "/api/multipart/create";
    private static final String PATH_COMPLETE = "/api/multipart/complete";

    /**
     * Bound to the main looper, so callbacks and the success event posted through it run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    /**
     * Volatile because addUploadTask reads it without the lock that init holds while setting it.
     */
    private volatile boolean initialized;

    private String accessKey = "";
    private String secretKey = "";
    private String signingAccessKey = "";
    private String signingSecretKey = "";
    private String uploadBaseUrl = "";

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and the JVM
     * runs that class initialization once.
     */
    private static class UploadManagerHolder {
        private static final UploadManager instance = new UploadManager();
    }

    public static UploadManager getInstance() {
        return UploadManagerHolder.instance;
    }

    private UploadManager() {
    }

    /**
     * Synchronized together with the flag, so a second call returns before it builds another
     * client or inits the database again.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Passes the application context, so the database does not keep the Activity or Service
        // that called init.
        UploadTaskDatabaseManager.getInstance().init(context.getApplicationContext());
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        initialized = true;
    }

    /**
     * No default key pair or bucket is configured in the app: the upload config or the key
     * service gives them.
     */
    public String getDefaultAccessKey() {
        return "";
    }

    public String getDefaultSecreteKey() {
        return "";
    }

    public String getDefaultBucket() {
        return "";
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey == null ? "" : accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey == null ? "" : secretKey;
    }

    public void setSigningAccessKey(String signingAccessKey) {
        this.signingAccessKey = signingAccessKey == null ? "" : signingAccessKey;
    }

    public void setSigningSecretKey(String signingSecretKey) {
        this.signingSecretKey = signingSecretKey == null ? "" : signingSecretKey;
    }

    public String getSigningAccessKey() {
        return signingAccessKey;
    }

    public String getSigningSecretKey() {
        return signingSecretKey;
    }

    /** The storage service's base url, from the last task added. */
    public String getUploadBaseUrl() {
        return uploadBaseUrl;
    }

    public String getFullUrl(String path) {
        // Drops one trailing slash so the path's leading slash does not double: base "h/" with
        // "/x" gives "h/x". An empty base leaves the bare path, which send then cannot parse as a
        // url.
        String base = uploadBaseUrl.endsWith("/") ? uploadBaseUrl.substring(0, uploadBaseUrl.length() - 1)
                : uploadBaseUrl;
        return base + path;
    }

    /**
     * Creates (or finds again, for a file whose upload did not finish) the task of params.filePath
     * and queues it.
     *
     * @throws IllegalStateException before init, or when the file can't be read
     */
    public void addUploadTask(UploadParams params, ProgressListener listener) {
        // Precondition: both the database and the HTTP client exist only after init.
        if (!initialized) {
            throw new IllegalStateException("UploadManager.init was not called");
        }
        File file = new File(params.filePath);
        if (!file.isFile() || !file.canRead()) {
            throw new IllegalStateException("can't read " + params.filePath);
        }
        // A blank url keeps the previous one, which every task after this one also uses.
        if (!TextUtils.isEmpty(params.mUploadBaseUrl)) {
            uploadBaseUrl = params.mUploadBaseUrl;
        }
        // Without a groupId the bucket becomes the group; String.valueOf turns a null bucket into
        // "null".
        String groupId = TextUtils.isEmpty(params.groupId) ? String.valueOf(params.bucket) : params.groupId;
        // The default id is the MD5 of path, length and last modified time, so the same unchanged
        // file maps to the same task and resumes it, while a changed file gets a new id.
        String taskId = TextUtils.isEmpty(params.taskId)
                ? UploadUtils.getMD5String((file.getAbsolutePath() + ":" + file.length() + ":" + file.lastModified()).getBytes())
                : params.taskId;
        UploadTask task = null;
        List<UploadTask> found = UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao()
                .getTaskById(groupId, taskId);
        // Only a task that is not completed is reused; a completed one leads to a fresh task.
        if (found != null && !found.isEmpty() && found.get(0).uploadState != UploadState.UPLOAD_STATUS_COMPLETED) {
            task = found.get(0);
        }
        if (task == null) {
            task = new UploadTask();
            task.groupId = groupId;
            task.taskId = taskId;
            task.filePath = file.getAbsolutePath();
            task.fileName = params.fileName;
            task.fileSize = file.length();
            task.blockLength = Constants.BLOCK_LENGTH;
            // Ceiling division: 2621440 bytes gives (2621440 + 1048575) / 1048576 = 3 parts, and
            // an empty file gives 0, which is raised to 1.
            task.totalBlockSize = (int) Math.max(1, (task.fileSize + Constants.BLOCK_LENGTH - 1) / Constants.BLOCK_LENGTH);
            task.bucket = params.bucket;
            String extension = FileUtils.getExtensionName(params.fileName);
            // Trailing slashes of the prefix are cut and exactly one is added: "a/b//" becomes
            // "a/b/".
            String prefix = TextUtils.isEmpty(params.keyPrefix) ? "" : params.keyPrefix.replaceAll("/+$", "") + "/";
            // The key is prefix, today's yyyyMMdd, a random UUID and the extension of fileName,
            // not of the path; for a new task it is random, so only a reused task keeps its key.
            task.uploadKey = prefix + FileUtils.day() + "/" + UUID.randomUUID() + (extension == null ? "" : "." + extension);
            task.key = task.uploadKey;
            // With no acl given, the file is public-read.
            task.acl = (params.fileAcl == null ? Constants.FileAcl.PUBLIC_ACL : params.fileAcl).getAcl();
            task.isVideo = params.isVideo ? UploadTask.type_video : 0;
            task.encode = params.isEnCode ? UploadTask.shoud_encode : 0;
            task.createTime = System.currentTimeMillis();
            task.uploadState = UploadState.UPLOAD_STATUS_WAIT;
            UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().saveUploadTask(task);
        }
        // the keys of this upload sign its requests
        task.accessKey = accessKey;
        task.secretKey = secretKey;
        if (listener != null) {
            // Called directly on the calling thread, not posted to the main handler.
            listener.onCreat(task);
        }
        UploadThreadExecutor.getInstance().addMultiBlockRequest(new UploadTaskRequest(task, listener));
    }

    /**
     * Starts a multipart upload of key in bucket; the answer holds its upload id.
     */
    public void createMultipart(String bucket, String key, String fileName, String acl,
                                ResponseCallback<MultipartCreatModel> callback) {
        // These headers are both signed and sent, so their names and values must be the same in
        // both places.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Gss-Bucket", bucket);
        headers.put("X-Gss-Key", key);
        headers.put("X-Gss-Acl", acl);
        Map<String, String> body = new HashMap<>();
        body.put("file_name", fileName);
        send(PATH_CREATE, headers, body, new ResponseCallback<String>() {
            @Override
            protected void onSuccess(String data) {
                MultipartCreatModel model = null;
                try {
                    // Text that fastjson can't parse is reported like a missing model.
                    model = JSON.parseObject(data, MultipartCreatModel.class);
                } catch (Exception ignored) {
                    // not JSON: reported as no model
                }
                // An answer without an upload id gives success(null), so the callback has to check
                // for null.
                callback.success(model == null || TextUtils.isEmpty(model.mUploadId) ? null : model);
            }

            @Override
            protected void onFail(int code, String message) {
                callback.fail(code, message);
            }
        });
    }

    /**
     * Completes the task's upload with its parts (a JSON list of part_number/etag); the answer is
     * the service's body (a video's cover key and size, when it has them).
     */
    public void completeMulipart(UploadTask task, String partsJson, ResponseCallback<String> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Gss-Bucket", task.bucket);
        headers.put("X-Gss-Key", task.uploadKey);
        // The upload id that the createMultipart answer gave to this task.
        headers.put("X-Gss-Upload-Id", task.uploadId);
        Map<String, String> body = new HashMap<>();
        body.put("completed_parts", partsJson);
        send(PATH_COMPLETE, headers, body, callback);
    }

    private void send(String path, Map<String, String> headers, Map<String, String> body,
                      ResponseCallback<String> callback) {
        // The same date string goes into the signature and the Date header; if they differed, the
        // signature would not match.
        String date = UploadUtils.getGMTTime(new Date());
        String authorization = SignUtil.getAuthorization("POST", "application/x-www-form-urlencoded", date,
                path, headers, null, body);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            // A null value is sent as an empty field.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request.Builder builder = new Request.Builder().post(form.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header replaces any earlier value of the same name, so Date and Authorization set
            // after this loop win.
            builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        builder.header("Date", date);
        builder.header("Authorization", String.valueOf(authorization));
        Request request;
        // Request.Builder.url throws IllegalArgumentException for text it can't parse as a url (an
        // empty base url, for example); that is reported as code -1 on the main thread, and no
        // request is made.
        try {
            request = builder.url(getFullUrl(path)).build();
        } catch (IllegalArgumentException e) {
            postFail(callback, -1, "bad storage url: " + getFullUrl(path));
            return;
        }
        // enqueue runs the call on an OkHttp thread, so both outcomes are posted to the main
        // handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure has no HTTP status and is reported as -1.
                postFail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body; it is read once here and reused for both
                // outcomes.
                String text = response.body() == null ? "" : response.body().string();
                // Only status 200 counts as success; any other status, other 2xx included, goes to
                // fail.
                if (response.code() == 200) {
                    mainHandler.post(() -> callback.success(text));
                } else {
                    String message = text;
                    try {
                        // The message field of a JSON error body is reported if present, otherwise
                        // the raw body text.
                        message = new JSONObject(text).optString("message", text);
                    } catch (Exception ignored) {
                        // the body is the message
                    }
                    postFail(callback, response.code(), message);
                }
            }
        });
    }

    private void postFail(ResponseCallback<?> callback, int code, String message) {
        mainHandler.post(() -> callback.fail(code, message));
    }

    /**
     * A download url of bucket/key that is valid until expireAtMillis, signed with the given
     * pair: AccessKey, Expires (epoch seconds) and Signature (HMAC-SHA1 of
     * "GET\n\n{Expires}\n/{bucket}/{key}") as query parameters.
     *
     * @param encodeSignature URL-encode the signature
     */
    public String getSignedDownloadUrl(String bucket, String key, String accessKey, String secretKey,
                                       long expireAtMillis, boolean encodeSignature) {
        // Milliseconds become whole epoch seconds, truncated: 1700000000999 gives 1700000000.
        long expires = expireAtMillis / 1000;
        // String.valueOf turns a null secret key into the text "null" before signing.
        String signature = RequestEncryptUtil.sign(String.valueOf(secretKey),
                "GET\n\n" + expires + "\n/" + bucket + "/" + key);
        // No signature means no url at all, not an unsigned one.
        if (signature == null) {
            return null;
        }
        // Only the signature can be URL-encoded; accessKey, bucket and key are put into the url as
        // given.
        return getFullUrl("/" + bucket + "/" + key) + "?AccessKey=" + accessKey + "&Expires=" + expires
                + "&Signature=" + (encodeSignature ? Uri.encode(signature) : signature);
    }

    /**
     * The upload is complete: its parts and task leave the database, the slot is freed and the
     * listener hears of the success.
     */
    @SuppressWarnings("unchecked")
    public void deleteUploadedTask(UploadTaskRequest request, List taskList, ProgressListener listener) {
        UploadTask task = request.getUploadTask();
        task.uploadState = UploadState.UPLOAD_STATUS_COMPLETED;
        task.percent = 100;
        // The parts are removed before the task row, and only when there are any.
        if (taskList != null && !taskList.isEmpty()) {
            List<MultiPartTask> parts = (List<MultiPartTask>) taskList;
            UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao()
                    .deleteMultipartTask(parts.toArray(new MultiPartTask[0]));
        }
        UploadTaskDatabaseManager.getInstance().getAppDatabase().uploadTaskDao().deleteUploadTask(task);
        // Frees the executor slot of this request.
        UploadThreadExecutor.getInstance().removeUploadingRequest(request);
        if (listener != null) {
            // Posted, so the listener hears of the success on the main thread whatever thread
            // finished the upload.
            mainHandler.post(() -> listener.onUploadSuccess(task));
        }
    }
}
