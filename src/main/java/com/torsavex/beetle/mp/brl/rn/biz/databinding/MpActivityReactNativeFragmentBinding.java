/*
 * Typed data-binding handle for the mp_activity_react_native_fragment layout, exposing three
 * FrameLayouts as final fields. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * the same layout id, using the default binding component when none is passed. bind attaches to a
 * view that is already inflated. The concrete subclass fills the fields in its constructor and
 * does the binding work.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.R;

public abstract class MpActivityReactNativeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout subContainer;

  /**
   * Called by the subclass with views already looked up from the layout; the fields are final, so
   * they stay fixed for the binding's life.
   */
  protected MpActivityReactNativeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContent, FrameLayout mainContainer,
      FrameLayout subContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContent = flContent;
    this.mainContainer = mainContainer;
    this.subContainer = subContainer;
  }

  @NonNull
  public static MpActivityReactNativeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MpActivityReactNativeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MpActivityReactNativeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is not added
    // to it.
    return ViewDataBinding.<MpActivityReactNativeFragmentBinding>inflateInternal(inflater, R.layout.mp_activity_react_native_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MpActivityReactNativeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<MpActivityReactNativeFragmentBinding>inflateInternal(inflater, R.layout.mp_activity_react_native_fragment, null, false, component);
  }

  public static MpActivityReactNativeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpActivityReactNativeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout, without inflating it again.
    return (MpActivityReactNativeFragmentBinding)bind(component, view, R.layout.mp_activity_react_native_fragment);
  }
}
