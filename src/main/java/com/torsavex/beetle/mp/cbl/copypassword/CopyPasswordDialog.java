/*
 * Shows a centered modal for a shared password, bound to a CopyPasswordModel, that opens the
 * model's link on confirm. onCreate inflates the binding, sizes the window and then calls
 * initView, which gives the layout the model and this dialog as click listener. show reports a
 * "popup" seen event and taps report close or go clicks. Each dismiss also tries to clear the
 * clipboard and posts DialogDismissEvent, and confirming adds DialogShowEvent and navigation 500
 * ms later.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.cbl.copypassword.databinding.MpFloatClipPsdLayoutBinding;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ThreadManager;

import java.lang.ref.WeakReference;

public class CopyPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Weak so the dialog does not keep the activity alive; get() may return null once the activity
     * is gone.
     */
    private WeakReference<Activity> mWeakReferenceActivity;
    private CopyPasswordModel copyPasswordModel;

    private static final String MTI_ACTION_POPUP = "popup";
    private static final String MTI_ACTION_GO = "go";
    private static final String MTI_ACTION_CLOSE = "close";
    private MpFloatClipPsdLayoutBinding mBinding;

    public CopyPasswordDialog(@NonNull Activity context, CopyPasswordModel copyPasswordModel1) {
        super(context, R.style.NormalDialogStyle);
        mWeakReferenceActivity = new WeakReference<>(context);
        this.copyPasswordModel = copyPasswordModel1;
    }

    /**
     * Builds the tracking id from an action suffix, e.g. getMTI(MTI_ACTION_CLOSE) gives
     * "c2c.android.12.index.password-close.".
     */
    private String getMTI(String action) {
        return "c2c.android.12.index.password-" + action + ".";
    }

    private void initView() {
        // 绑定布局
        mBinding.setModel(copyPasswordModel);

        if(!EmptyUtil.isEmptyList(copyPasswordModel.imageTags)){
            mBinding.tagsLayout.setTagList(copyPasswordModel.imageTags);
        }
        mBinding.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Dismisses first, then clears the clipboard through CopyPasswordUtils, which does nothing
        // when clipboard use is off; once emptied, a later getClipboardPassword read yields ""
        // instead of the same password.
        super.dismiss();
        CopyPasswordUtils.clearClipboard(mWeakReferenceActivity.get());
        EventBusService.getInstance().post(new ICopyPasswordService.DialogDismissEvent());
    }

    @Override
    public void onClick(View view) {
        // Close dismisses before the null check, so the dialog goes away even without a model;
        // carid is clueId, or "" when clueId is empty.
        if (view.getId() == R.id.close) {
            dismiss();
            if (copyPasswordModel == null) return;
            Common.getService(ITrackingService.class).reportClick(new ITrackingService.ParamsBuilder()
                    .withPageInfo("index", "index", CopyPasswordDialog.class.getSimpleName())
                    .withParam("carid", !TextUtils.isEmpty(copyPasswordModel.clueId) ? copyPasswordModel.clueId : "")
                    .withMti(getMTI(MTI_ACTION_CLOSE)).getParams());
        } else if (view.getId() == R.id.btn_tv) {
            if (copyPasswordModel == null) return;
            Common.getService(ITrackingService.class).reportClick(new ITrackingService.ParamsBuilder()
                    .withPageInfo("index", "index", CopyPasswordDialog.class.getSimpleName())
                    .withParam("carid", !TextUtils.isEmpty(copyPasswordModel.clueId) ? copyPasswordModel.clueId : "")
                    .withMti(getMTI(MTI_ACTION_GO)).getParams());
            dismiss();
            EventBusService.getInstance().post(new ICopyPasswordService.DialogShowEvent());
            // Runs on the main thread 500 ms later; link and activity are read only then, so an
            // updateDialogData call in between changes the link, and the activity may already be
            // null.
            ThreadManager.postMainDelayed(() -> {
                Common.getService(IRouterService.class).openPageByUrl(mWeakReferenceActivity.get(), copyPasswordModel.link, "");
            }, 500);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mWeakReferenceActivity == null) return;
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        StatusBarUtil.setTranslucentWindow(window);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setGravity(Gravity.CENTER);
        // A ColorDrawable with no color set is transparent, so only the inflated layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        Activity activity = mWeakReferenceActivity.get();
        // If the activity has been collected this returns before inflating, leaving mBinding null
        // and initView not run.
        if (activity == null) return;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        mBinding = MpFloatClipPsdLayoutBinding.inflate(layoutInflater);
        setContentView(mBinding.getRoot());
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is fixed at 300dp converted to pixels, height follows the content.
        params.width = ScreenUtil.dp2px(300.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    @Override
    public void show() {
        super.show();
        if (copyPasswordModel == null) return;
        Common.getService(ITrackingService.class).reportSeen(new ITrackingService.ParamsBuilder()
                .withPageInfo("index", "index", CopyPasswordDialog.class.getSimpleName())
                .withParam("carid", !TextUtils.isEmpty(copyPasswordModel.clueId) ? copyPasswordModel.clueId : "")
                .withMti(getMTI(MTI_ACTION_POPUP)).getParams());
    }

    public void updateDialogData(CopyPasswordModel copyPasswordModel1) {
        // Null input keeps the current model; otherwise the model is swapped and rebound, but the
        // tag list set in initView is not refreshed here.
        if (copyPasswordModel1 == null) return;
        this.copyPasswordModel = copyPasswordModel1;
        mBinding.setModel(copyPasswordModel);
    }
}
