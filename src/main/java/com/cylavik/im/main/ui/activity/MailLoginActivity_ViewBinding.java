/*
 * Looks up the five required views of MailLoginActivity in the given view tree and assigns them to
 * its fields. It fails if any id is missing or has the wrong type. Unlike the logout binding it
 * attaches no listeners, because the activity sets its own in setListeners, so unbind only has to
 * null the fields. unbind can succeed only once; a second call throws IllegalStateException.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.torsavex.beetle.mp.cbl.common.ui.ClearEditText;
import com.cylavik.im.ui.base.NavigationBar;

public class MailLoginActivity_ViewBinding implements Unbinder {
  private MailLoginActivity activity;

  /**
   * The activity's view fields stay null until this constructor has run.
   */
  @UiThread
  public MailLoginActivity_ViewBinding(MailLoginActivity activity, View source) {
    this.activity = activity;

    activity.navBar = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navBar'", NavigationBar.class);
    activity.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailEdit'", ClearEditText.class);
    activity.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", ClearEditText.class);
    activity.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    activity.showPwd = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailLoginActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws instead of running again.
    this.activity = null;

    activity.navBar = null;
    activity.mEmailEdit = null;
    activity.mPasswordEdit = null;
    activity.mLoginBtn = null;
    activity.showPwd = null;
  }
}
