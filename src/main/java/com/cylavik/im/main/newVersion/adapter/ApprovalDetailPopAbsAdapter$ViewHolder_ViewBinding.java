/*
 * Binds the holder's lable field to the Button with id btn in a row view, and clears that field
 * again on unbind. unbind works once; after that the stored holder is null and a second call
 * throws IllegalStateException.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class ApprovalDetailPopAbsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ApprovalDetailPopAbsAdapter.ViewHolder viewHolder;

  @UiThread
  public ApprovalDetailPopAbsAdapter$ViewHolder_ViewBinding(ApprovalDetailPopAbsAdapter.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // This fails if the view has no btn or if btn is not a Button.
    viewHolder.lable = Utils.findRequiredViewAsType(view, R.id.btn, "field 'lable'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalDetailPopAbsAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.viewHolder = null;
      viewHolder.lable = null;
    }
  }
}
