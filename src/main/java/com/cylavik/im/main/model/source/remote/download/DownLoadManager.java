/*
 * Single shared manager that starts file downloads and can keep a handle for stopping each one.
 * startDownload builds a FileRequest; for any shareType other than "public" it first asks the
 * cloud-disk API for a replacement URL, and continues with the original URL if that call fails.
 * dispatchRequest adds the SSO token when the URL's host matches the web-view bridge whitelist. It
 * then hands the request to HttpEngine and passes each response's state and progress to the
 * caller's IDownLoadCallBack. The returned Controller is stored under the request id only when
 * keepController is set, and that is what lets getController and cancelRequest find it later.
 */
package com.cylavik.im.main.model.source.remote.download;

import android.net.Uri;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.model.source.remote.download.protocal.Controller;
import com.cylavik.im.main.model.source.remote.download.protocal.FileRequest;
import com.cylavik.im.main.model.source.remote.download.protocal.FileResponse;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;
import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

/**
 * 文件下载管理
 */
public class DownLoadManager {

    /**
     * Controllers of running downloads, keyed by request id. A later put with the same id replaces
     * the earlier entry, so only the newest handle for an id can be reached through cancelRequest.
     */
    private Map<Integer, Controller> controllers;

    private DownLoadManager() {
        controllers = new HashMap<>();
    }

    /**
     * The JVM initialises this holder class only on the first getInstance call, so the single
     * instance is created lazily and without explicit locking.
     */
    private static class DownLoadManagerHolder {

        private static final DownLoadManager instance = new DownLoadManager();

        static DownLoadManager getInstance() {
            return instance;
        }
    }

    public static DownLoadManager getInstance() {
        return DownLoadManagerHolder.getInstance();
    }


    /**
     * 取消网络请求
     *
     * @param reqId 网络请求Id
     * @return 被移除的Controller
     */
    public Controller cancelRequest(int reqId) {
        // Stops the download before removing it from the map. For an unknown id nothing is stopped
        // and null is returned.
        Controller controller = controllers.get(reqId);
        if (controller != null) {
            controller.stop();
        }

        return controllers.remove(reqId);
    }

    /**
     * 下载文件
     *
     * @param fileUrl  文件URL地址
     * @param fileSave 文件全路径包含文件名称
     * @param reqId    请求Id
     * @param callBack 回调
     */
    public void downloadFile(String fileUrl, String fileSave, final int reqId, String shareType, boolean replaceExt, IDownLoadCallBack callBack) {
        // Passes false for both breakpoint resume and keepController, so a download started here
        // is never stored and cannot later be found through getController or cancelRequest.
        startDownload(fileUrl, fileSave, reqId, shareType, false, false, callBack);
    }

    /**
     * 下载文件
     *
     * @param fileUrl            文件URL地址
     * @param fileSave           文件保存路径
     * @param reqId              请求Id
     * @param isBreakpointResume 是否支持断点续传
     * @param callBack           回调
     */
    public void startDownload(String fileUrl, String fileSave, final int reqId, String shareType, boolean isBreakpointResume,
                                     final boolean keepController, final IDownLoadCallBack callBack) {
        Log.i("DownLoadManager", "downloadFile id: " + reqId);
        final FileRequest request = new FileRequest(fileUrl, fileSave);
        request.setId(reqId);
        // shareType must be non-null here, and only the exact string "public" skips the signing
        // call.
        if (!shareType.equals("public")) {
            // 非公开访问需要带上签名
            CloudDiskRequest.getInstance().getApiService().getUrl(fileUrl, 3600).enqueue(
                    new ResponseCallback<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> response) {
                            // response.data replaces the original URL before dispatch, so the
                            // whitelist check in dispatchRequest runs on the new URL's host.
                            request.setUrl(response.data);
                            dispatchRequest(request, reqId, callBack, keepController);
                        }

                        @Override
                        protected void onFail(int i, String s) {
                            // On failure the download still goes ahead, using the unmodified
                            // fileUrl.
                            dispatchRequest(request, reqId, callBack, keepController);
                        }
                    }
            );
        } else {
            dispatchRequest(request, reqId, callBack, keepController);
        }
    }

    public Controller getController(int reqId) {
        return controllers.get(reqId);
    }

    private void dispatchRequest(FileRequest request, final int reqId, final IDownLoadCallBack callBack, final boolean keepController) {
        final String httpUrl = request.getUrl();
        // The SSO token is attached only when the URL is non-empty and its host passes the
        // whitelist, so requests to other hosts never carry it.
        if (!TextUtils.isEmpty(httpUrl) && isWhitelistedUrl(httpUrl)) {
            request.setToken(AccountCacheInfo.getSsoToken());
        }
        Controller controller = HttpEngine.getInstance().sendRequest(request,
                new HttpEngine.FileObserver() {
                    @Override
                    public void onResponse(FileRequest fileRequest,
                                  FileResponse response) {
                        // A null response or request is dropped without notifying the caller.
                        if (response == null || fileRequest == null) {
                            return;
                        }
                        Response.State result = response.getState();
                        // 输出回调
                        if (callBack != null) {
                            callBack.onResult(result, fileRequest.getId(), response.getRecvTotal(), response.getTotal(), response.getTotalLength());
                        }
                    }
                });

        // A null controller means HttpEngine did not start the request; this method only logs it
        // and does not call the callback.
        if (controller == null) {
            Log.i("DownLoadManager", "request failed , check your network.");
        } else {
            // 是否管理Controller
            if (keepController) {
                controllers.put(reqId, controller);
            }
        }
    }

    /**
     * Any exception while parsing the URL or walking the whitelist is logged, and the method then
     * returns false.
     */
    public boolean isWhitelistedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            for (String white : WebViewBridgeHelper.getInstance().getWhiteList()) {
                if (matchesHost(host, white)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("DownLoadManager", e, "");
        }

        return false;
    }

    /**
     * Example: white ".example.com" matches "a.example.com" through endsWith and "example.com"
     * through substring(1). White "example.com" matches "example.com" and "a.example.com" but not
     * "badexample.com", because the suffix check includes the leading dot.
     */
    private static boolean matchesHost(String host, String white) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(white)) {
            return false;
        }
        if (white.startsWith(".")) {
            return host.endsWith(white) || host.equals(white.substring(1));
        }
        return host.equals(white) || host.endsWith("." + white);
    }
}
