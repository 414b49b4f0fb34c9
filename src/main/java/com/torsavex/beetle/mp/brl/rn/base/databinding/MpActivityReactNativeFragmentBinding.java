/*
 * Typed view holder for the mp_activity_react_native_fragment layout, exposing its three
 * FrameLayouts as final fields that the constructor sets once. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. The bind overloads wrap a view that has
 * already been inflated. The overloads without a component pass DataBindingUtil's default
 * component.
 */
package com.torsavex.beetle.mp.brl.rn.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.base.R;

public abstract class MpActivityReactNativeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout subContainer;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the implementation
   * passes zero.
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
    // With attachToRoot false, the root view is not added to root, and root only supplies layout
    // params.
    return ViewDataBinding.<MpActivityReactNativeFragmentBinding>inflateInternal(inflater, R.layout.mp_activity_react_native_fragment, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MpActivityReactNativeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root view has no parent layout params until
    // it is added somewhere.
    return ViewDataBinding.<MpActivityReactNativeFragmentBinding>inflateInternal(inflater, R.layout.mp_activity_react_native_fragment, null, false, component);
  }

  public static MpActivityReactNativeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpActivityReactNativeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the result of the base bind, which expects a view inflated from this same layout.
    return (MpActivityReactNativeFragmentBinding)bind(component, view, R.layout.mp_activity_react_native_fragment);
  }
}
