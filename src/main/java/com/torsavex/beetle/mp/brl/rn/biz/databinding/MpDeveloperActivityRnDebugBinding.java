/*
 * Typed data-binding handle for the mp_developer_activity_rn_debug layout. It holds three
 * FrameLayout containers as final fields plus one bindable OnClickListener variable. The static
 * inflate and bind methods all resolve to this layout id and fall back to the default binding
 * component. The subclass supplies setOnClickListener and the binding logic.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.R;

public abstract class MpDeveloperActivityRnDebugBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final FrameLayout mainFragmentContent;

  @NonNull
  public final FrameLayout subContainer;

  /**
   * Written only by the subclass's setter, directly or through setVariable; getOnClickListener
   * returns it as is, and it may be null.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected MpDeveloperActivityRnDebugBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContent, FrameLayout mainFragmentContent,
      FrameLayout subContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContent = fragmentContent;
    this.mainFragmentContent = mainFragmentContent;
    this.subContainer = subContainer;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Implemented by the subclass, which stores the value into mOnClickListener.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MpDeveloperActivityRnDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MpDeveloperActivityRnDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MpDeveloperActivityRnDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate variant ends here or in the overload below; the layout id is fixed, so each
    // result is this binding type.
    return ViewDataBinding.<MpDeveloperActivityRnDebugBinding>inflateInternal(inflater, R.layout.mp_developer_activity_rn_debug, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MpDeveloperActivityRnDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, with no parent and no attachment.
    return ViewDataBinding.<MpDeveloperActivityRnDebugBinding>inflateInternal(inflater, R.layout.mp_developer_activity_rn_debug, null, false, component);
  }

  public static MpDeveloperActivityRnDebugBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpDeveloperActivityRnDebugBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that was already inflated from this layout, without inflating it again.
    return (MpDeveloperActivityRnDebugBinding)bind(component, view, R.layout.mp_developer_activity_rn_debug);
  }
}
