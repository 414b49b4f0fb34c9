/*
 * Builds the app's bottom tab bar from a tab list supplied by an activity-scoped view model,
 * creating one child fragment per tab (React Native, hybrid web or routed native page) inside a
 * HomeTabHost. Once the view is created, the tab host and error page are set up, observers are
 * attached and tabs are requested. Each tab-list delivery rebuilds all tabs and then positions the
 * badges, while corner and failure deliveries update the badges and the error page. mFragments,
 * mTabViewModels and mTabView grow together, one entry per added tab. openTab and openUrl hold a
 * tab switch requested before the tabs exist, and the next rebuild applies it.
 */
package com.torsavex.beetle.mp.cbl.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.IPageType;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.utils.ScreenUtils;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.torsavex.beetle.mp.cbl.common.base.imageloader.FrescoImageLoader;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabHomeFragmentBinding;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabHomeItemBinding;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpTabLayoutErrorPageBinding;
import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;
import com.torsavex.beetle.mp.cbl.tab.model.TabCornersList;
import com.torsavex.beetle.mp.cbl.tab.model.TabModel;
import com.torsavex.beetle.mp.cbl.tab.model.TabsList;
import com.torsavex.beetle.mp.cbl.tab.view.HomeTabHost;
import com.torsavex.beetle.mp.cbl.tab.viewmodel.TabHomeViewModel;
import com.torsavex.beetle.mp.cbl.tab.viewmodel.TabInfoViewModel;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;
import com.torsavex.galaxy.common.mvvm.viewmodel.BaseObserver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/tab/home")
public class TabHomeFragment extends GBaseUiFragment {
    private MpTabHomeFragmentBinding mBinding;
    private HomeTabHost mTabHost;
    /**
     * Inflated tab indicator views, appended in getTabView in the same order as mTabViewModels and
     * mFragments.
     */
    private List<View> mTabView = new LinkedList<>();
    /**
     * Per-tab view models; each one's unSelectedColor holds the tab alias, which is also the
     * TabHost tab tag, so tab-change and corner matching both go through it.
     */
    private List<TabInfoViewModel> mTabViewModels = new LinkedList<>();
    private TabHomeViewModel mViewModel;
    private MpTabLayoutErrorPageBinding errorPageBinding;
    /**
     * Child fragments in tab host order, so a tab index from the host indexes this list directly.
     */
    private List<Fragment> mFragments = new LinkedList<>();
    /**
     * Every model from the last non-null tab list, including models for which no fragment was
     * created.
     */
    private List<TabModel> mBottomModels = new LinkedList<>();
    /**
     * Pending tab switch: openTab is -1 when nothing is pending, and openUrl is the URL for that
     * tab, cleared once it has been delivered.
     */
    private String openUrl;
    private int openTab = -1;

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.mp_tab_home_fragment, container, false);
        if (getActivity() != null) {
            // The view model is scoped to the activity; with no activity it stays null, and
            // bindData and initData then return at once.
            mViewModel = new ViewModelProvider(getActivity()).get(TabHomeViewModel.class);
            mBinding.setViewModel(mViewModel);
        }

        // Registered here and unregistered in onDestroyImpl, so OpenTabEvent is received between
        // the two.
        EventBusService.getInstance().register(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        // Order matters: initView creates the tab host and error binding that the observers in
        // bindData touch, and initData requests tabs only after the observers exist.
        initView();
        bindData();
        initData();
    }

    @Override
    public void onDestroyImpl() {
        super.onDestroyImpl();
        EventBusService.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPushService.OpenTabEvent event) {
        if (event == null) {
            return;
        }
        // Any exception from the lookup or the switch is only logged, so the activities above home
        // are still finished afterwards.
        try {
            // Falls back to the first tab when no model alias equals event.tabId; for example,
            // aliases [home, mine] with tabId "mine" give 1, and with "shop" give 0.
            int currentTab = 0;
            for (int i = 0; i < mBottomModels.size(); i++) {
                if (mBottomModels.get(i).alias.equals(event.tabId)) {
                    currentTab = i;
                    break;
                }
            }
            setCurrentTab(currentTab, event.tabUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityHelper.getInstance().finishAllExceptHome();
    }

    /**
     * Switches to tab key and hands url to its fragment when tabs exist and key is in range;
     * otherwise key and url stay in openTab and openUrl for initTabs to use on the next rebuild.
     */
    public void setCurrentTab(int key, String url) {
        openTab = key;
        openUrl = url;

        int tabSize = mTabViewModels.size();
        int fragmentSize = mFragments.size();
        if (tabSize > 0 && key >= 0 && key < tabSize) {
            mTabHost.setCurrentTab(key);
            // The hybrid service receives the URL even when it is empty.
            Common.getService(IHybridService.class).setTabLoadUrl(url);

            if (key < fragmentSize) {
                Fragment fragment = mFragments.get(key);
                if (fragment != null) {
                    ExpandFragment expandFragment = null;
                    if (fragment instanceof ExpandFragment) {
                        expandFragment = (ExpandFragment) fragment;
                    }

                    Runnable loadAction = null;

                    // An ExpandFragment that registered an action_load_url runnable loads the URL
                    // itself; any other fragment gets it in its arguments, and an empty URL leaves
                    // those arguments unchanged.
                    if (expandFragment != null) {
                        loadAction = expandFragment.getAction("action_load_url");
                    }

                    if (loadAction != null) {
                        loadAction.run();
                    } else {
                        Bundle bundle = fragment.getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }

                        if (!TextUtils.isEmpty(openUrl)) {
                            bundle.putString("url", openUrl);
                        }
                        fragment.setArguments(bundle);
                    }
                }
            }

            // Clearing happens only inside the in-range branch, which is what keeps a too-early or
            // out-of-range request pending.
            openTab = -1;
            openUrl = "";
        }
    }

    @Override
    public boolean onBackPressed() {
        // A current tab of -1 means nothing is selected; returning false leaves back handling to
        // the caller.
        if (mFragments.isEmpty() || mTabHost.getCurrentTab() == -1) {
            return false;
        }
        Fragment fragment = mFragments.get(mTabHost.getCurrentTab());
        int appId = Common.getService(IGlobalService.class).getGlobalConfig().getAppId();
        // The back press reaches the tab fragment only when the configured app id is 117 and the
        // fragment is an ExpandFragment.
        if (fragment instanceof ExpandFragment && appId == 117) {
            return ((ExpandFragment) fragment).onBackPressed();
        } else {
            return false;
        }
    }

    private void bindData() {
        if (mViewModel == null) {
            return;
        }
        mViewModel.observeTabs(this, new BaseObserver<TabsList>() {
            @Override
            protected void onValue(@NonNull TabsList tabsList) {
                applyTabs(TabHomeFragment.this, tabsList);
                // Badge margins are computed after the rebuild because they depend on the new
                // number of tabs.
                setTabCornerLayout();
            }
        });

        mViewModel.observeCorners(this, new BaseObserver<TabCornersList>() {
            @Override
            protected void onValue(@NonNull TabCornersList tabCornersList) {
                applyTabCorners(TabHomeFragment.this, tabCornersList);
            }
        });

        mViewModel.observeFailure(this, new BaseObserver<Boolean>() {
            @Override
            protected void onValue(@NonNull Boolean b) {
                // True shows the error page; false hides it again.
                if (b) {
                    errorPageBinding.rootLayout.setVisibility(View.VISIBLE);
                } else {
                    errorPageBinding.rootLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        if (mViewModel == null) {
            return;
        }

        mViewModel.requestTabs();
    }

    private void initTabHost() {
        try {
            mTabHost = (HomeTabHost) findViewById(android.R.id.tabhost);
            // Tab fragments go into R.id.content through the child fragment manager, so they are
            // managed under this fragment.
            mTabHost.setup(getContext(), getChildFragmentManager(), R.id.content);
            mTabHost.getTabWidget().setDividerDrawable(R.color.white);
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String s) {
                    // The tab id passed in is the alias given to newTabSpec, matched against the
                    // alias each view model keeps in unSelectedColor. Only the match is made
                    // visible and reported, and if its loading flag (copied from clickRefresh) is
                    // set, a PageChangeEvent carries its index.
                    for (int i = 0; i < mTabViewModels.size(); i++) {
                        TabInfoViewModel tabViewModel = mTabViewModels.get(i);
                        // An empty tab id ends the loop before any view model changes.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        if (s.equals(tabViewModel.unSelectedColor.get())) {
                            tabViewModel.visible.set(true);
                            reportClick(s, i);
                            if (tabViewModel.loading.get()) {
                                // indexOf gives i here, since each view model is a distinct object
                                // added once.
                                Fragment fragment = mFragments.get(mTabViewModels.indexOf(tabViewModel));
                                if (fragment != null) {
                                    EventBusService.getInstance().post(new IHybridService.PageChangeEvent(mTabViewModels.indexOf(tabViewModel)));
                                }
                            }
                        } else {
                            tabViewModel.visible.set(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If the tab host cannot be found or set up, the page is closed.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Rebuilds every tab from scratch; a null list only shows the error page and keeps the current
     * tabs.
     */
    private void initTabs(TabsList tabsList) {
        if (tabsList == null) {
            errorPageBinding.rootLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Clearing first makes the parallel lists start empty together before the new models are
        // read.
        resetTabs();

        // An empty or missing tab list leaves the bar with no tabs.
        if (EmptyUtil.isEmpty(tabsList.tabs)) {
            mBottomModels = new ArrayList<>();
        } else {
            mBottomModels = tabsList.tabs;
        }
        for (int index = 0; index < mBottomModels.size(); index++) {
            Fragment fragment = null;
            TabModel model = mBottomModels.get(index);
            Bundle bundle = new Bundle();
            String url = model.getUrl();

            // A pending URL from setCurrentTab goes only to the pending tab and is consumed once.
            // url takes openUrl too, so the RN and native branches get the same URL as the
            // bundle.
            if (index == openTab && !TextUtils.isEmpty(openUrl)) {
                bundle.putString("url", openUrl);
                url = openUrl;
                openUrl = "";
            } else {
                bundle.putString("url", model.getUrl());
            }

            bundle.putString("fragment_title_key", model.title);

            // The first matching branch wins. A model of none of the three kinds, or a null
            // fragment from a service, gets no tab, and later tabs take the next free index.
            if (model.isRnTab()) {
                fragment = Common.getService(IRNService.class).generateRNFragment(url, true);
            } else if (model.isH5()) {
                fragment = (ExpandFragment) Common.getService(IRouterService.class).openPage("/hybrid/index/webkit", bundle);
            } else if (model.isNative()) {
                String nextUrl = model.getNextPath(url);
                fragment = (ExpandFragment) Common.getService(IRouterService.class).openPage(nextUrl, bundle);
            }

            if (fragment == null) {
                continue;
            }

            // This fragment's action_default runnable is passed on to each ExpandFragment child.
            if (getAction("action_default") != null && fragment instanceof ExpandFragment) {
                ((ExpandFragment) fragment).setAction("action_default", getAction("action_default"));
            }
            mFragments.add(fragment);

            View view = getTabView(model);
            view.setTag(fragment.getClass().getSimpleName() + ":" + fragment.hashCode());
            // The alias becomes the tab tag, which onTabChanged receives back.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(model.alias).setIndicator(view);
            mTabHost.addTab(tabSpec, fragment, null);
        }

        // A switch requested before the tabs existed is applied now; its URL already went into
        // that tab's bundle above, so the one-argument overload is enough.
        if (openTab != -1) {
            setCurrentTab(openTab);
        }

    }

    private void initView() {
        mBinding.loadingView.show(0, "");

        errorPageBinding = DataBindingUtil.bind(mBinding.errorPage.rootLayout);
        //try again
        errorPageBinding.refreshButton.setOnClickListener(view -> {
            errorPageBinding.rootLayout.setVisibility(View.GONE);
            // Retrying hides the error page and requests tabs again; the failure observer shows
            // the page again if that request also fails.
            initData();
        });
        errorPageBinding.rootLayout.setVisibility(View.GONE);

        initTabHost();
    }

    private void resetTabs() {
        mTabViewModels.clear();
        mTabView.clear();
        mTabHost.clearAllTabs();
        mFragments.clear();

    }

    /**
     * Builds a tracking id from the app name, app id, page name, the fixed element "tab", the tab
     * alias and its index, then reports it as a click on this page.
     */
    private void reportClick(String tabName, int tabKey) {

        String app = Common.getService(IGlobalService.class).getGlobalConfig().getApp();
        String appId = "" + Common.getService(IGlobalService.class).getGlobalConfig().getAppId();
        IPageType pageType = IPageType.TAB_HOME;

        String mti = ITrackingService.MtiConfig.buildMti(app, appId, pageType.getName(), "tab", tabName, String.valueOf(tabKey));

        Common.getService(ITrackingService.class).reportClick(new ITrackingService.ParamsBuilder()
                .withPageInfo(pageType.getName(), pageType.getName(), TabHomeFragment.class.getSimpleName())
                .withMti(mti)
                .getParams());
    }

    /**
     * Creates the indicator view and its view model for one tab and appends them to mTabView and
     * mTabViewModels, matching the fragment that initTabs has just added.
     */
    private View getTabView(TabModel model) {
        //inflate tab view
        MpTabHomeItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getSafeActivity()), R.layout.mp_tab_home_item, null, false);
        View view = itemBinding.getRoot();

        //init model
        TabInfoViewModel itemModel = new TabInfoViewModel();
        itemModel.title.set(model.title);
        // unSelectedColor holds the tab alias, not a color; onTabChanged and updateTabCorner match
        // on it.
        itemModel.unSelectedColor.set(model.alias);

        itemModel.loading.set(model.clickRefresh);
        itemModel.iconModel.set(model.buildIconModel());
        itemModel.textModel.set(model.buildTextModel());
        mTabViewModels.add(itemModel);

        //set model
        itemBinding.setViewModel(itemModel);

        //set icon size
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemBinding.icon.getLayoutParams();
        // Icon width and height come from the model in dp and are converted to pixels.
        params.width = ScreenUtils.dpToPx(model.imgWidth);
        params.height = ScreenUtils.dpToPx(model.imgHeight);
        itemBinding.icon.setLayoutParams(params);

        //cache view
        mTabView.add(view);
        // Both the selected and unselected icon images are prefetched.
        FrescoImageLoader.prefetchImage(model.unSelectedImgUrl);
        FrescoImageLoader.prefetchImage(model.selectedImgUrl);
        return view;
    }

    /**
     * For each tab, the last corner in the list whose alias equals the tab's alias wins; tabs with
     * an empty alias or no match keep their current corner.
     */
    private void updateTabCorner(TabCornersList corners) {
        for (int i = 0; i < mTabViewModels.size(); i++) {
            TabInfoViewModel model = mTabViewModels.get(i);
            String alias = model.unSelectedColor.get();

            for (int j = 0; j < corners.tabs.size(); j++) {
                TabCorner corner = corners.tabs.get(j);
                if (TextUtils.isEmpty(alias)) {
                    continue;
                }
                if (alias.equals(corner.alias)) {
                    model.corner.set(corner);
                }
            }
        }
    }

    /**
     * Same pending rule as the two-argument overload but without a URL; openUrl is left untouched.
     */
    public void setCurrentTab(int key) {
        openTab = key;

        int size = mTabViewModels.size();
        if (size > 0 && key >= 0 && key < size) {
            mTabHost.setCurrentTab(key);
            openTab = -1;
        }
    }

    private static void applyTabs(TabHomeFragment thiz, TabsList tabsList) {
        thiz.initTabs(tabsList);
    }

    private static void applyTabCorners(TabHomeFragment thiz, TabCornersList corners) {
        thiz.updateTabCorner(corners);
    }

    /**
     * Places each badge at half the per-tab width plus 4 dp from the left and 6 dp from the top;
     * for example, a 1080 px screen with 4 tabs gives 1080 / 4 / 2 = 135 px plus 4 dp, using
     * integer division.
     */
    void setTabCornerLayout() {
        for (int i = 0; i < mTabView.size(); i++) {
            View corner = mTabView.get(i).findViewById(R.id.bar_badge_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // mFragments is non-empty whenever mTabView is, since both get one entry per added
            // tab, so this division never divides by zero inside the loop.
            params.setMargins(ScreenUtils.getScreenWidth(requireActivity()) / mFragments.size() / 2 + ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(6.0F), 0, 0);
            corner.setLayoutParams(params);
        }
    }

    @Override
    protected Animation generateAnimationIn() {
        return null;
    }

    @Override
    protected Animation generateAnimationOut() {
        return null;
    }

    /**
     * The same TAB_HOME name that reportClick sends as page info.
     */
    @NonNull
    @Override
    public String getPageType() {
        return IPageType.TAB_HOME.getName();
    }
}
