/*
 * Shows a file attached to a chat message and lets the user download, pause, resume and open it,
 * with transfer state kept in DownloadPresenter. The shared HttpEngine starts in onActivityCreated
 * and stops in onDestroy, after the presenter's transfer is cancelled. The download button runs
 * handleDownload, behind a storage-permission request below Android Q; the presenter reports back
 * through handlerDownloadResult, which posts UiUpdater or ErrorUiUpdater to the UI thread. The
 * title bar's right button opens ForwardDialog for forwarding, opening the file with another app
 * or saving it to the album.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.presenter.contract.fragment.DownloadContract;
import com.cylavik.im.main.presenter.fragment.DownloadPresenter;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.widget.ForwardDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class DownloadFileFragment extends SuperiorFragment<DownloadPresenter> implements View.OnClickListener, DownloadContract.View  {

    @BindView(R.id.file_name_tv)
    TextView mFileNameTv;
    @BindView(R.id.download_btn)
    Button mDownloadBtn;
    @BindView(R.id.download_file_progress_layout)
    LinearLayout mDownloadFileProgressLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.download_progress)
    ProgressBar mDownloadProgress;
    @BindView(R.id.downloading_progress_tv)
    TextView mDownloadingProgressTv;
    @BindView(R.id.pause_img)
    ImageView mPauseDownloadImg;

    /**
     * Request code that routes the ForwardMsgActivity result in onActivityResult back to the
     * presenter's handleForwardResult.
     */
    private static final int REQUEST_CODE_FORWARD = 301;


    public DownloadFileFragment() {
    }

    /**
     * The bundle is not read here; initViews hands it to the presenter's initFromBundle, so it
     * must carry what that method expects.
     */
    public static DownloadFileFragment newInstance(Bundle args) {
        DownloadFileFragment downloadFileFragment = new DownloadFileFragment();
        downloadFileFragment.setArguments(args);
        return downloadFileFragment;
    }

    @Override
    protected void renderViewTree() {
        initViews();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_download_file;
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        showForwardDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared engine is started before the presenter refreshes the stored download state;
        // onDestroy stops it again, so the two calls bracket the fragment's life.
        HttpEngine.getInstance().start();
        mPresenter.refreshDownloadState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter's transfer is cancelled before the shared engine is stopped below.
            mPresenter.cancelDownload();
        }
        HttpEngine.getInstance().stop();
    }

    private void initViews() {
        // Must run first: setTitle below reads the file name from the presenter, and later
        // handlers read its local path and state.
        mPresenter.initFromBundle(getArguments());
        showTitleBar("", "", R.drawable.icon_back_new, R.drawable.ic_more);
        mNavBar.setRightImgRes(R.drawable.ic_more);
        // The right button stays hidden until the file is complete; refreshDownViewState with
        // FINISH and updateProgress at 100 show it.
        mNavBar.hideRightBtn();
        setTitle();
        setListeners();
    }

    private void setListeners() {
        mDownloadBtn.setOnClickListener(this);
        mPauseDownloadImg.setOnClickListener(this);
    }

    private void handleDownload() {
        // State is refreshed from the presenter before it is read. For START or ING, a local file
        // of size 0 starts a fresh transfer (startDownload(false)), while any bytes already on
        // disk resume it (startDownload(true)); FINISH opens the file instead. The progress layout
        // replaces the bottom bar while the transfer runs.
        mPresenter.updateFileState();
        Constants.FileState state = mPresenter.getFileState();
        switch (state) {
            case START:
            case ING:
                if (CommonUtils.getInstance().getFileSize(mPresenter.getLocalPath()) == 0) {
                    mPresenter.startDownload(false);
                } else {
                    mPresenter.startDownload(true);
                }
                mDownloadBtn.setText(R.string.start_download);
                mBottomLayout.setVisibility(View.GONE);
                mDownloadFileProgressLayout.setVisibility(View.VISIBLE);
                break;

            case FINISH:
                openWithOtherApps();
                break;

            default:
                break;
        }
    }

    @Override
    public void refreshDownViewState(Constants.FileState state) {
        // Maps the presenter's state to the button label. Only FINISH also hides the progress
        // layout and shows the right button.
        switch (state) {
            case START:
                mDownloadBtn.setText(R.string.start_download);
                break;

            case ING:
                mDownloadBtn.setText(R.string.recovery_download);
                break;

            case FINISH:
                mDownloadBtn.setText(R.string.open_with_other_apps);
                mDownloadFileProgressLayout.setVisibility(View.GONE);
                mNavBar.showRightBtn();
                break;

            default:
                break;
        }
    }

    private void setTitle() {
        mNavBar.setTitle(mPresenter.getFileName() + "");
        // The title is capped at 60% of the screen width, so a 1080 px wide screen gives a 648 px
        // maximum.
        mNavBar.setTitleMaxWidth((int) (AccountCacheInfo.screenWidth * 0.6), true);
        mFileNameTv.setText(mPresenter.getFileName());
    }

    private void showForwardDialog() {
        ForwardDialog forwardDialog = new ForwardDialog(getActivity());
        // Without a chat message there is nothing to forward, so that option is removed from the
        // dialog.
        if (mPresenter.getChatEntity() == null) {
            forwardDialog.hideForwardBtn();
        }
        forwardDialog.setOnItemClickListener(new ForwardDialog.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The indices follow the order of ForwardDialog's items; changing that order means
                // changing these cases.
                switch (index) {
                    case 0:
                        //点击转发
                        ChatMsgEntity msgForwardEntity = mPresenter.getChatEntity();
                        if (msgForwardEntity != null) {
                            jump2ForwardPage(msgForwardEntity);
                        }
                        break;

                    case 1:
                        //使用其他应用打开
                        openWithOtherApps();
                        break;

                    case 2:
                        //保存到相冊
                        saveToPic();
                        break;

                    default:
                        break;
                }
            }
        });
        forwardDialog.show();
    }

    private void jump2ForwardPage(ChatMsgEntity chatMsgEntity) {
        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
        intent.putExtra("conversation_id", chatMsgEntity.getConvId());
        String msg = "";
        // Type 103 gets a label followed by the attached file's name; every other type uses the
        // helper's supported-message text.
        if (chatMsgEntity.getMsgType() == 103) {
            //文件格式显示
            msg = "[文件]" + chatMsgEntity.getFileMsg().getName();
        } else {
            msg = ChatMsgHelper.getInstance().getSupportedMsgText(chatMsgEntity);
        }
        intent.putExtra("msg_content", msg);
        startActivityForResult(intent, REQUEST_CODE_FORWARD);
        // The message is stored as pending so handleForwardResult can act on it when the forward
        // page returns its result.
        mPresenter.setPendingMsg(chatMsgEntity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FORWARD:
                mPresenter.handleForwardResult(resultCode, data);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.download_btn:
                //判断是否授予权限 提供WRITE_EXTERNAL_STORAGE权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    handleDownload();
                } else {
                    RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            handleDownload();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;

            case R.id.pause_img:
                pauseDownload();
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when there is no controller or it is already stopped. Otherwise it stops the
     * transfer and forces the state to ING, so the next tap on the button resumes it through
     * handleDownload. The bottom bar comes back in place of the progress layout.
     */
    private void pauseDownload() {
        if (mPresenter.getController() == null) {
            return;
        }
        if (mPresenter.getController().isStopped()) {
            Log.i(getTag(), "alread paused...");
            return;
        }
        mPresenter.getController().stop();
        mDownloadBtn.setText(R.string.recovery_download);
        mPresenter.updateFileState();
        // Overrides whatever updateFileState just set, so a paused transfer always counts as in
        // progress.
        mPresenter.setFileState(Constants.FileState.ING);
        mDownloadFileProgressLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInvalidDialog(String invalidStr) {
        new AlertDialog.Builder(getActivity()).setTitle(invalidStr)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("我知道了", null)
                .show();
    }

    private void saveToPic() {
        // Copies the downloaded file into the album and asks the media scanner to index the source
        // path. The toast is shown whatever the copy's outcome, because no result is checked.
        File srcFile = new File(mPresenter.getLocalPath());
        ImageManager.copyFileToAlbum(mActivity, srcFile, 0);
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(srcFile)));
        Toast.makeText(mActivity, "已保存到相册", Toast.LENGTH_LONG).show();
    }

    private void openWithOtherApps() {
        // Any exception while opening, such as no app being able to handle the file, becomes a
        // toast and a logged stack trace.
        try {
            OpenFileUtils.openFile(mContext, new File(mPresenter.getLocalPath()));
        } catch (Exception e) {
            showToast("没有相应的应用打开");
            Log.printErrStackTrace(getLogTag(), e, "");
        }
    }

    /**
     * @description 处理下载结果，[注意] 需要显示到用户界面， 在UI线程里运行
     */
    @Override
    public void handlerDownloadResult(Response.State state,
                                      int id, int progress, long curBytes, long totalBytes) {
        // This callback may arrive off the main thread, so both outcomes are posted to the UI
        // thread. A failed request carries the bytes received so far, so ErrorUiUpdater can tell a
        // partial transfer from one that never started.
        if (state != Response.State.OK) {
            Log.w(getTag(), "req " + id + " failed");
            mActivity.runOnUiThread(new ErrorUiUpdater(state, curBytes));
        } else {
            mActivity.runOnUiThread(new UiUpdater(id, progress, curBytes, totalBytes));

        }
    }

    /**
     * Snapshot of one progress callback, applied later on the UI thread.
     */
    private class UiUpdater implements Runnable {
        int requestId;
        int progress;
        long curBytes;
        long totalBytes;

        public UiUpdater(int id, int progress, long curBytes, long totalBytes) {
            this.requestId = id;
            this.progress = progress;
            this.curBytes = curBytes;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {

            // Callbacks from an earlier request are dropped when their id no longer matches the
            // presenter's current download id.
            if (mPresenter.getDownloadId() == requestId) {
                updateProgress(progress, curBytes, totalBytes);
            }

        }
    }

    /**
     * @description 更新文件下载进度
     */
    private void updateProgress(int progress, long curBytes, long totalBytes /* 仅供显示 */) {
        // Skips the update once the activity is gone or finishing, because the views may no longer
        // be usable.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        mDownloadProgress.setProgress(progress);
        // The label is built from the total and current byte counts formatted together.
        String str = getString(R.string.download_progress_s, CommonUtils.getInstance().formatTwoSizes(totalBytes, curBytes));
        mDownloadingProgressTv.setText(str);

        // Progress 100 counts as completion: the open-with label and right button appear, and the
        // presenter stores state 1.
        if (progress == 100) {
            mDownloadBtn.setText(R.string.open_with_other_apps);
            mNavBar.showRightBtn();
            mDownloadFileProgressLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mPresenter.saveDownloadState(1);
        }
    }

    /**
     * Snapshot of a failed callback, applied on the UI thread to show the error and restore the
     * idle layout.
     */
    private class ErrorUiUpdater implements Runnable {
        Response.State state;
        long downloaded;

        public ErrorUiUpdater(Response.State state, long downloaded) {
            this.state = state;
            this.downloaded = downloaded;
        }

        @Override
        public void run() {
            // Nothing is touched once the fragment is detached or no longer has an activity.
            if (isDetached() || getActivity() == null) {
                return;
            }
            if (state == Response.State.BAD_URL) {
                Toast.makeText(getActivity(), R.string.invalid_file_url, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.REQUEST_FAILED) {

                // A failure before any byte arrived resets the state to START, so the button reads
                // start rather than resume. After a partial transfer the state is left unchanged.
                if (downloaded == 0) {
                    mPresenter.setFileState(Constants.FileState.START);
                }
                Toast.makeText(getActivity(), R.string.download_file_fail, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.TIME_OUT) {
                Toast.makeText(getActivity(), R.string.download_file_time_out, Toast.LENGTH_SHORT).show();
            }
            // The label follows the state after any reset above. Every error path, including
            // states with no toast, hides the progress layout and brings the bottom bar back.
            Constants.FileState fileState = mPresenter.getFileState();
            switch (fileState) {
                case START:
                    mDownloadBtn.setText(R.string.start_download);
                    break;

                case ING:
                    mDownloadBtn.setText(R.string.recovery_download);
                    break;

                case FINISH:
                    mDownloadBtn.setText(R.string.open_with_other_apps);
                    mNavBar.showRightBtn();
                    break;

                default:
                    break;
            }
            mDownloadFileProgressLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }
}
