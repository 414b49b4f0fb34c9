/*
 * Connects the identity-verification screen's views to the fields of the given
 * VerifyIdentityActivity when it is constructed, and clears them again in unbind. The verify
 * button gets a click listener that forwards to the activity's onClick. unbind may run only once
 * and must run after the constructor.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.ui.base.NavigationBar;

public class VerifyIdentityActivity_ViewBinding implements Unbinder {
  private VerifyIdentityActivity target;

  /**
   * Keeps the button so that unbind can detach its listener after the activity's field has been
   * nulled.
   */
  private View verifyIdentityView;

  @UiThread
  public VerifyIdentityActivity_ViewBinding(final VerifyIdentityActivity target, View source) {
    this.target = target;

    View view;
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'mNavBar'", NavigationBar.class);
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'mAccountName'", TextView.class);
    target.mEtInputPwd = Utils.findRequiredViewAsType(source, R.id.et_input_password, "field 'mEtInputPwd'", EditText.class);
    // One lookup serves both the button field and its click handler, and it fails with an
    // exception naming both when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_verify_identity, "field 'mBtnVerifyIdentity' and method 'onClick'");
    target.mBtnVerifyIdentity = Utils.castView(view, R.id.btn_verify_identity, "field 'mBtnVerifyIdentity'", Button.class);
    verifyIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyIdentityActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavBar = null;
    target.mAccountName = null;
    target.mEtInputPwd = null;
    target.mBtnVerifyIdentity = null;

    verifyIdentityView.setOnClickListener(null);
    verifyIdentityView = null;
  }
}
