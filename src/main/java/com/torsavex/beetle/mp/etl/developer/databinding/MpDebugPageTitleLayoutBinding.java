/*
 * Declares the typed handle for the debug title bar layout. It exposes the back-button view and
 * holds three bindable values: a click listener, a show-back flag and a title. A subclass
 * implements each setter to store the value and schedule a rebind. Both the static inflate methods
 * and bind resolve to the same layout resource through the default binding component, so callers
 * get an instance whether they create the views or already have them.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

/**
 * The debug pages' title bar: back button and title text.
 */
public abstract class MpDebugPageTitleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnTitleBack;

  /**
   * Read by the binding pass and handed to the back button; a null value removes any listener the
   * button had.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Boxed so that null is possible. Only Boolean.FALSE hides the back button; null and TRUE both
   * leave it visible.
   */
  @Bindable
  protected Boolean mShowBack;

  @Bindable
  protected String mTitle;

  protected MpDebugPageTitleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnTitleBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTitleBack = btnTitleBack;
  }

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public Boolean getShowBack() {
    return mShowBack;
  }

  public abstract void setShowBack(@Nullable Boolean showBack);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @NonNull
  public static MpDebugPageTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpDebugPageTitleLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<MpDebugPageTitleLayoutBinding>inflateInternal(inflater, R.layout.mp_debug_page_title_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpDebugPageTitleLayoutBinding bind(@NonNull View view) {
    return (MpDebugPageTitleLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_debug_page_title_layout);
  }
}
