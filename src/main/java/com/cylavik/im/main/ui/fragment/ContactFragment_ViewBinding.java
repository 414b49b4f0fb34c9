/*
 * Butter Knife binding for ContactFragment's no-users hint: the constructor finds the TextView by
 * id in the inflated view and assigns it to the fragment, and unbind clears it again, throwing if
 * the bindings were already cleared.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment fragment;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment fragment, View source) {
    this.fragment = fragment;
    fragment.mNoUserTips = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tips, "field 'mNoUserTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.mNoUserTips = null;
  }
}
