/*
 * Pushes the title bar's three values onto its views. Each setter stores its value, marks one
 * dirty bit and schedules a rebind. The later executeBindings pass takes and clears the bits under
 * the object lock. It then updates only the views whose own bit, or the full-invalidation bit, is
 * set. The back button is found through the id map, while the root and the title text view are
 * reached by binding index.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.torsavex.beetle.mp.etl.developer.R;

public class MpDebugPageTitleLayoutBindingImpl extends MpDebugPageTitleLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Index 1 in the bindings array goes to the back button. The root is 0 and the title text
        // view takes the remaining slot 2, which is why mapBindings is asked for 3 entries.
        sViewsWithIds.put(R.id.btn_title_back, 1);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;

    /**
     * One bit per variable (onClickListener, showBack, title), then 0x8L for a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpDebugPageTitleLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MpDebugPageTitleLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag used to locate this view while the bindings were mapped.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass writes all three values even if none
        // of them was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setShowBack(@Nullable Boolean showBack) {
        this.mShowBack = showBack;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset happen under the lock, so a setter running during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        Boolean showBack = mShowBack;
        String title = mTitle;
        // 0x9 is the listener bit 0x1 plus the full bit 0x8; likewise 0xa adds showBack 0x2 and
        // 0xc adds title 0x4. After a single setTitle call the flags are 0x4, so only the text
        // view is rewritten.
        if ((dirtyFlags & 0x9L) != 0) {
            btnTitleBack.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Null counts as shown. Only an explicit false gives GONE, while null or TRUE yield
            // VISIBLE.
            btnTitleBack.setVisibility(Boolean.FALSE.equals(showBack) ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
    }
}
