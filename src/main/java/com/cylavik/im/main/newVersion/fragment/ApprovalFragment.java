/*
 * Shows approval lists as pages of a view pager, with a top tab bar kept in step with the selected
 * page. renderViewTree sets the title by login type, reads a PIN security level from the
 * arguments, wires the tab listener, asks the presenter for counts and builds the pager.
 * updatePendingCount then sets the unread badges on the tabs. Page changes, reselecting the
 * current tab and resuming on page 1 post local event 268435528 with the page index. onStart may
 * run PIN verification again and return to the previous screen when it fails.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalFragmentContract;
import com.cylavik.im.main.presenter.fragment.ApprovalFragmentPresenter;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.adapter.ApprovalListPagerAdapter;
import com.cylavik.im.main.ui.listener.ClickNavTitleListener;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.main.widget.TopTab;
import com.cylavik.im.push.utils.LogUtils;

public class ApprovalFragment extends SuperiorFragment<ApprovalFragmentPresenter>
        implements ApprovalFragmentContract.View, TopTab.OnTabSelectedListener {

    private static final String TAG = "ApprovalFragment";

    @BindView(R.id.view_pager)
    protected NoneScrollViewPager mViewPager;
    @BindView(R.id.top_tab)
    TopTab mTopTab;

    private ApprovalListPagerAdapter mApprovalListPagerAdapter;

    /**
     * Must be set through setApprovalTestMode before renderViewTree runs, because the title and
     * the pager adapter read it only there.
     */
    private boolean mIsApprovalTestMode; //是否审批测试模式

    /**
     * Read from the pin_security_level argument in renderViewTree; it defaults to 0 when the
     * arguments or the key are missing.
     */
    private int mSecurityLevel;//安全级别：为2时需要验证PIN码

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_approval;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log(TAG, "onResume");
        // Only page index 1 gets the event again on resume; the other pages post nothing here.
        if (mViewPager.getCurrentItem() == 1) {
            LogUtils.log(TAG, "onResume" + "当前是绩效管理tab");
            LocalEventManager.getInstance().postEvent(268435528, 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // These checks run only when the host is a MainActivity that is showing this fragment;
        // otherwise onStart does nothing extra.
        if (mActivity != null && mActivity instanceof MainActivity
                && ((MainActivity) mActivity).isApprovalFragment()) {
            // 安全级别为2且应用回到前台时，需要再次验证PIN码
            if (mSecurityLevel == 2
                    && MainApplication.getInstance().isAppInForeground()
                    && MainApplication.getInstance().getForegroundFlag() == 1) {
                // On failure the activity shows its previous fragment; on success the fragment
                // stays as it is.
                PinVerifyHelper.getInstance().startPinFlow(mActivity, null, new PinVerifyResultListener() {
                    @Override
                    public void onFail() {
                        //PIN码验证未通过或取消PIN码验证，那么返回到之前的页面
                        if (mActivity != null) {
                            ((MainActivity) mActivity).showLastFragment();
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    @Override
    protected void renderViewTree() {
        // Login types 2, 4, 5 and 10 get a plain title with no OKR switch. All other types get two
        // titles, and the right one forwards to onCLickNavRightTitle, which requires mActivity to
        // implement ClickNavTitleListener or the cast throws.
        int loginType = BusinessCacheUtils.getInstance().getCurrentLoginType();
        if (loginType != 2
                && loginType != 4
                && loginType != 5
                && loginType != 10) {
            showTwoTitle("审批", true, (View.OnClickListener) view -> {

            }, "OKR", false, view -> {
                ((ClickNavTitleListener) mActivity).onCLickNavRightTitle();
            });
        } else {
            // Test mode picks a different title string.
            showTitleBar(getString(mIsApprovalTestMode ? R.string.approval_test_mode : R.string.approval),
                    "", "", 0, 0);
        }

        if (getArguments() != null) {
            mSecurityLevel = getArguments().getInt("pin_security_level", 0);
        }

        mTopTab.setOnTabSelectedListener(this);
        mPresenter.loadApprovalCount();

        initDisplay();
    }

    private void initDisplay() {
        mViewPager.setCanScroll(true);
        String[] tabTitles = getResources().getStringArray(R.array.approval_types);
        mApprovalListPagerAdapter = new ApprovalListPagerAdapter(getChildFragmentManager(),
                tabTitles, mIsApprovalTestMode);
        mViewPager.setAdapter(mApprovalListPagerAdapter);
        // Pages within three positions of the current one stay created, so switching between
        // nearby tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTopTab.setTabsDisplay(mActivity, position);
                CommonUtils.getInstance().hideKeyboard(mActivity);
                LocalEventManager.getInstance().postEvent(268435528, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void updatePendingCount(ApprovalCount count) {
        int pendingCount = count.getTodoCount();
        int achievementCount = count.getPerformanceCount();
        mTopTab.setUnreadDisplay(0, pendingCount);
        mTopTab.setUnreadDisplay(1, achievementCount);
    }

    public void setViewPagerCanScroll(boolean can) {
        mViewPager.setCanScroll(can);
    }


    @Override
    public void onTabSelected(int index) {
        // Tapping the tab that is already selected does not change the page, so onPageSelected
        // would not fire; the event is posted here instead.
        if (index == mViewPager.getCurrentItem()) {
            LogUtils.log(TAG, "onTabSelected index=" + index + "，currentItem=" + mViewPager.getCurrentItem());
            LocalEventManager.getInstance().postEvent(268435528, index);
        } else {
            // This smooth scroll triggers onPageSelected, which then posts the event.
            mViewPager.setCurrentItem(index, true);
        }
    }

    public void setApprovalTestMode(boolean isTestMode) {
        mIsApprovalTestMode = isTestMode;
    }

    /**
     * Maps type to a tab: "1" gives 0, "2" gives 3, "3" gives 2, and any other value, null
     * included, gives 0.
     */
    public void showTab(String type, final String approvalStatus) {
        int tabIndex = 0;
        if ("1".equals(type)) {
            tabIndex = 0;
        }else {
            if ("2".equals(type)) {
                tabIndex = 3;
            }else {
                if ("3".equals(type)) {
                    tabIndex = 2;
                }
            }
        }
        final int ti = tabIndex;
        // Waits 200 ms before switching, then another 300 ms before the page fragment applies the
        // approvalStatus filter. new Handler() binds to the calling thread's looper, so call this
        // method on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTopTab.setTabsDisplay(mActivity, ti);
                mViewPager.setCurrentItem(ti);
                LocalEventManager.getInstance().postEvent(268435528, ti);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mApprovalListPagerAdapter.getFragment(ti).launchShowFilter(approvalStatus);
                    }
                }, 300);
            }
        }, 200);
    }
}
