/*
 * Binds the views of the GroupDingSelectFragment layout into the fragment's fields with Butter
 * Knife, and clears them again on unbind. The constructor needs a source view whose tree already
 * holds every listed id, because each lookup is required. unbind hands the fields back to null so
 * the fragment stops holding the view tree, and it may run only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupDingSelectFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the binding as already cleared.
     */
    private GroupDingSelectFragment target;

    @UiThread
    public GroupDingSelectFragment_ViewBinding(GroupDingSelectFragment target, View source) {
        this.target = target;

        // Unlike the other lookups, this one is not cast to a concrete widget type; a missing id
        // still stops the binding with an error that names the field.
        target.mEmptyView = Utils.findRequiredView(source, R.id.receipt_details_empty, "field 'mEmptyView'");
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.receipt_empty_tv, "field 'mEmptyTv'", TextView.class);
        target.mUnReadAtRecycler = Utils.findRequiredViewAsType(
                source, R.id.lv_receipt_view, "field 'mUnReadAtRecycler'", RecyclerView.class);
        target.mLeftTv = Utils.findRequiredViewAsType(
                source, R.id.tv_unreceipt_left_btn, "field 'mLeftTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(
                source, R.id.tv_unreceipt_right_btn, "field 'mRightTv'", TextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(
                source, R.id.unreceipt_bottom_layout, "field 'mBottomLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupDingSelectFragment target = this.target;
        // A second unbind throws instead of doing nothing, so a double release shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the destroyed views.
        target.mEmptyView = null;
        target.mEmptyTv = null;
        target.mUnReadAtRecycler = null;
        target.mLeftTv = null;
        target.mRightTv = null;
        target.mBottomLayout = null;
    }
}
