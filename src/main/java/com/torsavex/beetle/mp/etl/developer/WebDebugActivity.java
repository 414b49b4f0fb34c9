/*
 * Provides a debug screen that opens a typed URL through the router service. The URL field can be
 * filled by typing, by a barcode or QR scan after the camera permission is granted, or by picking
 * an entry from UrlCacheDialog. This activity is the single click listener for both the page
 * binding and the title binding, and onClick dispatches on the view id. A scan or a dialog pick
 * only fills the field; the page opens only when the open button is pressed.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torsavex.awesome.qrcode.scanner.ScanQrCodeService;
import com.torsavex.awesome.qrcode.scanner.ScanQrParams;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.utils.ToastUtil;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.beetle.mp.cbl.common.ui.ClearEditText;
import com.torsavex.beetle.mp.etl.developer.databinding.MpActivityWebDebugBinding;
import com.torsavex.beetle.mp.etl.developer.databinding.MpDebugPageTitleLayoutBinding;
import com.torsavex.beetle.mp.etl.developer.ui.dialog.UrlCacheDialog;
import com.torsavex.galaxy.common.base.Common;

import java.util.List;

public class WebDebugActivity extends GZBaseActivity implements View.OnClickListener {

    private static final String SP_WEB_DEBUG_LIST = "key_web_debug_list";

    private MpActivityWebDebugBinding mWebDebugBinding;
    private MpDebugPageTitleLayoutBinding mTitleLayoutBinding;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android requires a
     * new task to start an activity from a non-Activity context such as the application context.
     */
    public static void startWebDebugActivity(Context context) {
        Intent intent = new Intent(context, WebDebugActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mp_activity_web_debug);
        StatusBarUtil.setTranslucentActivity(this);
        // DataBindingUtil.setContentView inflates the layout again and makes it the content, so
        // the views on screen are the ones this binding holds.
        mWebDebugBinding = DataBindingUtil.setContentView(this, R.layout.mp_activity_web_debug);
        mWebDebugBinding.setOnClickListener(this);
        // The included title layout gets its own binding so it can take the shared click listener,
        // the title text and the back-button flag.
        mTitleLayoutBinding = DataBindingUtil.bind(mWebDebugBinding.titleLayout.getRoot());
        mTitleLayoutBinding.setOnClickListener(this);
        mTitleLayoutBinding.setTitle("Web调试");
        mTitleLayoutBinding.setShowBack(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Sets a vertical list. The next line turns off change animations, so updated items are
        // redrawn in place without the default cross-fade.
        mWebDebugBinding.recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mWebDebugBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.open_url) {
            String url = mWebDebugBinding.webUrl.getText().toString();
            // An empty field returns silently, and no page is opened.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            IRouterService routerService = Common.getService(IRouterService.class);
            routerService.openPageByUrl(this, url, "");
        } else if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.qrcode) {
            IPermissionService service = Common.getService(IPermissionService.class);
            // Scanning starts only after the camera permission request reports success.
            service.requestPermission(this, new String[] { Manifest.permission.CAMERA }, new IPermissionService.RequestPermissionListener() {
                @Override
                public void onSuccess(@NonNull String[] permissions, List<String> grantedList, List<String> deniedList) {
                    ScanQrParams scanQrParams = new ScanQrParams();
                    // Both barcode and QR results are accepted, in single scan mode (the scanner
                    // always vibrates on a result).
                    scanQrParams.scanType.add("barCode");
                    scanQrParams.scanType.add("qrCode");
                    scanQrParams.tipText = "扫描中...";
                    scanQrParams.scanMode = "single";
                    // On failure, the scanner's own message is shown first when isNeedToast is
                    // set, and then a second toast chosen by errorCode. So one failure can produce
                    // two toasts.
                    ScanQrCodeService.getInstance().startScan(WebDebugActivity.this, scanQrParams, (success, isNeedToast, errorCode, msg, handler) -> {
                        if (!success) { // 扫描失败
                            if (isNeedToast) {
                                ToastUtil.showError(msg);
                            }
                            // Only -1 is reported as a cancel; every other failure code is
                            // reported as an internal error.
                            if (errorCode == -1) {
                                ToastUtil.showError("CODE_CANCEL"); // 用户取消扫描
                            } else {
                                ToastUtil.showError("CODE_ERROR_INTERNAL"); // 服务内部错误
                            }
                        } else { // 扫描成功，填入扫描结果
                            // On success msg holds the scanned text, which replaces the field
                            // content without opening the page.
                            ClearEditText editText = findViewById(R.id.web_url);
                            editText.setText(msg);
                            ToastUtil.showSuccess("扫描成功");
                        }
                    });
                }

                @Override
                public void onFailure(@NonNull String[] permissions, List<String> deniedList) {

                }
            });
        } else if (id == R.id.iv_switch) {
            // The switch icon opens the list of cached URLs.
            showUrlChooseDialog();
        }
    }

    /**
     * Creates a new dialog on each call and shows it under the tag "DataDialog". A picked URL
     * replaces the field text and dismisses the dialog.
     */
    void showUrlChooseDialog() {
        UrlCacheDialog dialog = UrlCacheDialog.newInstance();
        dialog.setOnItemClickListener(new UrlCacheDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                ClearEditText editText = findViewById(R.id.web_url);
                editText.setText(url);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "DataDialog");
    }

}
