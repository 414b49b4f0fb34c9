/*
 * Binding for a single-view badge with no variables. The constructor maps one view, clears its tag
 * and calls invalidateAll. executeBindings only resets the dirty flags, so the view's appearance
 * comes entirely from its layout.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * 小红点类型
 *
 */
public class MpBarBadgePointLayoutBindingImpl extends MpBarBadgePointLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final View pointView;

    /**
     * Holds only the invalidate bit 0x1 after construction, and is cleared by each binding pass.
     */
    private long dirtyFlags = -1L;

    public MpBarBadgePointLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is mapped, the root itself at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no values to push into the view, a pass just marks the binding clean, so
            // hasPendingBindings then returns false.
            dirtyFlags = 0;
        } 
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted while storing nothing, because this class declares
        // no bindable fields.
        boolean variableSet = true;
        return variableSet;
    }

    private MpBarBadgePointLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pointView = (android.view.View) bindings[0];
        this.pointView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
