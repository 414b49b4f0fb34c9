/*
 * Implements the web debug binding. mapBindings fills 7 slots: root row 0, title include 1, and
 * the views found by id in slots 2 to 6, which the constructor casts into fields. One dirty bit
 * for the click listener and one for full invalidation drive executeBindings, which writes the
 * listener to three views and the title bar. The title binding is invalidated, checked and
 * executed along with this one.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

public class MpActivityWebDebugBindingImpl extends MpActivityWebDebugBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // 7 slots in all; the include sits in the root, index 0, and fills slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"mp_debug_page_title_layout"}, new int[] {1}, new int[] {R.layout.mp_debug_page_title_layout});
        sViewsWithIds = new SparseIntArray();
        // These slots must match the constructor's casts: 2 is the URL field, 6 the list.
        sViewsWithIds.put(R.id.web_url, 2);
        sViewsWithIds.put(R.id.open_url, 3);
        sViewsWithIds.put(R.id.qrcode, 4);
        sViewsWithIds.put(R.id.iv_switch, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView openUrl;
    @NonNull
    private final ImageView qrcode;
    @NonNull
    private final ImageView ivSwitch;

    /**
     * One bit per variable (onClickListener), then 0x2L for a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpActivityWebDebugBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 must equal the slot count given to sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MpActivityWebDebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (MpDebugPageTitleLayoutBinding) bindings[1]
                , (com.torsavex.beetle.mp.cbl.common.ui.ClearEditText) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root carried a mapping tag, which is cleared; the other views are reached by
        // id.
        this.mboundView0.setTag(null);
        this.openUrl = (android.widget.TextView) bindings[3];
        this.qrcode = (android.widget.ImageView) bindings[4];
        this.ivSwitch = (android.widget.ImageView) bindings[5];
        // Links the title binding so hasPendingBindings and executeBindingsOn reach it.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2L alone marks a full rebind; it lies inside the 0x3L mask, so the first pass
            // writes the listener.
            mDirtyFlags = 0x2L;
        }
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending here too.
        if (titleLayout.hasPendingBindings()) {
            return true;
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
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            // Example: with flags 0 after a pass, this sets 0x1L, and 0x1L & 0x3L is nonzero, so
            // the next pass writes the listener to all four targets.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title binding gets the same owner as this one.
        titleLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and cleared under the lock, so a setter during this pass marks the next one
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // Listener bit 0x1L or full bit 0x2L; a null listener is written too, clearing clicks on
        // the three views and the title.
        if ((dirtyFlags & 0x3L) != 0) {
            openUrl.setOnClickListener(onClickListener);
            qrcode.setOnClickListener(onClickListener);
            ivSwitch.setOnClickListener(onClickListener);
            titleLayout.setOnClickListener(onClickListener);
        }
        // Runs the title binding's pending work after it has received the listener.
        executeBindingsOn(titleLayout);
    }
}
