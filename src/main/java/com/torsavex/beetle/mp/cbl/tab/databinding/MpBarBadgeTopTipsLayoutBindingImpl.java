/*
 * Shows a tips string in a TextView inside a LinearLayout. setText and setVariable store the
 * string, flag bit 0x1 and request a rebind. executeBindings atomically takes and clears the flags
 * and writes the text when bit 0x1 or bit 0x2 is set. invalidateAll, run at the end of
 * construction, sets bit 0x2 so that the first pass binds whatever text is present.
 */
package com.torsavex.beetle.mp.cbl.tab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torsavex.beetle.mp.cbl.tab.BR;

/**
 * tips类型badge
 */
public class MpBarBadgeTopTipsLayoutBindingImpl extends MpBarBadgeTopTipsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final TextView textView;

    /**
     * Initialised to all ones; it holds no meaningful bits until the constructor calls
     * invalidateAll, which sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    public MpBarBadgeTopTipsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The container is at index 0 and the tips TextView at index 1 of the mapped array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void setText(@Nullable String text) {
        this.text = text;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind(); 
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // A setter may run during this pass; taking the flags under the lock keeps its bit for
            // the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        } 
        String text = this.text;
        // Mask 3 covers the text bit 0x1 and the invalidate bit 0x2, so both a new value and a
        // full invalidation rewrite the view.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id except text, so unknown variables are rejected without side
        // effects.
        if (BR.text == variableId) {
            setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private MpBarBadgeTopTipsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Triggers the initial bind, so the TextView is written once even if no text is ever
        // supplied.
        invalidateAll();
    }

}
