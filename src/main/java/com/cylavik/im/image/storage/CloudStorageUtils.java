/*
 * Runs a two-stage upload. The SDK first uploads the local paths and reports a file identifier for
 * each one, then showFiles turns those identifiers into URLs. Parameters come from
 * CloudStorageSDKClient, so its adapter must be set first. Each path through the callbacks ends in
 * one listener call. onSuccess carries URLs only when both stages succeed for every file, and a
 * failure message from either stage becomes the result message.
 */
package com.cylavik.im.image.storage;

import android.content.Context;

import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudStorageUtils {
    public static void uploadFile(CloudStorageFileType type, String filePath, CloudStorageUploadListener listener, boolean compressed) {
        // The single path goes in as a one-element list, so the result still holds a list; read it
        // with getFirstUrl.
        uploadFiles(type, Arrays.asList(filePath), listener, compressed);
    }

    public static void uploadFiles(CloudStorageFileType type, List<String> filePaths, CloudStorageUploadListener listener, boolean compressed) {
        Context context = CloudStorageSDKClient.getContext();
        // type.value is the numeric code from CloudStorageFileType, and compressed is passed to
        // the SDK unchanged.
        UploadParamsV2 params = CloudStorageSDKClient.createUploadParamsBuilder()
                .fileType(type.value)
                .fileNames(filePaths)
                .compressed(compressed)
                .build();

        Log.i("CloudStorageUtils", "文件上传 开始：" + params.toString());

        UploadServiceV2.UploadConfig config = new UploadServiceV2.UploadConfig.Builder(context, params, new GZFileUploadResultCallback() {

            @Override
            public void onSuccess(List<GzUploadResultModel> successArray) {
                Log.i("CloudStorageUtils", "文件上传 上传成功：" + successArray.toString());

                // Identifiers keep the order in which the SDK reported the uploaded files.
                List<String> identifies = new ArrayList<>(successArray.size());
                for (GzUploadResultModel item : successArray) {
                    identifies.add(item.fileIdentifier);
                }

                // The same params object is reused for the lookup, so both stages send the same
                // app id, login type and token.
                UploadServiceV2.getInstance().showFiles(params, identifies, null, new GZFileShowCallback() {

                    @Override
                    public void onFail(String nonNull) {
                        Log.i("CloudStorageUtils", "文件上传 show失败：" + nonNull);
                        listener.onFail(CloudStorageUploadResult.createFailure(nonNull));
                    }

                    @Override
                    public void onSuccess(GZFileShowHandler showHandler) {
                        Log.i("CloudStorageUtils", "文件上传 show成功：" + showHandler.toString());
                        // Only files that the lookup reports as successful yield a URL; if any
                        // file is missing, the listener hears a failure.
                        List<GZShowFileModel> array = showHandler.getSuccessArray();
                        // For example, if three files upload and two come back from the lookup, 2
                        // < 3, so the listener gets a failure whose message ends in 2/3 and no
                        // URLs.
                        if (array.size() < identifies.size()) {
                            Log.i("CloudStorageUtils", "文件上传 show部分失败：" + array.size() + "/" + identifies.size());
                            listener.onFail(CloudStorageUploadResult.createFailure("文件上传 show部分失败：" + array.size() + "/" + identifies.size()));
                            return;
                        }
                        // URLs follow the order of the lookup's success array.
                        List<String> resultArray = new ArrayList<>();
                        for (GZShowFileModel item : array) {
                            resultArray.add(item.getFileUrl());
                        }
                        listener.onSuccess(CloudStorageUploadResult.createSuccess(resultArray));
                    }
                });
            }

            @Override
            public void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray, int errorCode, String errorMsg) {
                Log.i("CloudStorageUtils", "文件上传 失败：" +  errorCode + " errorMsg:" + errorMsg);
                // Files that did upload (successArray) are dropped here; the listener gets only
                // errorMsg, and errorCode goes only to the log.
                listener.onFail(CloudStorageUploadResult.createFailure(errorMsg));
            }
        }).build();

        // uploadFiles returns nothing, so outcomes reach the caller only through the listener,
        // from the callbacks above.
        UploadServiceV2.getInstance().executeUpload(config);
    }
}
