/*
 * Binds a CloudDiskListFragment to its inflated layout with ButterKnife helpers. The constructor
 * looks up the refresh layout, recycler view, transfer-save layout, save button and empty view by
 * id and writes them into the fragment's fields. unbind undoes this. The save button view is also
 * kept here, so unbind can detach its click listener. A binding is used once: after unbind the
 * target is null, and a second unbind throws.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CloudDiskListFragment_ViewBinding implements Unbinder {
  private CloudDiskListFragment target;

  private View transferSaveBtnView;

  @UiThread
  public CloudDiskListFragment_ViewBinding(final CloudDiskListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. A layout change therefore fails at bind time instead of leaving a null field to
    // fail later.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mTransferSaveLayout = Utils.findRequiredView(source, R.id.transfer_save_layout, "field 'mTransferSaveLayout'");
    view = Utils.findRequiredView(source, R.id.transfer_save_btn, "field 'mTransferSaveBtn' and method 'onClick'");
    target.mTransferSaveBtn = Utils.castView(view, R.id.transfer_save_btn, "field 'mTransferSaveBtn'", Button.class);
    transferSaveBtnView = view;
    // The debouncing listener drops taps that arrive in quick succession before it forwards to the
    // fragment's onClick, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDiskListFragment target = this.target;
    // The target is read into a local and the field is nulled first. This makes a second unbind
    // fail fast with IllegalStateException instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTransferSaveLayout = null;
    target.mTransferSaveBtn = null;
    target.mEmptyView = null;

    // The listener is removed from the saved view, because the anonymous listener still holds a
    // reference to the fragment.
    transferSaveBtnView.setOnClickListener(null);
    transferSaveBtnView = null;
  }
}
