/*
 * Backs a cloud file preview screen. It downloads a user file into the app's files directory with
 * resume support, and it deletes a cloud file and broadcasts the deletion. It also forwards the
 * message given to setCurrentEntity to the conversations picked on another screen. currentEntity
 * must be set before handleForwardResult, which clears it on every path. downloadProgress is a
 * plain map that callers read and write under their own keys.
 */
package com.cylavik.im.main.presenter.activity;

import android.content.Intent;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.remote.download.DownLoadManager;
import com.cylavik.im.main.model.source.remote.download.IDownLoadCallBack;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.model.source.remote.download.tools.IdMaker;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.activity.UserFilesPreviewContract;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.UserFile;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class UserFilesPreviewPresenter extends SuperiorPresenter<UserFilesPreviewContract.View> {

    private static final String logTag = UserFilesPreviewPresenter.class.getSimpleName();

    /**
     * Progress values stored by callers; keys never stored read as 0.
     */
    private Map<String, Long> downloadProgress = new HashMap<>();
    /**
     * The message to forward; it is set before the forward result arrives and cleared by
     * handleForwardResult.
     */
    private ChatMsgEntity currentEntity;
    private ChatProvider chatProvider = new ChatProvider();

    @Inject
    public UserFilesPreviewPresenter() {
    }

    /**
     * Every message goes through uploadAndSend. Types 101 and 111 skip the extra sendMessage call.
     */
    private void saveMessage(ChatMsgEntity entity) {
        chatProvider.uploadAndSend(entity);
        if (entity.getMsgType() != 101 &&
                entity.getMsgType() != 111) {
            chatProvider.sendMessage(entity);
        }
    }

    /**
     * Deletes by the current uin and the file id, both sent as strings. On success the event
     * payload joins position and id with an underscore, so position 3 and id 42 give 3_42. On
     * failure the server message is shown.
     */
    public void deleteCloudFile(int position, long fid) {
        RemoteDataSourceManager.getInstance().cloudDiskDelete(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(fid),
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(R.string.delete_success);
                        LocalEventManager.getInstance().postEvent(268435481, position + "_" + fid);
                        view.cloudDeleteSuccess();
                    }
                });
    }

    public void downloadFile(UserFile currentFile) {
        // Each call takes a fresh id from IdMaker for the download task.
        final int id = IdMaker.nextId();
        int contentType = currentFile.getContentType();
        final String url = currentFile.getUrl();
        String srcFileName = CommonUtils.getInstance().getLastPathSegment(url);
        String fileName = "";
        final long totalSizeLong = currentFile.getSize();

        // The local name depends on content type. Type 3 uses the file name from the server
        // record, types 1 and 11 use the last URL path segment, and any other type leaves the name
        // empty.
        switch (contentType) {
            case 3:
                try {
                    fileName = currentFile.getFileName();
                } catch (Exception e) {
                    Log.printErrStackTrace(logTag, e, "");
                    // If reading the name throws, both name parts passed to buildThumbnailName end
                    // up empty.
                    srcFileName = "";
                }
                break;
            case 1:
            case 11:
                fileName = srcFileName;
                break;
        }

        final String finalFileName = fileName;
        // Only non-empty URLs starting with http, which includes https, are downloaded; anything
        // else shows invalid_file_url.
        if (!CommonUtils.getInstance().isEmptyString(url) && url.startsWith("http")) {
            String userFilesDownPath = CommonUtils.getInstance().getFilesDir();
            File rootFile = new File(userFilesDownPath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            String sPath = userFilesDownPath + "/" + CommonUtils.getInstance().buildThumbnailName(
                    finalFileName, srcFileName);
            // The size of any file already at the target path decides between resuming and
            // starting over.
            final long breakPoint = CommonUtils.getInstance().getFileSize(sPath);
            // 断点续传
            boolean isBreakpointDownload = false;
            // With a known total size, a smaller local file resumes, for example 400 of 1000
            // bytes, and an equal one stops with a toast. A larger local file, or a size of 0 or
            // less, starts a full download.
            if (totalSizeLong > 0) {
                if (breakPoint < totalSizeLong) {
                    isBreakpointDownload = true;
                } else if (breakPoint == totalSizeLong) {
                    view.showToast(R.string.file_already_downloaded);
                    return;
                }
            }

            DownLoadManager.getInstance().downloadFile(url,
                    sPath, id, currentFile.getSetAci(), isBreakpointDownload, new IDownLoadCallBack() {

                        @Override
                        public void onResult(Response.State state, int progress, int fileIndex,
                                      long speed, long totalSize) {
                            // Results arriving after the view detaches are dropped.
                            if (!isViewAttached()) {
                                return;
                            }
                            view.handlerDownloadResult(state, finalFileName, url, progress, fileIndex, speed, totalSize);
                        }

                    });
        } else {
            view.showToast(R.string.invalid_file_url);
        }
    }

    public void setCurrentEntity(ChatMsgEntity currentEntity) {
        this.currentEntity = currentEntity;
    }

    /**
     * A key that was never stored returns 0 instead of unboxing a null Long.
     */
    public long getDownloadProgress(String key) {
        if (downloadProgress.get(key) == null) {
            return 0;
        }
        return downloadProgress.get(key);
    }

    public void setDownloadProgress(String key, long progress) {
        downloadProgress.put(key, progress);
    }

    /**
     * Acts only for the forward request code, and only when the data carries at least one
     * conversation id. The conversation type defaults to 1 when the extra is missing. The success
     * toast appears before any send begins.
     */
    public void handleForwardResult(int requestCode, Intent data) {
        if (requestCode == ChatFragment.RESULT_CODE_FORWARD && data != null) {
            long[] convIds = data.getLongArrayExtra("conversation_id");
            int convType = data.getIntExtra("conversatino_type", 1);
            if (convIds != null && convIds.length != 0) {
                view.showToast(R.string.has_been_sent);
                for (long convId : convIds) {
                    // The shared provider is pointed at each conversation before that
                    // conversation's copy is built, saved and sent.
                    chatProvider.setConvInfo(convId, convType);
                    ChatMsgEntity sendEntity = ChatMsgHelper.getInstance().
                            copyMsgForConv(convId, currentEntity);
                    FileMsgEntity src = currentEntity.getFileMsg();
                    // The file part is copied under the new message's local id and attached before
                    // the message is sent.
                    FileMsgEntity dst = new FileMsgEntity(sendEntity.getMsgLocalId(), src);
                    ChatMsgHelper.getInstance().attachFileMsgAndSave(dst, sendEntity);
                    saveMessage(sendEntity);
                }
            } else {
                view.showToast(R.string.send_fail);
            }
        }
        // Cleared on every path, including a different request code or missing data.
        currentEntity = null;
    }
}
