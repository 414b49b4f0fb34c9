/*
 * Declares the binding for the web debug layout: the URL list, the included title bar and the URL
 * field as public fields, and one bindable click listener whose setter the implementation
 * supplies. inflate and bind both use DataBindingUtil's default component with the
 * mp_activity_web_debug layout id.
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
import com.torsavex.beetle.mp.cbl.common.ui.ClearEditText;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * The web debug page: URL field, open/scan/history buttons and the URL list.
 */
public abstract class MpActivityWebDebugBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Binding of the included title layout; it receives the same click listener and lifecycle owner.
   */
  @NonNull
  public final MpDebugPageTitleLayoutBinding titleLayout;

  @NonNull
  public final ClearEditText webUrl;

  /**
   * Written by the implementation to the open_url, qrcode and iv_switch views and the title bar.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected MpActivityWebDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView,
      MpDebugPageTitleLayoutBinding titleLayout,
      ClearEditText webUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.webUrl = webUrl;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MpActivityWebDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpActivityWebDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpActivityWebDebugBinding>inflateInternal(inflater, R.layout.mp_activity_web_debug, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpActivityWebDebugBinding bind(@NonNull View view) {
    // For a view already inflated from mp_activity_web_debug, bound with the default component
    // like inflate.
    return (MpActivityWebDebugBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_activity_web_debug);
  }
}
