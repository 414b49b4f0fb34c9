/*
 * Binds the version text view of an AboutFragment from its view tree when constructed and clears
 * it again on unbind.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or is not an AppCompatTextView; the message
    // names the field.
    target.mAtvVersion = Utils.findRequiredViewAsType(source, R.id.atv_version, "field 'mAtvVersion'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Clearing target before the field is nulled makes a second unbind fail with
    // IllegalStateException instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAtvVersion = null;
  }
}
