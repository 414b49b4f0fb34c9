/*
 * Typed data-binding handle for the mp_developer_tool_item_rn_bundle_et layout, pairing a TextView
 * label with an AppCompatEditText. It carries three bindable variables: an input type, a key and a
 * value. They are read through plain getters and written through abstract setters that the
 * subclass implements. The static inflate and bind methods resolve to this layout id, using the
 * default binding component when none is given.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.R;

public abstract class MpDeveloperToolItemRnBundleEtBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText developerToolRNBundleEditItemET;

  @NonNull
  public final TextView developerToolRNBundleEditItemKey;

  /**
   * Boxed so it can be null when no input type has been set; getInputType hands it back unchanged.
   */
  @Bindable
  protected Integer mInputType;

  /**
   * Key and value are independent nullable strings; nothing here checks them against each other or
   * against the views.
   */
  @Bindable
  protected String mKey;

  @Bindable
  protected String mValue;

  protected MpDeveloperToolItemRnBundleEtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText developerToolRNBundleEditItemET,
      TextView developerToolRNBundleEditItemKey) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developerToolRNBundleEditItemET = developerToolRNBundleEditItemET;
    this.developerToolRNBundleEditItemKey = developerToolRNBundleEditItemKey;
  }

  @Nullable
  public Integer getInputType() {
    return mInputType;
  }

  /**
   * Each setter is abstract, and the getters only read the protected fields, so they see whatever
   * the subclass's setter last stored.
   */
  public abstract void setInputType(@Nullable Integer inputType);

  @Nullable
  public String getKey() {
    return mKey;
  }

  public abstract void setKey(@Nullable String key);

  @Nullable
  public String getValue() {
    return mValue;
  }

  public abstract void setValue(@Nullable String value);

  @NonNull
  public static MpDeveloperToolItemRnBundleEtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MpDeveloperToolItemRnBundleEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MpDeveloperToolItemRnBundleEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MpDeveloperToolItemRnBundleEtBinding>inflateInternal(inflater, R.layout.mp_developer_tool_item_rn_bundle_et, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static MpDeveloperToolItemRnBundleEtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, leaving the caller to add the root view.
    return ViewDataBinding.<MpDeveloperToolItemRnBundleEtBinding>inflateInternal(inflater, R.layout.mp_developer_tool_item_rn_bundle_et, null, false, component);
  }

  public static MpDeveloperToolItemRnBundleEtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MpDeveloperToolItemRnBundleEtBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (MpDeveloperToolItemRnBundleEtBinding)bind(component, view, R.layout.mp_developer_tool_item_rn_bundle_et);
  }
}
