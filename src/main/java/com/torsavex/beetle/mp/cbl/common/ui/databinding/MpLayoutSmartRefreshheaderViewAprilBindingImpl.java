/*
 * Maps the inflated refresh header into the three view slots of its abstract binding and runs the
 * data binding dirty-flag cycle with nothing to bind: invalidateAll sets one flag and requests a
 * rebind, and executeBindings only clears it.
 */
package com.torsavex.beetle.mp.cbl.common.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.beetle.mp.cbl.common.ui.R;

/**
 * Static refresh header binding. Nothing is observed and no view is written.
 */
public class MpLayoutSmartRefreshheaderViewAprilBindingImpl extends MpLayoutSmartRefreshheaderViewAprilBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings fills the slots from plain views only.
        sIncludedLayouts = null;
        // The root row is slot 0; the two images are found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the casts of bindings[1] and bindings[2] in the
        // constructor; swapping them would put each image into the other's field.
        sViewsWithIds.put(R.id.progress_image, 1);
        sViewsWithIds.put(R.id.static_image, 2);
    }

    public MpLayoutSmartRefreshheaderViewAprilBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root row in slot 0 plus the two images.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedLayouts, sViewsWithIds));
    }
    private MpLayoutSmartRefreshheaderViewAprilBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // The root carried a tag for mapping; it is cleared, and setRootTag then stores this
        // binding on the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1L is the only flag, since there are no variables to mark.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for any id and stores nothing, as the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched (local field count 0), so there is never a change to
        // act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind; hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
