/*
 * Uploads a batch of local files to cloud storage in three phases. requestSign asynchronously
 * fetches one signature entry per file name. uploadFiles then sends each file synchronously, as a
 * raw PUT or a multipart POST chosen by the signature's method, and, when the gray model asks for
 * it, notifies the backend about each file through sendUploadCallback. Every file outcome is
 * reported to MonitorUtils through a MonitorContext filled by buildMonitorContext. Each batch that
 * returns normally ends in one onSuccess or onFailure call on the result callback.
 */
package com.torsavex.awesome.file.upload2.upload;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadSignCallback;
import com.torsavex.awesome.file.upload2.callback.UploadProgressCallback;
import com.torsavex.awesome.file.upload2.callback.UploadVideoProgressCallback;
import com.torsavex.awesome.file.upload2.common.MonitorUtils;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.GrayModel;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.file.upload2.model.UploadSignsV2;
import com.torsavex.awesome.file.upload2.network.CloudRequestV2;
import com.torsavex.awesome.file.upload2.network.UploadRequestV2;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AllUploadExecutorV2 implements UploadLogger {

    /**
     * Content type given to every file part built by addFilePart. It is static and shared, so
     * changing it changes all multipart file uploads made through this class.
     */
    public static final MediaType fileMediaType = MediaType.parse("");

    /**
     * Appends a plain form field. Passing a null filename to createFormData makes the part a
     * simple name/value field rather than a file attachment.
     */
    public static void addTextPart(@NonNull List<MultipartBody.Part> partList,
                                   String name, String value) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                value
        );
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, null, requestBody);
        partList.add(part);
    }

    /**
     * Appends the file as a form part named fileKey. The filename sent to the server is only the
     * last path segment, for example "a.png" for "/sdcard/x/a.png".
     */
    public static void addFilePart(@NonNull List<MultipartBody.Part> partList,
                                   String fileKey, @NonNull File file) {
        RequestBody requestBody = RequestBody.create(fileMediaType, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(fileKey, file.getName(), requestBody);
        partList.add(part);
    }

    /**
     * 组装上传结果打点信息
     */
    static MonitorContext.MonitorContextBuilder buildMonitorContext(
            boolean success,
            String message,
            UploadSignsV2 signs,
            FileSignModel model,
            long start,
            UploadParamsV2 params,
            File file,
            Response response,
            MonitorContext.MonitorContextBuilder builder) {
        // Only two codes are written here: 0 for success and -4000002 for any failure. Finer codes
        // are set only on the early-exit paths in uploadFiles, which do not use this builder.
        builder.setErrorCode(success ? 0 : -4000002);
        builder.setErrMessage(message);
        builder.setSignResult(signs, FileSignModel.getPath(model));
        builder.setStart(start);
        builder.setEndPoint(params.getEndPoint());
        // The end time is taken here, when the builder runs, so cost also includes time spent
        // after the upload itself, such as the backend notification. For example, start=1000 and
        // end=1850 give a cost of 850.
        long end = System.currentTimeMillis();
        builder.setEnd(end);
        builder.setCost(end - start);
        // File size and request id are recorded only when present. A failure before a response
        // exists leaves reqId unset.
        if (file != null) {
            builder.setSize(file.length());
        }
        if (response != null) {
            builder.setReqId(response);
        }
        return builder;
    }

    /**
     * Picks one of two form layouts by which credential the entry carries. A non-empty
     * kSSAccessKeyId wins and sends key, policy, signature and a fixed "private" acl. Otherwise a
     * non-empty token sends key and token. If neither is present, nothing is appended and the POST
     * goes out with an empty part list.
     */
    public void addFormParts(UploadSignsV2.AvatarPngEntry sign, List<MultipartBody.Part> partList, File file, UploadVideoProgressCallback callback) {
        // 金山
        if (!TextUtils.isEmpty(sign.values.kSSAccessKeyId)) {
            addTextPart(partList, "KSSAccessKeyId", sign.values.kSSAccessKeyId);
            addTextPart(partList, "Policy", sign.values.policy);
            addTextPart(partList, "Signature", sign.values.signature);
            addTextPart(partList, "key", sign.values.key);
            addTextPart(partList, "acl", "private");
            addFilePart(partList, "file", file);
        } else if (!TextUtils.isEmpty(sign.values.token)) {
            //七牛云
            addTextPart(partList, "key", sign.values.key);
            addTextPart(partList, "token", sign.values.token);
            addFilePart(partList, "file", file);
        }
    }

    /**
     * Sends the whole file as application/octet-stream and is used only for the PUT path. It is
     * public and non-final, so a subclass can replace the body.
     */
    public RequestBody createFileBody(@NonNull File file, UploadVideoProgressCallback callback) {
        return RequestBody.create(MediaType.parse("application/octet-stream"), file);
    }

    /**
     * Does nothing here. uploadFiles calls it after each backend notification attempt, whether
     * that notification succeeded or not, so a subclass can override it to react per file.
     */
    public void onFileUploaded(String filePath) {

    }

    /**
     * 请求上传签名
     *
     * @param params 参数
     * @param cb     回调
     */
    public void requestSign(@NotNull UploadParamsV2 params, GZFileUploadSignCallback cb) {
        // Sign parameters are split into two maps. Both are passed to buildUrlWithParams, and
        // file_names carries all requested file names in one string from getSignFileString.
        final Map<String, String> httpUrlParams = new HashMap<>();
        final Map<String, String> topHeaders = new HashMap<>();
        httpUrlParams.put("login_type", String.valueOf(params.getLoginType()));
        httpUrlParams.put("private", params.getPrivate());
        httpUrlParams.put("app_id", params.getBizId());
        httpUrlParams.put("file_names", params.getSignFileString());
        httpUrlParams.put("cover", params.getCover());
        topHeaders.put("expire", String.valueOf(params.getExpire()));
        topHeaders.put("persistent_ops", params.getPersistentOps());
        topHeaders.put("persistent_notify_url", params.getPersistentNotifyUrl());
        topHeaders.put("channel", params.getChannel());
        topHeaders.put("token", params.getToken());
        String fullUrl = UploadRequestV2.buildUrlWithParams(UploadRequestV2.getInstance().getBaseUrl()
                + UploadRequestV2.URL_PATH.SIGN_V2.path, httpUrlParams, topHeaders);

        Request request = new Request.Builder().url(fullUrl)
                .header("cookie", params.getCookie())
                .get()
                .build();

        // enqueue returns at once. The callback runs later on OkHttp's worker thread, so cb must
        // not assume it is called on the caller's thread.
        UploadRequestV2.getInstance().getClient().newCall(request).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        cb.onFailure(-4000006,
                                String.format("[signV2()-onFailure] error:%s", e.getMessage()));
                    }

                    @Override
                    public void onResponse(
                            @NonNull Call call,
                            @NonNull okhttp3.Response response) {
                        try {
                            if (response.isSuccessful()
                                    && response.code() == 200
                                    && response.body() != null) {
                                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(response.body().string());
                                Map<String, Object> map = JSON.parseObject(jo.toJSONString(),
                                        new TypeReference<Map<String, Object>>() {
                                        });
                                // The code is turned into a string before parsing, so both 200 and
                                // "200" match. A missing code becomes "null", which throws
                                // NumberFormatException and is reported by the catch block with
                                // -4000002.
                                Integer bizCode = Integer.valueOf(String.valueOf(map.get("code")));
                                if (bizCode.equals(200)) {
                                    UploadSignsV2 entity = JSON.parseObject(
                                            String.valueOf(map.get("data")), UploadSignsV2.class);
                                    // An empty paramsDict is rejected here because uploadFiles
                                    // looks up every file name in it and would otherwise fail the
                                    // whole batch for missing entries.
                                    if (CollectionUtil.isMapEmpty(entity.paramsDict)) {
                                        cb.onFailure(-4000004,
                                                String.format("[signV2()] paramsDict is empty, sign:%s", entity));
                                    } else {
                                        cb.onSuccess(entity);
                                    }
                                } else {
                                    cb.onFailure(-4000006,
                                            String.format("[signV2()] bizCode:%s, jo:%s", map.get("code"), jo));
                                }
                            } else {
                                cb.onFailure(-4000004,
                                        String.format("[signV2()] httpCode:%s", response.code()));
                            }
                        } catch (Exception e) {
                            cb.onFailure(-4000002,
                                    String.format("[signV2()-catch] error:%s", e.getMessage()));
                        } finally {
                            // Closing in finally releases the connection on every branch,
                            // including after parsing errors.
                            response.close();
                        }
                    }
                });
    }

    /**
     * 上传回调BO
     * <pre>false-失败,判断失败使用success字段,而不是特定字段判断</pre>
     */
    @SuppressWarnings("WeakerAccess")
    private static class UploadResultSyncModel {
        /**
         * Defaults to failure, so any path that never sets success reports a failed notification.
         */
        private boolean success = false;
        private String message;

        public UploadResultSyncModel() {

        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        @Override
        public String toString() {
            return "UploadResultSyncModel{" +
                    "success=" + success +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    /**
     * 上传回调
     *
     * @param params        上传入参
     * @param uploadEntityV2 上云Entity
     */
    @NonNull
    private UploadResultSyncModel sendUploadCallback(
            UploadParamsV2 params,
            UploadSignsV2.AvatarPngEntry uploadEntityV2) {
        UploadResultSyncModel callBackResult = new UploadResultSyncModel();
        // 回调后台接口的Url参数
        final Map<String, String> httpUrlParams = new HashMap<>();
        httpUrlParams.put("login_type", String.valueOf(params.getLoginType()));
        httpUrlParams.put("token", params.getToken());
        httpUrlParams.put("appKey", params.getPrivate());
        httpUrlParams.put("signature", params.getSignature());
        httpUrlParams.put("app_id", String.valueOf(params.getBizId()));
        httpUrlParams.put("key", uploadEntityV2.dbKey);
        String fullUrl = UploadRequestV2.buildUrl(UploadRequestV2.getInstance().getBaseUrl()
                + UploadRequestV2.URL_PATH.UPLOAD_CALLBACK.path, httpUrlParams);
        // The notification carries all its data in URL parameters. The POST body is deliberately
        // empty, and the file is identified by dbKey.
        RequestBody requestBody = RequestBody.create(null, "");
        Request request = new Request.Builder().url(fullUrl)
                .post(requestBody)
                .header("cookie", params.getCookie())
                .build();
        // execute blocks until the server answers, so uploadFiles must run off the Android main
        // thread. try-with-resources closes the response on every path.
        try (okhttp3.Response response = UploadRequestV2.getInstance().getClient().newCall(request).execute()) {
            if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                com.alibaba.fastjson.JSONObject eo = JSON.parseObject(response.body().string());
                Map<String, Object> eoM = JSON.parseObject(eo.toJSONString(), new TypeReference<Map<String, Object>>() { });
                // If the body has no code, get returns null and toString throws. The catch block
                // then records a failure with the stack trace.
                String bizCode = eoM.get("code").toString();
                if ("200".equals(bizCode)) {
                    callBackResult.setSuccess(true);
                    callBackResult.setMessage("");
                } else {
                    callBackResult.setSuccess(false);
                    callBackResult.setMessage(String.format("[uploadSuccessCallBack-fail] bizCode:%s", eoM.get("code")));
                }
            } else {
                callBackResult.setSuccess(false);
                callBackResult.setMessage(String.format("[uploadSuccessCallBack-fail] httpCode(%s) Or bodyIsNull", response.code()));
            }
        } catch (Exception e) {
            callBackResult.setSuccess(false);
            callBackResult.setMessage(String.format("[uploadSuccessCallBack-catch] error:%s", Log.getStackTraceString(e)));
        }
        return callBackResult;
    }

    private static final class FileSignMonitorModel {
        private final String dbKey;
        private final String message;

        public FileSignMonitorModel(String dbKey, String message) {
            this.dbKey = dbKey;
            this.message = message;
        }

        @Override
        public String toString() {
            // Builds a small JSON object such as {"dbKey":"k1","message":"..."}, with a null
            // message written as "". This string is what appears in the batch failure message when
            // the list is formatted.
            JSONObject object = new JSONObject();
            try {
                object.put("dbKey", dbKey);
                object.put("message", message == null ? "" : message);
            } catch (JSONException e) {
            }
            return object.toString();
        }
    }

    /**
     * Pairs a local path with the signature entry issued for its file name. The static accessors
     * let UploadMonitorAction and buildMonitorContext read it without exposing the fields.
     */
    static final class FileSignModel {
        private final String path;
        private final UploadSignsV2.AvatarPngEntry entry;

        public FileSignModel(String path, UploadSignsV2.AvatarPngEntry entry) {
            this.path = path;
            this.entry = entry;
        }

        static UploadSignsV2.AvatarPngEntry getEntry(final FileSignModel model) {
            return model.entry;
        }

        static String getPath(final FileSignModel model) {
            return model.path;
        }
    }

    /**
     * 文件上传专用
     *
     * @param params     传入Params
     * @param signs      sign
     * @param chk        check
     * @param progressCb 每个文件上传成功后的进度回调
     * @param cb         上传结果回调
     */
    @SuppressWarnings("ConstantConditions")
    public void uploadFiles(
            UploadParamsV2 params,
            UploadSignsV2 signs,
            GrayModel chk,
            @Nullable UploadProgressCallback progressCb,
            GZFileUploadResultCallback cb) {
        // 根据文件名+文件签名组合起来
        List<FileSignModel> fileSignList = new ArrayList<>();
        // Entries are matched by bare file name, not by full path. Two paths that end in the same
        // name get the same entry, and a path with no entry is simply dropped here.
        for (String filesPath : params.getFileNames()) {
            String fileName = UploadParamsV2.getFileName(filesPath);
            UploadSignsV2.AvatarPngEntry entry = signs.paramsDict.get(fileName);
            if (null != entry) {
                FileSignModel item = new FileSignModel(filesPath, entry);
                fileSignList.add(item);
            }
        }
        // 校验参数
        boolean mSignsIsNull = null == params.getFileNames()
                || fileSignList.isEmpty()
                || fileSignList.size() != params.getFileNames().size();
        // A dropped path makes the counts differ, so the whole batch fails before anything is
        // uploaded. For example, three paths with only two signed give 2 != 3 and result in
        // onFailure(null, null, -4000004, ...).
        if (mSignsIsNull) {
            cb.onFailure(null, null, -4000004,
                    "[uploadV2()] mSignsIsNull or localFileIsNull or sizeNotSame.");
            // 记录打点
            MonitorContext monitorContext = MonitorContext.Companion.build(_this -> {
                _this.setErrorCode(-4000004);
                _this.setErrMessage("mSignsIsNull or localFileIsNull or sizeNotSame.");
                _this.setEndPoint(params.getEndPoint());
                return _this;
            });
            MonitorUtils.report(params, monitorContext);
            return;
        }
        // 上传结果集合
        List<GzUploadResultModel> uploadResultSuccessCallBackList = new ArrayList<>();
        List<GzUploadResultModel> uploadResultFailureCallBackList = new ArrayList<>();
        // 记录失败信息,用于打印日志
        List<FileSignMonitorModel> uploadResultLogFailList = new ArrayList<>();
        // 上传结果
        int size = fileSignList.size();
        for (FileSignModel fs : fileSignList) {
            long start = System.currentTimeMillis();
            String filePath = FileSignModel.getPath(fs);
            File file = new File(filePath);
            UploadSignsV2.AvatarPngEntry entry = FileSignModel.getEntry(fs);
            // An unreadable or missing file is marked failed and reported with -4000011, and the
            // loop moves on. No request is sent, so the batch can still finish with the other
            // files.
            if (!file.canRead() || !file.exists()) {
                String err = String.format(
                        "[uploadV2()] fileNotExistOrCannotRead path:%s, exists:%s, canRead:%s",
                        file.getAbsolutePath(),
                        file.exists(),
                        file.canRead()
                );
                uploadResultLogFailList.add(new FileSignMonitorModel(entry.dbKey, err));
                uploadResultFailureCallBackList.add(
                        new GzUploadResultModel(entry.dbKey, false, file)
                );

                // 记录打点
                MonitorContext monitorContext = MonitorContext.Companion.build(_this -> {
                    _this.setErrorCode(-4000011);
                    _this.setErrMessage(err);
                    _this.setSignResult(signs, filePath);
                    _this.setEndPoint(params.getEndPoint());
                    return _this;
                });
                MonitorUtils.report(params, monitorContext);
                continue;
            }
            boolean success = false;
            String errMessage = null;
            RequestBody requestBody = null;
            Response<ResponseBody> response = null;
            try {
                // The method comes from the batch-level signature, but headers, key and form
                // values come from each file's entry. POST also needs entry.values; any other
                // combination leaves response null and sets errMessage.
                if (Objects.equals(signs.method, "PUT")) {
                    requestBody = createFileBody(file, null);
                    response = CloudRequestV2.getInstance().putUpload(signs.host, entry.headers, entry.dbKey, requestBody).execute();
                } else if (Objects.equals(signs.method, "POST") && entry.values != null) {
                    List<MultipartBody.Part> partList = new ArrayList<>();
                    addFormParts(entry, partList, file, null);
                    response = CloudRequestV2.getInstance().postUpload(signs.host, partList).execute();
                } else {
                    errMessage = String.format("[uploadV2()] methodInvalid Or sign.valuesIsNull method:%s", signs.method);
                }
            } catch (Exception e) {
                errMessage = String.format("[uploadV2()-catch] error:%s", Log.getStackTraceString(e));
            }
            if (response != null) {
                // A non-null response counts as success only for exactly HTTP 200; other 2xx codes
                // fail.
                success = response.isSuccessful() && response.code() == 200;
                // 是否上传至BOS
                boolean isUploadToBos = chk != null && chk.isUploadToBos();
                // 完成调用服务端通知
                if (success && isUploadToBos) {
                    // When the gray flag is on, the backend notification decides the final result.
                    // An upload that got 200 still fails if the notification fails, and its
                    // message becomes errMessage.
                    UploadResultSyncModel callbackResult = sendUploadCallback(params, entry);
                    success = callbackResult.success;
                    if (!success) {
                        errMessage = callbackResult.message;
                    }
                    onFileUploaded(file.getPath());
                }
            }
            if (success) {
                uploadResultSuccessCallBackList.add(
                        new GzUploadResultModel(entry.dbKey, true, file)
                );
                // Progress is reported only after successes, as (total, succeeded so far). With
                // three files where the second fails, the calls are (3,1) and then (3,2).
                if (progressCb != null) {
                    progressCb.onProgress(size, uploadResultSuccessCallBackList.size());
                }
            } else {
                uploadResultLogFailList.add(
                        new FileSignMonitorModel(entry.dbKey, errMessage)
                );
                uploadResultFailureCallBackList.add(
                        new GzUploadResultModel(entry.dbKey, false, file)
                );
            }
            // When a response exists, the monitor gets its HTTP status message even if the backend
            // notification failed and set errMessage.
            String responseMessage;
            if (response != null) {
                responseMessage = response.message();
            } else {
                responseMessage = errMessage;
            }

            // 记录打点
            MonitorContext monitorContext = MonitorContext.Companion.build(
                    new UploadMonitorAction(
                            success,
                            responseMessage,
                            signs,
                            fs,
                            start,
                            params,
                            file,
                            response));
            // Each file that reached the upload step is reported once, through
            // UploadMonitorAction, which fills the builder by calling buildMonitorContext.
            MonitorUtils.report(params, monitorContext);

        }
        // 查询一遍结果
        boolean isSuccess = uploadResultSuccessCallBackList.size() == fileSignList.size();
        // The batch succeeds only if every paired file succeeded. Otherwise both lists are handed
        // back so the caller can tell which dbKeys failed. For example, 2 of 3 successes yield
        // onFailure with two successes, one failure and code -4000003.
        if (isSuccess) {
            cb.onSuccess(uploadResultSuccessCallBackList);
        } else {
            String errorMessage = String.format("[uploadV2-failure] list:%s", uploadResultLogFailList);
            cb.onFailure(uploadResultSuccessCallBackList, uploadResultFailureCallBackList,
                    -4000003, errorMessage);
        }
    }

}
