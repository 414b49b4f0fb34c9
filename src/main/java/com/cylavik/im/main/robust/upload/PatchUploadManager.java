/*
 * Publishes a locally built patch in two steps. uploadFile sends the file at
 * Config.getUploadPatchPath() to cloud storage; if the returned URL is not empty, it stores that
 * URL in the patch cache and calls uploadPatchToServer, which registers the URL with the server
 * under the next patch version. The caller's CallBack is kept in a field that both steps share. It
 * gets onSuccess only when the server step succeeds, and onFailure with one of the message
 * constants at whichever step fails.
 */
package com.cylavik.im.main.robust.upload;

import android.text.TextUtils;
import android.util.Log;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;
import com.cylavik.im.image.upload.UploadManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.robust.Config;
import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.robust.util.PatchUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

import java.io.File;

public class PatchUploadManager {
    public interface CallBack {
        void onFailure(String errorMsg);
        void onSuccess();
    }
    /**
     * This field is replaced on every uploadFile call, so one instance should run a single upload
     * at a time. If a second call starts before the first finishes, the first upload's results
     * reach the new callback.
     */
    private CallBack callBack;

    public static String FILE_NOT_EXIST_MSG = "文件不存在";
    public static String EMPTY_URL_MSG = "七牛云返回下载url为空";
    public static String QINIU_UPLOAD_FAILED_MSG = "上传七牛云失败";
    public static String SERVER_UPLOAD_FAILED_MSG = "上传服务端接口失败";

    /**
     * patch七牛云下载url
     */
    private String patchUrl;

    public PatchUploadManager() {
    }

    /**
     * 上传补丁至服务端
     */
    private void uploadPatchToServer() {
        if (callBack == null) {
            Log.e("Robust", "mCallBack null");
            return;
        }
        final String appVersion = String.valueOf(PatchUtil.getAppVersionCode());
        // The upload is labelled one past the cached patch version, e.g. a cached 3 gives "4". The
        // cache itself is not changed here.
        final String appPatchVersion = String.valueOf(PatchCacheUtils.getInstance().getPatchVersion() + 1);

        Log.d("Robust", "upload url : " + patchUrl);
        RemoteDataSourceManager.getInstance().uploadPatch(AccountCacheInfo.getSsoToken(), appVersion, appPatchVersion,
                patchUrl, "0", new BusinessApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d("Robust", "patchUpload success "
                                + "appVersion : " + appVersion
                                + "  appPatchVersion : " + appPatchVersion
                                + "  response :" + o);
                        callBack.onSuccess();
                    }

                    @Override
                    public void onFailure(int i, String errorMsg) {
                        super.onFailure(i, errorMsg);
                        Log.d("Robust", "patchUpload fail errorMsg : " + errorMsg);
                        callBack.onFailure(SERVER_UPLOAD_FAILED_MSG);
                    }
                });
    }

    /**
     * 上传补丁至七牛云
     */
    public void uploadFile(CallBack callBack) {
        this.callBack = callBack;
        String filePath = Config.getUploadPatchPath();
        File uploadFile = new File(filePath);
        // A missing path or a directory fails at once with FILE_NOT_EXIST_MSG, before any network
        // call.
        if (!uploadFile.exists() || !uploadFile.isFile()) {
            this.callBack.onFailure(FILE_NOT_EXIST_MSG);
            Log.d("Robust", "upload file not exits");
            return;
        }
        UploadManager.getInstance().uploadVideo(uploadFile.getAbsolutePath(), new CloudStorageUploadListener() {
            @Override
            public void onSuccess(CloudStorageUploadResult result) {
                // A null result returns here without calling the callback, so the caller hears
                // nothing.
                if (result == null) {
                    return;
                }
                patchUrl = result.getFirstUrl();
                Log.d("Robust", "upload file success: " + patchUrl);
                //修改upload_url
                if (!TextUtils.isEmpty(patchUrl)) {
                    PatchCacheUtils.getInstance().setUploadUrl(patchUrl);
                    uploadPatchToServer();
                } else {
                    PatchUploadManager.this.callBack.onFailure(EMPTY_URL_MSG);
                }
            }

            @Override
            public void onFail(CloudStorageUploadResult result) {
                PatchUploadManager.this.callBack.onFailure(QINIU_UPLOAD_FAILED_MSG);
                Log.d("Robust", "upload fail " + result.getMessage() );
            }
        }, false);
    }
}
