/*
 * Binds SettingsFragment's view fields to views in its layout by id, and clears them on unbind.
 * The constructor looks up each id in source and assigns the view to the matching field, failing
 * if a view is missing or of the wrong type. unbind nulls every field so the fragment holds no
 * views from a destroyed layout.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, citing the quoted field, if the id is absent or the view has
    // another type. A layout that drops one of these rows therefore fails at bind time.
    target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
    target.mRlLogout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'mRlLogout'", RelativeLayout.class);
    target.mLogoutTv = Utils.findRequiredViewAsType(source, R.id.logout_tv, "field 'mLogoutTv'", TextView.class);
    target.mRlRestart = Utils.findRequiredViewAsType(source, R.id.rl_restart, "field 'mRlRestart'", RelativeLayout.class);
    target.mChangePasswordLayout = Utils.findRequiredViewAsType(source, R.id.change_password_layout, "field 'mChangePasswordLayout'", RelativeLayout.class);
    target.mNewChangePasswordImg = Utils.findRequiredViewAsType(source, R.id.new_change_password_img, "field 'mNewChangePasswordImg'", ImageView.class);
    target.mViewHelpRedRot = Utils.findRequiredViewAsType(source, R.id.viewHelpRedRot, "field 'mViewHelpRedRot'", ImageView.class);
    target.mViewHelpLayout = Utils.findRequiredViewAsType(source, R.id.viewHelpLayout, "field 'mViewHelpLayout'", RelativeLayout.class);
    target.mRlLab = Utils.findRequiredViewAsType(source, R.id.rl_lab, "field 'mRlLab'", RelativeLayout.class);
    target.mBtnFeedback = Utils.findRequiredViewAsType(source, R.id.btn_feedback, "field 'mBtnFeedback'", RelativeLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_setting_container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, then every bound field is nulled so no view stays
    // reachable through the fragment.
    this.target = null;

    target.mRlAbout = null;
    target.mRlLogout = null;
    target.mLogoutTv = null;
    target.mRlRestart = null;
    target.mChangePasswordLayout = null;
    target.mNewChangePasswordImg = null;
    target.mViewHelpRedRot = null;
    target.mViewHelpLayout = null;
    target.mRlLab = null;
    target.mBtnFeedback = null;
    target.mContainer = null;
  }
}
