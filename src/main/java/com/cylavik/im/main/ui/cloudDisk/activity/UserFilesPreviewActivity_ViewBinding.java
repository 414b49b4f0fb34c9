/*
 * Binds the preview activity's pager: the constructor finds R.id.viewpager under the given root
 * and stores it in mViewPager, and unbind clears it. A second unbind throws IllegalStateException
 * because the first one nulls the activity reference.
 */
package com.cylavik.im.main.ui.cloudDisk.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.image.widget.ViewPagerFixed;
import com.cylavik.im.main.R;

public class UserFilesPreviewActivity_ViewBinding implements Unbinder {
  private UserFilesPreviewActivity activity;

  @UiThread
  public UserFilesPreviewActivity_ViewBinding(UserFilesPreviewActivity activity, View source) {
    this.activity = activity;
    // Fails at bind time if the view is missing or is not a ViewPagerFixed.
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFilesPreviewActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mViewPager = null;
  }
}
