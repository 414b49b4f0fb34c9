/*
 * Abstract binding for a number badge that holds a bindable text value. Its subclass implements
 * setText to store the value and schedule it onto a TextView.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * 数字类型的badge
 *
 */
public abstract class MpBarBadgeNumLayoutBinding extends ViewDataBinding {
  @Bindable
  protected String text;

  protected MpBarBadgeNumLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

}
