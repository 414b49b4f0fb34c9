/*
 * Wires a SearchAppFragment to its inflated layout. The constructor looks up each required view in
 * source, stores six of them in the fragment's fields, and attaches debounced click listeners to
 * the cancel text, the delete-search image and the secretary text, all forwarding to the
 * fragment's single onClick. The three clickable views are also kept here so unbind can detach
 * their listeners. unbind must follow the constructor and may run only once; it clears every field
 * the constructor set.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.view.FlowLayout;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.widget.EmptyRecyclerView;

public class SearchAppFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; null marks the bindings as cleared.
     */
    private SearchAppFragment target;
    /**
     * Held only so unbind can remove this view's listener, since the fragment has no field for it.
     */
    private View deleteSearchView;
    private View cancelView;
    private View secretaryView;

    @UiThread
    public SearchAppFragment_ViewBinding(final SearchAppFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", SearchEditText.class);
        // The cancel view is both stored in a field and clickable, so it is fetched untyped first
        // and cast afterwards. The description string only feeds the exception thrown when the id
        // is missing from source.
        View view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
        target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
        this.cancelView = view;
        // Each listener captures target, so it keeps the fragment reachable until unbind clears
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'mTipsLayout'", LinearLayout.class);
        target.mRecentFlowLayout = Utils.findRequiredViewAsType(source, R.id.recent_flow_layout, "field 'mRecentFlowLayout'", FlowLayout.class);
        target.mRecentSearchLayout = Utils.findRequiredViewAsType(source, R.id.recent_search_layout, "field 'mRecentSearchLayout'", RelativeLayout.class);
        // Only the click is needed for this view, so no fragment field receives it.
        View view2 = Utils.findRequiredView(source, R.id.delete_search_img, "method 'onClick'");
        this.deleteSearchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.secretary_tv, "method 'onClick'");
        this.secretaryView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAppFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views so any later unbind call fails the null check above instead of
        // clearing twice.
        this.target = null;
        target.mRecyclerView = null;
        target.mSearchEdit = null;
        target.mCancelTv = null;
        target.mTipsLayout = null;
        target.mRecentFlowLayout = null;
        target.mRecentSearchLayout = null;
        // Removing the listeners drops their captured references to the fragment.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.deleteSearchView.setOnClickListener(null);
        this.deleteSearchView = null;
        this.secretaryView.setOnClickListener(null);
        this.secretaryView = null;
    }
}
