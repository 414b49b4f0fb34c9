/*
 * Declares the typed handle for the environment switch page layout. It holds a radio group, the
 * nested title bar binding, and one bindable click listener whose setter a subclass implements.
 * The static inflate and bind methods resolve to the page's layout resource through the default
 * binding component.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * The environment switch page: one radio button per environment and a confirm button.
 */
public abstract class MpHostChangeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgEnvironment;

  @NonNull
  public final MpDebugPageTitleLayoutBinding titleLayout;

  /**
   * The subclass hands this one listener both to the confirm view and to the title bar's back
   * button.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected MpHostChangeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgEnvironment,
      MpDebugPageTitleLayoutBinding titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgEnvironment = rgEnvironment;
    this.titleLayout = titleLayout;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MpHostChangeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpHostChangeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpHostChangeFragmentBinding>inflateInternal(inflater, R.layout.mp_host_change_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpHostChangeFragmentBinding bind(@NonNull View view) {
    return (MpHostChangeFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_host_change_fragment);
  }
}
