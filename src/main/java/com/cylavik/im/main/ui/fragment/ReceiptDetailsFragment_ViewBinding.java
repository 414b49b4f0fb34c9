/*
 * Looks up the receipt screen's tab strip and pager by id in the given root and assigns them to
 * the ReceiptDetailsFragment's fields; unbind nulls them once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;

public class ReceiptDetailsFragment_ViewBinding implements Unbinder {
  private ReceiptDetailsFragment target;

  @UiThread
  public ReceiptDetailsFragment_ViewBinding(ReceiptDetailsFragment target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails at once instead of leaving a null field.
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.receipt_tab, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.receipt_view_pager, "field 'mViewPager'", NoneScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiptDetailsFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabStrip = null;
    target.mViewPager = null;
  }
}
