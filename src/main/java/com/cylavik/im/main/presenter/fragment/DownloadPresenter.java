/*
 * Holds one file download's parameters and state for a download screen, and forwards that file
 * message to other conversations. initFromBundle must run first. It reads the message, name, URL
 * and length, resolves the privacy flag, creates the files directory, and derives localPath,
 * downloadId and largeFile. startDownload hands these to DownLoadManager, and on each callback
 * recomputes fileState from the size on disk before passing the result to the view. cancelDownload
 * and getController use the same downloadId. When the length is zero, completion is recorded in
 * PreferenceManager under the MD5 of the URL, because size alone cannot tell a finished file from
 * a partial one.
 */
package com.cylavik.im.main.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.download.DownLoadManager;
import com.cylavik.im.main.model.source.remote.download.IDownLoadCallBack;
import com.cylavik.im.main.model.source.remote.download.protocal.Controller;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.model.source.remote.download.tools.IdMaker;
import com.cylavik.im.main.presenter.contract.fragment.DownloadContract;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.tencent.mars.xlog.Log;

import java.io.File;

import javax.inject.Inject;

import tech.cylavik.component.common.utils.MD5Utils;

public class DownloadPresenter extends SuperiorPresenter<DownloadContract.View> {

    private static final String TAG = "DownloadPresenter";

    private String fileName;

    private ChatMsgEntity chatEntity;

    private String fileUrl;

    private String fileId;

    private long fileLength;

    private boolean largeFile;

    private String localPath;

    private int downloadId;

    private String privateFlag;

    private Constants.FileState fileState;

    /**
     * Shared by every forward send and by refreshDownloadState; setConvInfo is called before each
     * use to point it at the right conversation.
     */
    private ChatProvider chatProvider = new ChatProvider();

    private long convId;

    private int convType;

    private ChatMsgEntity pendingMsg;

    @Inject
    public DownloadPresenter() {
    }

    /**
     * Nothing is sent when the target is blocked. Message type 101 goes through uploadAndSend
     * only; other types also go through sendMessage.
     */
    private void sendFileMsg(ChatMsgEntity chatMsg) {
        if (checkSendBlocked(chatMsg.getConvId())) {
            return;
        }
        chatProvider.uploadAndSend(chatMsg);
        if (chatMsg.getMsgType() == 101) {
            return;
        }
        chatProvider.sendMessage(chatMsg);
    }

    /**
     * The id is first looked up as a group, which is blocked when dissolved or quit. Otherwise it
     * is looked up as a user, who is blocked when status is 0. A missing user is not blocked. When
     * blocked, the view's dialog is shown and true returned.
     */
    private boolean checkSendBlocked(long convId) {
        String ttp;
        GroupEntity groupEntity = DataManager.getInstance().getGroup(convId);
        if (groupEntity != null) {
            if (GroupManager.getInstance().isGroupDissolved(groupEntity)) {
                ttp = "群已解散，不能发送消息";
            } else if (GroupManager.getInstance().isGroupQuit(groupEntity)) {
                ttp = "您不在群组内，不能发送消息";
            } else {
                ttp = "";
            }
        } else {
            //除了群，也会有单聊的功能，单聊的情况下也要做限制
            UserEntity user = DataManager.getInstance().getUser(convId);
            if (user != null && user.getStatus() == 0) {
                ttp = "对方已离职，不能发送消息";
            } else {
                ttp = "";
            }
        }
        if (!TextUtils.isEmpty(ttp)) {
            view.showInvalidDialog("我知道了");
            return true;
        }
        return false;
    }

    /**
     * 查询文件的下载记录
     */
    private int getDownloadState(String url) {
        // The record is keyed by the MD5 of the URL, so it is tied to the URL and not to the local
        // path.
        return PreferenceManager.getInstance().getInt("file_download_state",
                MD5Utils.toMD5(url));
    }

    /**
     * 更新文件的下载状态
     */
    public void updateFileState() {
        // degree is the number of bytes currently at localPath.
        final long degree = CommonUtils.getInstance().getFileSize(localPath);
        Log.i(getPresenterTag(), "finishedSize=" + degree);
        //总文件大小等于0
        if (0L == fileLength) {
            //如果文件已经存在,且下载了
            if (degree > 0 && getDownloadState(fileUrl) == 1) {
                this.fileState = Constants.FileState.FINISH;
            } else {
                //文件没有下载完成
                this.fileState = Constants.FileState.START;
                //表示文件删除或者下载失败，那么需要清除下载记录了
                PreferenceManager.getInstance().remove("file_download_state", MD5Utils.toMD5
                        (fileUrl));
            }
        } else if (degree == 0L) {
            // Example with fileLength 1000: 0 bytes on disk gives START, 400 gives ING, and 1000
            // or more gives FINISH.
            this.fileState = Constants.FileState.START;
        } else if (degree > 0L && degree < fileLength) {
            this.fileState = Constants.FileState.ING;
        } else {
            this.fileState = Constants.FileState.FINISH;
        }
    }

