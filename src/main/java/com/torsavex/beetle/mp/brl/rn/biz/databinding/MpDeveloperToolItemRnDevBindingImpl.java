/*
 * Fills a bundle row from one GRNBundleInfo. setModel stores it, sets bit 0x1 and requests a
 * rebind. executeBindings then takes the flags under the lock and writes the bundle name and the
 * printFormat text into the two labels. The constructor maps five views and invalidates
 * everything, so the first pass runs even with no model. Fields inside the model are not observed,
 * so after a GRNBundleInfo is changed in place the row updates only when setModel is called again.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.BR;
import com.torsavex.beetle.mp.brl.rn.biz.R;

/**
 * Shows the bundle name and the bundle's settings (GRNBundleInfo.printFormat) above the row's
 * buttons.
 */
public class MpDeveloperToolItemRnDevBindingImpl extends MpDeveloperToolItemRnDevBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The two buttons carry ids and take slots 3 and 4. The root and the two labels fill slots
        // 0 to 2 of the 5-slot array that mapBindings returns.
        sViewsWithIds.put(R.id.developerToolRNDevEditBtn, 3);
        sViewsWithIds.put(R.id.developerToolRNDevDeleteBtn, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    /**
     * 0x1 model, 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpDeveloperToolItemRnDevBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private MpDeveloperToolItemRnDevBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 goes first because the superclass takes the delete button before the edit button.
        // Swapping them would wire each field to the other button.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Links the binding to its root view so the data binding runtime can find it from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough because the only mask in executeBindings, 0x3, includes it.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only BR.model is accepted. Any other id returns false, and a value that is not a
        // GRNBundleInfo throws ClassCastException at the cast.
        if (BR.model == variableId) {
            setModel((GRNBundleInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable GRNBundleInfo model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared in one locked step. A setModel on another thread
            // either joins this pass or leaves its bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GRNBundleInfo model = mModel;
        String bundleName = null;
        String detail = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves both strings null, so both labels are cleared instead of keeping
            // the last bundle's text.
            if (model != null) {
                bundleName = model.getBundleName();
                detail = model.printFormat();
            }
            // Both labels are written whenever the model bit or the full-invalidation bit is set.
            // For example, flags 0x1 give 0x1&0x3 = 1.
            TextViewBindingAdapter.setText(this.mboundView1, bundleName);
            TextViewBindingAdapter.setText(this.mboundView2, detail);
        }
    }
}
