/*
 * Links the FrameLayout with id groupMemberSelectFragment to the activity's mFragmentView field
 * when constructed, and clears it on unbind. unbind works once: the target is nulled, so a second
 * call throws IllegalStateException.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupSelectMembersActivity_ViewBinding implements Unbinder {
  private GroupSelectMembersActivity target;

  @UiThread
  public GroupSelectMembersActivity_ViewBinding(GroupSelectMembersActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the view is missing or is not a FrameLayout.
    target.mFragmentView = Utils.findRequiredViewAsType(source, R.id.groupMemberSelectFragment, "field 'mFragmentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentView = null;
  }
}
