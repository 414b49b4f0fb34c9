/*
 * Concrete binding for mp_developer_tool_frag_rn_dev. Its constructor collects the root
 * LinearLayout and the RecyclerView through mapBindings, tags the root with this binding and
 * schedules a first rebind. No variables are held, so the binding work amounts to clearing the
 * dirty flag.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torsavex.beetle.mp.brl.rn.biz.R;

public class MpDeveloperToolFragRnDevBindingImpl extends MpDeveloperToolFragRnDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView takes slot 1; slot 0 is the root, and the array has two slots in all.
        sViewsWithIds.put(R.id.developerToolRNDevRV, 1);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * -1 marks all bits dirty until executeBindings first runs; invalidateAll resets it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MpDeveloperToolFragRnDevBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MpDeveloperToolFragRnDevBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id is accepted and true is returned, yet nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
