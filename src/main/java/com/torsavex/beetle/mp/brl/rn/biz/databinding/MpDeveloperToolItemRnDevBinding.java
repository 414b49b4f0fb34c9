/*
 * Declares the typed binding for one RN bundle row. inflate or bind produce it through the data
 * binding runtime, and the generated subclass fills the labels from the model given to setModel.
 * The edit and delete buttons are exposed as fields for callers to attach handlers, since this
 * binding sets no listener on them.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.R;

/**
 * A row of the RN bundle list (mp_developer_tool_item_rn_dev): the bundle it shows (model) and its
 * edit and delete buttons.
 */
public abstract class MpDeveloperToolItemRnDevBinding extends ViewDataBinding {
  @NonNull
  public final TextView developerToolRNDevDeleteBtn;

  @NonNull
  public final TextView developerToolRNDevEditBtn;

  @Bindable
  protected GRNBundleInfo mModel;

  /**
   * The parameter order is delete, then edit. The subclass passes slots 4 and 3 of its view array
   * in that order.
   */
  protected MpDeveloperToolItemRnDevBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView developerToolRNDevDeleteBtn, TextView developerToolRNDevEditBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.developerToolRNDevDeleteBtn = developerToolRNDevDeleteBtn;
    this.developerToolRNDevEditBtn = developerToolRNDevEditBtn;
  }

  @Nullable
  public GRNBundleInfo getModel() {
    return mModel;
  }

  /**
   * The subclass stores the model, marks it dirty and schedules a rebind. getModel only returns
   * what was stored.
   */
  public abstract void setModel(@Nullable GRNBundleInfo model);

  @NonNull
  public static MpDeveloperToolItemRnDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates mp_developer_tool_item_rn_dev with the default binding component. When attachToRoot
    // is false, root only supplies layout parameters.
    return ViewDataBinding.<MpDeveloperToolItemRnDevBinding>inflateInternal(inflater, R.layout.mp_developer_tool_item_rn_dev, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MpDeveloperToolItemRnDevBinding bind(@NonNull View view) {
    return (MpDeveloperToolItemRnDevBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.mp_developer_tool_item_rn_dev);
  }
}
