/*
 * Supplies data for a list of files shared in one conversation, filtered to images, videos or
 * plain files. loadArguments sets the conversation and list type; loadChatFiles fetches a page
 * from the server, replaces or appends to files, records minMsgId for paging and rebuilds
 * displayFiles with month header rows. The presenter also downloads a chosen file with resume
 * support and turns the image and video entries into a preview list with the clicked position. It
 * forwards a pending message to the conversations picked on another screen and passes two event
 * codes on to the view. chatProvider holds the conversation info used for each send.
 */
package com.cylavik.im.main.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.remote.download.DownLoadManager;
import com.cylavik.im.main.model.source.remote.download.IDownLoadCallBack;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.model.source.remote.download.tools.IdMaker;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.FileListContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.UserFile;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
* Title: FileListPresenter<p>
* Description: 文件列表提供页面数据<p>
*/
public class FileListPresenter extends SuperiorPresenter<FileListContract.View> {

    private static final String TAG = FileListPresenter.class.getSimpleName();

    //文件列表类型
    private int fileListType;

    //文件类型[1、图片；3、文件；11、视频]
    private String[] fileTypes;

    //转发成功
    private static final int FORWARD_OK = 3001;

    //消息会话类型
    private int convType = 1;

    //会话id
    private long convId;

    //待发送的消息
    private ChatMsgEntity pendingMsg;

    /**
     * Files as received from the server, without headers; displayFiles is rebuilt from this list
     * after each load.
     */
    private List<ChatFile> files = new ArrayList<>();

    //显示层使用的数据，会有日期头部
    private List<ChatFile> displayFiles = new ArrayList<>();

    //已加载的聊天文件中的最小消息id
    private long minMsgId = 0;

    //数据方式的日期头部的个数
    private int dateHeaderCount = 0;

    //消息发送
    private ChatProvider chatProvider = new ChatProvider();

    //文件Url和文件大小的map,key-文件url，值文件大小
    private Map<String, Long> fileSizes = new HashMap<>();

    //当前所在图片索引
    private int currentIndex = 0;

    //进入聊天文件列表的界面方式
    private int funcType;

    @Inject
    public FileListPresenter() {

    }

    public int getConvType() {
        return convType;
    }

    public List<ChatFile> getFiles() {
        return files;
    }

    public int getFileListType() {
        return fileListType;
    }

    public String[] getFileTypes() {
        return fileTypes;
    }

    public List<ChatFile> getDisplayFiles() {
        return displayFiles;
    }

    public long getFileSize(String url) {
        // A url with no recorded size gives 0; sizes only appear here after putFileSize.
        if(fileSizes.get(url) == null) {
            return 0;
        }
        return fileSizes.get(url);
    }

    /**
     * 把文件列表中的图片或视频消息转成用户文件，并标记点击的文件所在索引
     */
    public ArrayList<UserFile> collectUserFiles(ChatFile curFile) {
        // Stays null when there are no files, so callers must handle a null list.
        ArrayList<UserFile> fileList = null;
        if(files != null && !files.isEmpty()) {
            fileList = new ArrayList<>();
            int index = 0;
            for(ChatFile file : files) {
                // Only content types 1 and 11 go into the preview list; every other type is
                // skipped and not counted in the index.
                if(1 == file.getContentType() ||
                        11 == file.getContentType()) {
                    fileList.add(ChatMsgHelper.getInstance().convertToUserFile(file));
                    // index counts the collected media files before the clicked one. Example:
                    // files [image A, file F, image B, video C] with B clicked: A moves index to
                    // 1, F is skipped, B sets currentIndex to 1, which is B's position in the
                    // returned list. If no file matches, currentIndex keeps its previous value.
                    if(file.getMsgId() == curFile.getMsgId()) {
                        currentIndex = index;
                    } else {
                        index++;
                    }
                }
            }
        } else {
            // 没有文件时索引置为0
            currentIndex = 0;
        }
        return fileList;
    }

