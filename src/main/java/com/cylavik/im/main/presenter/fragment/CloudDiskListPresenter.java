/*
 * Backs the cloud-disk file list screen: it fetches the user's files page by page, keeps them in
 * files, and rebuilds gridItems from them after every change, grouping the items under month
 * header items. readArguments must run first, because fileListType picks the server type code and
 * userFile feeds transferSave. Callbacks that reach the view first check isViewAttached, since
 * answers can arrive after the view has gone. The presenter also downloads files, creates and
 * cancels share links, saves a shared file into the disk, forwards a chat file message, and reacts
 * to local events such as a delete posted by another list.
 */
package com.cylavik.im.main.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.remote.download.DownLoadManager;
import com.cylavik.im.main.model.source.remote.download.IDownLoadCallBack;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.model.source.remote.download.tools.IdMaker;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskListContract;
import com.cylavik.im.main.ui.cloudDisk.listener.TransferSaveListener;
import com.cylavik.im.main.ui.cloudDisk.utils.TransferSaveUtils;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.CreateLink;
import com.cylavik.im.model.remote.bean.UserFile;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Presenter holding the file list state for one cloud-disk list view; the view reads the lists
 * back through the getters after each refreshDisplay call.
 */
public class CloudDiskListPresenter extends SuperiorPresenter<CloudDiskListContract.View> {

    private static final String TAG = "CloudDiskListPresenter";

    @Inject
    public CloudDiskListPresenter() {
    }

    /**
     * Set from the "func_type" argument (default 1); a value of 3 also turns on selectMode.
     */
    private int funcType;

    /**
     * Set from "file_list_type" (default 0); it drives getListTypeCode, getDisplayMode and the
     * type in delete events.
     */
    private int fileListType;

    /**
     * Optional file passed in the arguments; transferSave needs it and fails with a toast when it
     * is null.
     */
    private UserFile userFile;

    private String[] selectedIds;

    private ChatMsgEntity forwardMsg;

    /**
     * Raw file list and the source of truth; gridItems is always rebuilt from it.
     */
    private List<UserFile> files = new ArrayList<UserFile>();

    /**
     * Derived list of header and file items that the view renders; only processGridItems fills it,
     * apart from the clears.
     */
    private List<UserFile> gridItems = new ArrayList<UserFile>();

    /**
     * Id of the last file in the most recent non-empty page, exposed through getMinMsgId.
     */
    private long minMsgId = 0;

    /**
     * Number of month headers made by the last processGridItems run.
     */
    private int groupCount = 0;

    /**
     * Download progress by a key the caller chooses; it is filled only through putProgress.
     */
    private Map<String, Long> progressMap = new HashMap<String, Long>();

    private boolean selectMode = false;

    /**
     * Index of the file handed to getMediaFiles within the list that method returns.
     */
    private int selectedPosition = 0;

    private ChatProvider chatProvider = new ChatProvider();

    public List<UserFile> getFiles() {
        return files;
    }

    public int getFileListType() {
        return fileListType;
    }

    /**
     * How the list opens: 2 (grid) for pictures and videos, 3 (list) for other files.
     */
    public int getDisplayMode() {
        // Only fileListType 2 opens as 3; every other type, including unknown ones, gets 2.
        return fileListType == 2 ? 3 : 2;
    }

    public String[] getSelectedIds() {
        return selectedIds;
    }

    /**
     * Description: 读取传递参数
     */
    public void readArguments(Bundle bundle) {
        // Every key has a default, so a bundle missing one of them still works; selectMode is
        // derived here only, so it does not follow later changes.
        funcType = bundle.getInt("func_type", 1);
        fileListType = bundle.getInt("file_list_type", 0);
        userFile = (UserFile) bundle.getSerializable("user_file");
        selectMode = (funcType == 3);
    }

