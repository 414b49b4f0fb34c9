/*
 * Declares the typed handle for one label/value grid cell layout and exposes its two text views
 * directly. It has no bindable variables, so callers fill in the texts themselves. The static
 * inflate and bind methods resolve to the cell's layout resource through the default binding
 * component.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * A cell of the device info grid: label and value.
 */
public abstract class MpItemDeviceInfoLayoutNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvValue;

  protected MpItemDeviceInfoLayoutNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLabel,
      TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
    this.tvValue = tvValue;
  }

  @NonNull
  public static MpItemDeviceInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpItemDeviceInfoLayoutNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpItemDeviceInfoLayoutNewBinding>inflateInternal(inflater, R.layout.mp_item_device_info_layout_new, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpItemDeviceInfoLayoutNewBinding bind(@NonNull View view) {
    return (MpItemDeviceInfoLayoutNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_item_device_info_layout_new);
  }
}
