/*
 * Binds and releases the six digit cells of DynamicPassword. The constructor runs when
 * DynamicPassword.init calls ButterKnife.bind; it finds each TextView by id in the inflated view
 * and assigns it to the matching field. unbind nulls those fields and detaches the target, so it
 * can run only once.
 */
package com.cylavik.im.main.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class DynamicPassword_ViewBinding implements Unbinder {
  private DynamicPassword target;

  @UiThread
  public DynamicPassword_ViewBinding(DynamicPassword target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and uses
    // the quoted field name in the message.
    target.mNum1Tv = Utils.findRequiredViewAsType(source, R.id.num1_tv, "field 'mNum1Tv'", TextView.class);
    target.mNum2Tv = Utils.findRequiredViewAsType(source, R.id.num2_tv, "field 'mNum2Tv'", TextView.class);
    target.mNum3Tv = Utils.findRequiredViewAsType(source, R.id.num3_tv, "field 'mNum3Tv'", TextView.class);
    target.mNum4Tv = Utils.findRequiredViewAsType(source, R.id.num4_tv, "field 'mNum4Tv'", TextView.class);
    target.mNum5Tv = Utils.findRequiredViewAsType(source, R.id.num5_tv, "field 'mNum5Tv'", TextView.class);
    target.mNum6Tv = Utils.findRequiredViewAsType(source, R.id.num6_tv, "field 'mNum6Tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPassword target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNum1Tv = null;
    target.mNum2Tv = null;
    target.mNum3Tv = null;
    target.mNum4Tv = null;
    target.mNum5Tv = null;
    target.mNum6Tv = null;
  }
}
