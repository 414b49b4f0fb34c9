/*
 * Abstract binding for a text badge that holds a bindable string. Its subclass implements setText
 * to store the string and schedule it onto the badge's TextView.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * 文字类型badge
 *
 */
public abstract class MpBarBadgeTextLayoutBinding extends ViewDataBinding {
  @Bindable
  protected String text;

  protected MpBarBadgeTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

}
