/*
 * Connects the four view fields of ModifyPinFragment to the views in its inflated layout and
 * disconnects them again. The constructor looks each one up by id in source and casts it, and
 * unbind sets them all back to null.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.PasswordView;

public class ModifyPinFragment_ViewBinding implements Unbinder {
  private ModifyPinFragment fragment;

  @UiThread
  public ModifyPinFragment_ViewBinding(ModifyPinFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    fragment.mOldPasswordView = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'mOldPasswordView'", PasswordView.class);
    fragment.mSetNewPasswordView = Utils.findRequiredViewAsType(source, R.id.set_new_pwd, "field 'mSetNewPasswordView'", PasswordView.class);
    fragment.mVerifyNewPasswordView = Utils.findRequiredViewAsType(source, R.id.verify_new_pwd, "field 'mVerifyNewPasswordView'", PasswordView.class);
    fragment.mKeyBoardGv = Utils.findRequiredViewAsType(source, R.id.gv_keybord, "field 'mKeyBoardGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPinFragment fragment = this.fragment;
    // A second unbind call fails loudly instead of passing silently.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mOldPasswordView = null;
    fragment.mSetNewPasswordView = null;
    fragment.mVerifyNewPasswordView = null;
    fragment.mKeyBoardGv = null;
  }
}
