/*
 * Declares the home fragment's binding contract: public handles for the content and tab frames,
 * the tab host, the included error page binding and the loading view. It also holds the bindable
 * click listener and view model, which subclasses turn into view state through setViewModel.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.cbl.common.base.view.GzLoadingView;
import com.torsavex.beetle.mp.cbl.tab.view.HomeTabHost;
import com.torsavex.beetle.mp.cbl.tab.viewmodel.TabHomeViewModel;

public abstract class MpTabHomeFragmentBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected TabHomeViewModel mViewModel;

    @NonNull
    public final FrameLayout content;
    @NonNull
    public final FrameLayout tabContent;

    @NonNull
    public final HomeTabHost tabHost;

    @NonNull
    public final MpTabLayoutErrorPageBinding errorPage;
    @NonNull
    public final GzLoadingView loadingView;

    /**
     * Child views are handed in already resolved and stored as final fields; the local field count
     * is passed through to the base binding unchanged.
     */
    protected MpTabHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout content, FrameLayout tabContent, HomeTabHost tabHost, MpTabLayoutErrorPageBinding errorPage, GzLoadingView loadingView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.content = content;
        this.tabContent = tabContent;
        this.tabHost = tabHost;
        this.errorPage = errorPage;
        this.loadingView = loadingView;
    }

    public abstract void setViewModel(@Nullable TabHomeViewModel viewModel);
}
