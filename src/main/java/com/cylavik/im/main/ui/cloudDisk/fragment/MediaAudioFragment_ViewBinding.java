/*
 * Connects a MediaAudioFragment to its layout. The constructor finds the recycler view and upload
 * text by id, stores them in the fragment, and routes taps on the upload text through a debouncing
 * listener to the fragment's onClick. unbind clears those fields and the listener, and can run
 * only once.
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

public class MediaAudioFragment_ViewBinding implements Unbinder {
  private MediaAudioFragment target;

  private View uploadTvView;

  @UiThread
  public MediaAudioFragment_ViewBinding(final MediaAudioFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The upload view is looked up once as a plain View. It is cast for the field and also kept in
    // uploadTvView, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'mUploadTv' and method 'onClick'");
    target.mUploadTv = Utils.castView(view, R.id.upload_tv, "field 'mUploadTv'", TextView.class);
    uploadTvView = view;
    // Taps arriving in quick succession are dropped before forwarding, so one quick double tap
    // triggers a single upload call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaAudioFragment target = this.target;
    // A second unbind throws IllegalStateException, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mUploadTv = null;

    // Detaching the listener drops its captured reference to the fragment.
    uploadTvView.setOnClickListener(null);
    uploadTvView = null;
  }
}
