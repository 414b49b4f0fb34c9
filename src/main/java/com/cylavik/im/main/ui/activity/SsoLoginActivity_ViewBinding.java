/*
 * Binds and releases the three SsoLoginActivity view fields by resource id: the constructor fills
 * them from the given root view and unbind clears them.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.ui.base.NavigationBar;

public class SsoLoginActivity_ViewBinding implements Unbinder {
  private SsoLoginActivity target;

  @UiThread
  public SsoLoginActivity_ViewBinding(SsoLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.navBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navBar'", NavigationBar.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.sso_login, "field 'loginTv'", TextView.class);
    target.cancelLoginTv = Utils.findRequiredViewAsType(source, R.id.sso_login_cancel, "field 'cancelLoginTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsoLoginActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navBar = null;
    target.loginTv = null;
    target.cancelLoginTv = null;
  }
}
