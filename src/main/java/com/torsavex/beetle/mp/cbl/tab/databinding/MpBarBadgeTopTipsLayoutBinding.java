/*
 * Abstract binding for a tips badge that holds a bindable string. Its subclass implements setText
 * to record the string and bind it into a TextView inside a container.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * tips类型badge
 */
public abstract class MpBarBadgeTopTipsLayoutBinding extends ViewDataBinding {
  @Bindable
  protected String text;

  protected MpBarBadgeTopTipsLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

}
