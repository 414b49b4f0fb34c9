/*
 * Maps the views of a label/value grid cell and keeps the binding bookkeeping, but binds no
 * values. The full-invalidation bit 0x1 is the only dirty state, and each binding pass does
 * nothing but clear it. The root sits in slot 0, with the label and value text views in slots 1
 * and 2.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

public class MpItemDeviceInfoLayoutNewBindingImpl extends MpItemDeviceInfoLayoutNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_label, 1);
        sViewsWithIds.put(R.id.tv_value, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * One bit per variable (none), then 0x1L for a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpItemDeviceInfoLayoutNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MpItemDeviceInfoLayoutNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to locate the root while the bindings were mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the full bit, so the binding reports pending work until its first pass has run.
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
        // True only from an invalidation until the next pass, because no setter exists to set
        // other bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This module has no BR ids of its own: variables are set through their setters.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local field count of 0 passed to the
        // superclass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // This pass only resets the flags, so texts callers put into tvLabel and tvValue survive
        // every rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
