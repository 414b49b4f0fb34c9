/*
 * Exposes seven views of the activity layout as final, non-null fields, each set once by the
 * subclass constructor.
 */
package com.cylavik.im.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBeetleAppBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnLeft;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout layoutTvLeft;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final FrameLayout subContainer;

  @NonNull
  public final TextView tvLeft;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the binding tracks; the
   * subclass passes 0.
   */
  protected ActivityBeetleAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnLeft, FrameLayout rootLayout, ImageView ivLeft, LinearLayout layoutTvLeft,
      FrameLayout mainContainer, FrameLayout subContainer, TextView tvLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.rootLayout = rootLayout;
    this.ivLeft = ivLeft;
    this.layoutTvLeft = layoutTvLeft;
    this.mainContainer = mainContainer;
    this.subContainer = subContainer;
    this.tvLeft = tvLeft;
  }
}
