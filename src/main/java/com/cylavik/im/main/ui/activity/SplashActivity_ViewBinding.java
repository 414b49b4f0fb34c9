/*
 * Binds SplashActivity's six annotated view fields to views found under source, and clears them
 * again. The constructor looks each one up by id and fails with a message naming the field when a
 * view is missing or, for the typed lookups, of the wrong class. unbind nulls all six fields and
 * may run only once per binding.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mSplashIv = Utils.findRequiredViewAsType(source, R.id.splash_iv, "field 'mSplashIv'", ImageView.class);
    target.mIgnore = Utils.findRequiredViewAsType(source, R.id.ignore, "field 'mIgnore'", TextView.class);
    target.privacyDialog = Utils.findRequiredView(source, R.id.tv_privacy_dialog, "field 'privacyDialog'");
    target.privacyAgree = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'privacyAgree'", Button.class);
    target.privacyDisAgree = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'privacyDisAgree'", Button.class);
    target.privacyContent = Utils.findRequiredView(source, R.id.tv_privacy_content, "field 'privacyContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashIv = null;
    target.mIgnore = null;
    target.privacyDialog = null;
    target.privacyAgree = null;
    target.privacyDisAgree = null;
    target.privacyContent = null;
  }
}
