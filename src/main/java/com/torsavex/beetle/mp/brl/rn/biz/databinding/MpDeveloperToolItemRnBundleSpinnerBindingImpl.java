/*
 * Drives a spinner row from three bindable values. Each setter records a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears the bits under the object's lock and
 * updates only the views those bits reach. The constructor maps the layout's three views and then
 * invalidates everything, so the first pass writes the label, the entries and the selection. No
 * observable fields are tracked, so the views change only through a setter or setVariable.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AbsSpinnerBindingAdapter;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torsavex.beetle.mp.brl.rn.biz.BR;
import com.torsavex.beetle.mp.brl.rn.biz.R;

/**
 * One drop-down field of the RN bundle editor: the key as label, the entries as choices, index
 * selected.
 */
public class MpDeveloperToolItemRnBundleSpinnerBindingImpl extends MpDeveloperToolItemRnBundleSpinnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the spinner has an id. The root and the label take slots 0 and 1 of the 3-slot
        // array that mapBindings fills.
        sViewsWithIds.put(R.id.developerToolRNBundleSpinner, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    /**
     * 0x1 entries, 0x2 index, 0x4 key, 0x8 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpDeveloperToolItemRnBundleSpinnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MpDeveloperToolItemRnBundleSpinnerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing observable is watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
                , (android.widget.Spinner) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Links the binding to its root view so the data binding runtime can find it from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing into them. 0x8 alone is enough because every
            // mask in executeBindings contains it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter call until executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell this layout has no such variable. A
        // value of the wrong type throws ClassCastException at the cast.
        if (BR.entries == variableId) {
            setEntries((String[]) variable);
        } else if (BR.index == variableId) {
            setIndex((Integer) variable);
        } else if (BR.key == variableId) {
            setKey((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEntries(@Nullable String[] entries) {
        this.mEntries = entries;
        synchronized (this) {
            // Setting entries also re-runs the selection in executeBindings (mask 0xb), because
            // new entries replace the spinner's list.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.entries);
        super.requestRebind();
    }

    @Override
    public void setIndex(@Nullable Integer index) {
        this.mIndex = index;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }

    @Override
    public void setKey(@Nullable String key) {
        this.mKey = key;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.key);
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
            // The flags are read and cleared in one locked step. A setter running meanwhile either
            // lands in this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String[] entries = mEntries;
        // A null index unboxes to 0, so the first entry is selected.
        int index = ViewDataBinding.safeUnbox(mIndex);
        String key = mKey;
        // 0xc means key or full invalidation. Example: if only setIndex(3) was called, the flags
        // are 0x2. Then 0x2&0xc and 0x2&0x9 are both 0, and 0x2&0xb is 2, so only setSelection(3)
        // runs.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, key);
        }
        // Entries are set before the selection, which needs the adapter they make.
        if ((dirtyFlags & 0x9L) != 0) {
            AbsSpinnerBindingAdapter.setEntries(this.developerToolRNBundleSpinner, entries);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            AdapterViewBindingAdapter.setSelection(this.developerToolRNBundleSpinner, index);
        }
    }
}
