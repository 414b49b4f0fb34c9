/*
 * Connects PinSettingsFragment to its layout. The constructor finds the set, verify and keypad
 * views by id in the source view and writes them into the fragment's fields, and unbind clears
 * those fields again. A lookup that finds no view, or finds a view of the wrong type, fails at
 * once with an exception naming the field.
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

public class PinSettingsFragment_ViewBinding implements Unbinder {
  private PinSettingsFragment target;

  @UiThread
  public PinSettingsFragment_ViewBinding(PinSettingsFragment target, View source) {
    this.target = target;

    target.mSetPasswordView = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'mSetPasswordView'", PasswordView.class);
    target.mVerifyPasswordView = Utils.findRequiredViewAsType(source, R.id.verify_pwd, "field 'mVerifyPasswordView'", PasswordView.class);
    target.mKeyBoardGv = Utils.findRequiredViewAsType(source, R.id.gv_keybord, "field 'mKeyBoardGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinSettingsFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetPasswordView = null;
    target.mVerifyPasswordView = null;
    target.mKeyBoardGv = null;
  }
}
