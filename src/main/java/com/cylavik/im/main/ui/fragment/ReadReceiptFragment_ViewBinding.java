/*
 * Connects ReadReceiptFragment to its layout. The constructor finds the empty view, its text view
 * and the receipt list by id in the source view and assigns them to the fragment's fields, and
 * unbind sets them back to null. A missing view, or one of the wrong type, throws at once with a
 * message naming the field.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class ReadReceiptFragment_ViewBinding implements Unbinder {
  private ReadReceiptFragment target;

  @UiThread
  public ReadReceiptFragment_ViewBinding(ReadReceiptFragment target, View source) {
    this.target = target;

    target.mEmptyView = Utils.findRequiredView(source, R.id.receipt_details_empty, "field 'mEmptyView'");
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.receipt_empty_tv, "field 'mEmptyTv'", TextView.class);
    target.mReceiptListView = Utils.findRequiredViewAsType(source, R.id.lv_receipt_view, "field 'mReceiptListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadReceiptFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mEmptyTv = null;
    target.mReceiptListView = null;
  }
}
