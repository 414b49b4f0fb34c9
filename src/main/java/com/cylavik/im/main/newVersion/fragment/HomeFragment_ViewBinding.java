/*
 * Wires the home fragment to its layout using ButterKnife. The constructor looks up each required
 * view by id in the source view and stores it in the fragment's fields. Four views (avatar,
 * medals, menu background and news bar) get a debounced click listener that calls onViewClicked.
 * Two colour ints are resolved from the source view's context. The binding keeps its own
 * references to the four clickable views so unbind can detach their listeners after nulling the
 * fragment's view fields. unbind may run only once per binding.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ai.AIFloatingBallView;
import com.cylavik.im.main.ai.AIHomeView;
import com.cylavik.im.main.newVersion.view.FlowLayout;
import com.cylavik.im.main.newVersion.widget.AutoScrollViewPager;
import com.cylavik.im.main.newVersion.widget.IndicatorView;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment fragment;

  /**
   * This field and the three below hold only the clickable views, so unbind can still reach them
   * after the fragment's fields are nulled.
   */
  private View userAvatarView;

  private View medalsLayoutView;

  private View homeMenuNewsBgView;

  private View homeNewsBarView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.fragment = target;

    // Every findRequired lookup throws IllegalStateException with the quoted description when the
    // id is absent, so a missing view fails binding right away instead of surfacing later as a
    // null field.
    target.mContentFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame_layout, "field 'mContentFrameLayout'", FrameLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lay_appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    target.mAppNameAvatar = Utils.findRequiredViewAsType(source, R.id.iv_home_avatar, "field 'mAppNameAvatar'", RoundedImageView.class);
    target.mUserAvatarRedPoint = Utils.findRequiredViewAsType(source, R.id.userAvatarRedPoint, "field 'mUserAvatarRedPoint'", ImageView.class);
    target.mFlBanner = Utils.findRequiredView(source, R.id.fl_banner, "field 'mFlBanner'");
    target.mMainTopBgViewPager = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mMainTopBgViewPager'", AutoScrollViewPager.class);
    target.mMainTopIndicatorView = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mMainTopIndicatorView'", IndicatorView.class);
    View view;
    // Clickable views are looked up once, cast into the fragment field (castView throws on a type
    // mismatch), kept for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.userAvatar, "field 'mUserAvatar' and method 'onViewClicked'");
    target.mUserAvatar = Utils.castView(view, R.id.userAvatar, "field 'mUserAvatar'", ImageView.class);
    userAvatarView = view;
    // The debouncing listener collapses rapid repeat taps. All four clickable views call
    // target.onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlRightMenu = Utils.findRequiredViewAsType(source, R.id.ll_right_menu, "field 'mLlRightMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_medals, "field 'mMedalsView' and method 'onViewClicked'");
    target.mMedalsView = Utils.castView(view, R.id.ll_medals, "field 'mMedalsView'", LinearLayout.class);
    medalsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHomePageTools = Utils.findRequiredViewAsType(source, R.id.home_page_tools, "field 'mHomePageTools'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_menu_bg, "field 'mHomeMenuNewsBg' and method 'onViewClicked'");
    target.mHomeMenuNewsBg = Utils.castView(view, R.id.ll_menu_bg, "field 'mHomeMenuNewsBg'", LinearLayout.class);
    homeMenuNewsBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHomeNewsBarTv = Utils.findRequiredViewAsType(source, R.id.home_news_bar_tv, "field 'mHomeNewsBarTv'", TextView.class);
    target.mNewsTypeLayout = Utils.findRequiredViewAsType(source, R.id.fl_tabs, "field 'mNewsTypeLayout'", FlowLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyViewTv'", TextView.class);
    target.mHomePageBar = Utils.findRequiredView(source, R.id.home_page_bar, "field 'mHomePageBar'");
    target.floatingBall = Utils.findRequiredViewAsType(source, R.id.floatingBall, "field 'floatingBall'", AIFloatingBallView.class);
    target.aiHomeView = Utils.findRequiredViewAsType(source, R.id.ai_home, "field 'aiHomeView'", AIHomeView.class);
    target.aiGuideView = Utils.findRequiredViewAsType(source, R.id.ai_guide, "field 'aiGuideView'", LinearLayout.class);
    // The news bar has no fragment field, only a listener, so the binding's own reference is the
    // one unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.home_news_bar, "method 'onViewClicked'");
    homeNewsBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The colours are resolved once at bind time from the source view's context and stored as
    // plain ints. unbind leaves these ints set, because it clears only the view fields.
    Context context = source.getContext();
    target.mNewsBarSelectedColor = ContextCompat.getColor(context, R.color.home_news_bar_color);
    target.mNewsBarDefaultColor = ContextCompat.getColor(context, R.color.text_title_black);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.fragment;
    // The first unbind clears the fragment reference, so a repeated call throws here before any
    // field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling each view field lets the old view tree be released while the fragment object lives
    // on.
    target.mContentFrameLayout = null;
    target.mAppBarLayout = null;
    target.mIvCover = null;
    target.mAppNameAvatar = null;
    target.mUserAvatarRedPoint = null;
    target.mFlBanner = null;
    target.mMainTopBgViewPager = null;
    target.mMainTopIndicatorView = null;
    target.mUserAvatar = null;
    target.mLlRightMenu = null;
    target.mMedalsView = null;
    target.mRefreshLayout = null;
    target.mHomePageTools = null;
    target.mHomeMenuNewsBg = null;
    target.mHomeNewsBarTv = null;
    target.mNewsTypeLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyViewTv = null;
    target.mHomePageBar = null;
    target.floatingBall = null;
    target.aiHomeView = null;
    target.aiGuideView = null;

    // The anonymous listeners capture the fragment, so they are removed to break the link from
    // each view back to it before the references are dropped.
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    medalsLayoutView.setOnClickListener(null);
    medalsLayoutView = null;
    homeMenuNewsBgView.setOnClickListener(null);
    homeMenuNewsBgView = null;
    homeNewsBarView.setOnClickListener(null);
    homeNewsBarView = null;
  }
}
