/*
 * Builds a staff service screen made of a banner carousel, a grid of app entries, and a department
 * section with a tab menu over swipeable pages of lists. The injected presenter is asked to load
 * banners, apps, departments, observer status and tips, and it answers through the view contract
 * methods. Each of those methods refreshes its own section and then calls refreshMenuLocation. The
 * menu container sits over the scroll view; its top margin starts at the blank placeholder's
 * offset below the nav bar, shrinks as the user scrolls, and stops at zero. Menu taps and page
 * swipes keep the selected menu item and the pager page in step, and taps open a web page or a
 * chat screen.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cylavik.im.image.loader.GlideImageLoader;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.NewStaffServiceContract;
import com.cylavik.im.main.presenter.fragment.NewStaffServicePresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.CustomViewPagerAdapter;
import com.cylavik.im.main.ui.adapter.StaffAppGridAdapter;
import com.cylavik.im.main.ui.adapter.StaffDeptAdapter;
import com.cylavik.im.main.ui.widget.staffserivce.CustomScrollViewpager;
import com.cylavik.im.main.ui.widget.staffserivce.ScrollInterceptScrollView;
import com.cylavik.im.main.ui.widget.staffserivce.StaffDeptMenu;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.widget.CustomGridView;
import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class NewStaffServiceFragment extends SuperiorFragment<NewStaffServicePresenter> implements NewStaffServiceContract.View {

    private static final String TAG = NewStaffServiceFragment.class.getSimpleName();

    @BindView(R.id.scroll_view)
    ScrollInterceptScrollView mScrollView;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.staff_app_grid)
    CustomGridView mAppGridView;
    @BindView(R.id.dept_container)
    ViewGroup mDeptContainer;
    @BindView(R.id.blank_view)
    View mBlankView;
    @BindView(R.id.dept_menu_container)
    ViewGroup mMenuContainer;
    @BindView(R.id.dept_menu_group)
    StaffDeptMenu mDeptMenu;
    @BindView(R.id.dept_view_pager)
    CustomScrollViewpager mDeptPager;

    private StaffAppGridAdapter mAppAdapter;

    private CustomViewPagerAdapter mCustomViewPagerAdapter;
    /**
     * Cached layout params of the menu container, created lazily in refreshMenuLocation and
     * changed in place by both that method and the scroll listener.
     */
    private FrameLayout.LayoutParams mLayoutParams;

    /**
     * Latest banner list, kept so the banner click listener can turn a position into that banner's
     * jump URL.
     */
    private List<BannersBean.Banner> mBannerList;

    /**
     * Menu top margin when the scroll view is at the top: the blank view's window y minus the nav
     * bar height, never below 0. The scroll listener subtracts the current scroll offset from it.
     */
    private int mMarginTop;
    /**
     * Content height minus the blank view and nav bar heights, handed to the pager as its default
     * height.
     */
    private int mPagerMaxHeight;

    public static NewStaffServiceFragment newInstance() {
        NewStaffServiceFragment staffServiceFragment = new NewStaffServiceFragment();
        return staffServiceFragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_new_staff_service;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // initView must run first because it creates the adapters that the listeners and the
        // presenter callbacks use.
        initView();
        initListener();
        refreshData();
    }

    public void refreshData() {
        // Without an injected presenter nothing loads. Each load reports back through one of the
        // view methods below.
        if (mPresenter == null) return;

        mPresenter.loadBanners();
        mPresenter.loadStaffApps();
        mPresenter.loadDepts();
        mPresenter.loadObserver();
        mPresenter.loadStaffTips();
    }


    private void initView() {
        showTitleBar(getString(R.string.staff_service), "", "", R.drawable.icon_back_new, R.drawable.staff_message);
        // First render uses the presenter's current values, so the screen is filled before the
        // reloads come back.
        showObserver(mPresenter.getObserver());
        mNavBar.showDivider(false);
        displayBanner(mPresenter.getBanners());
        mAppAdapter = new StaffAppGridAdapter(mPresenter.getApps());
        mAppGridView.setFocusable(false);
        mAppGridView.setAdapter(mAppAdapter);
        mCustomViewPagerAdapter = new CustomViewPagerAdapter();
        mDeptPager.setAdapter(mCustomViewPagerAdapter);
        // Keeps up to two pages on each side of the current one attached, so the page views that
        // showDepts fetches by index stay in place.
        mDeptPager.setOffscreenPageLimit(2);
        mDeptPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mDeptMenu.selectMenu(position);
                // Lets the custom pager measure again for the newly selected page.
                mDeptPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 重置menu位置
     */
    private void refreshMenuLocation() {
        // Measures only while the scroll view is at the top, because the blank view's window
        // position shifts with the scroll offset.
        if (mScrollView == null || mScrollView.getScrollY() > 0) return;

        // Params are fetched once and reused; a container without params gets match-parent by 50dp
        // params.
        if (mLayoutParams == null) {
            mLayoutParams = (FrameLayout.LayoutParams) mMenuContainer.getLayoutParams();
            if (mLayoutParams == null) {
                mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_50dp));
            }
        }
        // Posted so the position is read after the layout pass that the caller's view changes
        // triggered.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // The views may have been unbound before the posted runnable runs.
                if (mBlankView == null || mNavBar == null || mMenuContainer == null) return;

                int[] out = new int[2];
                mBlankView.getLocationInWindow(out);
                int y = out[1];
                int height = mNavBar.getHeight();

                // Example: the blank view at window y 400 with a 120px nav bar gives a margin of
                // 280. A y of 100 would give -20, which is clamped to 0.
                int margin = Math.max(0, y - height);
                mMarginTop = margin;
                mMenuContainer.setVisibility(View.VISIBLE);
                mLayoutParams.topMargin = margin;
                mMenuContainer.setLayoutParams(mLayoutParams);

                // Example: content 1800, blank view 50 and nav bar 120 give a pager default height
                // of 1630.
                mPagerMaxHeight = getContentView().getHeight() - mBlankView.getHeight() - mNavBar.getHeight();
                mDeptPager.setDefaultHeight(mPagerMaxHeight);
            }
        });

    }

    private void initListener() {
        mAppGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions that no longer exist after setData replaced the list.
                if (mAppAdapter.getCount() <= position || mAppAdapter.getItem(position) == null) {
                    return;
                }
                StaffAppBean bean = mAppAdapter.getItem(position);
                if (bean != null) {
                    Log.i(TAG, "StaffAppBean: type=" + bean.type + ";chatId=" + bean.chatId + ";url=" + bean.url);
                    // Type 0 opens the URL in a web view titled with the app name; type 1 opens a
                    // chat for the parsed chatId. Any other type does nothing.
                    switch(bean.type) {
                        case 0:
                            WebviewActivity.startActivity(getActivity(), bean.url, bean.appName);
                            break;
                        case 1:
                            ChatActivity.startActivity(getActivity(), TypeConvert.parseLong(bean.chatId), bean.chatName, 3);
                            break;
                    }
                }
            }
        });
        mScrollView.setOnScrollListener(new ScrollInterceptScrollView.IOnScollChangedListener() {
            @Override
            public boolean onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
                // Example: with mMarginTop 280, a scroll of 100 gives a margin of 180. A scroll of
                // 300 gives -20, so the margin becomes 0 and the menu stays under the nav bar.
                int deltaY = mMarginTop - paramInt2;
                if (deltaY >= 0) {
                    mLayoutParams.topMargin = deltaY;
                    mMenuContainer.setLayoutParams(mLayoutParams);
                } else {
                    mLayoutParams.topMargin = 0;
                    mMenuContainer.setLayoutParams(mLayoutParams);
                }
                return false;
            }
        });
        mDeptMenu.setMenuSelectListener(new StaffDeptMenu.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(int pos) {
                // Switching the page fires onPageSelected, which selects the menu item again and
                // so keeps the menu and the pager in step.
                mDeptPager.setCurrentItem(pos);
            }
        });
    }

    /**
     * 改变views的可见性
     */
    private void changeVisible(View view, boolean isVisible) {
        // Acts only on a change between VISIBLE and GONE, so an INVISIBLE view is left as it is.
        // Each change scrolls back to the top, which lets refreshMenuLocation measure again, since
        // it skips when scrolled.
        if (isVisible) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                mScrollView.scrollTo(0, 0);
            }
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.GONE);
                mScrollView.scrollTo(0, 0);
            }
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        super.executeBtnLeftEvent();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void executeBtnRightEvent() {
        super.executeBtnRightEvent();
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebviewActivity.class);
        // Opens the workspace reception question list, filtered by status=1, in a web view with an
        // empty title.
        intent.putExtra("url", UrlHelper.getInstance().getWorkspaceUrl() + "reception.html#question-list?status=1");
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Shared by every department page adapter. It opens the tapped item's link, titled with its
     * department name.
     */
    private BaseQuickAdapter.OnItemClickListener mDeptItemClick = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (adapter == null || adapter.getItemCount() <= position) {
                return;
            }
            StaffDeptBean staffDeptItemBean = (StaffDeptBean) adapter.getItem(position);
            if (staffDeptItemBean != null) {
                WebviewActivity.startActivity(getActivity(), staffDeptItemBean.linkUrl, staffDeptItemBean.deptName);
            }
        }
    };

    @Override
    public void displayBanner(List<BannersBean.Banner> bannersList) {
        // A null or empty list hides the banner.
        if (bannersList != null && !bannersList.isEmpty()) {
            changeVisible(mBanner, true);
            List<String> imageUrls = new ArrayList<>();
            for (BannersBean.Banner banner : bannersList) {
                imageUrls.add(banner.getIconUrl());
            }
            // Stored before the listener is set, so clicks read the list that matches the images
            // shown.
            mBannerList = bannersList;
            mBanner.setImages(imageUrls).setBannerStyle(1)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        @StatisticsClick(eventId = "CLICK_STAFFSERVICE_BANNER")
                        public void OnBannerClick(int position) {
                            if (mBannerList == null || mBannerList.isEmpty() || position > mBannerList.size()) {
                                return;
                            }
                            BannersBean.Banner banner = mBannerList.get(position);
                            String url = banner.getJumpUrl();
                            if (CommonUtils.getInstance().isEmptyString(url)) {
                                return;
                            }
                            WebviewActivity.startActivity(mActivity, url, "");
                        }
                    }).setIndicatorGravity(6)
                    .setImageLoader(new GlideImageLoader())
                    .start();
        } else {
            changeVisible(mBanner, false);
        }
        // Showing or hiding the banner moves the blank view, so the menu position must be measured
        // again.
        refreshMenuLocation();
    }

    @Override
    public void showApps(List<StaffAppBean> staffAppBeans) {
        // Example: replacing 8 apps with 3 gives a difference of 5, which is at least 4, so the
        // view scrolls to the top. A difference of 3 keeps the current scroll.
        int before = mAppAdapter.getCount();
        int after = 0;
        if (staffAppBeans != null && !staffAppBeans.isEmpty()) {
            after = staffAppBeans.size();
            mAppAdapter.setData(staffAppBeans);
        } else {
            mAppAdapter.setData(null);
        }
        if (Math.abs(before - after) >= 4) {
            mScrollView.scrollTo(0, 0);
        }
        refreshMenuLocation();
    }

    @Override
    public void showDepts(List<StaffDeptBean> depts) {
        if (depts != null && depts.size() > 0) {
            mDeptContainer.setVisibility(View.VISIBLE);
            List<View> views = new ArrayList<>();
            // The menu is rebuilt on every call, whether the pages are reused or replaced.
            mDeptMenu.clear();
            // When the department count matches the existing page count, each page's RecyclerView
            // is kept and only its data is swapped. Otherwise new pages are built and replace the
            // old ones.
            if (depts.size() == mCustomViewPagerAdapter.getCount()) {
                for (int i = 0; i < depts.size(); i++) {
                    mDeptMenu.addMenuItem(depts.get(i));
                    RecyclerView recyclerView = (RecyclerView) mCustomViewPagerAdapter.getView(i);
                    if (recyclerView != null) {
                        StaffDeptAdapter deptAdapter = (StaffDeptAdapter) recyclerView.getAdapter();
                        deptAdapter.setData(depts.get(i).childs);
                    }
                }
            } else {
                for (StaffDeptBean dept : depts) {
                    mDeptMenu.addMenuItem(dept);
                    RecyclerView recyclerView = new RecyclerView(getContext());
                    // Nested scrolling is off so the outer scroll view handles vertical scrolling.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setFocusable(true);
                    recyclerView.setFocusableInTouchMode(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    StaffDeptAdapter deptAdapter = new StaffDeptAdapter(dept.childs);
                    deptAdapter.setOnItemClickListener(mDeptItemClick);
                    recyclerView.setAdapter(deptAdapter);
                    views.add(recyclerView);
                }
                mCustomViewPagerAdapter.setViews(views);
            }
        } else {
            // With no departments the whole department section is hidden.
            mDeptMenu.clear();
            mDeptContainer.setVisibility(View.GONE);
        }
        refreshMenuLocation();
    }

    /**
     * 观察者身份时在导航栏显示入口
     */
    @Override
    public void showObserver(final StaffObserverBean observerBean) {
        // The extra nav icon appears only when isObserver equals 1. A click does nothing if
        // menuUrl is empty.
        if (observerBean != null && observerBean.isObserver == 1) {
            mNavBar.showRightLeftLayout(true);
            mNavBar.setRightLeftImgRes(R.drawable.staff_observer);
            mNavBar.setRightLeftImgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(observerBean.menuUrl)) {
                        WebviewActivity.startActivity(getActivity(), observerBean.menuUrl, observerBean.menuName);
                    }
                }
            });
        } else {
            mNavBar.showRightLeftLayout(false);
        }
    }

    @Override
    public void displayStaffServiceRedTip(int redTipCount) {
        // Drops the update once the fragment is detached or being removed.
        if (!isDetached() && !isRemoving()) {
            showRedTips(redTipCount);
        }
    }

    public void showRedTips(int redTipCount) {
        if (!isDetached() && !isRemoving() && mNavBar != null) {
            // Any count above zero shows the dot; zero or a negative count hides it.
            mNavBar.showRightRedDot(redTipCount > 0);
        }
    }
}
