/*
 * Connects an AppCenterFragment to its inflated layout. The constructor finds each required view
 * by id, casts it to the field's type and stores it on the fragment. It also attaches debounced
 * click listeners to the clickable views, and every listener forwards to the fragment's single
 * onClick method. Views that have click handlers are kept in this object so unbind can detach
 * their listeners. unbind clears the fragment's view fields and these listeners; a second call
 * throws IllegalStateException.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cylavik.im.main.R;

public class AppCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as already
   * released.
   */
  private AppCenterFragment target;

  /**
   * Each of these view fields keeps a clicked view so that unbind can remove its listener.
   */
  private View viewSearchTitleLayout;

  private View viewEmptyCommonUseLayout;

  private View viewCancelTv;

  private View viewSaveTv;

  private View viewAvatar;

  private View viewBot;

  private View viewMenuBtn;

  private View viewDynamicPasswordEntrance;

  @UiThread
  public AppCenterFragment_ViewBinding(final AppCenterFragment target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View, so no cast is needed here.
    target.mStatusBar = Utils.findRequiredView(source, R.id.statusBar, "field 'mStatusBar'");
    view = Utils.findRequiredView(source, R.id.search_title_layout, "field 'mSearchTitleLayout' and method 'onClick'");
    target.mSearchTitleLayout = Utils.castView(view, R.id.search_title_layout, "field 'mSearchTitleLayout'", RelativeLayout.class);
    viewSearchTitleLayout = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the UI thread has cleared
    // the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share this one handler, so onClick must tell them apart by the id of
        // v.
        target.onClick(v);
      }
    });
    target.mEditTitleLayout = Utils.findRequiredViewAsType(source, R.id.edit_title_layout, "field 'mEditTitleLayout'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.empty_common_use_layout, "field 'mEmptyCommonUseLayout' and method 'onClick'");
    target.mEmptyCommonUseLayout = Utils.castView(view, R.id.empty_common_use_layout, "field 'mEmptyCommonUseLayout'", LinearLayout.class);
    viewEmptyCommonUseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCommonUseRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_use_recycler_view, "field 'mCommonUseRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onClick'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    viewCancelTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'mSaveTv' and method 'onClick'");
    target.mSaveTv = Utils.castView(view, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    viewSaveTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDragSortTv = Utils.findRequiredViewAsType(source, R.id.drag_sort_tv, "field 'mDragSortTv'", TextView.class);
    target.mDragSortLayout = Utils.findRequiredViewAsType(source, R.id.drag_sort_layout, "field 'mDragSortLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_app_center_avatar, "field 'mAvatar' and method 'onClick'");
    target.mAvatar = Utils.castView(view, R.id.iv_app_center_avatar, "field 'mAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_app_center_bot, "field 'mBotView' and method 'onClick'");
    target.mBotView = Utils.castView(view, R.id.iv_app_center_bot, "field 'mBotView'", ImageView.class);
    viewBot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopTab = Utils.findRequiredViewAsType(source, R.id.top_tab, "field 'mTopTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_app_center_menu, "field 'mMenuBtn' and method 'onClick'");
    target.mMenuBtn = Utils.castView(view, R.id.ll_app_center_menu, "field 'mMenuBtn'", LinearLayout.class);
    viewMenuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.app_center_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerRv = Utils.findRequiredViewAsType(source, R.id.rv_app_center_menu, "field 'mDrawerRv'", RecyclerView.class);
    // Only a listener is bound here; the fragment gets no field for this view, so unbind clears
    // just the stored reference.
    view = Utils.findRequiredView(source, R.id.dynamic_password_entrance_tv, "method 'onClick'");
    viewDynamicPasswordEntrance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCenterFragment target = this.target;
    // A second call throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulls every view field the constructor set, so the fragment holds no references to views
    // that are gone.
    target.mStatusBar = null;
    target.mSearchTitleLayout = null;
    target.mEditTitleLayout = null;
    target.mTitleTv = null;
    target.mRecyclerView = null;
    target.mEmptyCommonUseLayout = null;
    target.mCommonUseRecyclerView = null;
    target.mCancelTv = null;
    target.mSaveTv = null;
    target.mDragSortTv = null;
    target.mDragSortLayout = null;
    target.mAvatar = null;
    target.mBotView = null;
    target.mTopTab = null;
    target.mMenuBtn = null;
    target.mDrawerLayout = null;
    target.mDrawerRv = null;

    // Each anonymous listener holds the fragment through the captured target, so removing it
    // breaks the link from the view back to the fragment before the stored reference is dropped.
    viewSearchTitleLayout.setOnClickListener(null);
    viewSearchTitleLayout = null;
    viewEmptyCommonUseLayout.setOnClickListener(null);
    viewEmptyCommonUseLayout = null;
    viewCancelTv.setOnClickListener(null);
    viewCancelTv = null;
    viewSaveTv.setOnClickListener(null);
    viewSaveTv = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewBot.setOnClickListener(null);
    viewBot = null;
    viewMenuBtn.setOnClickListener(null);
    viewMenuBtn = null;
    viewDynamicPasswordEntrance.setOnClickListener(null);
    viewDynamicPasswordEntrance = null;
  }
}
