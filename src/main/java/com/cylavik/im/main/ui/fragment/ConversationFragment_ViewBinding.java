/*
 * Wires the conversation list screen's views into a ConversationFragment and clears them again.
 * The constructor looks each view up by id in the given root and assigns the fragment's fields,
 * and unbind nulls those same fields once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class ConversationFragment_ViewBinding implements Unbinder {
  private ConversationFragment target;

  @UiThread
  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here rather than
    // leaving a null field.
    target.mConvListView = Utils.findRequiredViewAsType(source, R.id.conv_list, "field 'mConvListView'", ListView.class);
    target.mWarningBar = Utils.findRequiredViewAsType(source, R.id.tv_warning_bar, "field 'mWarningBar'", TextView.class);
    target.mWebStatusBar = Utils.findRequiredView(source, R.id.web_status_bar, "field 'mWebStatusBar'");
    target.mNoConvTips = Utils.findRequiredView(source, R.id.no_conv_tips, "field 'mNoConvTips'");
    target.mLoadingMore = Utils.findRequiredView(source, R.id.loading_more_layout, "field 'mLoadingMore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFragment target = this.target;
    // A second unbind throws, because target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConvListView = null;
    target.mWarningBar = null;
    target.mWebStatusBar = null;
    target.mNoConvTips = null;
    target.mLoadingMore = null;
  }
}
