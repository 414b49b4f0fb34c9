/*
 * Data-binding implementation that pushes three variables, key, value and inputType, into a label
 * and an edit text. Each setter stores its variable, sets its bit in mDirtyFlags and requests a
 * rebind; executeBindings then takes and clears the flags under the lock and updates only the
 * views whose bits are set. The constructor ends with invalidateAll, so the first pass writes
 * every view.
 */
package com.torsavex.beetle.mp.brl.rn.biz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torsavex.beetle.mp.brl.rn.biz.BR;
import com.torsavex.beetle.mp.brl.rn.biz.R;

/**
 * One editable field of the RN bundle editor: the key as label, the value and its input type in
 * the edit text.
 */
public class MpDeveloperToolItemRnBundleEtBindingImpl extends MpDeveloperToolItemRnBundleEtBinding {

    /**
     * No included layouts, so mapBindings resolves only the root and the views listed below.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root LinearLayout,
        // which has no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.developerToolRNBundleEditItemKey, 1);
        sViewsWithIds.put(R.id.developerToolRNBundleEditItemET, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * 0x1 inputType, 0x2 key, 0x4 value, 0x8 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpDeveloperToolItemRnBundleEtBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MpDeveloperToolItemRnBundleEtBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are tracked, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed in: 0x8 alone already matches every mask tested in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings, since invalidateAll
            // leaves 0x8 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for an unknown id so the caller knows the variable is not part of this
        // layout.
        if (BR.inputType == variableId) {
            // A null Integer is accepted here; executeBindings then leaves the edit text's input
            // type as it is.
            setInputType((Integer) variable);
        } else if (BR.key == variableId) {
            setKey((String) variable);
        } else if (BR.value == variableId) {
            setValue((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInputType(@Nullable Integer inputType) {
        this.mInputType = inputType;
        synchronized (this) {
            // Bits are ORed in, so several setters called before the next frame are applied
            // together in one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.inputType);
        super.requestRebind();
    }

    @Override
    public void setKey(@Nullable String key) {
        this.mKey = key;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.key);
        super.requestRebind();
    }

    @Override
    public void setValue(@Nullable String value) {
        this.mValue = value;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.value);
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
            // Copied and cleared under the lock, so a setter racing with this pass marks its bit
            // again for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer inputType = mInputType;
        String key = mKey;
        String value = mValue;
        // 0xa is key (0x2) or full invalidation (0x8); after only setValue the flags are 0x4 and
        // the label is not touched.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.developerToolRNBundleEditItemKey, key);
        }
        // The input type goes first, so the value is shown in the mode it is edited in.
        if ((dirtyFlags & 0x9L) != 0 && inputType != null) {
            // The null check above means safeUnbox always gets a real value here.
            this.developerToolRNBundleEditItemET.setInputType(ViewDataBinding.safeUnbox(inputType));
        }
        // 0xc is value (0x4) or full invalidation (0x8); after only setKey the flags are 0x2 and
        // the edit text keeps what the user typed.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.developerToolRNBundleEditItemET, value);
        }
    }
}
