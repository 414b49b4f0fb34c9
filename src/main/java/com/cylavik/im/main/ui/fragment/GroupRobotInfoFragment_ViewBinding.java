/*
 * Binds the avatar, name and description views of a GroupRobotInfoFragment from its layout in the
 * constructor and clears them in unbind, which may run only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupRobotInfoFragment_ViewBinding implements Unbinder {
  private GroupRobotInfoFragment target;

  @UiThread
  public GroupRobotInfoFragment_ViewBinding(GroupRobotInfoFragment target, View source) {
    this.target = target;

    // Each view must exist in source with the given id and type, otherwise ButterKnife throws an
    // error naming the quoted field.
    target.mRobotAvatar = Utils.findRequiredViewAsType(source, R.id.iv_robot_avatar, "field 'mRobotAvatar'", AppCompatImageView.class);
    target.mRobotNameTv = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'mRobotNameTv'", AppCompatTextView.class);
    target.mRobotDescTv = Utils.findRequiredViewAsType(source, R.id.tv_robot_desc, "field 'mRobotDescTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupRobotInfoFragment target = this.target;
    // Calling unbind twice throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRobotAvatar = null;
    target.mRobotNameTv = null;
    target.mRobotDescTv = null;
  }
}
