/*
 * Butter Knife binding for StaffDeptMenuItem: the constructor looks up the name TextView and the
 * divider in the given source view, and unbind clears both fields and the target reference.
 */
package com.cylavik.im.main.ui.widget.staffserivce;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class StaffDeptMenuItem_ViewBinding implements Unbinder {
  private StaffDeptMenuItem target;

  @UiThread
  public StaffDeptMenuItem_ViewBinding(StaffDeptMenuItem target, View source) {
    this.target = target;

    // Required lookups throw if either id is missing from the source view.
    target.mDeptName = Utils.findRequiredViewAsType(source, R.id.dept_name, "field 'mDeptName'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider_view, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffDeptMenuItem target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeptName = null;
    target.mDivider = null;
  }
}
