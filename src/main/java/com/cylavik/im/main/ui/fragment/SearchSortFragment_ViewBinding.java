/*
 * Attaches the search fragment's views in the constructor and sends taps on the back and cancel
 * buttons to onViewClicked. Each field is looked up by id in the given root view. unbind clears
 * the fields and both click listeners and may run only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.ui.base.BaseListView;

public class SearchSortFragment_ViewBinding implements Unbinder {
    private SearchSortFragment target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View viewIvBack;
    private View viewCancelSearch;

    @UiThread
    public SearchSortFragment_ViewBinding(final SearchSortFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been handled, so one tap cannot finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSetSearch = Utils.findRequiredViewAsType(source, R.id.set_search, "field 'mSetSearch'", SearchEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'mTvCancelSearch' and method 'onViewClicked'");
        target.mTvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'mTvCancelSearch'", TextView.class);
        viewCancelSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", BaseListView.class);
        // Bound like the other fields, although the fragment's own code shows and hides
        // mLLNoResults rather than this view.
        target.mTvNoResults = Utils.findRequiredViewAsType(source, R.id.tv_no_results, "field 'mTvNoResults'", LinearLayout.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        target.mLLNoResults = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mLLNoResults'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchSortFragment target = this.target;
        // A second call throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mSetSearch = null;
        target.mTvCancelSearch = null;
        target.mListView = null;
        target.mTvNoResults = null;
        target.mEmptyLayout = null;
        target.mLLNoResults = null;

        // Clearing the listeners drops the anonymous classes' hold on the fragment.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewCancelSearch.setOnClickListener(null);
        viewCancelSearch = null;
    }
}