    /**
     * 删除已下载的文件,并标记为已删除
     */
    public void removeDownloadedFile() {
        // The removed flag is keyed by the raw URL, not its MD5. Once it is set, later calls
        // return at once even if a file exists again at localPath.
        if (PreferenceManager.getInstance().getBooleanOrDefault("file_download_removed", fileUrl,
                false)) {
            return;
        }
        try {
            if (CommonUtils.getInstance().isEmptyString(localPath)) {
                return;
            }
            File file = new File(localPath);
            if (!file.exists()) {
                return;
            }
            file.delete();
            //更新文件大小,并且标识为删除状态
            this.fileLength = 0L;
            // With fileLength now 0, updateFileState and saveDownloadState take the unknown-length
            // path, which relies on the saved download state.
            PreferenceManager.getInstance().putBoolean("file_download_removed", fileUrl, true);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 保存文件下载的状态
     */
    public void saveDownloadState(int state) {
        // Files with a known length derive their state from the size on disk, so only zero-length
        // ones need a saved state.
        if (0L == fileLength) {
            PreferenceManager.getInstance().putInt("file_download_state", MD5Utils.toMD5
                    (fileUrl), state);
        }
    }

    /**
     * 参数初始化
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A bundle without "chat_entity" leaves chatEntity null and convId 0.
        chatEntity = (ChatMsgEntity) bundle.getSerializable("chat_entity");
        this.convId = chatEntity == null ? 0L : chatEntity.getConvId();
        this.fileName = bundle.getString("file_name");
        this.fileUrl = bundle.getString("file_url");
        this.fileLength = bundle.getLong("file_length", 0L);
        // fileId is the URL's last path segment. Together with fileName it builds the local file
        // name, so the same URL and name always map to the same path.
        this.fileId = CommonUtils.getInstance().getLastPathSegment(fileUrl);
        this.privateFlag = bundle.getString("file_private");
        //对文件是否权限的判断
        //没有传过来,自己根据消息实体计算一次
        //传过来了，就直接使用
        if (CommonUtils.getInstance().isEmptyString(privateFlag)) {
            //因为不是所有的类型的消息都有文件消息实体对象
            if (chatEntity != null && chatEntity.getFileMsg() != null
                    && !CommonUtils.getInstance().isEmptyString(chatEntity
                            .getFileMsg().getIsPrivate())) {
                privateFlag = chatEntity.getFileMsg().getIsPrivate();
            } else {
                //没有该标志，那么默认为公开的文件
                privateFlag = "public";
            }
        }
        //下载后文件存放的路径
        final String dir = CommonUtils.getInstance().getFilesDir();
        File df = new File(dir);
        //下载文件夹不存在,创建文件夹
        if (!df.exists()) {
            df.mkdirs();
        }
        //下载后文件的路径
        this.localPath = dir + "/" + CommonUtils.getInstance().buildThumbnailName(fileName, fileId);
        //downloadId 下载实体的id
        this.downloadId = IdMaker.nextId();
        //是否是大文件
        this.largeFile = CommonUtils.getInstance().isLargeFile(fileLength);
    }

    public void setFileState(Constants.FileState fileState) {
        this.fileState = fileState;
    }

    /**
     * 取消文件的下载
     */
    public void cancelDownload() {
        DownLoadManager.getInstance().cancelRequest(downloadId);
    }

    /**
     * 开始下载文件
     */
    public void startDownload(final boolean quickLargeFlag) {
        //开始下载
        DownLoadManager.getInstance().startDownload(fileUrl, localPath, downloadId,
                privateFlag, quickLargeFlag, true, new IDownLoadCallBack
                        () {
            @Override
            public void onResult(Response.State downloadState, int
                    downloadError,
                                               int mKey, long finishedSize, long speed) {
                // When the view is detached, fileState is not recomputed either.
                if(!isViewAttached()){
                    return;
                }
                // fileState is refreshed from disk before the view handles the result, so
                // getFileState matches what the view is shown.
                updateFileState();
                if (view != null) {
                    final int errorCode = downloadError;
                    final long finishSize = finishedSize;
                    view.handlerDownloadResult(downloadState, errorCode, mKey,
                            finishSize, speed);
                }
            }
        });
    }

    public Controller getController() {
        return DownLoadManager.getInstance().getController(downloadId);
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public ChatMsgEntity getChatEntity() {
        return chatEntity;
    }

    public void setPendingMsg(ChatMsgEntity msg) {
        this.pendingMsg = msg;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Constants.FileState getFileState() {
        return fileState;
    }

    /**
     * 处理转发选择结果,把文件消息发送到选中的会话
     */
    public void handleForwardResult(int requestCode, Intent data) {
        // Any other request code, or null data, skips sending, but pendingMsg is still cleared
        // below.
        if (requestCode == ChatFragment.RESULT_CODE_FORWARD && data != null) {
            long[] convIds = data.getLongArrayExtra("conversation_id");
            int convType = data.getIntExtra("conversatino_type", 1);
            if (convIds == null || convIds.length == 0) {
                view.showToast(R.string.send_fail);
            } else {
                view.showToast(R.string.has_been_sent);
                for (long convId : convIds) {
                    ChatMsgHelper chatMsgHelper = ChatMsgHelper.getInstance();
                    // Re-pointing chatProvider for each target leaves it on the last target
                    // afterwards; refreshDownloadState points it back at convId.
                    chatProvider.setConvInfo(convId, convType);
                    ChatMsgEntity chatMsg = chatMsgHelper.copyMsgForConv(convId,
                            pendingMsg);
                    //把当前文件消息复制一份
                    FileMsgEntity msgEntity = pendingMsg.getFileMsg();
                    // The file part is copied and bound to the new message's local id, so each
                    // forwarded copy has its own file entity.
                    FileMsgEntity newFileEntity = new FileMsgEntity(chatMsg.getMsgLocalId(), msgEntity);
                    chatMsgHelper.attachFileMsgAndSave(newFileEntity, chatMsg);
                    //发送消息
                    sendFileMsg(chatMsg);
                }
            }
        }
        // Always cleared, so setPendingMsg must be called again before the next forward result is
        // handled.
        pendingMsg = null;
    }

    public void refreshDownloadState() {
        chatProvider.setConvInfo(convId, convType);
        // The view is refreshed with state freshly computed from disk.
        updateFileState();
        view.refreshDownViewState(fileState);
    }
}
