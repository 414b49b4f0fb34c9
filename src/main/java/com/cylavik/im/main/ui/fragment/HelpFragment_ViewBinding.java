/*
 * Binds the two help item views of a HelpFragment and routes their clicks to onViewClicked. The
 * constructor keeps each clickable view in a field so that unbind can later remove its listener.
 * Unbind also clears the fragment's view fields and may run only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this same view.
   */
  private View item1View;

  private View item2View;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.viewItem1, "field 'mViewItem1' and method 'onViewClicked'");
    target.mViewItem1 = Utils.castView(view, R.id.viewItem1, "field 'mViewItem1'", TextView.class);
    item1View = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows too quickly on the
    // first one, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewItem2, "field 'mViewItem2' and method 'onViewClicked'");
    target.mViewItem2 = Utils.castView(view, R.id.viewItem2, "field 'mViewItem2'", TextView.class);
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewItem1 = null;
    target.mViewItem2 = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // stop referencing it.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
  }
}
