/*
 * Turns stored file names into fetchable URLs, wrapped as an RxJava Observable that emits one
 * GZFileShowHandler and then completes. fetchShowFiles defers the work until subscription.
 * getAddressableUrl may first rewrite the operation on the shared UploadParamsV2. resolveUrls then
 * uses the GrayModel flags and the first file name to choose between building URLs locally through
 * DealImageUtils and a GET to the show endpoint. Both paths end in a GetPrivateUrlCallback. On
 * success the name-to-URL map is split into success and failure lists; on failure a handler is
 * built from the error text, which is emitted as a value and not through onError.
 */
package com.torsavex.awesome.file.upload2.show;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torsavex.awesome.file.upload2.callback.GetPrivateUrlCallback;
import com.torsavex.awesome.file.upload2.common.DealImageUtils;
import com.torsavex.awesome.file.upload2.common.FilePrefixNameEnum;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.GZFileShowConfigModel;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.GrayModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.file.upload2.network.UploadRequestV2;
import com.torsavex.awesome.utils.CollectionUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @ClassName ShowExecutorV2
 * @Description 获取云桶存储文件真实地址的接口调用类。
 *
 */
public class ShowExecutorV2 implements UploadLogger {
    public Observable<GZFileShowHandler> fetchShowFiles(@NonNull final UploadParamsV2 uploadParams, List<String> fileNames, List<Map<String, Object>> operations, GrayModel grayModel) {
        // Nothing runs until subscription, and each subscription repeats the resolution and any
        // network request. An exception thrown synchronously inside getAddressableUrl reaches the
        // subscriber as onError, because Observable.create catches it.
        return Observable.create(emitter -> {
            getAddressableUrl(fileNames, operations, uploadParams, grayModel, emitter);
        });
    }

    /**
     * 获取可寻址的url地址 (v2)
     *
     */
    private void getAddressableUrl(List fileNamesParam, List operations, UploadParamsV2 uploadParams, GrayModel grayModel, ObservableEmitter emitter) throws Exception {
        // convertOperations receives only the first parsed name. setOperation changes the caller's
        // uploadParams, so the URL building and GZFileShowConfigModel below see the converted
        // value.
        String firstFileName = DealImageUtils.parseFileNames(fileNamesParam).get(0);
        // operations字段为空时，保留原有operation
        if (!CollectionUtil.isListEmpty(operations)) {
            // 转换operations
            uploadParams.setOperation(DealImageUtils.convertOperations(operations, firstFileName, uploadParams.isPrivate()));
        }
        getUploadLogger().log(String.format("[getAddressableUrl()] operations:%s, covert-operations:%s", operations, uploadParams.getOperation()));
        // The raw fileNamesParam list goes to resolveUrls, not the parsed names.
        resolveUrls(grayModel, uploadParams, fileNamesParam, new GetPrivateUrlCallback() {
            @Override
            public void onSuccess(Map<String, String> pathMap) {
                List<GZShowFileModel> successFiles = new ArrayList<>();
                List<GZShowFileModel> failedFiles = new ArrayList<>();
                GZFileShowHandler handler = new GZFileShowHandler();
                // Each map entry is one file. A null or empty URL goes to failedFiles with a
                // reason text, so a partial result still emits once with both lists. An empty map
                // emits a handler with two empty lists.
                for (String name : pathMap.keySet()) {
                    String filePrefixNumber = FilePrefixNameEnum.checkPrefixName(name);
                    String address = pathMap.get(name);
                    // Address is empty
                    if (TextUtils.isEmpty(address)) {
                        GZShowFileModel errorFileModel = buildShowModel(uploadParams, name, address, filePrefixNumber, "fileUrl is nullOrEmpty", grayModel);
                        failedFiles.add(errorFileModel);
                    } else {
                        GZShowFileModel fileModel = buildShowModel(uploadParams, name, address, filePrefixNumber, "", grayModel);
                        successFiles.add(fileModel);
                    }
                }
                handler.setSuccessArray(successFiles);
                handler.setFailureArray(failedFiles);
                // Built from uploadParams after any operation rewrite above.
                handler.setGzFileShowConfigModel(new GZFileShowConfigModel(uploadParams));
                emitter.onNext(handler);
                emitter.onComplete();
            }

            @Override
            public void onFail(String error) {
                // The error text goes into the handler and the stream still completes normally.
                emitter.onNext(new GZFileShowHandler(error));
                emitter.onComplete();
            }
        });
    }

