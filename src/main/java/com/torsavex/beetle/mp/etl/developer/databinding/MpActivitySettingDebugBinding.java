/*
 * Declares the binding for the debug settings layout: the exit row, the two tool containers and
 * the included title bar as public fields, plus two bindable variables whose setters are left to
 * the implementation. The static inflate and bind methods both use DataBindingUtil's default
 * component and the mp_activity_setting_debug layout id.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * The debug menu page: internal and public tool lists, each tool a clickable row.
 */
public abstract class MpActivitySettingDebugBinding extends ViewDataBinding {
  @NonNull
  public final TextView exit;

  @NonNull
  public final LinearLayout internalContainer;

  @NonNull
  public final LinearLayout publicContainer;

  /**
   * Binding of the included title layout; the implementation passes the click listener and
   * lifecycle owner on to it.
   */
  @NonNull
  public final MpDebugPageTitleLayoutBinding titleLayout;

  /**
   * The implementation writes this one listener to every tool row, the exit row and the title bar.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Boxed, so it may be null; the implementation unboxes null as false when setting the check box.
   */
  @Bindable
  protected Boolean mShowPerformDialog;

  protected MpActivitySettingDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exit,
      LinearLayout internalContainer,
      LinearLayout publicContainer,
      MpDebugPageTitleLayoutBinding titleLayout) {
    // _localFieldCount is the number of observable fields the binding watches; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.exit = exit;
    this.internalContainer = internalContainer;
    this.publicContainer = publicContainer;
    this.titleLayout = titleLayout;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public Boolean getShowPerformDialog() {
    return mShowPerformDialog;
  }

  public abstract void setShowPerformDialog(@Nullable Boolean showPerformDialog);

  @NonNull
  public static MpActivitySettingDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpActivitySettingDebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The layout id tells inflateInternal which layout to inflate and bind.
    return ViewDataBinding.<MpActivitySettingDebugBinding>inflateInternal(inflater, R.layout.mp_activity_setting_debug, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpActivitySettingDebugBinding bind(@NonNull View view) {
    // For a view already inflated from mp_activity_setting_debug, bound with the same default
    // component as inflate.
    return (MpActivitySettingDebugBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_activity_setting_debug);
  }
}
