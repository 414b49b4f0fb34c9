/*
 * Binds CollectedDetailFragment's llCard and mViewSenderName to their views by id and clears them
 * again on unbind. Both lookups are required and typed, so the layout must hold ll_card as a
 * LinearLayout and viewSenderName as a TextView. After the first unbind the target is null, and a
 * second call throws.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class CollectedDetailFragment_ViewBinding implements Unbinder {
  private CollectedDetailFragment target;

  @UiThread
  public CollectedDetailFragment_ViewBinding(CollectedDetailFragment target, View source) {
    this.target = target;

    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    target.mViewSenderName = Utils.findRequiredViewAsType(source, R.id.viewSenderName, "field 'mViewSenderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectedDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCard = null;
    target.mViewSenderName = null;
  }
}