    public String getListTypeCode() {
        // Maps the list type to the server's file type code: 0 to "1", 1 to "11", 2 to "3". Any
        // other type gives an empty string, which the delete-event handler takes as matching every
        // type.
        String type = "";
        switch (fileListType) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "11";
                break;
            case 2:
                type = "3";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Description: 加载文件列表
     */
    public void loadFiles() {
        // Always asks for the first page: file id "0", 20 rows, time "0".
        String tenantId = String.valueOf(AccountCacheInfo.getUin());
        String lastFileId = "0";
        String fileType = getListTypeCode();
        String rowCount = "20";
        String time = "0";
        RemoteDataSourceManager.getInstance().getUserFiles(tenantId, lastFileId,
                fileType, rowCount, time, new BusinessApiCallback<List<UserFile>>() {
                    @Override
                    public void onSuccess(List<UserFile> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null response returns without regrouping or refreshing, while an empty
                        // list still refreshes the display.
                        if (null == response) {
                            Log.i(TAG, "null == response || response.isEmpty()");
                            return;
                        }
                        if (!response.isEmpty()) {
                            // Only the first fill sets minMsgId. Later calls put each unseen file
                            // at index 0, so new files appear in reverse response order: with
                            // files [x] and response [a, b] the result is [b, a, x]. contains
                            // relies on UserFile's equals.
                            if (files.isEmpty()) {
                                minMsgId = response.get(response.size() - 1).getId();
                                Log.i(TAG, "mMinMsgId=" + minMsgId);
                                files.addAll(response);
                            } else {
                                for (UserFile userFile : response) {
                                    if (!files.contains(userFile)) {
                                        files.add(0, userFile);
                                    }
                                }
                            }
                        }
                        processGridItems();
                        view.refreshDisplay();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                    }
                });
    }

    public int getFuncType() {
        return funcType;
    }

    /**
     * Description: 获取used到grid中的数据item
     */
    public List<UserFile> getGridItems() {
        return gridItems;
    }

    /**
     * Description: 加载文件列表
     */
    public void loadFilePage(String tenantId, String lastFileId, String fileType, String rowCount,
                             String time) {
        // Paged load: time "0" replaces the whole list, any other value appends the page to the
        // end.
        RemoteDataSourceManager.getInstance().getUserFiles(tenantId, lastFileId,
                fileType, rowCount, time, new BusinessApiCallback<List<UserFile>>() {
                    @Override
                    public void onSuccess(List<UserFile> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (null == response) {
                            Log.i(TAG, "null == response || response.isEmpty()");
                            return;
                        }
                        if ("0".equals(time)) {
                            files.clear();
                            // gridItems is cleared as well, so an empty first page leaves no stale
                            // headers behind; processGridItems returns early when files is empty.
                            gridItems.clear();
                            files.addAll(response);
                        } else {
                            files.addAll(response);
                        }
                        // minMsgId moves to the last id of each non-empty page; an empty page
                        // leaves it unchanged.
                        if (response != null && !response.isEmpty()) {
                            minMsgId = response.get(response.size() - 1).getId();
                            Log.i(TAG, "mMinMsgId=" + minMsgId);
                        }
                        processGridItems();
                        view.refreshDisplay();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(errorMessage);
                    }
                });
    }

    /**
     * Desc: 获取文件下载进度
     */
    public long getProgress(String key) {
        // Missing keys give 0 instead of unboxing a null Long.
        if (progressMap.get(key) == null) {
            return 0;
        } else {
            return progressMap.get(key);
        }
    }

    /**
     * Description: 对数据分组
     */
    private void processGridItems() {
        if (files == null || files.isEmpty()) {
            return;
        }
        // A header item (viewType 0, carrying the file's createdAt) is inserted whenever the
        // month its header shows differs from the previous file's; files get viewType 1. Files are
        // expected in date order: months M1, M1, M2 give [H(M1), f1, f2, H(M2), f3] and groupCount
        // 2. A month that reappears later gets a second header.
        groupCount = 0;
        gridItems.clear();
        String currentDate = "";
        // Header items are new UserFile objects with only viewType and createdAt set, so their ids
        // are whatever UserFile defaults to.
        for (UserFile file : files) {
            String date = CommonUtils.getInstance().formatYearMonth(file.getCreatedAt());
            if (!currentDate.equals(date)) {
                groupCount++;
                currentDate = date;
                UserFile dateFile = new UserFile();
                dateFile.setViewType(0);
                dateFile.setCreatedAt(file.getCreatedAt());
                gridItems.add(dateFile);
                file.setViewType(1);
                gridItems.add(file);
            } else {
                file.setViewType(1);
                gridItems.add(file);
            }
        }
        Log.i(TAG, "processGridFileItems mGridFileItems size=" + gridItems.size());
    }

    /**
     * Description: 删除文件中的某一项
     */
    private void removeById(long id) {
        // Removes only the first file with a matching id, and a missing id changes nothing.
        if (null != files && !files.isEmpty()) {
            Iterator<UserFile> iterator = files.iterator();
            while (iterator.hasNext()) {
                UserFile file = iterator.next();
                if (id == file.getId()) {
                    iterator.remove();
                    break;
                }
            }
            // processGridItems returns early on an empty list, so without this clear the last file
            // and its header would stay on screen.
            if (files.isEmpty()) {
                gridItems.clear();
            }
        }
        processGridItems();
    }

    /**
     * Description: 删除文件
     */
    public void deleteFile(final int fileListType, final long id) {
        // The file is removed locally only after the server confirms the delete, and a failure
        // shows the server message.
        RemoteDataSourceManager.getInstance().cloudDiskDelete("" + AccountCacheInfo.getUin(),
                id + "", new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(errorMessage);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(R.string.delete_success);
                        removeById(id);
                        view.refreshDisplay();
                        // Posts "<fileListType>_<id>", for example "2_42", so other lists
                        // registered for this event can drop the same file; the handler in
                        // registerRunnableEvents parses this format.
                        LocalEventManager.getInstance().postEvent(268435481,
                                (fileListType + "_" + id));
                    }
                });
    }

    /**
     * Description: 根据fileid生成链接
     */
    public void createLink(final UserFile file, final int timeout) {
        final String msgId = file.getId() + "";
        // The timeout is sent as text together with the file id and the current user's uin; the
        // view gets the CreateLink result.
        RemoteDataSourceManager.getInstance().createLink(msgId, timeout + "", "" + AccountCacheInfo.getUin(),
                new BusinessApiCallback<CreateLink>() {
                    @Override
                    public void onSuccess(CreateLink response) {
                        super.onSuccess(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        view.createLinkSuccess(response);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty error message shows no toast.
                        if (!CommonUtils.getInstance().isEmptyString(errorMessage)) {
                            view.showToast(errorMessage);
                        }
                    }
                });
    }

    /**
     * Description: 删除链接
     */
    public void cancelLink(UserFile file) {
        final String msgId = file.getId() + "";
        RemoteDataSourceManager.getInstance().cancelLink(msgId, "" + AccountCacheInfo.getUin(),
                new BusinessApiCallback<Object>() {
                    // A failed cancel tells the view nothing, so the link UI stays as it was.
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        if (!isViewAttached()) {
                            return;
                        }
                        view.cancelLinkSuccess();
                    }
                });
    }

    /**
     * Description: 下载文件
     */
    public void downloadFile(final UserFile file) {
        // A fresh download id is taken for each call and passed to the manager; the id that comes
        // back in the callback comes from the manager.
        final int id = IdMaker.nextId();
        final int fileType = file.getContentType();
        final String url = file.getUrl();
        String urlFileName = CommonUtils.getInstance().getLastPathSegment(url);
        long fileSize = file.getSize();
        String fileName;
        // The name depends on the content type: types 1 and 11 use the last segment of the URL,
        // type 3 uses the stored file name, and any other type gets an empty name, so the URL name
        // alone feeds buildThumbnailName.
        switch (fileType) {
            case 1:
            case 11:
                fileName = urlFileName;
                break;
            case 3:
                fileName = "";
                try {
                    fileName = file.getFileName();
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, "");
                    urlFileName = "";
                }
                break;
            default:
                fileName = "";
                break;
        }
        // Only URLs that start with "http" go on, which lets https through; an empty or missing
        // URL stops with a toast before any folder is created.
        if (CommonUtils.getInstance().isEmptyString(url)
                || !url.startsWith("http")) {
            view.showToast(R.string.invalid_file_url);
            return;
        }
        final String fileFolderPath = CommonUtils.getInstance().getFilesDir();
        File fileDir = new File(fileFolderPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        final String fileSavePath = fileFolderPath + "/" +
                CommonUtils.getInstance().buildThumbnailName(fileName, urlFileName);
        long localFileSize = CommonUtils.getInstance().getFileSize(fileSavePath);
        // Final copy so the anonymous callback can pass the chosen name to the view.
        final String tfname = fileName;
        boolean isContinue = false;
        // The decision is based on the known server size. For example, with a size of 1000 a local
        // file of 400 bytes resumes, one of 1000 bytes stops with the "already downloaded" toast,
        // and a larger one starts over. A size of 0 or less always starts over.
        if (fileSize > 0) {
            if (localFileSize < fileSize) {
                isContinue = true;
            } else if (localFileSize == fileSize) {
                view.showToast(R.string.file_already_downloaded);
                return;
            }
        }
        Log.i(getPresenterTag(), "downloadFile id: " + id);
        Log.i(TAG, "mFileSavePath=" + fileSavePath);
        DownLoadManager.getInstance().downloadFile(url, fileSavePath, id, file.getSetAci(),
                isContinue, new IDownLoadCallBack() {
                    @Override
                    public void onResult(Response.State state, int responseType, int id,
                            long current, long total) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.handlerDownloadResult(state, tfname, url, responseType, id, current, total);
                    }
                });
    }

    public void setForwardMsg(ChatMsgEntity forwardMsg) {
        this.forwardMsg = forwardMsg;
    }

    /**
     * 处理转发返回
     *
     * @param resultCode
     */
    public void onForwardResult(int resultCode, Intent data) {
        // forwardMsg is cleared at the end in every case, so setForwardMsg must be called again
        // before each forward. When ids are present, forwardMsg must be non-null.
        if (resultCode == ChatFragment.RESULT_CODE_FORWARD) {
            if (data != null) {
                long[] mtoIds = data.getLongArrayExtra("conversation_id");
                int type = data.getIntExtra("conversatino_type", 1);
                if (mtoIds == null || mtoIds.length == 0) {
                    // An empty or missing id list counts as a failed send; the type comes from its
                    // own extra and defaults to 1.
                    view.showToast(R.string.send_fail);
                } else {
                    view.showToast(R.string.has_been_sent);
                    for (long mtoId : mtoIds) {
                        // setConvInfo is called before the copy for each target, so the provider
                        // points at that conversation when the message is saved.
                        chatProvider.setConvInfo(mtoId, type);
                        ChatMsgEntity chatMsgBean = ChatMsgHelper.getInstance().copyMsgForConv(mtoId,
                                forwardMsg);
                        FileMsgEntity fileMsgEntity = forwardMsg.getFileMsg();
                        // The file part is copied under the new message's local id, so each
                        // forwarded copy owns its own FileMsgEntity.
                        ChatMsgHelper.getInstance().attachFileMsg(new FileMsgEntity(chatMsgBean.getMsgLocalId(),
                                fileMsgEntity), chatMsgBean);
                        //保存转发信息
                        saveForwardedMessage(chatMsgBean);
                        Log.i(TAG, "handleForwordBack convId=" + mtoId);
                    }
                }
            }
        }
        forwardMsg = null;
    }

    private void saveForwardedMessage(ChatMsgEntity entity) {
        // Every forwarded message goes through uploadAndSend; types 101 and 111 skip the extra
        // sendMessage call.
        chatProvider.uploadAndSend(entity);
        int msgType = entity.getMsgType();
        if (msgType != 101
                && msgType != 111) {
            chatProvider.sendMessage(entity);
        }
    }

    /**
     * 获取并组装当前显示图片、视频列表
     *
     * @param cur 当前显示的图片或者视频
     */
    public ArrayList<UserFile> getMediaFiles(UserFile cur) {
        ArrayList<UserFile> mediaFiles = new ArrayList<>();
        // Returns null, not an empty list, when nothing is loaded, and resets selectedPosition to
        // 0.
        if (files == null || files.isEmpty()) {
            selectedPosition = 0;
            return null;
        }
        int i = 0;
        for (UserFile file : files) {
            int contentType = file.getContentType();
            // Keeps only content types 1 and 11, in list order. i counts the media files before
            // the match, so with files [img a, doc, img b, img c] and cur b the result is [a, b,
            // c] and selectedPosition is 1. If cur is not among them, selectedPosition keeps its
            // earlier value.
            if (contentType == 1 ||
                    contentType == 11) {
                mediaFiles.add(file);
                if (file.getId() == cur.getId()) {
                    selectedPosition = i;
                } else {
                    i++;
                }
            }
        }
        return mediaFiles;
    }

    public long getMinMsgId() {
        return minMsgId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void putProgress(String key, long progress) {
        progressMap.put(key, progress);
    }

    public void setSelectedIds(String[] selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setMinMsgId(long minMsgId) {
        this.minMsgId = minMsgId;
    }

    /**
     * Description: 将文件转存到云盘
     */
    public void transferSave() {
        if (userFile == null) {
            view.showToast(R.string.transfer_save_fail);
            return;
        }
        // All fields are sent as strings; remark and addTime are fixed at "0". fromType comes from
        // getFileFrom, while the fileFrom argument carries the content type.
        final String tenantId = "" + AccountCacheInfo.getUin();
        final String fromType = "" + userFile.getFileFrom();
        final String remark = "0";
        final String addTime = "0";
        final String tmpFileName = userFile.getFileName();
        final String url = userFile.getUrl();
        final String fileType = userFile.getFileType();
        final String picWidth = "" + userFile.getWidth();
        final String picHeight = "" + userFile.getHeight();
        final String fileSize = "" + userFile.getSize();
        final String fileLength = "" + userFile.getLength();
        final String fileFrom = "" + userFile.getContentType();
        final String thumbnail = userFile.getThumbnail();
        final String thumbnailWidth = "" + userFile.getThumbnailWidth();
        final String thumbnailHeight = "" + userFile.getThumbnailHeight();
        final String settingAci = userFile.getSetAci();
        if (CommonUtils.getInstance().isEmptyString(url)) {
            view.showToast(R.string.transfer_save_fail);
            return;
        }
        String aci = settingAci;
        // An empty aci setting becomes "" before it is sent.
        if (CommonUtils.getInstance().isEmptyString(settingAci)) {
            aci = "";
        }
        TransferSaveUtils.getInstance().transferSave(tenantId, fromType, addTime, remark,
                tmpFileName, url, fileType, picWidth, picHeight, fileSize,
                fileLength, fileFrom, thumbnail, thumbnailWidth, thumbnailHeight,
                aci, new TransferSaveListener() {
                    @Override
                    public void onFailure(String errorMsg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.showToast(R.string.transfer_save_success);
                        view.transferSaveSuccess();
                    }
                });
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> observer) {
        // Passes an Integer payload to the view's changeMode; any other payload is ignored.
        observer.put(268435479,
                new EventHandler.RunnableEvent() {
                    @Override
                    public void run(Object extra) {
                        if (extra == null || !(extra instanceof Integer)) {
                            return;
                        }
                        int fileType = (int) extra;
                        view.changeMode(fileType);
                    }
                });
        observer.put(268435481,
                new EventHandler.RunnableEvent() {
                    @Override
                    public void run(Object extra) {
                        if (extra == null || !(extra instanceof String)) {
                            return;
                        }
                        String extraString = (String) extra;
                        // Expects the "<type>_<id>" text built in deleteFile. The file is removed
                        // when the type matches this list's code or when that code is empty, for
                        // example "3_42" on a list of type 2 whose code is "3".
                        String[] array = extraString.split("_");
                        String fileType = array[0];
                        String id = array[1];
                        boolean equalsType = (CommonUtils.getInstance().isEmptyString(getListTypeCode())
                                || fileType.equals(getListTypeCode()));
                        if (equalsType) {
                            removeById(Long.parseLong(id));
                            view.refreshDisplay();
                        }
                    }
                });
        // Reloads the first page through loadFiles, so files already in the list are kept and only
        // unseen ones are added at the front.
        observer.put(268435506,
                new EventHandler.RunnableEvent() {
                    @Override
                    public void run(Object extra) {
                        // 重新加载文件数据
                        loadFiles();
                    }
                });
    }
}
