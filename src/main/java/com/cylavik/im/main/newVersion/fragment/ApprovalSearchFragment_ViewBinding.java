/*
 * Binds ApprovalSearchFragment's cancel button and search field from its root view, and clears
 * both fields on unbind. It attaches no listeners, since the fragment installs its own in
 * setListener.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.search.SearchEditText;

public class ApprovalSearchFragment_ViewBinding implements Unbinder {
  private ApprovalSearchFragment fragment;

  @UiThread
  public ApprovalSearchFragment_ViewBinding(ApprovalSearchFragment target, View source) {
    this.fragment = target;

    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'mBtnCancel'", TextView.class);
    target.mTopSearchEdit = Utils.findRequiredViewAsType(source, R.id.set_search, "field 'mTopSearchEdit'", SearchEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalSearchFragment target = this.fragment;
    // The first unbind nulled the reference, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mBtnCancel = null;
    target.mTopSearchEdit = null;
  }
}
