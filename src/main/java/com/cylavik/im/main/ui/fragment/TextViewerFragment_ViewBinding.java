/*
 * Binds the fragment's text view and scroll view from the inflated layout and nulls both on
 * unbind. findRequiredViewAsType throws when a view id is missing or its type doesn't match,
 * naming the field in the message.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.BorderScrollView;

public class TextViewerFragment_ViewBinding implements Unbinder {
  private TextViewerFragment target;

  @UiThread
  public TextViewerFragment_ViewBinding(TextViewerFragment target, View source) {
    this.target = target;

    target.mTextShow = Utils.findRequiredViewAsType(source, R.id.text_viewer_content, "field 'mTextShow'", AppCompatTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'mScrollView'", BorderScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextViewerFragment target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextShow = null;
    target.mScrollView = null;
  }
}
