/*
 * Binds the console-editing fragment's layout view and drag grid to views found by id under a
 * source view, and nulls both on unbind. A repeated unbind throws because the stored target is
 * cleared on the first call.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.dragGridView.DragGridView;

public class EditConsoleFragment_ViewBinding implements Unbinder {
  private EditConsoleFragment target;

  @UiThread
  public EditConsoleFragment_ViewBinding(EditConsoleFragment target, View source) {
    this.target = target;

    // The field is a plain View, so the lookup only requires the id to exist and checks no type.
    target.mCommonAppLayout = Utils.findRequiredView(source, R.id.edit_common_app_layout, "field 'mCommonAppLayout'");
    // This lookup also requires the view to be a DragGridView.
    target.mCommonAppGrid = Utils.findRequiredViewAsType(source, R.id.common_app_grid, "field 'mCommonAppGrid'", DragGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditConsoleFragment target = this.target;
    // A second call fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonAppLayout = null;
    target.mCommonAppGrid = null;
  }
}
