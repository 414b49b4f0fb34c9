/*
 * Screen that fetches one permission's detail from a remote service and shows it, taking the
 * permission code from the launching Intent. A LayoutLoadingHelper shows a loading state during
 * the request. It then either fills the text fields and shows content, or shows an error whose
 * retry button reruns the same request. The title bar falls back to a default string whenever no
 * page title arrives.
 */
package com.torsavex.awesome.permission.runtime.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.ui.LayoutLoadingHelper;
import com.torsavex.awesome.permission.runtime.ui.remote.PermissionDetailModel;
import com.torsavex.awesome.permission.runtime.ui.remote.PermissionService;
import com.torsavex.awesome.permission.util.BuildUtils;
import com.torsavex.awesome.permission.util.SystemBarUtils;

/**
 *
 * 权限详情
 *
 */
public class PermissionDetailActivity extends FragmentActivity {

    /**
     * Intent extra key whose string value is sent to the service as the permission code. If the
     * extra is absent, mCode stays null and is sent as is.
     */
    public static final String KEY_PERMISSION_CODE = "permission_code";

    protected LayoutLoadingHelper mLayoutLoadingHelper;

    private TextView mTitleView;

    private String mCode;
    private int mAppId;
    private String mAppVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.setStatusBar(this);
        setContentView(R.layout.permissionsdk_activity_permission_detail);

        Intent intent = getIntent();
        if (intent != null) {
            mCode = intent.getStringExtra(KEY_PERMISSION_CODE);
        }

        View backBtn = findViewById(R.id.permissionTitleBackIV);
        backBtn.setOnClickListener(v -> finish());
        mTitleView = findViewById(R.id.permissionTitleTV);

        // The helper is rooted at the window's decor view so it can find the three state views
        // anywhere in the layout. Retry calls loadData again.
        mLayoutLoadingHelper = new LayoutLoadingHelper(getWindow().getDecorView(),
                R.id.permissionDetailAcContainer,
                R.id.permissionDetailAcError,
                R.id.permissionDetailAcLoading,
                this::loadData);

        // App id and version are read once here and reused by every retry.
        mAppId = GzPermission.getAppId();
        mAppVersion = BuildUtils.getAppVersion(this);
        loadData();
    }

    private void loadData() {
        // The loading state is shown on each request, including retries started from the error
        // view.
        mLayoutLoadingHelper.showLoading();
        PermissionService.getApi().getDetail(mAppId, mAppVersion, mCode)
                .enqueue(new ResponseCallback<BaseResponse<PermissionDetailModel>>() {

                    @Override
                    protected void onFail(int code, String message) {
                        mTitleView.setText(getString(R.string.permission_page_detail));
                        // An empty failure message makes the helper show its default error text.
                        mLayoutLoadingHelper.showError(message);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<PermissionDetailModel> response) {
                        // A successful call without data is treated as an error, showing the
                        // server's message or the default.
                        if (response.data == null) {
                            mTitleView.setText(getString(R.string.permission_page_detail));
                            mLayoutLoadingHelper.showError(response.message);
                        } else {
                            mTitleView.setText(TextUtils.isEmpty(response.data.pageTitle) ? getString(R.string.permission_page_detail) : response.data.pageTitle);
                            // The text fields are filled before the content view is made visible.
                            updateUI(response.data);
                            mLayoutLoadingHelper.showContent();
                        }
                    }
                });

    }

    private void setText(@IdRes int id, CharSequence text) {
        // Ids that are missing or do not belong to a TextView are skipped silently, so layout
        // changes do not crash this.
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void updateUI(PermissionDetailModel model) {
        setText(R.id.detailAcTitleTv, model.title);
        setText(R.id.detailAcPurposeTitleTv, model.purposeTitle);
        setText(R.id.detailAcPurposeContentTv, model.purposeContent);
        setText(R.id.detailAcDescTitleTv, model.descriptionTitle);
        setText(R.id.detailAcDescContentTv, model.descriptionContent);
    }
}
