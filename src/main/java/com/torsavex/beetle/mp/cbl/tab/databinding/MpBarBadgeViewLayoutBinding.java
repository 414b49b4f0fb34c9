/*
 * Groups the bindings for a badge container: a RelativeLayout root holding five nested badge
 * bindings (image, number, text, top tips and point) plus a bindable TabCorner. Subclasses supply
 * setTabCorner. getTabCorner returns whatever value they last stored, or null before any is set.
 * The nested bindings are final and assigned once in the constructor, so callers drive each badge
 * through them directly.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;

public abstract class MpBarBadgeViewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MpBarBadgeImgLayoutBinding imgBadge;

  @NonNull
  public final MpBarBadgeNumLayoutBinding numBadge;

  @NonNull
  public final MpBarBadgeTextLayoutBinding textBadge;

  @NonNull
  public final MpBarBadgeTopTipsLayoutBinding topTipsBadge;

  @NonNull
  public final MpBarBadgePointLayoutBinding pointBadge;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Stays null until a subclass stores a value through setTabCorner.
   */
  @Bindable
  protected TabCorner tabCorner;

  protected MpBarBadgeViewLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MpBarBadgeImgLayoutBinding imgBadge,
      MpBarBadgeNumLayoutBinding numBadge, MpBarBadgeTextLayoutBinding textBadge,
      MpBarBadgeTopTipsLayoutBinding topTipsBadge, MpBarBadgePointLayoutBinding pointBadge,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBadge = imgBadge;
    this.numBadge = numBadge;
    this.textBadge = textBadge;
    this.topTipsBadge = topTipsBadge;
    this.pointBadge = pointBadge;
    this.rootLayout = rootLayout;
  }

  public abstract void setTabCorner(@Nullable TabCorner tabCorner);

  @Nullable
  public TabCorner getTabCorner() {
    return tabCorner;
  }
}
