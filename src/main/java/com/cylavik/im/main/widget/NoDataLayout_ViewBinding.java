/*
 * Binds the refresh button of NoDataLayout by id when ButterKnife.bind runs, and clears it in
 * unbind, which can run only once.
 */
package com.cylavik.im.main.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class NoDataLayout_ViewBinding implements Unbinder {
  private NoDataLayout target;

  @UiThread
  public NoDataLayout_ViewBinding(NoDataLayout target, View source) {
    this.target = target;

    // Throws if refresh_btn is missing or is not an AppCompatTextView.
    target.mRefreshBtn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'mRefreshBtn'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshBtn = null;
  }
}
