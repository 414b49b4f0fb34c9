/*
 * Declares the typed handle for one key/value row layout and exposes its two text views directly.
 * It has no bindable variables, so callers write the texts themselves. The static inflate and bind
 * methods resolve to the row's layout resource through the default binding component.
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
 * A row of the device info list: key and value.
 */
public abstract class MpItemDeviceInfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  protected MpItemDeviceInfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvKey,
      TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @NonNull
  public static MpItemDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpItemDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpItemDeviceInfoLayoutBinding>inflateInternal(inflater, R.layout.mp_item_device_info_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpItemDeviceInfoLayoutBinding bind(@NonNull View view) {
    return (MpItemDeviceInfoLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_item_device_info_layout);
  }
}
