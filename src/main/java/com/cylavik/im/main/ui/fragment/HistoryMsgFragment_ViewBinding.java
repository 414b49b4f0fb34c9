/*
 * Binds the single list view of a HistoryMsgFragment from its layout and clears it in unbind,
 * which throws if called a second time.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.ui.base.BaseListView;

public class HistoryMsgFragment_ViewBinding implements Unbinder {
  private HistoryMsgFragment target;

  @UiThread
  public HistoryMsgFragment_ViewBinding(HistoryMsgFragment target, View source) {
    this.target = target;

    // ButterKnife throws an error naming mListview if the id is missing or the view is not a
    // BaseListView.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", BaseListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
  }
}
