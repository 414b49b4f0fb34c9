/*
 * Wires QueCardLayout's annotated fields to the views of its inflated layout and clears them
 * again. The constructor looks up the four required views by id and type and assigns them to the
 * target. unbind nulls those fields and forgets the target, so it can run only once.
 */
package com.cylavik.im.main.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class QueCardLayout_ViewBinding implements Unbinder {
  private QueCardLayout target;

  @UiThread
  public QueCardLayout_ViewBinding(QueCardLayout target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.question_desc, "field 'descTv'", TextView.class);
    target.sendBtn = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'sendBtn'", TextView.class);
    target.queContainer = Utils.findRequiredViewAsType(source, R.id.que_container, "field 'queContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QueCardLayout target = this.target;
    // A second unbind finds no target and throws, which stops the fields from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.sendBtn = null;
    target.queContainer = null;
  }
}
