/*
 * Abstract binding for a badge layout that has no bindable values; it adds nothing beyond the
 * data-binding state of its superclass.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 小红点类型
 *
 */
public abstract class MpBarBadgePointLayoutBinding extends ViewDataBinding {
  protected MpBarBadgePointLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
