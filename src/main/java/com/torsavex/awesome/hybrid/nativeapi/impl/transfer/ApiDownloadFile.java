/*
 * Downloads one named file in two stages. First UploadServiceV2.showFiles resolves the name into a
 * file URL. Then DownLoadManager downloads the first resolved entry. Every outcome reaches the
 * page through responseCallback, so setCallback must have been called before execute. execute only
 * starts the work and returns an executing response. Nearly all results are posted to the main
 * thread through ThreadManager; the one exception is an empty success list, which is reported
 * directly from the showFiles callback.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.transfer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.file.download.DownLoadManager;
import com.torsavex.awesome.file.download.IDownLoadCallBack;
import com.torsavex.awesome.file.download.protocol.Response.State;
import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GZShowFileModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.hybrid.nativeapi.HybridLog;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.util.ArrayList;
import java.util.List;

@AutoRegister
@Target
public class ApiDownloadFile implements NativeApi {
  private DownloadParams params;
  @NonNull
  private ResponseCallback responseCallback;

  @Override
  public String getName() {
    return "downloadFile";
  }

  @Override
  public boolean parseParams(String param) {
    // A call without a file name is rejected before execute runs.
    params = JSON.parseObject(param, DownloadParams.class);
    return params != null && !TextUtils.isEmpty(params.file);
  }

  @Override
  public boolean isCallbackDeferred() {
    return true;
  }

  @Override
  public void setCallback(ResponseCallback callback) {
    responseCallback = callback;
  }

  @Override
  public Response execute(Context context) {
    try {
      downloadFile(context);
      // The real outcome arrives later through responseCallback, which is why isCallbackDeferred
      // returns true.
      return Response.executing(1, "executing", null);
    } catch (Exception e) {
      // Only exceptions thrown while starting the lookup land here and become -20001; later
      // failures are reported through the callbacks.
      return Response.error(-20001, "exception");
    }
  }

  public void downloadFile(Context context) {
    // The same single-element list goes both into the upload parameters and into showFiles.
    List<String> fileNames = new ArrayList<>();
    fileNames.add(params.file);
    UploadParamsV2 uploadParams = new UploadParamsV2.Builder()
        .bizId(params.bizId)
        .token(params.token)
        .loginType(params.loginType)
        .fileNames(fileNames)
        .build();

    UploadServiceV2.getInstance().showFiles(uploadParams, fileNames, null, new GZFileShowCallback() {
      @Override
      public void onFail(String errorMsg) {
        // Failures from the lookup are moved to the main thread before the page is told.
        ThreadManager.postToMain(() -> reportUploadFailure(errorMsg));
      }

      @Override
      public void onSuccess(GZFileShowHandler showHandler) {
        // An empty success list is reported as -30001 with an empty message.
        if (CollectionUtil.isListEmpty(showHandler.getSuccessArray())) {
          responseCallback.onResponse(Response.error(-30001, ""));
          return;
        }
        // Only the URL of the first successful entry is downloaded.
        DownLoadManager.getInstance().download(context,
            showHandler.getSuccessArray().get(0).getFileUrl(),
            new IDownLoadCallBack() {
              @Override
              public void onError(int code, String msg, String... et) {
                HybridLog.debug(TAG + "Download file error, code : " + code + ", msg : " + msg);
                ThreadManager.postToMain(() -> reportDownloadFailure(msg));
              }

              @Override
              public void onStateChanged(State state, int downLoadId, int downloadPercent, long totalSize,
                                         long currentOffset, String localUri, String... et) {
                HybridLog.debug(TAG + "Download file state : " + state + ", downLoadId : " + downLoadId
                    + ", downloadPercent : " + downloadPercent + ", localUri : " + localUri);
                // REQUEST_FAILED and BAD_URL map to -10002. Any other state except OK maps to
                // -30001. OK sends nothing here, because success is reported from onFinish.
                if (state == State.REQUEST_FAILED || state == State.BAD_URL) {
                  ThreadManager.postToMain(() -> reportBadRequest(state));
                  return;
                }
                if (state != State.OK) {
                  ThreadManager.postToMain(() -> reportFailedState(state));
                }
              }

              @Override
              public void onFinish(int downLoadId, long totalSize, String localUri) {
                HybridLog.debug(TAG + "Download file success, downloadId : " + downLoadId
                    + ", totalSize : " + totalSize + ", localUri : " + localUri);
                // totalSize is sent as a string, for example 2048 becomes "2048", and path carries
                // the local URI given by the downloader.
                ResultModel result = new ResultModel();
                result.path = localUri;
                result.totalSize = String.valueOf(totalSize);
                ThreadManager.postToMain(() -> reportSuccess(result));
              }

              private void reportDownloadFailure(String msg) {
                responseCallback.onResponse(Response.error(-30001, msg));
              }

              private void reportBadRequest(State state) {
                responseCallback.onResponse(Response.error(-10002,
                    "Download file failed, state : " + state));
              }

              private void reportFailedState(State state) {
                responseCallback.onResponse(Response.error(-30001,
                    "Download file failed, state : " + state));
              }

              private void reportSuccess(ResultModel result) {
                responseCallback.onResponse(Response.success(result));
              }
            });
      }
    });
  }

  /**
   * JSON payload of a finished download: the local file location and its size in text form.
   */
  public static class ResultModel extends Model {
    @JSONField(name = "path")
    public String path;
    @JSONField(name = "totalSize")
    public String totalSize;
  }

  /**
   * Errors from the name lookup share code -30001 with download failures.
   */
  private void reportUploadFailure(String errorMsg) {
    responseCallback.onResponse(Response.error(-30001, errorMsg));
  }

  private static final String TAG = "ApiDownloadFile";
}
