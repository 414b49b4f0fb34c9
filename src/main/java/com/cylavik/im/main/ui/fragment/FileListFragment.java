/*
 * Displays a conversation's shared files in a pull-to-refresh view that switches between a
 * three-column grid and a linear list, and acts on taps on those files. renderViewTree hands the
 * arguments from newInstance to the presenter. onActivityCreated and pull-to-refresh reset the
 * paging cursor before calling requestData, while load-more reuses the presenter's current cursor.
 * The presenter owns both backing lists: grid mode shows getDisplayFiles, list mode shows
 * getFiles, and refreshDisplay redraws whichever adapter mListMode selects. Item taps open a
 * preview or a download screen, the more button opens a dialog for locating, forwarding,
 * transferring or saving the file, and download results come back through handlerDownloadResult.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.presenter.contract.fragment.FileListContract;
import com.cylavik.im.main.presenter.fragment.FileListPresenter;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.HistoryMsgActivity;
import com.cylavik.im.main.ui.adapter.FileGridModeAdapter;
import com.cylavik.im.main.ui.adapter.FileListModeAdapter;
import com.cylavik.im.main.ui.adapter.GridSpacingItemDecoration;
import com.cylavik.im.main.ui.cloudDisk.activity.UserFilesPreviewActivity;
import com.cylavik.im.main.ui.listener.ChatFileItemClickListener;
import com.cylavik.im.main.ui.widget.ChatFileChoiceDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.UserFile;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the presenter's view and as the item click listener given to both adapters.
 */
