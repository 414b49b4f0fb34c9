/*
 * Exposes an ImageView, the root LinearLayout and a TextView of a layout as final fields, each set
 * once by the constructor. The binding component, root view and local field count are passed on to
 * ViewDataBinding.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MpTabLayoutErrorPageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView ivLoadFailed;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView refreshButton;

    protected MpTabLayoutErrorPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivLoadFailed
        , LinearLayout rootLayout
        , TextView refreshButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoadFailed = ivLoadFailed;
        this.rootLayout = rootLayout;
        this.refreshButton = refreshButton;
    }

}
