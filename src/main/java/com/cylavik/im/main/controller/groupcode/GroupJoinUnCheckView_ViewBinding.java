/*
 * Fills the four view fields of a GroupJoinUnCheckView from a root view and clears them again on
 * unbind.
 */
package com.cylavik.im.main.controller.groupcode;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupJoinUnCheckView_ViewBinding implements Unbinder {
  private GroupJoinUnCheckView target;

  @UiThread
  public GroupJoinUnCheckView_ViewBinding(GroupJoinUnCheckView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.mUncheckTip = Utils.findRequiredViewAsType(source, R.id.tv_uncheck_tip, "field 'mUncheckTip'", AppCompatTextView.class);
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.tv_close_tip, "field 'mCloseBtn'", AppCompatTextView.class);
    target.mScanBtn = Utils.findRequiredViewAsType(source, R.id.tv_scan_again, "field 'mScanBtn'", AppCompatTextView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.tip_btn_layout, "field 'mBtnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupJoinUnCheckView target = this.target;
    // unbind works once; a second call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUncheckTip = null;
    target.mCloseBtn = null;
    target.mScanBtn = null;
    target.mBtnLayout = null;
  }
}
