/*
 * Wires the approval list fragment to its layout using ButterKnife. The constructor looks up each
 * required view by id in the source view, stores it in the fragment's fields, and gives four views
 * (the clear icon, the new-tip layout, the filter label and the cancel label) a debounced click
 * listener that calls the fragment's onClick. The binding keeps its own references to those four
 * views. unbind can then detach their listeners after nulling the fragment's fields. unbind may
 * run only once per binding; a second call throws.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.view.apprival.ApprovalFilterLinearLayout;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ApprovalListFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind clears it first, and a null here is how a repeated
   * unbind is detected.
   */
  private ApprovalListFragment fragment;

  /**
   * This field and the three below hold only the clickable views, so unbind can remove their
   * listeners once the fragment's own fields are nulled.
   */
  private View clearEditImgView;

  private View newTipLayoutView;

  private View filterTvView;

  private View cancelTvView;

  @UiThread
  public ApprovalListFragment_ViewBinding(final ApprovalListFragment target, View source) {
    this.fragment = target;

    // Each findRequired lookup throws IllegalStateException carrying the quoted field description
    // when the id is missing from source, so a layout change fails during binding instead of
    // leaving a null field to crash later.
    target.mKeywordEdit = Utils.findRequiredViewAsType(source, R.id.keyword_edit, "field 'mKeywordEdit'", EditText.class);
    View view;
    // Clickable views follow one pattern: look up once, cast into the fragment field, keep the
    // view here for unbind, then attach the listener. castView throws if the view is not of the
    // declared type.
    view = Utils.findRequiredView(source, R.id.clear_edit_img, "field 'mClearEditImg' and method 'onClick'");
    target.mClearEditImg = Utils.castView(view, R.id.clear_edit_img, "field 'mClearEditImg'", ImageView.class);
    clearEditImgView = view;
    // The debouncing listener collapses rapid repeat taps. All four clickable views call the same
    // target.onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_tip_layout, "field 'mNewTipLayout' and method 'onClick'");
    // No cast is done here; the field takes the plain View as found.
    target.mNewTipLayout = view;
    newTipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewTipTv = Utils.findRequiredViewAsType(source, R.id.new_tip_tv, "field 'mNewTipTv'", TextView.class);
    target.mSearchBgLayout = Utils.findRequiredViewAsType(source, R.id.search_bg_layout, "field 'mSearchBgLayout'", LinearLayout.class);
    target.mFilterConditionLayout = Utils.findRequiredView(source, R.id.filter_condition_layout, "field 'mFilterConditionLayout'");
    target.mFilterConditionScrollLy = Utils.findRequiredViewAsType(source, R.id.filter_condition_scroll_ly, "field 'mFilterConditionScrollLy'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_tv, "field 'mFilterTv' and method 'onClick'");
    target.mFilterTv = Utils.castView(view, R.id.filter_tv, "field 'mFilterTv'", TextView.class);
    filterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWaterView = Utils.findRequiredView(source, R.id.view_background, "field 'mWaterView'");
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.mFilterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'mFilterLayout'", ApprovalFilterLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalListFragment target = this.fragment;
    // The first unbind cleared the fragment reference, so any later call ends here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling every bound field drops the fragment's hold on the old view tree once its view is
    // destroyed.
    target.mKeywordEdit = null;
    target.mClearEditImg = null;
    target.mNewTipLayout = null;
    target.mNewTipTv = null;
    target.mSearchBgLayout = null;
    target.mFilterConditionLayout = null;
    target.mFilterConditionScrollLy = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mFilterTv = null;
    target.mCancelTv = null;
    target.mWaterView = null;
    target.mFlContainer = null;
    target.mFilterLayout = null;

    // The anonymous listeners capture the fragment, so removing them breaks the link from each
    // view back to it.
    clearEditImgView.setOnClickListener(null);
    clearEditImgView = null;
    newTipLayoutView.setOnClickListener(null);
    newTipLayoutView = null;
    filterTvView.setOnClickListener(null);
    filterTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