    /**
     * buildShowModel
     *
     */
    private GZShowFileModel buildShowModel(UploadParamsV2 uploadParams, String fileName, String address, String filePrefixNumber, String reasonMsg, GrayModel grayModel) {
        // https is true only when getHttps is exactly "1". Both gray flags are false when
        // grayModel is null.
        return new GZShowFileModel(
                fileName,
                filePrefixNumber,
                address,
                "1".equals(uploadParams.getHttps()),
                reasonMsg, grayModel != null && grayModel.isMigrated(),
                grayModel != null && grayModel.isUploadToBos());
    }

    /**
     * resolveUrls
     *
     */
    private void resolveUrls(@Nullable GrayModel grayModel, UploadParamsV2 uploadParams, List<String> fileNames, GetPrivateUrlCallback callback) {
        String https;
        // An empty https setting becomes "0" for locally built URLs. requestRemoteUrl reads
        // getHttps directly and does not apply this default.
        if (TextUtils.isEmpty(uploadParams.getHttps())) {
            https = "0";
        } else {
            https = uploadParams.getHttps();
        }
        // 提取第一张图片名称
        String fileName = fileNames.get(0);
        // 历史数据迁移逻辑
        if (grayModel != null && grayModel.isMigrated()) {
            // bos数据
            if (DealImageUtils.isBosFile(fileName)) {
                // With isMigrated set, only isBosFile decides: names it matches are built locally,
                // and all others go to the server.
                callback.onSuccess(DealImageUtils.buildBosUrls(uploadParams, fileNames, https));
            } else {
                // 非bos数据，请求服务端返回
                requestRemoteUrl(uploadParams, fileNames, callback);
            }
        } else if (grayModel != null && grayModel.isUploadToBos()) {
            // isUploadToBos is consulted only when isMigrated is false. The addressable check runs
            // before isBosFile, so a name matching both gets the addressable form.
            if (DealImageUtils.isBosAddressableFile(fileName)) {
                // case: 上传到bos可寻址url
                callback.onSuccess(DealImageUtils.buildBosAddressableUrls(uploadParams.getOperation(), fileNames, https));
            } else if (DealImageUtils.isBosFile(fileName)) {
                // case: bos数据不同的域名
                callback.onSuccess(DealImageUtils.buildBosUrls(uploadParams, fileNames, https));
            } else {
                requestRemoteUrl(uploadParams, fileNames, callback);
            }
        } else {
            // 如果是阿里云，p3，k8s直接拼接
            boolean isRemote = DealImageUtils.isOssOrP3File(uploadParams.getFileNames().get(0));
            // This test uses the first entry of uploadParams.getFileNames(), not fileName. The
            // later checks use fileName in order, and a name that none of them match is sent to
            // the server.
            if (isRemote) {
                // oss, p3兼容代码, 本地拼接，快速响应
                callback.onSuccess(DealImageUtils.buildOssUrls(uploadParams.getOperation(), fileNames, https));
            } else if (DealImageUtils.isAwsFile(fileName) || DealImageUtils.isKodoFile(fileName) || DealImageUtils.isMinioFile(fileName) || DealImageUtils.isQueenFile(fileName)) {
                // > case 兼容aws、kodo、minio、女王,  请求服务端获取可寻址地址
                requestRemoteUrl(uploadParams, fileNames, callback);
            } else if (DealImageUtils.isBosAddressableFile(fileName)) {
                // case: 上传到bos可寻址url
                callback.onSuccess(DealImageUtils.buildBosAddressableUrls(uploadParams.getOperation(), fileNames, https));
            } else if (DealImageUtils.isBosFile(fileName)) {
                // case: bos数据不在同一个域名
                callback.onSuccess(DealImageUtils.buildBosUrls(uploadParams, fileNames, https));
            } else {
                requestRemoteUrl(uploadParams, fileNames, callback);
            }
        }
    }


