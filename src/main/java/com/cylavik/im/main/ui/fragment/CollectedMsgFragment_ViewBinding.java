/*
 * Butter Knife binding for CollectedMsgFragment: the constructor finds the list, refresh layout
 * and empty view by id in the inflated layout and stores them in the fragment's fields, and unbind
 * sets those fields back to null.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.ui.base.BaseListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectedMsgFragment_ViewBinding implements Unbinder {
  private CollectedMsgFragment fragment;

  @UiThread
  public CollectedMsgFragment_ViewBinding(CollectedMsgFragment fragment, View source) {
    this.fragment = fragment;
    // findRequiredViewAsType throws if the id is absent or the view is not a BaseListView.
    fragment.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", BaseListView.class);
    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectedMsgFragment fragment = this.fragment;
    // A second unbind call fails at once instead of silently clearing again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.mListview = null;
    fragment.mRefreshLayout = null;
    fragment.mEmptyView = null;
  }
}
