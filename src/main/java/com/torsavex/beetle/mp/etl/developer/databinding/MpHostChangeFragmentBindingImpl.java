/*
 * Binds the environment switch page. One click listener goes to both the confirm view and the
 * nested title bar, and the title bar's pass is run inside the page's own. Views are mapped into
 * eight slots: the root at 0, the title bar at 1, the radio group at 2, the four radio buttons at
 * 3 to 6 and the confirm view at 7. Dirty tracking uses bit 0x1 for the listener and 0x2 for full
 * invalidation. The title bar's state is checked and invalidated along with the page's.
 */
package com.torsavex.beetle.mp.etl.developer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.torsavex.beetle.mp.etl.developer.R;

public class MpHostChangeFragmentBindingImpl extends MpHostChangeFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"mp_debug_page_title_layout"}, new int[] {1}, new int[] {R.layout.mp_debug_page_title_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rg_environment, 2);
        sViewsWithIds.put(R.id.rb_test, 3);
        sViewsWithIds.put(R.id.rb_pre, 4);
        sViewsWithIds.put(R.id.rb_stage, 5);
        sViewsWithIds.put(R.id.rb_online, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The radio buttons are captured from the bindings array but never bound here; their checked
     * state is left to users of the group.
     */
    @NonNull
    private final RadioButton rbTest;
    @NonNull
    private final RadioButton rbPre;
    @NonNull
    private final RadioButton rbStage;
    @NonNull
    private final RadioButton rbOnline;
    @NonNull
    private final TextView btnConfirm;

    /**
     * One bit per variable (onClickListener), then 0x2L for a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public MpHostChangeFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers slots 0 through 7 as set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MpHostChangeFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RadioGroup) bindings[2]
                , (MpDebugPageTitleLayoutBinding) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbTest = (android.widget.RadioButton) bindings[3];
        this.rbPre = (android.widget.RadioButton) bindings[4];
        this.rbStage = (android.widget.RadioButton) bindings[5];
        this.rbOnline = (android.widget.RadioButton) bindings[6];
        this.btnConfirm = (android.widget.TextView) bindings[7];
        // Registers the title bar as a contained child binding of this page.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The title bar is invalidated too, so a full rebind refreshes its views as well as the
        // page's.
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
        // Dirty state in the title bar counts as pending work for the page.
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
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // 0x3 covers the listener bit and the full bit. Both views get the same listener, so it
        // has to tell the confirm view from the back button by the view it receives.
        if ((dirtyFlags & 0x3L) != 0) {
            btnConfirm.setOnClickListener(onClickListener);
            titleLayout.setOnClickListener(onClickListener);
        }
        // The title bar's bindings run now, in this pass, after the listener has been handed over
        // to it.
        executeBindingsOn(titleLayout);
    }
}