    /**
     * 用逗号拼接文件名
     *
     */
    private String joinFileNames(List<String> fileNames) {
        // Precondition: fileNames is non-empty. With no names, sb.length() - 1 is -1 and substring
        // throws. For ["a.jpg","b.png"] the builder holds "a.jpg,b.png," and cutting the last
        // character gives "a.jpg,b.png".
        StringBuilder sb = new StringBuilder();
        for (String s : fileNames) {
            sb.append(s).append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    private void requestRemoteUrl(UploadParamsV2 uploadParams, List<String> fileNames, GetPrivateUrlCallback callback) {
        String joinedFiles = joinFileNames(fileNames);
        // mParams entries are always added. queryParams entries with null or empty values are
        // dropped by buildUrlWithParams, so a missing signature or appKey is left out of the URL
        // instead of being sent blank.
        Map<String, String> mParams = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        mParams.put("login_type", String.valueOf(uploadParams.getLoginType()));
        mParams.put("app_id", uploadParams.getBizId());
        mParams.put("files", joinedFiles);
        queryParams.put("operation", DealImageUtils.formatOperation(uploadParams.getOperation()));
        queryParams.put("expire", String.valueOf(uploadParams.getExpire()));
        queryParams.put("redirect", uploadParams.getRedirect());
        queryParams.put("https", uploadParams.getHttps());
        queryParams.put("signature", uploadParams.getSignature());
        queryParams.put("appKey", uploadParams.getAppKey());
        String requestUrl = UploadRequestV2.buildUrlWithParams(UploadRequestV2.getInstance().getBaseUrl() + UploadRequestV2.URL_PATH.SHOW_V2.path, mParams, queryParams);
        // If the base URL could not be parsed, requestUrl is empty and url() throws before any
        // call. getCookie must not be null, since OkHttp's header() rejects a null value.
        Request request = new Request.Builder()
                .url(requestUrl)
                .header("cookie", uploadParams.getCookie())
                .get()
                .build();
        // enqueue runs the call on OkHttp dispatcher threads, so the callback, and through it the
        // emitter, is invoked off the subscribing thread.
        UploadRequestV2.getInstance().getClient()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        callback.onFail(String.format("[requestRemoteUrl-onFailure] error:%s", Log.getStackTraceString(e)));
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                                // Any status other than 200, including another 2xx, takes the
                                // HTTP-error branch.
                                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                                    // string() reads the body once and closes it. The text is
                                    // parsed, serialized again, then parsed into a generic map.
                                    String json = JSON.parseObject(response.body().string()).toJSONString();
                                    //格式转化Json
                                    Map<String, Object> map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
                                    });
                                    // The business code in the JSON must also be 200. It is
                                    // compared as text, so a numeric 200 and a string "200" both
                                    // pass.
                                    if (String.valueOf(map.get("code")).equals("200")) {
                                        //解析json中的data数据
                                        String gson = String.valueOf(map.get("data"));
                                        // data is turned back into text with String.valueOf and
                                        // parsed as file name to URL. For example,
                                        // {"data":{"a.jpg":"u1"}} gives one entry, a.jpg mapped to
                                        // u1.
                                        Map<String, String> parsedMap = JSON.parseObject(gson, new TypeReference<Map<String, String>>() {
                                        });

                                        callback.onSuccess(parsedMap);
                                    } else {
                                        callback.onFail(String.format("[requestRemoteUrl] bizError bizCode:%s", String.valueOf(map.get("code"))));
                                    }
                                } else {
                                    String httpMessage = response.message();
                                    // Only this branch closes the response explicitly; on the
                                    // success branch string() has already closed the body.
                                    response.close();
                                    if (TextUtils.isEmpty(httpMessage)) {
                                        httpMessage = "unknown";
                                    }
                                    callback.onFail(String.format("[requestRemoteUrl] httpError message:%s", httpMessage));
                                }
                        } catch (Exception e) {
                            // Any exception in the block, including one thrown from
                            // callback.onSuccess, is turned into onFail. The subscriber then
                            // receives an error handler instead.
                            callback.onFail(String.format("[requestRemoteUrl-catch] error: %s", Log.getStackTraceString(e)));
                        }
                    }
                });
    }
}
