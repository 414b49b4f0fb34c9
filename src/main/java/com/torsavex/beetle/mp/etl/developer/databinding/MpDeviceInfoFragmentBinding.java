/*
 * Declares the typed handle for the device info page layout. It holds a recycler view for the
 * entries, the nested title bar binding, and one bindable click listener whose setter a subclass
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
 * The device info page: title bar and the key/value list.
 */
public abstract class MpDeviceInfoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding of the included title bar. The page forwards its own click listener into it, so the
   * back button receives the page's listener.
   */
  @NonNull
  public final MpDebugPageTitleLayoutBinding titleLayout;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected MpDeviceInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      MpDebugPageTitleLayoutBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MpDeviceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpDeviceInfoFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpDeviceInfoFragmentBinding>inflateInternal(inflater, R.layout.mp_device_info_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpDeviceInfoFragmentBinding bind(@NonNull View view) {
    // Expects a view that is the root of this same page layout.
    return (MpDeviceInfoFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_device_info_fragment);
  }
}
