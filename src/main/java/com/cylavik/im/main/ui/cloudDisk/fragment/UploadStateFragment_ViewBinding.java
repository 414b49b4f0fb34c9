/*
 * Finds each of the fragment's views by id in the inflated layout, casts it to the field's type
 * and stores it in that field. Debounced clicks on the cancel-all and clear-complete views both go
 * to the fragment's single onClick, which tells them apart by view id. unbind nulls every field
 * and removes both listeners, and a second call throws IllegalStateException.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UploadStateFragment_ViewBinding implements Unbinder {
  private UploadStateFragment target;

  /**
   * The two clickable views are also held here so unbind can remove their listeners after the
   * fragment's fields have been nulled.
   */
  private View cancelAllView;

  private View clearCompleteView;

  @UiThread
  public UploadStateFragment_ViewBinding(final UploadStateFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the layout lacks that id, so
    // a layout change cannot leave a field silently null.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_all_tv, "field 'mCancelAllTv' and method 'onClick'");
    target.mCancelAllTv = Utils.castView(view, R.id.cancel_all_tv, "field 'mCancelAllTv'", TextView.class);
    cancelAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_complete_tv, "field 'mClearCompleteTv' and method 'onClick'");
    target.mClearCompleteTv = Utils.castView(view, R.id.clear_complete_tv, "field 'mClearCompleteTv'", TextView.class);
    clearCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The empty layout is stored as a plain View, so no cast is needed.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadStateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBottomLayout = null;
    target.mCancelAllTv = null;
    target.mClearCompleteTv = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;

    // Removing the listeners stops late clicks from reaching a fragment whose views have been
    // released.
    cancelAllView.setOnClickListener(null);
    cancelAllView = null;
    clearCompleteView.setOnClickListener(null);
    clearCompleteView = null;
  }
}
