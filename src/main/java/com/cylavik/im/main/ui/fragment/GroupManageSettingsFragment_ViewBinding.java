/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * clears them on unbind. The constructor assigns each of the eight fields through ButterKnife's
 * required lookup, which throws when an id is missing or the view has a different type. unbind
 * nulls the same fields and may run only once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupManageSettingsFragment_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind, which is how a second unbind is detected.
	 */
	private GroupManageSettingsFragment target;

	@UiThread
	public GroupManageSettingsFragment_ViewBinding(
			GroupManageSettingsFragment target,
			View source) {
		this.target = target;

		// The grid view field is not assigned here; the fragment looks it up itself in initViews.
		target.mGroupTransferLayout = Utils.findRequiredViewAsType(source, R.id.group_transfer_layout, "field 'mGroupTransferLayout'", LinearLayout.class);
		target.mAllowAtAllLayout = Utils.findRequiredViewAsType(source, R.id.allow_at_all_layout, "field 'mAllowAtAllLayout'", RelativeLayout.class);
		target.mAllowChk = Utils.findRequiredViewAsType(source, R.id.allow_checkbox, "field 'mAllowChk'", CheckBox.class);
		target.mGroupInviteLayout = Utils.findRequiredViewAsType(source, R.id.group_invite_layout, "field 'mGroupInviteLayout'", LinearLayout.class);
		target.mConfirmCheck = Utils.findRequiredViewAsType(source, R.id.group_confirm_checkbox, "field 'mConfirmCheck'", CheckBox.class);
		target.mGroupMute = Utils.findRequiredViewAsType(source, R.id.rl_group_mute, "field 'mGroupMute'", RelativeLayout.class);
		target.mGroupManager = Utils.findRequiredViewAsType(source, R.id.ll_group_manager, "field 'mGroupManager'", LinearLayout.class);
		target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_group_manager_count, "field 'mCount'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GroupManageSettingsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target reference is cleared before the fields, so any repeat call fails at the check
		// above.
		this.target = null;

		target.mGroupTransferLayout = null;
		target.mAllowAtAllLayout = null;
		target.mAllowChk = null;
		target.mGroupInviteLayout = null;
		target.mConfirmCheck = null;
		target.mGroupMute = null;
		target.mGroupManager = null;
		target.mCount = null;
	}
}
