/*
 * Looks up the fragment's recycler view and upload text view in the inflated layout and stores
 * them in the fragment's fields. Debounced clicks on the upload view are sent to the fragment's
 * onClick. unbind clears the fields and the listener, and it may run only once.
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

public class MediaVideoFragment_ViewBinding implements Unbinder {
  private MediaVideoFragment target;

  private View uploadTvView;

  @UiThread
  public MediaVideoFragment_ViewBinding(final MediaVideoFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'mUploadTv' and method 'onClick'");
    target.mUploadTv = Utils.castView(view, R.id.upload_tv, "field 'mUploadTv'", TextView.class);
    // The view is also kept here because unbind clears the fragment's field before it removes the
    // click listener.
    uploadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaVideoFragment target = this.target;
    // A null target means unbind has already run, so a second call fails fast instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mUploadTv = null;

    uploadTvView.setOnClickListener(null);
    uploadTvView = null;
  }
}
