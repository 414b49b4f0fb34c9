/*
 * Test screen for Robust hot-fix patches. It shows the app version code and the cached patch
 * version, and offers three buttons: one runs a Test routine, one fetches a patch from the server,
 * and one uploads a patch. Downloads go through a single RobustPatchDownLoader field, which is
 * released before each new fetch and on destroy. An upload shows a progress dialog and disables
 * its button until the upload callback reports success or failure.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.robust.Test;
import com.cylavik.im.main.robust.download.RobustPatchDownLoader;
import com.cylavik.im.main.robust.upload.PatchUploadManager;
import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.robust.util.PatchUtil;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.ui.base.NavigationBar;
import com.tencent.mars.xlog.Log;

public class HotFixActivity extends Activity implements View.OnClickListener{

    /**
     * 测试 Button
     */
    Button mBtnTest;

    /**
     * 拉取补丁 button
     */
    Button mFetchPatch;

    /**
     * 上传 server 服务 button
     */
    Button mUploadServerPatch;

    /**
     * 热修复补丁 本地版本号
     */
    TextView mTvPatchVer;

    /**
     * app 版本号
     */
    TextView mTvAppVer;

    /**
     * Created lazily by show and reused by later uploads; onDestroy dismisses it if it is still
     * showing.
     */
    private ProgressDialog mDialog;

    /**
     * Only one downloader is kept; it is released before it is replaced and again in onDestroy.
     */
    RobustPatchDownLoader mDownLoader;

    NavigationBar mNaviBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status-bar styling failure is only logged, so the layout still loads.
        try {
            SystemBarStyleCompat.resetStatusBarColor(this);
        } catch (Exception e) {
            Log.e(getClass().getName(), "set systemBar style error");
        }
        // initView must run before initTitle, because initTitle uses the navigation bar that
        // initView looks up.
        setContentView(R.layout.activity_hot_fix);
        initView();
        initTitle();
    }

    private void initTitle() {
        mNaviBar.showTitleBar("测试热修复","","",R.drawable.back,0);
        mNaviBar.setOnLeftBtnClickListener(v -> {
            if (!isFinishing() || !isDestroyed()) {
                finish();
            }
        });
    }

    private void initView() {
        mBtnTest = findViewById(R.id.bt_upload_test);
        mFetchPatch = findViewById(R.id.bt_fetch_patch);
        mUploadServerPatch = findViewById(R.id.bt_upload_server_patch);
        mTvAppVer = findViewById(R.id.tv_app_version);
        mTvPatchVer = findViewById(R.id.tv_hot_patch_version);
        mNaviBar = findViewById(R.id.navigation_bar);

        mBtnTest.setOnClickListener(this);
        mFetchPatch.setOnClickListener(this);
        mUploadServerPatch.setOnClickListener(this);

        // The version code is turned into a String first, because setText with a bare int would
        // treat it as a string resource id.
        mTvAppVer.setText(PatchUtil.getAppVersionCode()+"");
        mTvPatchVer.setText(String.valueOf(PatchCacheUtils.getInstance().getPatchVersion()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upload_test:
                Test.showAfterRelease(this);
                break;

            case R.id.bt_fetch_patch: // 拉取补丁
                doDownLoad();
                break;
            case R.id.bt_upload_server_patch:
                doUpload();
                break;
            default:
                break;
        }

    }

    /**
     * 拉取补丁
     */
    private void doDownLoad() {
        // 拉取服务器补丁包
        if (mDownLoader != null) {
            // An earlier downloader is released before a new one is created, so only the newest
            // stays referenced.
            mDownLoader.release();
        }
        mDownLoader = new RobustPatchDownLoader(this);
        mDownLoader.fetchPatch(3);
    }

    /**
     * 上传补丁到 server 端
     */
    private void doUpload() {
        // The dialog is created non-cancelable (false), and the upload button stays disabled until
        // one of the callbacks calls dismiss.
        show(false);
        PatchUploadManager manager = new PatchUploadManager();
        manager.uploadFile(new PatchUploadManager.CallBack() {
            @Override
            public void onSuccess() {
                dismiss();
                ToastUtils.showShortText(HotFixActivity.this, "Upload success");
            }

            @Override
            public void onFailure(String error) {
                dismiss();
                ToastUtils.showShortText(HotFixActivity.this, error);
            }

        });
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it creates the dialog on first use,
     * shows it if hidden and disables the upload button.
     */
    private void show(boolean cancle) {
        if (isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog= GGDialog.createProgressDialog(this, cancle);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        mUploadServerPatch.setClickable(false);
    }

    /**
     * Also skipped while finishing, in which case the button stays disabled and onDestroy closes
     * the dialog.
     */
    private void dismiss() {
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mUploadServerPatch.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the downloader and closes a dialog left open by an upload that is still
        // running.
        super.onDestroy();
        if (mDownLoader != null) {
            mDownLoader.release();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


}
