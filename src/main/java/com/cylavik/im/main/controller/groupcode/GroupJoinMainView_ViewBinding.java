/*
 * Assigns GroupJoinMainView's view fields by id from a source view and clears them again on
 * unbind. Each lookup throws when its id is missing, and the typed lookups also throw when the
 * view has the wrong class; the message names the field. Only one target is held, and it is
 * released on unbind.
 */
package com.cylavik.im.main.controller.groupcode;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.widget.LoadingImageView;

public class GroupJoinMainView_ViewBinding implements Unbinder {
  private GroupJoinMainView target;

  @UiThread
  public GroupJoinMainView_ViewBinding(GroupJoinMainView target, View source) {
    this.target = target;

    target.mGroupAvatar = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGroupAvatar'", AvatarView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'mGroupName'", AppCompatTextView.class);
    target.mGroupNum = Utils.findRequiredViewAsType(source, R.id.group_member_num, "field 'mGroupNum'", AppCompatTextView.class);
    target.mJoinGroupBtn = Utils.findRequiredView(source, R.id.join_group_btn, "field 'mJoinGroupBtn'");
    target.mJoinGroupLoading = Utils.findRequiredViewAsType(source, R.id.join_group_loading, "field 'mJoinGroupLoading'", LoadingImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupJoinMainView target = this.target;
    // unbind works once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupAvatar = null;
    target.mGroupName = null;
    target.mGroupNum = null;
    target.mJoinGroupBtn = null;
    target.mJoinGroupLoading = null;
  }
}
