package com.torsavex.beetle.mp.cbl.common.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the refresh header layout: the content row with the progress and static images. It
 * has no variables.
 */
public abstract class MpLayoutSmartRefreshheaderViewAprilBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ImageView progressImage;
    @NonNull
    public final ImageView staticImage;

    protected MpLayoutSmartRefreshheaderViewAprilBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , ImageView progressImage
        , ImageView staticImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.progressImage = progressImage;
        this.staticImage = staticImage;
    }

}
