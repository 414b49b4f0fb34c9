/*
 * Typed data-binding handle for the mp_developer_tool_frag_rn_dev layout, whose single exposed
 * view is a RecyclerView. The inflate overloads chain down to ViewDataBinding.inflateInternal with
 * this layout id, using the default binding component when none is given. bind wraps a view that
 * is already inflated. The subclass fills the field and handles the binding.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.beetle.mp.brl.rn.biz.R;

public abstract class MpDeveloperToolFragRnDevBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView developerToolRNDevRV;

  /**
   * Receives the RecyclerView the subclass found in the inflated layout; the field is final
   * afterwards.
   */
  protected MpDeveloperToolFragRnDevBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView developerToolRNDevRV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developerToolRNDevRV = developerToolRNDevRV;
  }

  @NonNull
  public static MpDeveloperToolFragRnDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MpDeveloperToolFragRnDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the new view is added to
    // root or root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MpDeveloperToolFragRnDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MpDeveloperToolFragRnDevBinding>inflateInternal(inflater, R.layout.mp_developer_tool_frag_rn_dev, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MpDeveloperToolFragRnDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the root view itself.
    return ViewDataBinding.<MpDeveloperToolFragRnDevBinding>inflateInternal(inflater, R.layout.mp_developer_tool_frag_rn_dev, null, false, component);
  }

  public static MpDeveloperToolFragRnDevBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpDeveloperToolFragRnDevBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MpDeveloperToolFragRnDevBinding)bind(component, view, R.layout.mp_developer_tool_frag_rn_dev);
  }
}
