/*
 * Declares the binding for the mp_float_clip_psd_layout layout. It exposes four of that layout's
 * views as fields and two bindable variables, a click listener and a CopyPasswordModel. A subclass
 * must implement their setters so that each one records the change and schedules a rebind. The
 * inflate methods build the layout and return the concrete subclass that the data binding library
 * picks for it.
 */
package com.torsavex.beetle.mp.cbl.copypassword.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordModel;
import com.torsavex.beetle.mp.cbl.copypassword.R;
import com.torsavex.beetle.mp.cbl.copypassword.view.ImageTagsLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class MpFloatClipPsdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnText;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final SimpleDraweeView carImage;

  @NonNull
  public final ImageTagsLayout tagsLayout;

  /**
   * The subclass reads this field at click time, so it is set only through setOnClickListener or
   * setVariable.
   */
  @Bindable
  protected View.OnClickListener onClickListener;

  @Bindable
  protected CopyPasswordModel model;

  protected MpFloatClipPsdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnText, ImageView closeIcon, SimpleDraweeView carImage,
      ImageTagsLayout tagsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnText = btnText;
    this.closeIcon = closeIcon;
    this.carImage = carImage;
    this.tagsLayout = tagsLayout;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  public abstract void setModel(@Nullable CopyPasswordModel model);

  @NonNull
  public static MpFloatClipPsdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MpFloatClipPsdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToParent is false, so the caller must add the returned root
    // view to a container itself.
    return ViewDataBinding.<MpFloatClipPsdLayoutBinding>inflateInternal(inflater, R.layout.mp_float_clip_psd_layout,
            null, false, component);
  }
}
