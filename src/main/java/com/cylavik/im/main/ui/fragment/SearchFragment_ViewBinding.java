/*
 * Connects SearchFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id and casts it into the fragment's field. For the four category labels, it
 * also registers a debouncing click listener that calls onViewClicked. unbind reverses all of this
 * by nulling the fragment's fields, removing the click listeners and dropping its own references,
 * and it may run only once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.ui.base.BaseRecyclerView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SearchFragment target;

  /**
   * The four label views are kept here so unbind can still remove their listeners after the
   * fragment's fields are nulled.
   */
  private View contactsView;

  private View groupView;

  private View chatRecordView;

  private View subsView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'mBtnCancel'", TextView.class);
    target.mTopSearchEdit = Utils.findRequiredViewAsType(source, R.id.set_search, "field 'mTopSearchEdit'", SearchEditText.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'mSearchRecyclerView'", BaseRecyclerView.class);
    target.mNoResultsTip = Utils.findRequiredView(source, R.id.tv_no_results, "field 'mNoResultsTip'");
    view = Utils.findRequiredView(source, R.id.viewContacts, "field 'mViewContacts' and method 'onViewClicked'");
    target.mViewContacts = Utils.castView(view, R.id.viewContacts, "field 'mViewContacts'", TextView.class);
    contactsView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap on a label yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewGroup, "field 'mViewGroup' and method 'onViewClicked'");
    target.mViewGroup = Utils.castView(view, R.id.viewGroup, "field 'mViewGroup'", TextView.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewChatRecord, "field 'mViewChatRecord' and method 'onViewClicked'");
    target.mViewChatRecord = Utils.castView(view, R.id.viewChatRecord, "field 'mViewChatRecord'", TextView.class);
    chatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSubs, "field 'mViewSubs' and method 'onViewClicked'");
    target.mViewSubs = Utils.castView(view, R.id.viewSubs, "field 'mViewSubs'", TextView.class);
    subsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnCancel = null;
    target.mTopSearchEdit = null;
    target.mSearchRecyclerView = null;
    target.mNoResultsTip = null;
    target.mViewContacts = null;
    target.mViewGroup = null;
    target.mViewChatRecord = null;
    target.mViewSubs = null;

    // Detaching the listeners stops the label views from calling into the fragment once it is
    // unbound.
    contactsView.setOnClickListener(null);
    contactsView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    chatRecordView.setOnClickListener(null);
    chatRecordView = null;
    subsView.setOnClickListener(null);
    subsView = null;
  }
}
