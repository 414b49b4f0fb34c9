/*
 * Requests upload signatures the same way as AllUploadExecutorV2.requestSign, but as a POST. The
 * local file names go in a multipart form body instead of the URL. The request runs
 * asynchronously, and the parsed UploadSignsV2 or an error code with a message is delivered to the
 * sign callback. Its result then feeds the same uploadFiles flow.
 */
package com.torsavex.awesome.file.upload2.upload;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadSignCallback;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.file.upload2.model.UploadSignsV2;
import com.torsavex.awesome.file.upload2.network.UploadRequestV2;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * 以Multipart方式请求上传签名的executor
 */
public class AllUploadExecutorV2Post implements UploadLogger {

    public static final MediaType fileMediaType = MediaType.parse("");

    /**
     * 请求上传签名
     *
     * @param params 参数
     * @param cb     回调
     */
    public void requestSign(@NotNull UploadParamsV2 params, GZFileUploadSignCallback cb) {
        final Map<String, String> httpUrlParams = new HashMap<>();
        final Map<String, String> topHeaders = new HashMap<>();
        httpUrlParams.put("login_type", String.valueOf(params.getLoginType()));
        httpUrlParams.put("private", params.getPrivate());
        httpUrlParams.put("app_id", params.getBizId());
        httpUrlParams.put("cover", params.getCover());
        topHeaders.put("expire", String.valueOf(params.getExpire()));
        topHeaders.put("persistent_ops", params.getPersistentOps());
        topHeaders.put("persistent_notify_url", params.getPersistentNotifyUrl());
        topHeaders.put("channel", params.getChannel());
        topHeaders.put("token", params.getToken());
        String fullUrl = UploadRequestV2.buildUrlWithParams(UploadRequestV2.getInstance().getBaseUrl()
                + UploadRequestV2.URL_PATH.SIGN_V2.path, httpUrlParams, topHeaders);

        // The file-name string that the GET variant sends as the file_names URL parameter is sent
        // here as the form field localFileNames.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("localFileNames", params.getSignFileString())
                .build();

        Request request = new Request.Builder().url(fullUrl)
                .header("cookie", params.getCookie())
                .post(multipartBody)
                .build();

        // The call is asynchronous. cb is invoked later on OkHttp's worker thread, once per
        // request, with either onSuccess or onFailure.
        UploadRequestV2.getInstance().getClient().newCall(request).
                enqueue(new okhttp3.Callback() {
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
                                JSONObject jo = JSON.parseObject(response.body().string());
                                Map<String, Object> map = JSON.parseObject(jo.toJSONString(),
                                        new TypeReference<Map<String, Object>>() {
                                        });
                                // String conversion accepts both numeric and string codes. A
                                // missing code throws NumberFormatException and ends in the catch
                                // block with -4000002.
                                Integer bizCode = Integer.valueOf(String.valueOf(map.get("code")));
                                if (bizCode.equals(200)) {
                                    UploadSignsV2 entity = JSON.parseObject(
                                            String.valueOf(map.get("data")), UploadSignsV2.class);
                                    // A successful response whose paramsDict is empty is still a
                                    // failure, because the upload step needs one entry per file
                                    // name.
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
                                response.close();
                                cb.onFailure(-4000004,
                                        String.format("[signV2()] httpCode:%s", response.code()));
                            }
                        } catch (Exception e) {
                            cb.onFailure(-4000002,
                                    String.format("[signV2()-catch] error:%s", e.getMessage()));
                        }
                    }
                });
    }
}
