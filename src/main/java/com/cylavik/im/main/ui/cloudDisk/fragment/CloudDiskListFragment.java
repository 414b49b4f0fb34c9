/*
 * Shows one page-based cloud disk file list in either a three-column grid or a linear list,
 * fetching pages of 20 through the presenter and redrawing whichever adapter is active when the
 * presenter calls back. A long press path opens a choice dialog whose operations lead to
 * forwarding, saving to the phone, deleting or link sharing, and the presenter's results come back
 * through the contract View methods. mListMode decides which adapter every refresh touches, and
 * mSharingUserFile carries the file being shared from the dialogs to the createLinkSuccess and
 * cancelLinkSuccess callbacks. In select mode items ignore clicks and a transfer-save bar is shown
 * instead.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskListContract;
import com.cylavik.im.main.presenter.fragment.CloudDiskListPresenter;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.adapter.GridSpacingItemDecoration;
import com.cylavik.im.main.ui.cloudDisk.activity.UserFilesPreviewActivity;
import com.cylavik.im.main.ui.cloudDisk.adapter.CloudDiskGridModeAdapter;
import com.cylavik.im.main.ui.cloudDisk.adapter.CloudDiskListModeAdapter;
import com.cylavik.im.main.ui.cloudDisk.listener.CloudDiskItemClickListener;
import com.cylavik.im.main.ui.cloudDisk.widget.CloudDiskChoiceDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.widget.CreateShareLinkDialog;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.main.widget.ShareLinkDialog;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.bean.CreateLink;
import com.cylavik.im.model.remote.bean.UserFile;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘: 文件列表视图
 */
