/*
 * Binds MediaOthersFragment to its inflated layout: the recycler view and upload button are found
 * and assigned to the fragment, and debounced clicks on the button are forwarded to its onClick;
 * unbind clears the fields and the listener.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class MediaOthersFragment_ViewBinding implements Unbinder {
  private MediaOthersFragment target;

  private View uploadView;

  @UiThread
  public MediaOthersFragment_ViewBinding(final MediaOthersFragment target, final View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The same view fills mUploadTv and carries the click handler, so it is kept in uploadView
    // until unbind.
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'mUploadTv' and method 'onClick'");
    target.mUploadTv = Utils.castView(view, R.id.upload_tv, "field 'mUploadTv'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if called after a previous unbind, because target is set to null on the first call.
    final MediaOthersFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mUploadTv = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
