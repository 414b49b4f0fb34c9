/*
 * Binds NotificationSettingsActivity's two checkboxes and its back view by id with ButterKnife;
 * unbind clears them again and may run only once per binding.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target,
      View source) {
    this.target = target;

    target.mRing = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRing'", CheckBox.class);
    target.mVibration = Utils.findRequiredViewAsType(source, R.id.vibration, "field 'mVibration'", CheckBox.class);
    // The back view is taken as a plain View, so no type check is made on it, but a missing id
    // still throws.
    target.mBack = Utils.findRequiredView(source, R.id.btn_left, "field 'mBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRing = null;
    target.mVibration = null;
    target.mBack = null;
  }
}