public class FileListFragment extends SuperiorFragment<FileListPresenter> implements
        FileListContract.View, ChatFileItemClickListener {
    /**
     * Checked in onActivityResult so that only results from the forward screen reach the
     * presenter's forward handler.
     */
    private static final int REQUEST_CODE_FORWARD = 301; // 转发消息

    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_layout)
    View mEmptyView;

    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private FileListModeAdapter mListModeAdapter;
    private FileGridModeAdapter mGridModeAdapter;
    private GridSpacingItemDecoration mGridSpacingItemDecoration;
    /**
     * Message id of a file to mark and scroll to; 0 means none, which is what the shorter
     * newInstance overload passes.
     */
    private long mSelectedImageId;
    /**
     * Set on the first scrollToPosition attempt, even when the list is still empty then, so the
     * jump to the selected file is tried at most once.
     */
    private boolean mIsSrolled;
    /**
     * Shared by both modes: changeMode captures it from the outgoing layout manager, and the
     * incoming one scrolls to it, so the user keeps roughly the same place.
     */
    private int mFirstVisibleItemPos = 0;
    /**
     * Starts at grid because initDisplay always builds the grid first.
     */
    private int mListMode = 2; // 1: 列表模式，2：网格模式
    /**
     * Sent as the string "true" or "false" in every request; only switchFromMe changes it.
     */
    private boolean mIsFromMe = false;
    private static final String TAG = FileListFragment.class.getSimpleName();
    /**
     * Shown to the user in the toast after a save completes.
     */
    private String mDownloadPath = CommonUtils.getInstance().getFilesDir();

    /**
     * Static, so the photo and video list built for a preview outlives this instance; onItemClick
     * replaces it and onDestroyView clears it and nulls it.
     */
    public static ArrayList<UserFile> mImageVideoList;

    public FileListFragment() {

    }

    public static FileListFragment newInstance(int funcType, int fileListType, int convType, long convId) {
        return newInstance(funcType, fileListType, convType, convId, 0);
    }

    /**
     * Packs every value into the arguments bundle that renderViewTree reads back; despite its key
     * name, the last value is read as the selected message id.
     */
    public static FileListFragment newInstance(int funcType, int fileListType, int convType, long convId, long selectedImageUrl) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt("func_type", funcType);
        args.putInt("file_list_type", fileListType);
        args.putInt("conv_type", convType);
        args.putLong("conv_id", convId);
        args.putLong("selectedImageUrl", selectedImageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @Override
    protected void renderViewTree() {
        Bundle args = getArguments();
        // Without arguments nothing is set up: no refresh listeners, layout managers or adapters
        // are created.
        if (args == null) {
            return;
        }
        mPresenter.setFileTypes(getResources().getStringArray(R.array.file_list_type));
        mPresenter.loadArguments(args);
        mSelectedImageId = args.getLong("selectedImageUrl", 0);
        // Each callback ends the spinner after 200 ms, whenever the data actually arrives, and
        // then requests data; refresh resets the cursor first, load more does not.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(200);
                Log.i(TAG, "onRefresh");
                onRefreshData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(200);
                Log.i(TAG, "onLoadMore");
                onLoadMoreData();
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        // The span count of 3 must match the 3 returned for full-width rows in gridModeDisplay.
        mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(3, 30, false);
        initDisplay();
    }

    private void initDisplay() {
        gridModeDisplay();
    }

    /*********************************** 网格模式 **************************************/

    private void gridModeDisplay() {
        // Grid mode binds the display list, not getFiles, so positions in this mode index
        // getDisplayFiles.
        mGridModeAdapter = new FileGridModeAdapter(mActivity, mPresenter.getDisplayFiles(), this);
        // Items of view type 0 span all three columns and fill a whole row, while every other item
        // takes one cell. For example, a type-0 item followed by four files lays out as one full
        // row, then a row of three cells, then a row of one.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mGridModeAdapter.getItemViewType(position) == 0) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // Added here and removed in listModeDisplay, so switching between modes does not stack the
        // spacing.
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setAdapter(mGridModeAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        // Restores the position captured in changeMode; on first display it is 0.
        mGridLayoutManager.scrollToPosition(mFirstVisibleItemPos);
        // The selection mark is set only when a target id was passed.
        if (mSelectedImageId != 0) {
            mGridModeAdapter.setSelectedMsgId(mSelectedImageId);
        }
    }

    /*********************************** 列表模式 **************************************/

    private void listModeDisplay() {
        mRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Each switch creates a new adapter that binds the presenter's getFiles list.
        mListModeAdapter = new FileListModeAdapter(mActivity, mPresenter.getFiles(), this);
        mRecyclerView.setAdapter(mListModeAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        mLinearLayoutManager.scrollToPosition(mFirstVisibleItemPos);
    }

    @Override
    public void refreshDisplay() {
        if (mListMode == 1) {
            // Removed again in case it is still attached, because list rows take no grid spacing.
            mRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
            mListModeAdapter.notifyDataSetChanged();
        } else {
            mGridModeAdapter.notifyDataSetChanged();
            // Every grid refresh calls the jump to the selected file, but scrollToPosition acts
            // only the first time.
            scrollToPosition();
        }
    }

    @Override
    public void switchFromMe(boolean fromMe) {
        Log.i(TAG, mPresenter.getFileTypes()[mPresenter.getFileListType()] + "，switchFromMe fromMe=" + fromMe);
        mIsFromMe = fromMe;
        // Both lists are cleared and redrawn before the reload, so items from the other filter
        // disappear at once instead of when the response arrives.
        mPresenter.getFiles().clear();
        mPresenter.getDisplayFiles().clear();
        refreshDisplay();
        onRefreshData();
    }


    /**
     * 切换图片列表模式
     */
    @Override
    public void changeMode(int newMode) {
        List<ChatFile> chatFileList = mPresenter.getFiles();
        if (newMode == 1) { // 列表模式
            mListMode = 1;
            // The grid index counts positions in getDisplayFiles, while the list shows getFiles,
            // so an index past the end is clamped to the last item; for example, 25 with 20 files
            // becomes 19.
            mFirstVisibleItemPos = mGridLayoutManager.findFirstVisibleItemPosition();
            if (chatFileList != null && !chatFileList.isEmpty() && mFirstVisibleItemPos >= chatFileList.size()) {
                Log.i(TAG, "mFirstVisibleItemPos >= chatFileList.size()");
                mFirstVisibleItemPos = chatFileList.size() - 1;
            }
            Log.i(TAG, mPresenter.getFileTypes()[mPresenter.getFileListType()] + " 切换列表模式 mFirstVisibleItemPos=" + mFirstVisibleItemPos + ",chatFileList size=" + chatFileList.size());
            listModeDisplay();
        } else { // 网格模式
            mListMode = 2;
            // Taken as it is, with no clamping against the display list.
            mFirstVisibleItemPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            Log.i(TAG, mPresenter.getFileTypes()[mPresenter.getFileListType()] + " 切换网格模式 mFirstVisibleItemPos=" + mFirstVisibleItemPos + ",chatFileList size=" + chatFileList.size());
            gridModeDisplay();
        }
    }

    private void onRefreshData() {
        // A cursor of 0 asks for the first page; load more leaves the presenter's current cursor
        // unchanged.
        mPresenter.setMinMsgId(0);
        requestData();
    }

    /**
     * 向后台请求图片数据
     */
    private void requestData() {
        String contentType = mPresenter.getFileTypeCode();
        String singleConvId = "";
        String groupConvId = "";
        // Conversation type 1 fills only the single id and type 2 only the group id; any other
        // type sends both as empty strings.
        if (mPresenter.getConvType() == 1) {
            singleConvId = mPresenter.getConvId() + "";
        } else if (mPresenter.getConvType() == 2) {
            groupConvId = mPresenter.getConvId() + "";
        }
        // The page size is fixed at 20 and the cursor is the presenter's minimum message id, all
        // passed as strings.
        mPresenter.loadChatFiles(String.valueOf(AccountCacheInfo.getUin()), singleConvId, groupConvId, contentType, mIsFromMe + "",
                "", "20", mPresenter.getMinMsgId() + "");
    }

    private void onLoadMoreData() {
        requestData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load once the host activity exists.
        onRefreshData();
    }

    private void scrollToPosition() {
        if (!mIsSrolled && mSelectedImageId > 0) {
            mIsSrolled = true;
            // Searches the display list for the selected message id. The loop does not stop at a
            // match, so if the id repeats, the last matching index is the one scrolled to.
            List<ChatFile> backendChatImageVideos = mPresenter.getDisplayFiles();
            if (backendChatImageVideos == null || backendChatImageVideos.isEmpty()) {
                return;
            }
            for (int i = 0; i < backendChatImageVideos.size(); i++) {
                ChatFile chatFile = backendChatImageVideos.get(i);
                if (chatFile.getMsgId() == mSelectedImageId) {
                    mGridLayoutManager.scrollToPosition(i);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared static list so the last preview's items are not held after the view
        // goes away.
        if (mImageVideoList != null) {
            mImageVideoList.clear();
            mImageVideoList = null;
        }
    }

    @Override
    public void onItemClick(ChatFile chatFile) {
        int contentType = chatFile.getContentType();
        // 照片视频统一处理
        if (contentType == 1 || contentType == 11) {
            mImageVideoList = mPresenter.collectUserFiles(chatFile);
            int position = mPresenter.getCurrentIndex();
            UserFilesPreviewActivity.startActivity(mActivity, 1, mPresenter.getConvType(), mPresenter.getConvId(), position);
        }
        else if (contentType == 3) {
            ChatMsgEntity msg = ChatMsgHelper.getInstance().createMsgFromChatFile(mPresenter.getConvId(), chatFile);
            if (msg == null) {
                return;
            }
            FileMsgEntity fileMsg = msg.getFileMsg();
            if (fileMsg == null) {
                return;
            }
            DownloadFileActivity.startActivity(mContext, msg, fileMsg.getName(), fileMsg.getSize(), fileMsg.getUrl());
        }
    }

    @Override
    public void onMoreClick(ChatFile chatFile) {
        // The type is checked before the URL, so an unsupported type shows the type toast even if
        // its URL is also bad; only files that pass both checks open the dialog.
        if (!ChatMsgHelper.getInstance().isChatFileType(chatFile.getContentType())) {
            ToastUtils.showResId(mActivity, R.string.invalid_file_type);
            return;
        }
        if (!ChatMsgHelper.getInstance().hasValidFileUrl(chatFile)) {
            ToastUtils.showResId(mActivity, R.string.invalid_file);
            return;
        }
        showChoiceDialog(chatFile);
    }

    private void showChoiceDialog(ChatFile chatFile) {
        ChatFileChoiceDialog chatFileChoiceDialog = new ChatFileChoiceDialog(getActivity(), chatFile);
        chatFileChoiceDialog.setOnItemClickListener(new ChatFileChoiceDialog.ItemClickListener() {
            @Override
            public void onItemClick(int type) {
                // The choice indexes are 0 to locate in chat, 1 to forward, 2 to transfer and 3 to
                // save to the phone; any other value is ignored.
                switch (type) {
                    case 0:
                        Log.i(TAG, "定位到聊天位置");
                        locationChatPos(chatFile);
                        break;
                    case 1:
                        Log.i(TAG, "转发");
                        forwardMsg(chatFile);
                        break;
                    case 2:
                        Log.i(TAG, "转存");
                        transferSave(chatFile);
                        break;
                    case 3:
                        Log.i(TAG, "保存至手机");
                        saveToPhone(chatFile);
                        break;
                    default:
                        break;
                }
            }
        });
        chatFileChoiceDialog.show();
    }

    private void forwardMsg(ChatFile chatFile) {
        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
        intent.putExtra("conversation_id", mPresenter.getConvId());
        intent.putExtra("msg_content", ChatMsgHelper.getInstance().getFileTypeLabel(chatFile.getContentType()));
        startActivityForResult(intent, REQUEST_CODE_FORWARD);
        // The pending message is kept on the presenter for the forward result that
        // onActivityResult later passes to handleForwardResult.
        mPresenter.setPendingMsg(ChatMsgHelper.getInstance().createMsgFromChatFile(mPresenter.getConvId(), chatFile));
    }

    private void transferSave(ChatFile chatFile) {
        // Hands the file, converted to a user file, to the chat file screen with mode 3 and the
        // current conversation.
        ChatFileActivity.startActivity(mActivity, 3, mPresenter.getConvType(), mPresenter.getConvId(), ChatMsgHelper.getInstance().convertToUserFile(chatFile));
    }

    private void saveToPhone(ChatFile chatFile) {
        // android 10 适配分区存储，无需申请存储权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mPresenter.downloadFile(chatFile);
        } else {
            // Below Android 10 the download starts only after write storage permission is granted;
            // a denial does nothing here.
            RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    // 下载文件
                    mPresenter.downloadFile(chatFile);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void locationChatPos(ChatFile chatFile) {
        // Guards against the dialog callback firing after the fragment has lost its activity; the
        // ids are sent as strings while the type stays an int.
        if (chatFile == null || isDetached() || mActivity == null) {
            return;
        }
        Intent intent = new Intent(mActivity, HistoryMsgActivity.class);
        intent.putExtra("convId", mPresenter.getConvId() + "");
        intent.putExtra("msgId", chatFile.getMsgId() + "");
        intent.putExtra("convType", mPresenter.getConvType());
        startActivity(intent);
    }

    public void showInvalidDialog(String title) {
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("我知道了", null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORWARD) {
            mPresenter.handleForwardResult(resultCode, data);
        }
    }

    @Override
    public void handlerDownloadResult(Response.State state, String fileMd5, String fileName, int seq, int progress, long completedSize, long totalSize) {
        // Both branches post to the UI thread, because toasts must be shown there; every state
        // other than OK is handled as an error.
        if (state != Response.State.OK) {
            mActivity.runOnUiThread(new ErrorUiUpdater(state));
        } else {
            // The arguments map by position into UiUpdater's constructor: seq becomes requestType,
            // fileMd5 becomes fileName, and fileName becomes filePath, the key used to throttle
            // toasts.
            mActivity.runOnUiThread(new UiUpdater(seq, fileMd5, fileName, progress, completedSize, totalSize));
        }
    }

    /**
     * Shows a toast only for the three failure states checked in run; any other non-OK state shows
     * nothing.
     */
    private class ErrorUiUpdater implements Runnable {
        Response.State state;

        public ErrorUiUpdater(Response.State state) {
            this.state = state;
        }

        @Override
        public void run() {
            // Skips the toast when the fragment is detached or no longer has an activity.
            if (isDetached() || getActivity() == null) {
                return;
            }
            if (state == Response.State.BAD_URL) {
                Toast.makeText(getActivity(), R.string.invalid_file_url, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.REQUEST_FAILED) {
                Toast.makeText(getActivity(), R.string.download_file_fail, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.TIME_OUT) {
                Toast.makeText(getActivity(), R.string.download_file_time_out, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Acts only on completed downloads, and throttles the completion toast per key.
     */
    private class UiUpdater implements Runnable {
        int requestType;
        int progress;
        String fileName;
        String filePath;
        long bytesDone;
        long bytesTotal;

        public UiUpdater(int requestType, String fileName, String filePath, int progress, long bytesDone, long bytesTotal) {
            this.requestType = requestType;
            this.progress = progress;
            this.bytesDone = bytesDone;
            this.bytesTotal = bytesTotal;
            this.fileName = fileName;
            this.filePath = filePath;
        }


        @Override
        public void run() {
            if (progress == 100) {
                // The value stored through putFileSize is a toast time in milliseconds. A toast
                // within 1000 ms of the last one for the same key is dropped; for example, last at
                // 5000 and now 5800 gives 800, so nothing shows.
                long lastToastTime = mPresenter.getFileSize(filePath);
                if (System.currentTimeMillis() - lastToastTime <= 1000) {
                    Log.i(TAG, fileName + "已经弹过toast");
                    return;
                }
                ToastUtils.showShortText(mActivity, "已保存至" + mDownloadPath);
                // Records this toast's time under the same key for the next check.
                mPresenter.putFileSize(filePath, System.currentTimeMillis());
            }
        }
    }
}
