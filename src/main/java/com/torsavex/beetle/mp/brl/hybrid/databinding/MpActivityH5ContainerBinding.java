/*
 * Binding type for the H5 container activity layout, giving callers typed access to its
 * mainFragment FrameLayout, which MpActivityH5ContainerBindingImpl supplies.
 */
package com.torsavex.beetle.mp.brl.hybrid.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MpActivityH5ContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mainFragment;

  protected MpActivityH5ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mainFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainFragment = mainFragment;
  }
}
