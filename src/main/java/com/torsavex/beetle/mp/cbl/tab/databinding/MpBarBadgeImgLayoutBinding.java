/*
 * Abstract data-binding base for a badge that only shows an image. It exposes the SimpleDraweeView
 * handle and a bindable image URL. MpBarBadgeImgLayoutBindingImpl stores the URL, marks it dirty
 * and pushes it into the view.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片badge，只显示
 *
 */
public abstract class MpBarBadgeImgLayoutBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView imageView;

  @Bindable
  protected String imageUrl;

  protected MpBarBadgeImgLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

}
