/*
 * Runs one upload synchronously on the calling thread. It requests a signed token for the storage
 * keys, retrying that request, then picks an executor from the token's channel. It returns the
 * executor's map from File to download URL. Every failure before the executor runs records a code
 * in the shared errors map and returns null. The executor's partial results are returned as they
 * are.
 */
package com.torsavex.awesome.file.upload.kscloud;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.file.upload.OnUploadCallback;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 上传控制器
 */
public class UploadController {

    /**
     * Shared by the token-request recursion; checked with a post-decrement against 1, so from 5
     * the token is requested at most five times, one second apart.
     */
    private volatile int retryCount = 5;

    private void putException(int code, Map<Integer, String> errors, Exception e) {
        if (errors == null) {
            return;
        }
        errors.put(code, e.getMessage());
    }

    /**
     * The code argument is used only for a null response; a parsed body supplies the server's code
     * and message, otherwise the HTTP status and message are used.
     */
    private void putResponseError(int code, Map<Integer, String> errors, Response<BaseResponse<UploadTokenEntity>> response) {
        if (errors == null) {
            return;
        }
        if (response == null) {
            errors.put(code, "The response is null.");
        } else if (response.body() != null) {
            errors.put(response.body().code, response.body().message);
        } else {
            errors.put(response.code(), response.message());
        }
    }

    /**
     * 获取日志接口
     */
    public IUploadLogger getLogger() {
        return UploadLoggerManager.getInstance().getLogger();
    }

    /**
     * 同步代码
     */
    public Map<File, String> requestAndUpload(long timeoutInSeconds,
                                              Map<File, String> fileMappedPaths,
                                              Map<String, String> parameters,
                                              Map<Integer, String> errors,
                                              OnUploadCallback callback) {
        try {
            getLogger().info("[sync()] prepare request upload token " +
                "{target=" + fileMappedPaths.toString() + "}");

            String acl = "";
            // 请求远程接口
            Map<String, Object> requestParams = new HashMap<>();

            // Values are copied into an Object map so applyDefaultParams can add non-string
            // defaults without changing the caller's map.
            if (!CollectionUtil.isMapEmpty(parameters)) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    requestParams.put(entry.getKey(), entry.getValue());
                }
                // Only an explicit _set_acl is forwarded to the executor; the public-read default
                // added for the token request is not, though KsUploadExecutor falls back to the
                // same value.
                if (parameters.containsKey("_set_acl")) {
                    acl = parameters.get("_set_acl");
                }
            }

            // values() of the same map yields the storage keys in the order keySet() later yields
            // the files, which keeps sign i matched to file i.
            Response<BaseResponse<UploadTokenEntity>> response = StorageRequest.getInstance()
                .requestUploadToken(
                    requestParams,
                    fileMappedPaths.values()
                        .toArray(new String[0])
                ).execute();

            if (response == null
                || response.body() == null
                || response.body().data == null) {
                // 处理错误问题
                putResponseError(-4000006, errors, response);
                getLogger().warn("[sync()] get UploadTokenEntity fail");

                // Each retry rebuilds the request from the original parameters.
                if (retryCount-- > 1) {
                    try {
                        //noinspection BusyWait
                        Thread.sleep(1000);
                    } catch (InterruptedException ignore) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                } else {
                    return null;
                }
                return requestAndUpload(timeoutInSeconds, fileMappedPaths, parameters, errors, callback);
            }
            // 上传的返回结果
            final UploadTokenEntity uploadTokenEntity = response.body().data;
            getLogger().info("[sync()] response upload token "
                + "{" + JSON.toJSONString(uploadTokenEntity) + "}");

            // 检查 signs 是否为空
            if (uploadTokenEntity.signs == null || uploadTokenEntity.signs.isEmpty()) {
                final String msg = "[sync()] <Warning! signs is empty.>" + JSON.toJSONString(uploadTokenEntity);
                if (errors != null) {
                    errors.put(-4000005, msg);
                }
                getLogger().warn(msg);
                return null;
            }

            getLogger().info("[sync()] begin upload file to cloud server "
                + "{" + JSON.toJSONString(uploadTokenEntity) + "}");

            // 上传具体的请求接口
            UploadExecutor uploadExecutor;
            // Channel 2 selects QnUploadExecutor; any other value, including 0 when the field is
            // absent from the JSON, selects KsUploadExecutor.
            if (uploadTokenEntity.channel == 2) {
                uploadExecutor = new QnUploadExecutor();
            } else {
                uploadExecutor = new KsUploadExecutor(timeoutInSeconds);
            }

            // Only the files go to the executor; each is stored under its sign's key, not the key
            // built locally.
            Map<File, String> uploadResult = uploadExecutor.upload(
                new ArrayList<>(fileMappedPaths.keySet()),
                uploadTokenEntity,
                acl,
                errors,
                callback
            );

            getLogger().info("[sync()] end upload file to cloud server "
                + "{" + uploadResult + "}");

            return uploadResult;

        } catch (Exception e) {
            // Catches IOException from execute as well as runtime exceptions and records them
            // under -4000002 with the exception message.
            putException(-4000002, errors, e);
            final String msg = "[sync()] Warning: sync error {" + e + "}";
            getLogger().error(msg, e);
            return null;
        }
    }

}
