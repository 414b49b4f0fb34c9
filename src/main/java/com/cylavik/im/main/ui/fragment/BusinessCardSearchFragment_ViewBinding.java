/*
 * Looks up the five views the search fragment needs from its inflated layout and writes them into
 * its fields. unbind nulls all five fields and throws if it is called a second time.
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

public class BusinessCardSearchFragment_ViewBinding implements Unbinder {
  private BusinessCardSearchFragment target;

  @UiThread
  public BusinessCardSearchFragment_ViewBinding(BusinessCardSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field. A
    // layout change therefore fails at bind time instead of later as a null field.
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_search, "field 'mBtnCancel'", TextView.class);
    target.mTopSearchEdit = Utils.findRequiredViewAsType(source, R.id.set_search, "field 'mTopSearchEdit'", SearchEditText.class);
    target.mSearchResultList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mSearchResultList'", ListView.class);
    // mNoResultsTip is declared as a plain View, so it is looked up without a type check.
    target.mNoResultsTip = Utils.findRequiredView(source, R.id.tv_no_results, "field 'mNoResultsTip'");
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCardSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared makes a repeated unbind fail on the check
    // above.
    this.target = null;

    target.mBtnCancel = null;
    target.mTopSearchEdit = null;
    target.mSearchResultList = null;
    target.mNoResultsTip = null;
    target.mEmptyLayout = null;
  }
}
