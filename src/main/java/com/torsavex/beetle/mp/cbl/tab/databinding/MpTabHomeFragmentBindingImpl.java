/*
 * Implements the home fragment binding, tying the loading view's visibility to the view model's
 * loading flag. The constructor maps the inflated layout into the included error page, the loading
 * view and three id-mapped frames. setViewModel and the change callbacks OR bits into mDirtyFlags
 * and request a rebind; executeBindings reads the current loading value, re-registers an observer
 * on it, and sets the loading view VISIBLE when true and GONE otherwise, then rebinds the error
 * page. Bit 0x1 tracks the error page, 0x2 the loading flag, 0x8 the view model and 0x10 a full
 * invalidation.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.torsavex.beetle.mp.cbl.common.base.view.GzLoadingView;
import com.torsavex.beetle.mp.cbl.tab.BR;
import com.torsavex.beetle.mp.cbl.tab.R;
import com.torsavex.beetle.mp.cbl.tab.view.HomeTabHost;
import com.torsavex.beetle.mp.cbl.tab.viewmodel.TabHomeViewModel;

public class MpTabHomeFragmentBindingImpl extends MpTabHomeFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[]{"mp_tab_layout_error_page"},
                new int[]{2},
                new int[]{R.layout.mp_tab_layout_error_page});
        // Slots 3 to 5 are found by view id; slot 0 is the root, slot 1 the tag-mapped loading
        // view and slot 2 the error page include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(android.R.id.tabhost, 4);
        sViewsWithIds.put(android.R.id.tabcontent, 5);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MpTabHomeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MpTabHomeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: id 0 is the error page binding and id 1 the view model's
        // loading ObservableBoolean.
        super(bindingComponent, root, 2
                , (FrameLayout) bindings[3]
                , (FrameLayout) bindings[5]
                , (HomeTabHost) bindings[4]
                , (com.torsavex.beetle.mp.cbl.tab.databinding.MpTabLayoutErrorPageBinding) bindings[2]
                , (GzLoadingView) bindings[1]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.errorPage);
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough for executeBindings to recompute the loading visibility, since
            // it falls inside the 0x1a mask.
            mDirtyFlags = 0x10L;
        }
        errorPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (errorPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for the click-listener and view-model ids and false for any other id,
        // leaving state untouched in that case.
        if (BR.onClickListener == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        } else {
            if (BR.viewModel != variableId) {
                return false;
            }
            setViewModel((TabHomeViewModel) variable);
        }
        return true;
    }

    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Only stores the listener; unlike setViewModel it sets no dirty bit and requests no
        // rebind.
        this.mClickListener = onClickListener;
    }

    @Override
    public void setViewModel(@Nullable TabHomeViewModel viewModel) {
        // Replacing the view model sets 0x8, so the next bind reads the new model's loading flag
        // and re-registers the observer on it.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        errorPage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 1 fires when the observed loading flag changes and sets 0x2; id 0 covers the error
        // page child and sets 0x1, which only leads to its executeBindingsOn. Unknown ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeErrorPage((MpTabLayoutErrorPageBinding) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoading(ObservableBoolean viewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeErrorPage(MpTabLayoutErrorPageBinding errorPage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TabHomeViewModel viewModel = mViewModel;
        // 0x1a: loading flag, view model or everything invalidated
        long loadingDirty = dirtyFlags & 0x1aL;
        int loadingViewVisibility = 0;
        if (loadingDirty != 0L) {
            ObservableBoolean viewModelLoading = null;
            if (viewModel != null) {
                viewModelLoading = viewModel.loading;
            }
            // Registration runs on every pass through this branch, so after a view model swap the
            // new loading flag's changes report back as local field 1.
            updateRegistration(1, viewModelLoading);
            boolean loading = false;
            if (viewModelLoading != null) {
                loading = viewModelLoading.get();
            }
            if (loadingDirty != 0L) {
                dirtyFlags |= loading ? 0x40L : 0x20L;
            }
            // Visibility starts at 0, which is View.VISIBLE, and becomes GONE unless loading is
            // true; with no view model or no loading flag, loading stays false and the view is
            // hidden.
            if (!loading) {
                loadingViewVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            loadingView.setVisibility(loadingViewVisibility);
        }
        // The error page is rebound on every pass, whether or not any of this binding's bits were
        // set.
        executeBindingsOn(errorPage);
    }

}