    public long getMinMsgId() {
        return minMsgId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void handleForwardResult(int resultCode, Intent data) {
        // Any other result code skips sending, but pendingMsg is still cleared below.
        if(resultCode == FORWARD_OK) {
            if(data != null) {
                long[] longExtra = data.getLongArrayExtra("conversation_id");
                // Conversation type defaults to 1 when the extra is missing; the same type is used
                // for every target id.
                int typeExtra = data.getIntExtra("conversatino_type", 1);
                if(longExtra != null && longExtra.length != 0) {
                    view.showToast(R.string.has_been_sent);
                    // Each target gets its own copy of pendingMsg, so setPendingMsg must have been
                    // called before the forward screen returns.
                    for(long conversationId : longExtra) {
                        //设置转发的会话信息
                        chatProvider.setConvInfo(conversationId, typeExtra);

                        ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().copyMsgForConv(conversationId, pendingMsg);
                        FileMsgEntity fileMsg = pendingMsg.getFileMsg();
                        //把转发文件消息和消息产生关联
                        ChatMsgHelper.getInstance().attachFileMsgAndSave(new FileMsgEntity(chatMsgEntity.getMsgLocalId(), fileMsg), chatMsgEntity);
                        //把消息入库，和发送消息
                        saveAndSendMsg(chatMsgEntity);
                    }
                } else {
                    view.showToast(R.string.send_fail);
                }
            }
        }
        // Cleared whatever the outcome, so a repeated result cannot resend the same message.
        pendingMsg = null;
    }

    /**
     * 保存并发送消息
     * @param chatMsgEntity
     */
    private void saveAndSendMsg(ChatMsgEntity chatMsgEntity) {
        // uploadAndSend runs for every message; sendMessage also runs except for message types 101
        // and 111.
        chatProvider.uploadAndSend(chatMsgEntity);
        if(chatMsgEntity.getMsgType() != 101 && chatMsgEntity.getMsgType() != 111) {
            chatProvider.sendMessage(chatMsgEntity);
        }
    }

    public void loadArguments(Bundle arguments) {
        // The bundle must be non-null. Missing keys give funcType 1 and fileListType 0, and
        // conv_type and conv_id fall back to 0 because no default is passed.
        funcType = arguments.getInt("func_type", 1);
        //获取聊天文件列表的类型
        fileListType = arguments.getInt("file_list_type", 0);
        convType = arguments.getInt("conv_type");
        convId = arguments.getLong("conv_id");
        //设置会话信息
        chatProvider.setConvInfo(convId, convType);
    }

    public void putFileSize(String url, long size) {
        fileSizes.put(url, size);
    }

    public void setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
    }

    public void setPendingMsg(ChatMsgEntity pendingMsg) {
        this.pendingMsg = pendingMsg;
    }

    public void setMinMsgId(long minMsgId) {
        this.minMsgId = minMsgId;
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> map) {
        // Event 0x10000017 passes its Integer payload to changeMode; null or non-Integer payloads
        // are ignored.
        map.put(Integer.valueOf(0x10000017), new EventHandler.RunnableEvent() {

            @Override
            public void run(Object obj) {
                if(obj != null) {
                    if(obj instanceof Integer) {
                        int checkType = (int) obj;
                        view.changeMode(checkType);
                    }
                }
            }
        });

        // Event 0x10000018 passes its Boolean payload to switchFromMe; any other payload is
        // ignored.
        map.put(Integer.valueOf(0x10000018), new EventHandler.RunnableEvent() {

            @Override
            public void run(Object obj) {
                if(obj != null) {
                    if(obj instanceof Boolean) {
                        boolean change = (boolean) obj;
                        view.switchFromMe(change);
                    }
                }
            }
        });
    }

