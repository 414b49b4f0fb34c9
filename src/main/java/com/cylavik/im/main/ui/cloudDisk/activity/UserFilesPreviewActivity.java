/*
 * Shows a pager over a list of UserFile items and offers save, forward, delete, re-save and locate
 * actions for them. func_type picks where the list comes from: 1 and 2 take the static lists held
 * by FileListFragment and CloudDiskListFragment, and any other value reads a serialized list from
 * the intent. Each action goes through the injected presenter. Download results come back through
 * handlerDownloadResult, which posts Runnables to the UI thread to show toasts. The download
 * engine is started in onCreate and stopped in onDestroy, so it runs only while this screen is
 * alive.
 */
package com.cylavik.im.main.ui.cloudDisk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.image.widget.ViewPagerFixed;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.model.source.remote.download.protocal.Response;
import com.cylavik.im.main.presenter.activity.UserFilesPreviewPresenter;
import com.cylavik.im.main.presenter.contract.activity.UserFilesPreviewContract;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.HistoryMsgActivity;
import com.cylavik.im.main.ui.cloudDisk.adapter.UserFilesPagerAdapter;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskListFragment;
import com.cylavik.im.main.ui.fragment.FileListFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.remote.bean.UserFile;

import java.util.ArrayList;

/**
 * 图片预览页
 */
