/*
 * Finds the fragment's six view fields in an inflated layout, connects clicks on the long-image
 * view to the fragment's onClick, and removes both on unbind. The fields are valid only between
 * construction and unbind.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cylavik.im.image.widget.ProgressButton;
import com.cylavik.im.main.R;

import uk.co.senab.photoview.PhotoView;

public class UserFilePhotoFragment_ViewBinding implements Unbinder {
  private UserFilePhotoFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewSubImagePreview;

  @UiThread
  public UserFilePhotoFragment_ViewBinding(final UserFilePhotoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the field and method in that
    // error message.
    view = Utils.findRequiredView(source, R.id.sub_image_preview, "field 'mSubImageView' and method 'onClick'");
    target.mSubImageView = Utils.castView(view, R.id.sub_image_preview, "field 'mSubImageView'", SubsamplingScaleImageView.class);
    viewSubImagePreview = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_image_preview, "field 'mPhotoView'", PhotoView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_preview, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBtn = Utils.findRequiredViewAsType(source, R.id.progress_btn_origin_preview, "field 'mProgressBtn'", ProgressButton.class);
    target.mStopIv = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mStopIv'", ImageView.class);
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.rl_preview_bottom, "field 'mBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFilePhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind call throw instead of running twice.
    this.target = null;

    // After these fields are nulled, the fragment's late loader callbacks see null views, which is
    // why they check mProgressBar.
    target.mSubImageView = null;
    target.mPhotoView = null;
    target.mProgressBar = null;
    target.mProgressBtn = null;
    target.mStopIv = null;
    target.mBottom = null;

    viewSubImagePreview.setOnClickListener(null);
    viewSubImagePreview = null;
  }
}
