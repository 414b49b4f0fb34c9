/*
 * Binds the H5 container fragment layout and keeps the included error page in step with it.
 * mapBindings fills seven slots: 0 the root LinearLayout, 1 the FrameLayout holding the include, 2
 * the error page binding, and 3 to 6 the views with ids. Changes to the error page set bit 0x1 and
 * invalidateAll sets bit 0x2, while invalidation, pending checks, the lifecycle owner and
 * execution are each passed on to the error page.
 */
package com.torsavex.beetle.mp.brl.hybrid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.torsavex.awesome.hybrid.webview.WebViewSystem;
import com.torsavex.awesome.hybrid.webview.expend.TitleBar;
import com.torsavex.beetle.mp.brl.hybrid.BR;
import com.torsavex.beetle.mp.brl.hybrid.R;
import com.torsavex.beetle.mp.cbl.common.base.view.GzLoadingView;
import com.torsavex.beetle.mp.cbl.common.ui.SuperTitleBar;

public class MpFragmentH5ContainerBindingImpl extends MpFragmentH5ContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the seven slots; setIncludes says the view in slot 1 holds the
        // mp_layout_h5_error_page include, whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"mp_layout_h5_error_page"},
            new int[] {2},
            new int[] {R.layout.mp_layout_h5_error_page});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.superTitleBar, 3);
        sViewsWithIds.put(R.id.titlebar, 4);
        sViewsWithIds.put(R.id.webview, 5);
        // These slot numbers decide the constructor's casts: webview is 5 and view_loading is 6,
        // so the super call reads bindings[6] for the loading view before bindings[5] for the web
        // view.
        sViewsWithIds.put(R.id.view_loading, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout fragmentContainer;

    public MpFragmentH5ContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MpFragmentH5ContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 lets the error page binding be handled as field 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (MpLayoutH5ErrorPageBinding) bindings[2]
            , (SuperTitleBar) bindings[3]
            , (TitleBar) bindings[4]
            , (GzLoadingView) bindings[6]
            , (WebViewSystem) bindings[5]
            );
        // Links errorPage to this binding as its containing binding.
        setContainedBinding(this.errorPage);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[1];
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included page too, so both layouts rebind in the next pass.
        errorPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the error page counts as pending here even when this binding's own flags
        // are clear.
        if (errorPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        errorPage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeErrorPage((MpLayoutH5ErrorPageBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeErrorPage(MpLayoutH5ErrorPageBinding ErrorPage, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the included binding runs, so a change raised during that call
        // can set them again and is not lost.
        executeBindingsOn(errorPage);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): errorPage
    flag mapping end*/
}
