/*
 * Binds SearchChatFragment's six view fields from the inflated source view and clears them again
 * in unbind. No click listeners are attached here, since the fragment sets its own in initView.
 * Each lookup throws if its id is missing from source or the view has the wrong type. unbind may
 * be called only once after construction.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.search.SearchEditText;

public class SearchChatFragment_ViewBinding implements Unbinder {
    private SearchChatFragment target;

    @UiThread
    public SearchChatFragment_ViewBinding(SearchChatFragment target, View source) {
        this.target = target;
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'mBtnCancel'", TextView.class);
        target.mTopSearchEdit = Utils.findRequiredViewAsType(source, R.id.set_search, "field 'mTopSearchEdit'", SearchEditText.class);
        target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSearchResultList'", ListView.class);
        // Kept as a plain View because the fragment uses it only as the list's empty view.
        target.mNoResultsTip = Utils.findRequiredView(source, R.id.tv_no_results, "field 'mNoResultsTip'");
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mLLNoResults = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mLLNoResults'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first so a repeated unbind fails the check above.
        this.target = null;
        target.mBtnCancel = null;
        target.mTopSearchEdit = null;
        target.mSearchResultList = null;
        target.mNoResultsTip = null;
        target.mEmptyLayout = null;
        target.mLLNoResults = null;
    }
}
