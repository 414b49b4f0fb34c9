/*
 * Binds LogoutActivity's OK button and tips text from a view tree and routes button taps to its
 * onClick. It keeps the button so unbind can detach the listener. Both fields stay null until the
 * constructor runs. unbind can succeed only once; a second call throws IllegalStateException.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class LogoutActivity_ViewBinding implements Unbinder {
  private LogoutActivity target;

  private View okButtonView;

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOkBtn' and method 'onClick'");
    target.mOkBtn = Utils.castView(view, R.id.btn_ok, "field 'mOkBtn'", TextView.class);
    okButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start clickOkBtn
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.mOkBtn = null;
    target.mTipsTv = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
