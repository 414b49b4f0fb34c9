/*
 * Binds the fragment's no-user tips TextView from the inflated view and clears that field on
 * unbind; a second unbind throws, because the first one nulls the target.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class BusinessCardFragment_ViewBinding implements Unbinder {
  private BusinessCardFragment target;

  @UiThread
  public BusinessCardFragment_ViewBinding(BusinessCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.mNoUserTips = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tips, "field 'mNoUserTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoUserTips = null;
  }
}
