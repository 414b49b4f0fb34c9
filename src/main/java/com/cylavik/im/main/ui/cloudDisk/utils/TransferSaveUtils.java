/*
 * Saves an uploaded file into the user's cloud disk in two chained network calls. transferSave
 * first asks CloudDiskRequest for a URL for the storage key. On success it passes that URL, or the
 * key itself for private storage, to RemoteDataSourceManager.cloudDiskSave. A failure at either
 * step goes to the caller's TransferSaveListener. uploadTransferSave turns a finished upload
 * TaskItem into the long argument list, filling in the account, media type, image size or video
 * duration, and storage type, and then calls transferSave with a listener that only logs or posts
 * a local event.
 */
package com.cylavik.im.main.ui.cloudDisk.utils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.entity.MediaImageBean;
import com.cylavik.im.main.model.entity.MediaVideoBean;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.cloudDisk.listener.TransferSaveListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.media.MediaImageHelper;
import com.cylavik.im.main.utils.media.MediaVideoHelper;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;
import com.cylavik.im.upload.utils.FileUtils;
import com.tencent.mars.xlog.Log;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

/**
 * 云盘转存辅助工具
 */
public class TransferSaveUtils {
    private static final String TAG = TransferSaveUtils.class.getSimpleName();

    /**
     * The holder class is initialised only on the first getInstance call, and the JVM's
     * class-initialisation lock ensures INSTANCE is built once even when several threads call it
     * at the same time.
     */
    private static class SingletonHolder {
        private static final TransferSaveUtils INSTANCE = new TransferSaveUtils();
    }

    static String getTag() {
        return TAG;
    }

    public static TransferSaveUtils getInstance() {
        return TransferSaveUtils.SingletonHolder.INSTANCE;
    }