public class CloudDiskListFragment extends SuperiorFragment<CloudDiskListPresenter> implements CloudDiskListContract.View, CloudDiskItemClickListener, View.OnClickListener {
    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_layout)
    View mEmptyView;// RecyclerView为空时显示的视图
    @BindView(R.id.transfer_save_layout)
    View mTransferSaveLayout;
    @BindView(R.id.transfer_save_btn)
    Button mTransferSaveBtn;

    /**
     * Both layout managers are kept for the fragment's life so changeMode can read the first
     * visible position from the outgoing one before the other is installed.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private GridLayoutManager mGridLayoutManager;
    private CloudDiskListModeAdapter mListModeAdapter;
    private CloudDiskGridModeAdapter mGridModeAdapter;
    private GridSpacingItemDecoration mGridSpacingItemDecoration;
    /**
     * Carried across mode switches so the new layout scrolls to roughly the same item the old one
     * showed.
     */
    private int mFirstVisibleItemPos = 0;// RecyclerView第一个可见项的位置
    /**
     * Uses its own numbering, 1 for list and 2 for grid, which differs from the presenter's
     * display mode codes that initDisplay maps from.
     */
    private int mListMode = 2;// 列表格式 1：list列表模式，2：grid网格模式
    private String mDownloadPath = CommonUtils.getInstance().getFilesDir();// 文件保存路径
    // 转发消息时跳转页面定义的requestCode
    private static final int REQUEST_CODE_FORWARD = 301;
    /**
     * Static, so it outlives this fragment instance; it is filled just before the preview activity
     * starts and dropped in onDestroyView.
     */
    public static ArrayList<UserFile> mImageVideoList;// 需要预览的总文件列表
    private CreateShareLinkDialog mCreateShareLinkDialog;
    private UserFile mSharingUserFile;// 正在分享的文件,因为dialog的存在需要记录这个变量,以便取消分享时对数据进行更新
    private static final String TAG = "CloudDiskListFragment";
    /**
     * Labels and values are indexed in parallel by mCheckedOverdue, so the overdue and
     * overdue_values resource arrays must have the same length and order.
     */
    private String[] mOverdueArray;
    private int[] mOverdueValues;
    private int mCheckedOverdue = 0;// 分享的过期时间选项索引

    /**
     * Packs the space type and list type into the arguments bundle that onCreate hands to the
     * presenter.
     */
    public static CloudDiskListFragment newInstance(int spaceType, int listType) {
        CloudDiskListFragment fragment = new CloudDiskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("func_type", spaceType);
        bundle.putInt("file_list_type", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 静态方法供外部传递数据入口
    public static CloudDiskListFragment newInstance(int spaceType, int listType, UserFile userFile) {
        CloudDiskListFragment fragment = new CloudDiskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("func_type", spaceType);
        bundle.putInt("file_list_type", listType);
        bundle.putSerializable("user_file", userFile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isEmptyFragment() {
        // Reports true to the base class only when the presenter is not in select mode.
        return !mPresenter.isSelectMode();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // 下拉刷新及加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(200);
                onRefreshData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(200);
                onLoadMoreData();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        // Span count 3 here must match the 3 given to the spacing decoration and the full-row span
        // returned in gridModeDisplay.
        mGridLayoutManager = new GridLayoutManager(mActivity, 3);
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(3, 30, false);
        // Select mode adds a back title bar and reveals the transfer-save bar, which are otherwise
        // left as the layout defines them.
        if (mPresenter.isSelectMode()) {
            showTitleBar(getString(R.string.my_cloud_disk), getString(R.string.back), "", R.drawable.icon_back_new, 0);
            mTransferSaveLayout.setVisibility(View.VISIBLE);
        }
        initDisplay();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load of the list; onRefreshData resets the paging cursor to 0 before requesting.
        onRefreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the forward picker's result is handled; the presenter receives the raw result code
        // and data to finish the forward.
        switch (requestCode) {
            case REQUEST_CODE_FORWARD:// 转发消息
                mPresenter.onForwardResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        // Without arguments the fragment returns before loading the overdue arrays or configuring
        // the presenter.
        if (params == null) {
            return;
        }
        mOverdueArray = getResources().getStringArray(R.array.overdue);
        mOverdueValues = getResources().getIntArray(R.array.overdue_values);
        // The presenter keeps these labels; changeMode indexes them by the current file list type
        // for its log lines.
        mPresenter.setSelectedIds(getResources().getStringArray(R.array.file_list_type));
        mPresenter.readArguments(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is static and shared, so clearing and nulling it here stops a later fragment
        // from seeing a stale preview list.
        if (mImageVideoList != null) {
            mImageVideoList.clear();
            mImageVideoList = null;
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    public void handlerDownloadResult(final Response.State result, String fileName, String filePath, int taskId, int progress, long downloadedBytes, long totalBytes) {
        // The callback may arrive off the main thread, so both outcomes are wrapped in Runnables
        // and handed to runOnUiThread, which runs them directly if already on the UI thread.
        if (result != Response.State.OK) {// 下载失败
            mActivity.runOnUiThread(new ErrorUiUpdater(result));
        } else {// 下载文件
            mActivity.runOnUiThread(new UiUpdater(taskId, progress, downloadedBytes, totalBytes, fileName, filePath));
        }
    }

    @Override
    public void onItemClick(UserFile item) {
        // In select mode taps do nothing; selection is left to the adapters, which receive the
        // select flag.
        if (mPresenter.isSelectMode()) {
            return;
        }
        switch (item.getContentType()) {
            // Content types 1 and 11 open the preview activity at the position the presenter
            // reports within the list it just built; type 3 opens the download screen; any other
            // type is ignored.
            case 1:
            case 11:
                // 需要预览的总文件列表
                mImageVideoList = mPresenter.getMediaFiles(item);
                int currentPosition = mPresenter.getSelectedPosition();
                UserFilesPreviewActivity.startActivity(mActivity, 2, currentPosition);
                break;
            case 3:
                ChatMsgEntity msgEntity = ChatMsgHelper.getInstance().createMsgFromUserFile(0, item);
                // A null message or a message without file data leaves the tap without effect.
                if (msgEntity == null) {
                    return;
                }
                FileMsgEntity fileMsg = msgEntity.getFileMsg();
                if (fileMsg == null) {
                    return;
                }
                DownloadFileActivity.startActivity(mContext, msgEntity, fileMsg.getName(), fileMsg.getSize(), fileMsg.getUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreClick(UserFile item) {
        int contentType = item.getContentType();
        // Types rejected by isChatFileType get a toast and no choice dialog.
        if (!ChatMsgHelper.getInstance().isChatFileType(contentType)) {
            ToastUtils.showResId(mActivity, R.string.invalid_file_type);
            return;
        }
        showChoiceDialog(item);
    }

    @Override
    public void refreshDisplay() {
        // In list mode the grid spacing decoration is removed first in case it is still attached
        // from a grid layout.
        if (mListMode == 1) {
            mRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
            mListModeAdapter.notifyDataSetChanged();
        } else {
            mGridModeAdapter.notifyDataSetChanged();
        }
    }

    // 网格模式
    private void gridModeDisplay() {
        // The grid adapter is fed from getGridItems while the list adapter uses getFiles, so
        // positions in the two modes need not line up one to one.
        mGridModeAdapter = new CloudDiskGridModeAdapter(mActivity, mPresenter.getGridItems(), mPresenter.isSelectMode(), this);
        // Positions whose view type is 0 span all 3 columns and every other item takes one cell,
        // so a type-0 row followed by six items lays out as one full row and two rows of three.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mGridModeAdapter.getItemViewType(position);
                return itemViewType == 0 ? 3 : 1;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setAdapter(mGridModeAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        mGridLayoutManager.scrollToPosition(mFirstVisibleItemPos);
    }

    // 列表模式
    private void listModeDisplay() {
        // Removing the grid decoration keeps the 30-pixel grid spacing off list rows when
        // switching from grid.
        mRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mListModeAdapter = new CloudDiskListModeAdapter(mActivity, mPresenter.getFiles(), mPresenter.isSelectMode(), this);
        mRecyclerView.setAdapter(mListModeAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        mLinearLayoutManager.scrollToPosition(mFirstVisibleItemPos);
    }

    // 按展示模式显示列表数据 2：网格模式，3：列表模式
    private void initDisplay() {
        // Display mode 2 maps to grid and 3 to list; any other value leaves no adapter installed
        // and mListMode at its default.
        int mode = mPresenter.getDisplayMode();
        if (mode == 2) {
            mListMode = 2;
            gridModeDisplay();
        } else if (mode == 3) {
            mListMode = 1;
            listModeDisplay();
        }
    }

    public void reloadData() {
        onRefreshData();
    }

    private void onRefreshData() {
        // A cursor of 0 starts from the first page, while load-more keeps whatever cursor the
        // presenter holds.
        mPresenter.setMinMsgId(0);
        requestData();
    }

    private void onLoadMoreData() {
        requestData();
    }

    // 请求数据
    private void requestData() {
        String type = mPresenter.getListTypeCode();
        // Arguments in order: account uin, "0", the list type code, page size "20" and the current
        // min message id as the paging cursor.
        mPresenter.loadFilePage(String.valueOf(AccountCacheInfo.getUin()), "0", type, "20", mPresenter.getMinMsgId() + "");
    }

    private void delete(final UserFile userFile) {
        CustomAlertDialog deleteDialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        deleteDialog.setContentResId(R.string.sure_to_delete_the_file);
        deleteDialog.setOkResId(R.string.ok);
        deleteDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request sends only the content type and id of the file captured by
                // this dialog.
                mPresenter.deleteFile(userFile.getContentType(), userFile.getId());
            }
        });
    }


    private void saveToPhone(final UserFile file) {
        // On Android 10 and above the download starts directly; below that it waits until
        // WRITE_EXTERNAL_STORAGE is granted.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            mPresenter.downloadFile(file);
        }else{
            RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.downloadFile(file);
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    private void forwardMsg(final UserFile file) {
        if (file == null) {
            return;
        }
        long fileSize = 0;
        // Only content types 1, 11 and 3 get a size; any other type keeps 0 and returns at the
        // size check.
        switch (file.getContentType()) {
            case 1:
                fileSize = file.getSize();
                break;
            case 11:
                fileSize = file.getSize();
                break;
            case 3:
                fileSize = file.getSize();
                break;
            default:
                break;
        }
        if (fileSize <= 0) {
            return;
        }
        Log.d(TAG, "forwardMsg fileSize --->" + fileSize);
        // Bytes are divided by 1024 twice to get megabytes: 10485760 bytes gives 10.0 and is
        // forwarded, while 62914560 bytes gives 60.0 and shows the link-sharing toast.
        float total = fileSize / 1024f / 1024f;
        Log.d(TAG, "forwardMsg total --->" + total);
        if (total <= 50f) {
            // 跳转转发对话界面
            Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
            // A conversation id of -1 with a file-type label as content opens the picker; the real
            // message is built afterwards and stored on the presenter for onForwardResult.
            intent.putExtra("conversation_id", -1L);
            intent.putExtra("msg_content", ChatMsgHelper.getInstance().getFileTypeLabel(file.getContentType()));
            startActivityForResult(intent, REQUEST_CODE_FORWARD);
            ChatMsgEntity entity = ChatMsgHelper.getInstance().createMsgFromUserFile(0, file);
            mPresenter.setForwardMsg(entity);
        } else {
            ToastUtil.showShortText(mContext, "文件超过50M，转发失败。你可以试试【链接分享】");
        }
    }

    private void overdueDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(mOverdueArray, mCheckedOverdue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCheckedOverdue = which;
                        mCreateShareLinkDialog.setOverdueText(mOverdueArray[which]);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    // 分享链接对话框
    private void shareLinkDialog(String expire, String extractCode, String extractUrl) {
        ShareLinkDialog shareLinkDialog = new ShareLinkDialog(mActivity, expire, extractCode, extractUrl);
        shareLinkDialog.setUndoShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs the recorded file; if none is recorded the button does nothing.
                if (mSharingUserFile != null) {
                    mPresenter.cancelLink(mSharingUserFile);// 取消分享
                    ToastUtils.showResId(mContext, R.string.cancel_share_tips);
                }
            }
        });
        shareLinkDialog.show();
    }

    // 转存按钮点击事件
    @Override
    @OnClick(R.id.transfer_save_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_save_btn:
                mPresenter.transferSave();
                break;
            default:
                break;
        }
    }

    // 显示操作选择dialog
    private void showChoiceDialog(UserFile file) {
        // Read once when the dialog opens; the share branch uses this captured value.
        final boolean shareAllowed = file.isShareAllowFlag();
        CloudDiskChoiceDialog dialog = new CloudDiskChoiceDialog(getActivity(), file);
        dialog.setOnItemClickListener(new CloudDiskChoiceDialog.ItemClickListener() {
            @Override
            public void onOperation(int operation) {
                switch (operation) {
                    case 1:// 转发
                        Log.i(TAG, "转发");
                        forwardMsg(file);
                        break;
                    case 3:// 保存至手机
                        Log.i(TAG, "保存至手机");
                        saveToPhone(file);
                        break;
                    case 5:// 删除
                        Log.i(TAG, "删除");
                        delete(file);
                        break;
                    case 6:// 链接分享
                        if (!shareAllowed) {
                            ToastUtils.showResId(mActivity, R.string.unsupport_share_notice);
                            return;
                        }
                        boolean shareFlag = file.isShareFlag();
                        // Recorded before either dialog so the link callbacks know which file to
                        // update.
                        mSharingUserFile = file;
                        // A file that already has a link shows its stored expiry, code and URL;
                        // otherwise the create dialog starts.
                        if (shareFlag) {// 已创建链接
                            shareLinkDialog(file.getExpire(), file.getExtractCode(), file.getExtractUrl());
                        } else {// 创建链接dialog
                            showCreateLinkDialog(file);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    // 创建链接dialog
    private void showCreateLinkDialog(final UserFile file) {
        // Each new dialog starts at the first expiry option, matching the mOverdueArray[0] label
        // it is created with.
        mCheckedOverdue = 0;
        mCreateShareLinkDialog = new CreateShareLinkDialog(mActivity, mOverdueArray[0]);
        mCreateShareLinkDialog.setCreateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求创建
                mPresenter.createLink(file, mOverdueValues[mCheckedOverdue]);
            }
        });
        // 过期时间选项
        mCreateShareLinkDialog.setOverdueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overdueDialog();
            }
        });
        mCreateShareLinkDialog.showDialog();
    }

    @Override
    public void transferSaveSuccess() {
        // After a successful transfer-save the hosting screen goes back, as the title bar's left
        // button also does.
        mActivity.onBackPressed();
    }

    @Override
    public void changeMode(int mode) {
        List chatFileList = mPresenter.getFiles();
        // Mode 1 switches to list and any other value to grid, each reading the scroll position
        // from the layout being replaced.
        if (mode == 1) {
            mListMode = 1;
            mFirstVisibleItemPos = mGridLayoutManager.findFirstVisibleItemPosition();
            // The grid position can exceed the file count; with 20 files and grid position 25 it
            // is clamped to 19, and an empty or null list skips the clamp.
            if (chatFileList != null && !chatFileList.isEmpty() && mFirstVisibleItemPos >= chatFileList.size()) {
                Log.i(TAG, "mFirstVisibleItemPos >= chatFileList.size()");
                mFirstVisibleItemPos = chatFileList.size() - 1;
            }
            Log.i(TAG, mPresenter.getSelectedIds()[mPresenter.getFileListType()] + " 切换列表模式 mFirstVisibleItemPos=" + mFirstVisibleItemPos + ",chatFileList size=" + chatFileList.size());
            listModeDisplay();
        } else {
            mListMode = 2;
            mFirstVisibleItemPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            Log.i(TAG, mPresenter.getSelectedIds()[mPresenter.getFileListType()] + " 切换网格模式 mFirstVisibleItemPos=" + mFirstVisibleItemPos + ",chatFileList size=" + chatFileList.size());
            gridModeDisplay();
        }
    }

    @Override
    public void createLinkSuccess(CreateLink createLink) {
        if (createLink == null) {
            return;
        }
        // The recorded file is updated in place with the new link data and marked shared, then the
        // active adapter redraws and the link dialog opens.
        mSharingUserFile.setExpire(createLink.getExpire());
        mSharingUserFile.setExtractUrl(createLink.getExtractUrl());
        mSharingUserFile.setExtractCode(createLink.getExtractCode());
        mSharingUserFile.setShareFlag(true);
        if (mListMode == 2) {
            mGridModeAdapter.notifyDataSetChanged();
        } else {
            mListModeAdapter.notifyDataSetChanged();
        }
        shareLinkDialog(createLink.getExpire(), createLink.getExtractCode(), createLink.getExtractUrl());
    }

    @Override
    public void cancelLinkSuccess() {
        if (mSharingUserFile == null) {
            return;
        }
        // Clears the share flag and link fields on the recorded file so the next share operation
        // offers link creation again.
        mSharingUserFile.setShareFlag(false);
        mSharingUserFile.setExpire("");
        mSharingUserFile.setExtractCode("");
        mSharingUserFile.setExtractUrl("");
        if (mListMode == 2) {
            mGridModeAdapter.notifyDataSetChanged();
        } else {
            mListModeAdapter.notifyDataSetChanged();
        }
    }


    public void notifyDisplay() {
        // Same adapter choice as the link callbacks: mListMode 2 redraws the grid adapter and
        // anything else the list adapter.
        if (mListMode == 2) {
            mGridModeAdapter.notifyDataSetChanged();
        } else {
            mListModeAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Carries one progress report onto the UI thread; only a report of 100 causes a toast.
     */
    private class UiUpdater implements Runnable {
        int requestId;
        int progress;
        long downloadedBytes;
        long totalBytes;
        String fileName;// 下载的文件名
        String filePath;

        public UiUpdater(int requestId, int progress, long downloadedBytes, long totalBytes, String fileName, String filePath) {
            this.requestId = requestId;
            this.progress = progress;
            this.downloadedBytes = downloadedBytes;
            this.totalBytes = totalBytes;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            if (progress == 100) {// 下载完成,这个方法会被调用多次
                // 判断1秒内是否弹过toast，防止多次弹窗
                long lastToastTime = mPresenter.getProgress(filePath);
                if (System.currentTimeMillis() - lastToastTime <= 1000) {
                    Log.i(TAG, fileName + "已经弹过toast");
                    return;
                }
                ToastUtils.showShortText(mActivity, fileName + "已保存至" + mDownloadPath);
                // 记录最新toast显示时间
                mPresenter.putProgress(filePath, System.currentTimeMillis());
            }
        }
    }

    /**
     * Maps a failed download state to one of three toast messages, run on the UI thread.
     */
    private class ErrorUiUpdater implements Runnable {
        Response.State state;

        public ErrorUiUpdater(Response.State state) {
            this.state = state;
        }

        @Override
        public void run() {
            // A detached fragment, or one without an activity, shows nothing. States other than
            // these three produce no toast.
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

    public void showInvalidDialog(String msg) {
        // An info dialog titled with the message and a single dismiss button that has no listener.
        new AlertDialog.Builder(getActivity()).setTitle(msg).setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("我知道了", null).show();
    }
}
