/*
 * Declares the binding for one home tab item: final handles for its badge view, image icon and
 * label, plus a bindable view model that subclasses apply through setViewModel.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.tab.view.BarBadgeView;
import com.torsavex.beetle.mp.cbl.tab.viewmodel.TabInfoViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class MpTabHomeItemBinding extends ViewDataBinding {
    @Bindable
    protected TabInfoViewModel mViewModel;

    @NonNull
    public final BarBadgeView badge;
    @NonNull

    public final SimpleDraweeView icon;
    @NonNull

    public final TextView label;

    /**
     * The three child views arrive already resolved and are stored unchanged; the base binding
     * receives the local field count.
     */
    protected MpTabHomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, BarBadgeView badge, SimpleDraweeView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);

        this.badge = badge;
        this.icon = icon;
        this.label = label;
    }

    public abstract void setViewModel(@Nullable TabInfoViewModel viewModel);

}
