/*
 * Connects MergeFragment's mListView to the chat_content view and clears it on unbind. A missing
 * or mistyped view makes construction throw, and a second unbind throws IllegalStateException.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class MergeFragment_ViewBinding implements Unbinder {
  private MergeFragment target;

  @UiThread
  public MergeFragment_ViewBinding(MergeFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MergeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
