/*
 * Binding type for the H5 error page layout, exposing the failure image, the warning text, the
 * refresh button and the root LinearLayout, which MpLayoutH5ErrorPageBindingImpl fills from the
 * inflated views.
 */
package com.torsavex.beetle.mp.brl.hybrid.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MpLayoutH5ErrorPageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLoadFailed;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView tvWarn;

  /**
   * Parameter order is image, root, refresh button, warning text, which does not follow the slot
   * numbers the subclass reads them from.
   */
  protected MpLayoutH5ErrorPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLoadFailed, LinearLayout rootLayout, TextView refreshButton, TextView tvWarn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLoadFailed = ivLoadFailed;
    this.rootLayout = rootLayout;
    this.refreshButton = refreshButton;
    this.tvWarn = tvWarn;
  }
}