    // 开始下载
    public void downloadFile(ChatFile file) {
        String fileName = "";
        String fileUrl = "";
        // 由url得到的文件名，用于生成本地保存的文件名
        String pathSegment = "";
        String savePath;
        long fileSize = 0;
        // Each call takes a new request id, which the callback reports back so the view can match
        // progress to this download.
        int requestId = IdMaker.nextId();
        String setAci = "";
        // Content types 1, 11 and 3 parse different JSON shapes. A parse failure is only logged
        // and leaves fileUrl empty, so the url check below shows the invalid-url toast.
        if(file.getContentType() == 1) {
            try {
                ChatFile.ImageItem imageItem = GsonUtil.toBean(file.getMsgContent(), ChatFile.ImageItem.class);
                fileUrl = imageItem.getUrl();
                fileName = CommonUtils.getInstance().getLastPathSegment(fileUrl);
                fileSize = imageItem.getOriginal_size();
                pathSegment = fileName;
            } catch(Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        } else if(file.getContentType() == 3) {
            try {
                ChatFile.FileItem fileItem = GsonUtil.toBean(file.getMsgContent(), ChatFile.FileItem.class);
                fileUrl = fileItem.getUrl();
                fileName = fileItem.getName();
                // For plain files the display name comes from the item, and the url's last segment
                // is kept separately for the local file name; images and videos use the url
                // segment for both.
                String segment = CommonUtils.getInstance().getLastPathSegment(fileUrl);
                fileSize = fileItem.getSize();
                setAci = fileItem.getSetAci();
                pathSegment = segment;
            } catch(Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        } else if(file.getContentType() == 11) {
            try {
                ChatFile.VideoItem imageItem = GsonUtil.toBean(file.getMsgContent(), ChatFile.VideoItem.class);
                fileUrl = imageItem.getUrl();
                fileName = CommonUtils.getInstance().getLastPathSegment(fileUrl);
                fileSize = imageItem.getSize();
                pathSegment = fileName;
            } catch(Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        // The url must begin with "http", which also accepts "https".
        if(CommonUtils.getInstance().isEmptyString(fileUrl) || !fileUrl.startsWith("http")) {
            view.showToast(R.string.invalid_file_url);
            return;
        }

        savePath = CommonUtils.getInstance().getFilesDir();
        File dir = new File(savePath);
        if(!dir.exists()) {
            // Creates the download directory if needed; the result of mkdirs is not checked.
            dir.mkdirs();
        }
        savePath += "/" + CommonUtils.getInstance().buildThumbnailName(fileName, pathSegment);

        long downloadFileSize = CommonUtils.getInstance().getFileSize(savePath);
        boolean isRange = false;
        // 文件有大小，比较大小进行断点续传和“文件已下载”判断
        if(fileSize > 0) {
            if(downloadFileSize < fileSize) {
                isRange = true;
            } else if(downloadFileSize == fileSize) {
                view.showToast(R.string.file_already_downloaded);
                return;
            }
        }

        // Copies that the anonymous callback can capture, since fileName and fileUrl are
        // reassigned above.
        String finalFileName = fileName;
        String finalFileUrl = fileUrl;
        DownLoadManager.getInstance().downloadFile(fileUrl, savePath, requestId, setAci, isRange, new IDownLoadCallBack() {

            @Override
            public void onResult(Response.State state, int requestId, int totalLen, long currentLen, long progressPercent) {
                if(!isViewAttached()) {
                    return;
                }
                view.handlerDownloadResult(state, finalFileName, finalFileUrl, requestId, totalLen, currentLen, progressPercent);
            }
        });
    }

    /**
     * 加载获取的聊天文件
     */
    public void loadChatFiles(final String method, final String convTypeArg, final String msgTypes, final String recvIdArg, final String msgStartTime, final String msgEndTime, final String sendIdArg,
                              final String refreshType) {
        RemoteDataSourceManager.getInstance().getChatFile(method, convTypeArg, msgTypes, recvIdArg, msgStartTime, msgEndTime, sendIdArg, refreshType, new BusinessApiCallback<List<ChatFile>>() {
            @Override
            public void onSuccess(List<ChatFile> response) {
                if(!isViewAttached()) {
                    return;
                }
                // An empty page leaves files, displayFiles and minMsgId unchanged and does not
                // refresh the view.
                if(null == response || response.isEmpty()) {
                    Log.i(TAG, "null == response || response.isEmpty()");
                    return;
                }
                // refreshType "0" replaces the list (pull to refresh); any other value appends the
                // page (load more).
                if(refreshType.equals("0")) {
                    Log.i(TAG, "下拉刷新");
                    files.clear();
                    displayFiles.clear();
                    files.addAll(response);
                } else {
                    Log.i(TAG, "加载更多");
                    files.addAll(response);
                }
                if(!response.isEmpty()) {
                    // minMsgId is the message id of the page's last element, not a minimum
                    // computed over the page.
                    minMsgId = response.get(response.size() - 1).getMsgId();
                    Log.i(TAG, "mMinMsgId=" + minMsgId);
                }
                buildDisplayFiles();
                //刷新
                view.refreshDisplay();
            }

            @Override
            public void onFailure(int errorType, String errorCode) {
                super.onFailure(errorType, errorCode);
                if(!isViewAttached()) {
                    return;
                }
                view.showToast(errorCode);
            }
        });
    }

    /**
     * 把文件转换成显示的文件，添加日期头部元素
     */
    private void buildDisplayFiles() {
        if(files == null || files.isEmpty()) {
            return;
        }
        // Headers are rebuilt from scratch each time, so the header count always matches the
        // current files.
        dateHeaderCount = 0;
        displayFiles.clear();
        String lastDate = "";
        for(ChatFile file : files) {
            String curDate = CommonUtils.getInstance().formatYearMonth(file.getSendTime());
            // A header is added whenever the formatted year-month differs from the previous
            // file's. Example: files sent in March, March, February give header, file, file,
            // header, file, with dateHeaderCount 2. The same month appearing again later, not next
            // to the first run, gets a second header.
            if(!lastDate.equals(curDate)) {
                dateHeaderCount++;
                lastDate = curDate;
                ChatFile dateHeader = new ChatFile();
                // View type 0 marks a header row and 1 a file row; the header reuses the file's
                // send time so it shows that month.
                dateHeader.setViewType(0);
                dateHeader.setSendTime(file.getSendTime());
                displayFiles.add(dateHeader);

                file.setViewType(1);
                displayFiles.add(file);
            } else {
                file.setViewType(1);
                displayFiles.add(file);
            }
        }
    }

    public String getFileTypeCode() {
        // Maps the list type to the content-type codes used elsewhere in this class: 0 to "1", 1
        // to "11", 2 to "3", and any other value to "".
        switch(fileListType) {
            case 0:
                return "1";
            case 1:
                return "11";
            case 2:
                return "3";
            default:
                return "";
        }
    }

    public long getConvId() {
        return convId;
    }
}
