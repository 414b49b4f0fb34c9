/*
 * Connects the mNoUserTips field of MultiFuncListFragment to the tv_no_user_tips TextView in the
 * inflated layout and clears it on unbind. A missing or differently typed view makes the lookup
 * throw, and a second unbind throws IllegalStateException.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class MultiFuncListFragment_ViewBinding implements Unbinder {
  private MultiFuncListFragment fragment;

  @UiThread
  public MultiFuncListFragment_ViewBinding(MultiFuncListFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mNoUserTips = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tips, "field 'mNoUserTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiFuncListFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mNoUserTips = null;
  }
}