public class UserFilesPreviewActivity extends SuperiorActivity<UserFilesPreviewPresenter>
        implements UserFilesPreviewContract.View {

    private static final String TAG = "UserFilesPreviewActivity";
    /**
     * Ties the forward picker's result back to handleForwardResult in onActivityResult.
     */
    private static final int REQUEST_CODE_FORWARD = 301;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewPager;
    private UserFilesPagerAdapter mPagerAdapter;
    private ArrayList<UserFile> mUserFiles;
    private long mConvId;
    /**
     * These defaults hold when the intent has no such extras, for example when the short
     * startActivity sends only func_type and position.
     */
    private int mConvType = 1, mFuncType = 1;
    private int mPosition = 0;
    /**
     * The folder named in the "saved to" toast; it is read once, when the activity object is
     * built.
     */
    private String mDownloadPath = CommonUtils.getInstance().getFilesDir();

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_preview_image;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectUserFilesPreviewActivity(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void renderViewTree() {
        // A missing intent ends the screen before any view work. The warning suppression covers
        // the unchecked cast of the serialized list.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mFuncType = intent.getIntExtra("func_type", 1);
        mConvType = intent.getIntExtra("conv_type", 1);
        mConvId = intent.getLongExtra("conv_id", 0);
        mPosition = intent.getIntExtra("position", 0);

        // Modes 1 and 2 use the fragments' static lists directly instead of passing data through
        // the intent, so what is shown depends on those lists' contents at this moment.
        if (mFuncType == 1) {
            mUserFiles = FileListFragment.mImageVideoList;
        } else if (mFuncType == 2) {
            mUserFiles = CloudDiskListFragment.mImageVideoList;
        } else {
            mUserFiles = (ArrayList<UserFile>) intent.getSerializableExtra("user_files");
        }

        initDisplay();
    }

    private void initDisplay() {
        // The adapter is also given func_type, and mPosition picks the first page shown.
        mPagerAdapter = new UserFilesPagerAdapter(getSupportFragmentManager(), mUserFiles, mFuncType);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mPosition);
    }

    /**
     * Short form for modes that need no conversation; conv_type and conv_id then fall back to 1
     * and 0.
     */
    public static void startActivity(Context context, int funcType, int position) {
        Intent intent = new Intent(context, UserFilesPreviewActivity.class);
        intent.putExtra("func_type", funcType);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Full form; the conversation type and id are kept for locationChatPos.
     */
    public static void startActivity(Context context, int funcType, int convType, long convId, int position) {
        Intent intent = new Intent(context, UserFilesPreviewActivity.class);
        intent.putExtra("func_type", funcType);
        intent.putExtra("conv_type", convType);
        intent.putExtra("conv_id", convId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with stop in onDestroy, so downloads are serviced only while this screen exists.
        HttpEngine.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpEngine.getInstance().stop();
    }

    @Override
    public void handlerDownloadResult(final Response.State state, final String fileName,
                                      final String filePath, final int requestId,
                                      final int progress, final long bytesDone, final long bytesTotal) {
        // Every update is posted to the UI thread: any state other than OK goes to ErrorUiUpdater,
        // and OK goes to UiUpdater with the progress details.
        if (state != Response.State.OK) {
            runOnUiThread(new ErrorUiUpdater(state));
        } else {
            runOnUiThread(new UiUpdater(requestId, fileName, filePath, progress, bytesDone, bytesTotal));
        }
    }

    public void saveToPhone(final UserFile file) {
        // From Android Q (API 29) the download starts at once. Older versions first request
        // WRITE_EXTERNAL_STORAGE, and the callback here acts only when it is granted.
        int i = Build.VERSION.SDK_INT;
        if (i >= Build.VERSION_CODES.Q) {
            mPresenter.downloadFile(file);
        } else {
            RxPermissionUtils.getInstance().requestPermission(UserFilesPreviewActivity.this, new RxPermissionUtils.PermissionCallBack() {

                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.downloadFile(file);
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Carries one download update's values onto the UI thread.
     */
    private class UiUpdater implements Runnable {
        int requestId;
        String fileName;
        String filePath;
        int progress;
        long bytesDone;
        long bytesTotal;

        public UiUpdater(int id, String fileName, String filePath,
                         int progress, long bytesDone, long bytesTotal) {
            requestId = id;
            this.progress = progress;
            this.bytesDone = bytesDone;
            this.bytesTotal = bytesTotal;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // Only a finished download (progress 100) can toast. The presenter keeps a time per
            // file path, and an update within 1000 ms of it is dropped. For example, a stamp at
            // t=5000 and a callback at t=5400 gives 400 ≤ 1000, so it returns; otherwise the toast
            // shows and the stamp moves to now.
            if (progress == 100) {
                long downTime = mPresenter.getDownloadProgress(filePath);
                if (System.currentTimeMillis() - downTime <= 1000) {
                    //不需要显示toast
                    return;
                }
                ToastUtils.showShortText(UserFilesPreviewActivity.this, "已保存至" + mDownloadPath);
                mPresenter.setDownloadProgress(filePath, System.currentTimeMillis());
            }
        }
    }

    /**
     * Maps failure states to toasts; a state other than BAD_URL, REQUEST_FAILED or TIME_OUT shows
     * nothing.
     */
    private class ErrorUiUpdater implements Runnable {

        Response.State state;

        public ErrorUiUpdater(Response.State state) {
            this.state = state;
        }

        @Override
        public void run() {
            // The posted Runnable can run after the screen has started closing, so toasts are
            // skipped once it is finishing.
            if (isFinishing()) {
                return;
            }
            if (state == Response.State.BAD_URL) {
                Toast.makeText(UserFilesPreviewActivity.this, R.string.invalid_file_url, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.REQUEST_FAILED) {
                Toast.makeText(UserFilesPreviewActivity.this, R.string.download_file_fail, Toast.LENGTH_SHORT).show();
            } else if (state == Response.State.TIME_OUT) {
                Toast.makeText(UserFilesPreviewActivity.this, R.string.download_file_time_out, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes get only the base handling.
        if (requestCode == REQUEST_CODE_FORWARD) {
            mPresenter.handleForwardResult(resultCode, data);

        }
    }

    //转发
    public void forwardMsg(UserFile file) {
        // Opens the forward picker with conversation id -1 and a label taken from the file's
        // content type. The message built from the file, with id 0, is stored in the presenter so
        // that handleForwardResult has it when the picker returns.
        Intent intent = new Intent(this, ForwardMsgActivity.class);
        intent.putExtra("conversation_id", -1L);
        intent.putExtra("msg_content", ChatMsgHelper.getInstance().getFileTypeLabel(file.getContentType()));
        startActivityForResult(intent, REQUEST_CODE_FORWARD);

        mPresenter.setCurrentEntity(ChatMsgHelper.getInstance().createMsgFromUserFile(0L, file));
    }

    //删除
    public void delete(final UserFile userFile) {
        // The delete call to the presenter sits only in the dialog's OK listener and passes the
        // file's content type and id.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        customAlertDialog.setContentResId(R.string.sure_to_delete_the_file);
        customAlertDialog.setOkResId(R.string.ok);
        customAlertDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteCloudFile(userFile.getContentType(), userFile.getId());
            }
        });
    }

    @Override
    public void cloudDeleteSuccess() {
        // After a successful cloud delete the screen goes back, leaving the preview of the removed
        // file.
        onBackPressed();
    }

    public void transferSave(UserFile userFile) {
        // Hands the file to ChatFileActivity together with the fixed arguments 3, 1 and 0L.
        ChatFileActivity.startActivity(this,3,1,0L,userFile);
    }

    public void locationChatPos(UserFile userFile) {
        // A null file does nothing. Otherwise history opens with the conversation id and the file
        // id as string extras, using the file id as the message id, and the conversation type as
        // an int.
        if(userFile == null){
            return;
        }
        Intent intent = new Intent(this, HistoryMsgActivity.class);
        intent.putExtra("convId", mConvId + "");
        intent.putExtra("msgId", userFile.getId() + "");
        intent.putExtra("convType", mConvType);
        startActivity(intent);
    }
}
