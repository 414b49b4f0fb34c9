/*
 * Binds MyFragment's annotated view fields to the views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, naming the field in the message. Only the collect layout gets a click listener, which
 * forwards to onViewClicked. unbind must be called once; a second call throws.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private MyFragment target;

  /**
   * Held separately so unbind can remove the click listener after the target's fields are cleared.
   */
  private View viewCollectLayout;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mViewSetting = Utils.findRequiredViewAsType(source, R.id.viewSetting, "field 'mViewSetting'", ImageView.class);
    target.mTvAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mTvAvatar'", ImageView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.user_department, "field 'mTvCategory'", TextView.class);
    target.mTvEmployeeId = Utils.findRequiredViewAsType(source, R.id.user_num, "field 'mTvEmployeeId'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvName'", TextView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", RelativeLayout.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'mTvEmail'", TextView.class);
    target.mTvUpgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'mTvUpgrade'", ViewGroup.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    target.mGenderMale = Utils.findRequiredViewAsType(source, R.id.iv_gender_male, "field 'mGenderMale'", ImageView.class);
    target.mGenderFemale = Utils.findRequiredViewAsType(source, R.id.iv_gender_female, "field 'mGenderFemale'", ImageView.class);
    target.mNewVersionImg = Utils.findRequiredViewAsType(source, R.id.new_version_img, "field 'mNewVersionImg'", ImageView.class);
    // Looked up as a plain View first because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.viewCollectLayout, "field 'mViewCollectLayout' and method 'onViewClicked'");
    target.mViewCollectLayout = Utils.castView(view, R.id.viewCollectLayout, "field 'mViewCollectLayout'", RelativeLayout.class);
    viewCollectLayout = view;
    // Rapid repeat clicks are filtered before they reach onViewClicked, so a double tap does not
    // open the collected-messages screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPersonInfo = Utils.findRequiredViewAsType(source, R.id.person_info, "field 'mPersonInfo'", ViewGroup.class);
    target.mSliceImg = Utils.findRequiredViewAsType(source, R.id.slice_img, "field 'mSliceImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mViewSetting = null;
    target.mTvAvatar = null;
    target.mTvCategory = null;
    target.mTvEmployeeId = null;
    target.mTvName = null;
    target.mBtnClear = null;
    target.mTvEmail = null;
    target.mTvUpgrade = null;
    target.mTvVersion = null;
    target.mTvCacheSize = null;
    target.mGenderMale = null;
    target.mGenderFemale = null;
    target.mNewVersionImg = null;
    target.mViewCollectLayout = null;
    target.mPersonInfo = null;
    target.mSliceImg = null;

    // Removing the listener drops its reference to the fragment, so the view no longer forwards
    // clicks to the unbound fragment.
    viewCollectLayout.setOnClickListener(null);
    viewCollectLayout = null;
  }
}
