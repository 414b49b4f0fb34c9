/*
 * Connects the PIN screen's views to the fields of the given VerifyPinPasswordActivity when it is
 * constructed. The back arrow and the forget-password text get click listeners that forward to the
 * activity's onClick, where the view id decides the action. unbind nulls those fields, detaches
 * both listeners, and may run only once.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.pin.PasswordPanel;

public class VerifyPinPasswordActivity_ViewBinding implements Unbinder {
  private VerifyPinPasswordActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View forgetPwdView;

  @UiThread
  public VerifyPinPasswordActivity_ViewBinding(final VerifyPinPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field and method if back_iv is missing from
    // the layout; the cast then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot run finishThisPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_verify_keybord, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mForgetPwd' and method 'onClick'");
    target.mForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mForgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPasswordPanel = Utils.findRequiredViewAsType(source, R.id.passwd_panel, "field 'mPasswordPanel'", PasswordPanel.class);
    target.mErrorMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mErrorMsgTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPinPasswordActivity target = this.target;
    // Calling unbind again throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mGridView = null;
    target.mForgetPwd = null;
    target.mPasswordPanel = null;
    target.mErrorMsgTv = null;

    // Listeners are detached so that the views no longer call into the activity.
    backView.setOnClickListener(null);
    backView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
