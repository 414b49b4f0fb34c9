/*
 * Declares the typed binding for the RN bundle spinner row. Callers get one from inflate or bind,
 * which both go through the data binding runtime with the default component, and then push values
 * through the three abstract setters. Each getter only returns what its setter last stored, and
 * the generated subclass turns those stores into view updates on its next binding pass.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.R;

/**
 * Holds the Spinner of mp_developer_tool_item_rn_bundle_spinner. Bindable values: the field name
 * (key), the choices (entries) and the selected position (index).
 */
public abstract class MpDeveloperToolItemRnBundleSpinnerBinding extends ViewDataBinding {
  /**
   * The spinner is handed in by the subclass constructor from the inflated layout and stays the
   * same for the binding's life.
   */
  @NonNull
  public final Spinner developerToolRNBundleSpinner;

  @Bindable
  protected String[] mEntries;

  @Bindable
  protected Integer mIndex;

  @Bindable
  protected String mKey;

  protected MpDeveloperToolItemRnBundleSpinnerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner developerToolRNBundleSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developerToolRNBundleSpinner = developerToolRNBundleSpinner;
  }

  @Nullable
  public String[] getEntries() {
    return mEntries;
  }

  /**
   * The subclass stores the array, marks it dirty and schedules a rebind, so the spinner changes
   * on the next binding pass, not inside this call.
   */
  public abstract void setEntries(@Nullable String[] entries);

  @Nullable
  public Integer getIndex() {
    return mIndex;
  }

  public abstract void setIndex(@Nullable Integer index);

  @Nullable
  public String getKey() {
    return mKey;
  }

  public abstract void setKey(@Nullable String key);

  /**
   * Inflates mp_developer_tool_item_rn_bundle_spinner and returns its binding. When attachToRoot
   * is false, root only supplies layout parameters.
   */
  @NonNull
  public static MpDeveloperToolItemRnBundleSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MpDeveloperToolItemRnBundleSpinnerBinding>inflateInternal(inflater, R.layout.mp_developer_tool_item_rn_bundle_spinner, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout. The result is cast to this type, so the view
   * must come from mp_developer_tool_item_rn_bundle_spinner.
   */
  public static MpDeveloperToolItemRnBundleSpinnerBinding bind(@NonNull View view) {
    return (MpDeveloperToolItemRnBundleSpinnerBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_developer_tool_item_rn_bundle_spinner);
  }
}
