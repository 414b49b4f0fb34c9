/*
 * Finds the view pager and top tab in the ApprovalFragment's view by id and assigns them to its
 * fields. The lookup fails if either view is missing or has the wrong type, and unbind sets both
 * fields back to null.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.widget.TopTab;

public class ApprovalFragment_ViewBinding implements Unbinder {

    private ApprovalFragment fragment;

    @UiThread
    public ApprovalFragment_ViewBinding(ApprovalFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoneScrollViewPager.class);
        fragment.mTopTab = Utils.findRequiredViewAsType(source, R.id.top_tab, "field 'mTopTab'", TopTab.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApprovalFragment target = fragment;
        // The fragment reference is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;
        target.mViewPager = null;
        target.mTopTab = null;
    }
}
