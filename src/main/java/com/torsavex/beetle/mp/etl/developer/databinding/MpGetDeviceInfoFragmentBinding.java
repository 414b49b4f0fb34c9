/*
 * Declares the typed handle for the device info grid page layout. It holds the grid's recycler
 * view, the nested title bar binding, and one bindable click listener whose setter a subclass
 * implements. The static inflate and bind methods resolve to the page's layout resource through
 * the default binding component.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * The device info grid page: title bar and the label/value grid.
 */
public abstract class MpGetDeviceInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDeviceInfo;

  /**
   * Binding of the included title bar. The page's click listener is forwarded into it, so the back
   * button shares that listener.
   */
  @NonNull
  public final MpDebugPageTitleLayoutBinding titleLayout;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected MpGetDeviceInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDeviceInfo,
      MpDebugPageTitleLayoutBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDeviceInfo = rvDeviceInfo;
    this.titleLayout = titleLayout;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MpGetDeviceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpGetDeviceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpGetDeviceInfoFragmentBinding>inflateInternal(inflater, R.layout.mp_get_device_info_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpGetDeviceInfoFragmentBinding bind(@NonNull View view) {
    // Expects a view that is the root of this same grid page layout.
    return (MpGetDeviceInfoFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_get_device_info_fragment);
  }
}
