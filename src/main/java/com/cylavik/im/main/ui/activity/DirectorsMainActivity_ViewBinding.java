/*
 * Connects DirectorsMainActivity's bottom navigation field to its view in the inflated layout, and
 * releases it again on unbind.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cylavik.im.main.R;

public class DirectorsMainActivity_ViewBinding implements Unbinder {
  private DirectorsMainActivity target;

  @UiThread
  public DirectorsMainActivity_ViewBinding(DirectorsMainActivity target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field when the id is missing from the layout or
    // the view there is not an AHBottomNavigation.
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mNavigationView'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectorsMainActivity target = this.target;
    // A second unbind stops here, since the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
  }
}
