/*
 * Binds each annotated view field of UploadLogFragment to its view in the inflated layout, and
 * clears them again on unbind. The constructor looks up every id in source with
 * Utils.findRequiredViewAsType, which fails with the quoted field name in its message if a view is
 * missing or of the wrong type. unbind sets the same fields and the stored target to null, so a
 * second call throws IllegalStateException.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class UploadLogFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null means the bindings were already cleared.
     */
    private UploadLogFragment target;

    @UiThread
    public UploadLogFragment_ViewBinding(UploadLogFragment target, View source) {
        this.target = target;

        // Each line pairs a layout id with one @BindView field. A field added to the fragment
        // needs a matching line here and a matching null assignment in unbind.
        target.mUploadTv = Utils.findRequiredViewAsType(source, R.id.upload_tv, "field 'mUploadTv'", TextView.class);
        target.notificationSettings = Utils.findRequiredViewAsType(source, R.id.notification_settings, "field 'notificationSettings'", TextView.class);
        target.mCopyDBTv = Utils.findRequiredViewAsType(source, R.id.copy_db_tv, "field 'mCopyDBTv'", TextView.class);
        target.mCreateUserGroups = Utils.findRequiredViewAsType(source, R.id.create_groups_tv, "field 'mCreateUserGroups'", TextView.class);
        target.mModifyDebugHost = Utils.findRequiredViewAsType(source, R.id.modify_debug_host, "field 'mModifyDebugHost'", TextView.class);
        target.mModifyDebugHostInput = Utils.findRequiredViewAsType(source, R.id.modify_debug_host_input, "field 'mModifyDebugHostInput'", LinearLayout.class);
        target.mModifyDebugHostEdit = Utils.findRequiredViewAsType(source, R.id.modify_debug_host_et, "field 'mModifyDebugHostEdit'", EditText.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
        target.mResetBtn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'mResetBtn'", Button.class);
        target.mEnvRadioGroup = Utils.findRequiredViewAsType(source, R.id.envRadioGroup, "field 'mEnvRadioGroup'", RadioGroup.class);
        target.mCrashTv = Utils.findRequiredViewAsType(source, R.id.crash_test_tv, "field 'mCrashTv'", TextView.class);
        target.mLongLinkIpEt = Utils.findRequiredViewAsType(source, R.id.longlink_ip_et, "field 'mLongLinkIpEt'", EditText.class);
        target.mLongLinkPortEt = Utils.findRequiredViewAsType(source, R.id.longlink_port_et, "field 'mLongLinkPortEt'", EditText.class);
        target.mConfirmLongLinkBtn = Utils.findRequiredViewAsType(source, R.id.confirm_longlink_btn, "field 'mConfirmLongLinkBtn'", Button.class);
        target.mResetLongLinkBtn = Utils.findRequiredViewAsType(source, R.id.reset_longlink_btn, "field 'mResetLongLinkBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a repeated unbind hits
        // the guard while this call still clears the fragment's fields.
        UploadLogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the old view tree once the
        // binding is released.
        target.mUploadTv = null;
        target.notificationSettings = null;
        target.mCopyDBTv = null;
        target.mCreateUserGroups = null;
        target.mModifyDebugHost = null;
        target.mModifyDebugHostInput = null;
        target.mModifyDebugHostEdit = null;
        target.mConfirmBtn = null;
        target.mResetBtn = null;
        target.mEnvRadioGroup = null;
        target.mCrashTv = null;
        target.mLongLinkIpEt = null;
        target.mLongLinkPortEt = null;
        target.mConfirmLongLinkBtn = null;
        target.mResetLongLinkBtn = null;
    }
}