    /**
     * 转存到云盘
     */
    public void transferSave(final String uin, final String accountName, final String parentId, final String parentType, final String fileName, final String dbKey, final String fileType, final String width, final String height, final String fileSize, final String duration,
                             final String mediaType, final String thumbnail, final String thumbWidth, final String thumbHeight, final String storageType,
                             final TransferSaveListener listener) {
        // All arguments are passed through as strings. 3600 goes to getUrl as its second argument.
        // The nested save is only started from inside this success callback, so the cloud-disk
        // record is never written before the URL request returns.
        CloudDiskRequest.getInstance().getApiService().getUrl(dbKey, 3600).enqueue(new ResponseCallback<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
                String filePath = response.data;
                // Private storage records the raw key rather than the returned URL. Calling equals
                // on the literal also means a null storageType simply takes the public path.
                if ("storageV2-private".equals(storageType)) {
                    filePath = dbKey;
                }

                RemoteDataSourceManager.getInstance()
                        .cloudDiskSave(uin, accountName, parentId, parentType, fileName,
                                filePath, fileType, width, height,
                                fileSize, duration, mediaType + "", thumbnail, thumbWidth, thumbHeight, storageType,
                                new BusinessApiCallback<Object>() {
                                    @Override
                                    public void onFailure(int i, String s) {
                                        // The base callback's failure handling runs first. The
                                        // listener then receives only the message, and the numeric
                                        // code is dropped.
                                        super.onFailure(i, s);

                                        // The listener is optional, so every callback path checks
                                        // it for null before calling it.
                                        if (listener != null) {
                                            listener.onFailure(s);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Object object) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    }
                                });
            }

            @Override
            protected void onFail(int code, String errorMsg) {
                // The error from the URL request reaches the same listener method as a failure of
                // the save, so callers cannot tell which of the two steps failed.
                if (listener != null) {
                    listener.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 传入上传文件，完成后转存列表
     */
    public void uploadTransferSave(TaskItem taskItem) {
        // 获取当前用户
        String uin = String.valueOf(AccountCacheInfo.getUin());
        // The account identity is read from the cache at call time, so the save is filed under
        // whoever is signed in when the upload completes.
        String accountName = AccountCacheInfo.getAccountName();

        //// ==============上传文件的参数
        // Oss URL
        String storageOssUrl = UploadManager.getInstance().getOssUrl(taskItem.getUploadKey()) ;

        // 上传组件BaiduResponse
        String dbKey = storageOssUrl;
        // dbKey starts as the OSS URL for the upload key. When the task carries a parameter map,
        // the map's "dbKey" entry replaces the URL.
        if (taskItem.getBaiduParamMap() != null) {
            dbKey = (String) taskItem.getBaiduParamMap().get("dbKey");
        }

        // 文件名
        String fileName = taskItem.getFileName();
        // 文件类型（图片、视频等）
        String fileType = taskItem.getFileType();
        // 文件大小
        String fileSize = taskItem.getFileSize() + "";
        // 缩略图地址
        String thumbnail = taskItem.getThumbnail();
        // 缩图宽度
        String thumbWidth = taskItem.getThumbnailWidth() + "";
        // 缩图高度
        String thumbHeight = taskItem.getThumbnailHeight() + "";

        // 添加云盘参数
        String parentId = "0"; // 云盘上传时的目录id（父目录id）
        // Parent id and type are both fixed at "0", so every save from this path goes to the same
        // target folder.
        String parentType = "0";

        // 当前文件类型
        String curFileWidth = ""; // 图片可用
        // Width, height and duration stay as empty strings unless the matching media helper
        // returns info. For example, a video whose info is null is sent with an empty duration.
        String curFileHeight = ""; // 图片可用
        String curFileDuration = ""; // 视频可用（时长）
        int mediaType;
        // 如果是图片文件，width、height可用
        String filePath = taskItem.getFilePath();
        // The image check runs first, so a file that both checks accept is treated as an image.
        // The codes sent are 1 for an image, 11 for a video and 3 for anything else.
        if (FileUtils.isImageFile(MainApplication.getInstance(), filePath)) {
            MediaImageBean imageBean =  MediaImageHelper.getInstance().getImageInfo(taskItem.getFilePath());
            if (imageBean != null) {
                curFileWidth = imageBean.getWidth() + "";
                curFileHeight = imageBean.getHeight() + "";
            }
            mediaType = 1;
        } else if (FileUtils.isVideoFile(MainApplication.getInstance(), filePath)) {
            MediaVideoBean videoBean = MediaVideoHelper.getInstance().getVideoInfo(taskItem.getFilePath());
            if (videoBean != null) {
                curFileDuration  = videoBean.getDuration() + "";
            }

            mediaType = 11;
        } else {
            // 其他类型
            mediaType = 3;
        }

        // ====== 文件cdn存储区域
        // storageV2-public(字典：storageV2-public; "公开")
        // storageV2-private(字典：storageV2-private; "私有")
        String storageParam =  "";
        // Only isPrivate == 0 selects public storage. Any other value, such as 1 or -1, selects
        // private, which later makes transferSave record dbKey instead of the fetched URL.
        if (taskItem.getIsPrivate() == 0) {
            storageParam = "storageV2-public";
        } else {
            storageParam = "storageV2-private";
        }

        if (CommonUtils.getInstance().isEmptyString(storageParam)) {
            storageParam = "";
        }

        transferSave(uin, accountName, parentId, parentType, fileName, dbKey, fileType, curFileWidth, curFileHeight, fileSize, curFileDuration,
                mediaType + "", thumbnail, thumbWidth, thumbHeight, storageParam, new TransferSaveListener() {
                    @Override
                    public void onSuccess() {
                        Log.i(getTag(), "uploadTransferSave 转存成功");
                        // Success is broadcast as a data-less local event so that other parts of
                        // the app can react.
                        LocalEventManager.getInstance().postEventNoData(268435506);
                    }

                    // On this path the upload has already succeeded; the failed save is only
                    // logged and is not retried.
                    @Override
                    public void onFailure(String error) {
                        // 走到这个说明上传成功但转存失败，
                        Log.i(getTag(), "uploadTransferSave onFailure errorMsg=" + error);
                    }
                });
    }

}
