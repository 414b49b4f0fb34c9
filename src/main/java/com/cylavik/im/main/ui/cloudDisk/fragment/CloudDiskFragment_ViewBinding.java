/*
 * Binds CloudDiskFragment's four views by id and routes clicks on the mode and add buttons to the
 * fragment's onClick. The constructor fails at once if any required view is missing or has the
 * wrong type. unbind reverses every binding and may run only once; a second call throws.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;

public class CloudDiskFragment_ViewBinding implements Unbinder {
  private CloudDiskFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View fileModeImgView;

  private View addImgView;

  @UiThread
  public CloudDiskFragment_ViewBinding(final CloudDiskFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoneScrollViewPager.class);
    target.mTypeTab = Utils.findRequiredViewAsType(source, R.id.type_tab, "field 'mTypeTab'", PagerSlidingTabStrip.class);
    view = Utils.findRequiredView(source, R.id.file_mode_img, "field 'mFileModeImg' and method 'onClick'");
    target.mFileModeImg = Utils.castView(view, R.id.file_mode_img, "field 'mFileModeImg'", ImageView.class);
    fileModeImgView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_img, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = Utils.castView(view, R.id.add_img, "field 'mAddImg'", ImageView.class);
    addImgView = view;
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
    CloudDiskFragment target = this.target;
    // The target is nulled just below, so any repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTypeTab = null;
    target.mFileModeImg = null;
    target.mAddImg = null;

    // Clearing the listeners stops the views from holding the anonymous classes that reference the
    // fragment.
    fileModeImgView.setOnClickListener(null);
    fileModeImgView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
