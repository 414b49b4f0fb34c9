/*
 * Builds and runs the home screen. It shows a banner pager and a top image that follow Realm query
 * results, a row of top menu icons, up to three medals, a paged news list with pull-to-refresh and
 * load-more, a panel for choosing the news type, and a floating voice ball that opens an AI
 * overlay. renderViewTree calls initViews before initData, so the first news request is sent
 * before initData creates the lists and adapter that its callback fills. mPageNo, mNowShowType and
 * the message lists are shared by loadNewsContent, refreshData, the refresh listener, the tag
 * clicks and onResume. The top menus are rebuilt through refreshUI, which on API 25 and above also
 * publishes them as launcher shortcuts; the Realm listeners added in initData are removed in
 * onDestroyView.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.ArraysUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ai.AIFloatingBallView;
import com.cylavik.im.main.ai.AIHomeView;
import com.cylavik.im.main.ai.FloatingBallManager;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.EmplUserInfoCacheUtils;
import com.cylavik.im.main.newVersion.adapter.HomeNewMsgAdapter;
import com.cylavik.im.main.newVersion.adapter.HomeTopBgPagerAdapter;
import com.cylavik.im.main.newVersion.callback.BaseRvItemClickListener;
import com.cylavik.im.main.newVersion.entity.home.MyInfoCard;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.newVersion.presenter.contract.HomeContract;
import com.cylavik.im.main.newVersion.presenter.fragment.HomePresenter;
import com.cylavik.im.main.newVersion.realm.manager.DefaultManager;
import com.cylavik.im.main.newVersion.realm.model.ImageConfig;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.ClickUtils;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.HomeFragmentUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.newVersion.view.FlowLayout;
import com.cylavik.im.main.newVersion.widget.AutoScrollViewPager;
import com.cylavik.im.main.newVersion.widget.IndicatorView;
import com.cylavik.im.main.ui.activity.ChatHalfActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.CompanyManager;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.HomeNewsContent;
import com.cylavik.im.model.remote.bean.NewsTypeBean;
import com.cylavik.im.push.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.mars.xlog.Log;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：
 * 可继承自父类的Activity和Presenter
 * 支持控件注解，实现数据和UI绑定一体化，也就是所谓的数据驱动
 */
public class HomeFragment extends SuperiorFragment<HomePresenter> implements HomeContract.View {

    /**
     * Log tag used by checkLowVersion.
     */
    private static final String TAG = "HomeFragment";

    @BindView(R.id.iv_cover)
    protected ImageView mIvCover;
    /**
     * Banner pager; initViews gives it mManTopBgPagerAdapter, and showBanners fills that adapter
     * from mBanners.
     */
    @BindView(R.id.banner)
    protected AutoScrollViewPager mMainTopBgViewPager;
    /**
     * Page dots under the banner; showBanners sets their count and onPageSelected moves the
     * highlight.
     */
    @BindView(R.id.banner_indicator)
    protected IndicatorView mMainTopIndicatorView;

    // home content
    @BindView(R.id.fl_banner)
    protected View mFlBanner;
    /**
     * Top image view; the mConfigs listener loads the URL of any "TOP" module entry into it.
     */
    @BindView(R.id.iv_home_avatar)
    protected RoundedImageView mAppNameAvatar;
    @BindView(R.id.home_page_bar)
    protected View mHomePageBar;
    /**
     * Holds one icon per top menu; initTopMenus clears and refills it on every call.
     */
    @BindView(R.id.ll_right_menu)
    protected LinearLayout mLlRightMenu;
    /**
     * Holds up to three medal images; a tap on it opens the medal web page in onViewClicked.
     */
    @BindView(R.id.ll_medals)
    protected LinearLayout mMedalsView;
    /**
     * The user's avatar; initTopMenus loads it, and a tap passes a MyInfoCard to mListener.
     */
    @BindView(R.id.userAvatar)
    protected ImageView mUserAvatar;
    /**
     * Badge on the avatar; refreshHoneUserRedPoint shows it only while the approval count it
     * checks is above zero.
     */
    @BindView(R.id.userAvatarRedPoint)
    protected ImageView mUserAvatarRedPoint;
    /**
     * Public handle on the first medal view; initTopMenus resets it to null and sets it only when
     * at least one medal is shown.
     */
    public ImageView firstMedalImg;
    /**
     * Text of the empty view, set to the no-data string in initViews.
     */
    @BindView(R.id.empty_tv)
    protected TextView mEmptyViewTv;
    /**
     * Shown by the recycler view in place of the list when it has no items.
     */
    @BindView(R.id.empty_layout)
    protected View mEmptyView;
    /**
     * Parent frame of the floating ball; its measured size is copied into the ball in initAIView.
     */
    @BindView(R.id.content_frame_layout)
    protected FrameLayout mContentFrameLayout;
    @BindView(R.id.lay_appbar)
    protected AppBarLayout mAppBarLayout;
    /**
     * News list; initViews gives it its layout manager and empty view, and initData gives it
     * mMsgAdapter.
     */
    @BindView(R.id.recyclerView)
    protected EmptyRecyclerView mRecyclerView;
    @BindView(R.id.home_page_tools)
    protected RelativeLayout mHomePageTools;
    /**
     * Created in initViews and given to the banner pager; showBanners passes it detached copies of
     * the banner configs.
     */
    private HomeTopBgPagerAdapter mManTopBgPagerAdapter;

    // menu and tags
    protected @BindView(R.id.home_news_bar_tv) TextView mHomeNewsBarTv;
    /**
     * Flow of tag text views; showTagView rebuilds it from the cached news types each time the
     * panel opens.
     */
    protected @BindView(R.id.fl_tabs) FlowLayout mNewsTypeLayout;
    /**
     * Type-chooser panel. Whether it is visible is the panel's only open/closed state: nav
     * background 2 is used while it is visible and 1 while it is gone.
     */
    protected @BindView(R.id.ll_menu_bg) LinearLayout mHomeMenuNewsBg;
    /**
     * Text color of the tag whose type code matches mNowShowType.
     */
    protected @BindColor(R.color.home_news_bar_color)
    int mNewsBarSelectedColor;
    /**
     * Text color of every other tag.
     */
    protected @BindColor(R.color.text_title_black)
    int mNewsBarDefaultColor;

    // refresh views
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Only ever cleared in the code shown, before each pull-to-refresh and load-more;
     * loadNewsContent shows and dismisses the progress dialog only while it is true.
     */
    private boolean mShowProgressDialog;
    /**
     * Starts false, so the first onResume only arms it and does not reload. A news tap also clears
     * it, so the resume after returning from that news item does not reload the list.
     */
    private boolean mNeedRefresh = false;

    /**
     * Wires the overlay and the floating ball to each other. The ball reports press (1), move (2)
     * and release (any other value); press starts recording and hides the tab bar, release either
     * cancels or stops it, and every overlay action restores the tab bar and icon 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAIView() {
        // Runs after layout, when the frame has its measured size; read during setup, both values
        // would still be 0.
        mContentFrameLayout.post(() -> {
            floatingBall.contentFrameWidth = mContentFrameLayout.getWidth();
            floatingBall.contentFrameHeight = mContentFrameLayout.getHeight();
        });
        // Any overlay action restores the tab bar and the idle icon; only action 1 also opens the
        // bound conversation, passing the convId the overlay supplies.
        aiHomeView.setEventListener(new AIHomeView.EventListener() {
            @Override
            public void onAction(int action, String convId) {
                MainActivity.getInstance().showTabBar(true);
                floatingBall.changeIcon(0);
                if (action == 1) {//跳转
                    // The conversation comes from the local id held by FloatingBallManager; if no
                    // conversation is found, nothing opens but the UI is still reset.
                    Long localId = FloatingBallManager.getInstance().getLocalId();
                    ConversationEntity conversationEntity = DataManager.getInstance().getConversation(localId);
                    if (conversationEntity != null) {
                        ChatHalfActivity.startActivity(mActivity, conversationEntity.getConvId(), conversationEntity.getConvName()
                                , conversationEntity.getConvType(), "simpleFinish", convId);
                    }
                }
            }
        });
        floatingBall.setEventListener(new AIFloatingBallView.EventListener() {
            @Override
            public void onBallAction(int action, MotionEvent event) {
                if (action == 1) {
                    // Returns before any visible change when recording is not possible, so the tab
                    // bar and icon stay as they are.
                    if (!aiHomeView.canRecordAudio()) {
                        return;
                    }

                    // The first press also dismisses the guide bubble and counts it as seen.
                    if (aiGuideView.getVisibility() == View.VISIBLE) {
                        aiGuideView.setVisibility(View.GONE);
                        FloatingBallManager.getInstance().incrementGuideCount();
                    }
                    aiHomeView.showView(true, floatingBall, true);
                    MainActivity.getInstance().showTabBar(false);
                    floatingBall.changeIcon(1);
                    aiHomeView.startRecord();

                } else if (action == 2) {
                    // During a move the touch is only passed to inCancelTouch, and its return
                    // value is not used.
                    aiHomeView.inCancelTouch(event, floatingBall);

                } else {
                    // On release inside the cancel area, the overlay is hidden, the bar and icon
                    // are restored and the recording is dropped; anywhere else the recording is
                    // stopped and the overlay stays up.
                    if (aiHomeView.inCancelTouch(event, floatingBall)) {
                        aiHomeView.showView(false, false);
                        MainActivity.getInstance().showTabBar(true);
                        floatingBall.changeIcon(0);
                        aiHomeView.cancelRecord();

                    } else {
                        aiHomeView.stopRecord();
                    }

                }

            }

            @Override
            public void onMoveEnd() {
                // Dragging the ball also dismisses the guide and counts it, the same as a press
                // does.
                if (aiGuideView.getVisibility() == View.VISIBLE) {
                    aiGuideView.setVisibility(View.GONE);
                    FloatingBallManager.getInstance().incrementGuideCount();
                }
            }

            @Override
            public void onClick() {
                // A tap is ignored while the overlay is showing. Otherwise it opens the same
                // conversation as overlay action 1, but without the extra convId argument.
                if(aiHomeView.getVisibility() == View.VISIBLE){
                    return;
                }
                Long localId = FloatingBallManager.getInstance().getLocalId();
                ConversationEntity conversationEntity = DataManager.getInstance().getConversation(localId);
                if (conversationEntity != null) {
                    ChatHalfActivity.startActivity(mActivity, conversationEntity.getConvId(), conversationEntity.getConvName(), conversationEntity.getConvType(), "simpleFinish");
                }
            }
        });
    }

    /**
     * Returns false for a null menu. Otherwise it returns what isNewerVersion gives for the menu's
     * Android minimum version against the fixed string, and when that is true it starts the update
     * check; menuClick then opens nothing.
     */
    private boolean checkLowVersion(Menu menu) {
        if (menu == null) {
            return false;
        }
        String lowVersion = menu.getLowVersionAndroid();
        boolean isBelowLowVersion = CommonUtils.getInstance().isNewerVersion(lowVersion, "2.1.4.0");
        LogUtils.log(TAG, "checkLowVersion lowVersion=" + lowVersion + ",isBelowLowVersion=" + isBelowLowVersion);
        if (isBelowLowVersion) {
            // Casts mContext, so the host context must be an Activity here.
            GuaGuaUpgradeUtils.getInstance().checkUpdate((Activity) mContext);
        }
        return isBelowLowVersion;
    }

    /**
     * Creates the Realm-backed manager, the three news lists and the adapter, and attaches change
     * listeners to the banner and shortcut image queries.
     */
    private void initData() {
        // The manager owns the Realm instance that onDestroyView closes.
        mManager = new DefaultManager();
        mCenterNewMsgs = new ArrayList<>();
        mHomeNewMsgs = new ArrayList<>();
        mLoadMoreCenterNewMsgs = new ArrayList<>();
        // mHomeNewMsgs is handed to the adapter here. From then on the class only clears, fills
        // and removes from it in place, then calls notifyDataSetChanged; it is never reassigned.
        mMsgAdapter = new HomeNewMsgAdapter(mActivity, mHomeNewMsgs);
        mRecyclerView.setAdapter(mMsgAdapter);
        mMsgAdapter.setClickListener(new BaseRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null mActivity casts to null and returns early; a non-null host that is not a
                // MainActivity would throw here.
                MainActivity activity = (MainActivity) mActivity;
                if (activity == null) {
                    return;
                }
                // Stops the next onResume from reloading page 1 when the user comes back from the
                // opened item.
                mNeedRefresh = false;
                final List<HomeNewsContent> news = mHomeNewMsgs;
                // Bounds check against the live list, which may have changed since the row was
                // bound.
                if (news != null && position < news.size()) {
                    final HomeNewsContent newsContent = news.get(position);
                    ClickUtils.onNewsClick(activity, newsContent);
                    // Dynamic news and other messages report their read state through different
                    // endpoints. Only unread items (status 0) make a call; a successful call marks
                    // the item 1 before the UI is updated.
                    if (HomeFragmentUtils.isDynamicNews(newsContent.getAccountId())) {
                        if (newsContent.getReadStatus() == 0) {
                            AppQuery.updateNewsReadStatus(activity, "" + newsContent.getId(), new Callback<JSONObject>() {
                                @Override
                                public void onSuccess(int errCode, String errMsg, JSONObject result) {
                                    newsContent.setReadStatus(1);
                                    updateMsgClickUi(newsContent);
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg, String detail, @Nullable Object stubObject) {
                                    // For dynamic news, a failed call still runs the click UI
                                    // update, and the item stays unread.
                                    updateMsgClickUi(newsContent);
                                }
                            });
                        } else {
                            updateMsgClickUi(newsContent);
                        }
                    } else {
                        if (newsContent.getReadStatus() == 0) {
                            AppQuery.updateMessageReadStatus(activity, "" + newsContent.getId(), new Callback<JSONObject>() {
                                @Override
                                public void onSuccess(int errCode, String errMsg, JSONObject result) {
                                    newsContent.setReadStatus(1);
                                    updateMsgClickUi(newsContent);
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg, String detail, @Nullable Object stubObject) {

                                }
                            });
                        } else {
                            updateMsgClickUi(newsContent);
                        }

                    }
                }
            }
        });

        // Live Realm result; the listener runs whenever the stored banner configs change.
        mBanners = mManager.findMainImageConfigs();
        mBanners.addChangeListener(new RealmChangeListener<RealmResults<ImageConfig>>() {
            @Override
            public void onChange(RealmResults<ImageConfig> configs) {
                // Keeps the newest result in the field, and redraws only while the host activity
                // is alive.
                mBanners = configs;
                if (CommonUtil.isActivityAlive(mActivity)) {
                    showBanners();
                }
            }
        });

        /**
         * 快捷导航图标DB缓存变更
         */
        mConfigs = mManager.findShortcutImageConfigs();
        // Listener for the shortcut image configs. Only entries whose module code is "TOP" and
        // whose URL is not empty are loaded into the top image.
        mConfigs.addChangeListener(new RealmChangeListener<RealmResults<ImageConfig>>() {
            @Override
            public void onChange(RealmResults<ImageConfig> configs) {
                mConfigs = configs;

                if (CommonUtil.isActivityAlive(mActivity)) {
                    for (ImageConfig imageConfig : mConfigs) {
                        if ("TOP".equals(imageConfig.getModuleCode())) {
                            if (!TextUtils.isEmpty(imageConfig.getImgUrl())) {
                                ImageManager.loadFragmentImageAutoSize(HomeFragment.this, imageConfig.getImgUrl(), mAppNameAvatar);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the first cached news type, or a built-in "all" type when nothing is cached, and then
     * loads page 1 of it with the panel closed.
     */
    private void initTagView() {
        /**
         * 加载缓存的标签新闻分类
         */
        List<NewsTypeBean> newsTypes = HomeFragmentUtils.loadCachedNewsTypes();
        // The fallback type has code "0"; updateMsgClickUi treats that code as the "all" list.
        if (newsTypes == null || newsTypes.size() <= 0) {
            newsTypes = new ArrayList<>();
            NewsTypeBean newsAll = new NewsTypeBean();
            newsAll.setTypeCode("0");
            newsAll.setTypeName("全部");
            newsTypes.add(newsAll);
        }
        NewsTypeBean selectedNewsTag = newsTypes.get(0);
        mNowShowType = selectedNewsTag;
        mPageNo = 1;
        mHomeNewsBarTv.setText(selectedNewsTag.getTypeName());
        updateNavBg(1);
        mHomeMenuNewsBg.setVisibility(View.GONE);
        loadNewsContent();
    }

    /**
     * Rebuilds the avatar, the top menu icons and the medal row from the current user, the host's
     * menu config and the stored medals.
     */
    private void initTopMenus() {
        // With no stored user, the URL is empty and goes to the default-avatar loader below.
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        String avatarUrl = mUser == null ? "" : mUser.getAvatar();
        if(!TextUtils.isEmpty(avatarUrl)){
            // URLs containing either of the two fixed hosts use the context-based loader; all
            // other URLs, and the empty one, use the fragment-bound loader.
            if(avatarUrl.contains("welcome.corp.example") || avatarUrl.contains("file.corp.example")){
                ImageManager.loadDefaultAvatar(getContext(), avatarUrl, mUserAvatar);
            }else{
                ImageManager.loadFragmentDefaultAvatar(HomeFragment.this, avatarUrl, mUserAvatar);
            }
        }else{
            ImageManager.loadFragmentDefaultAvatar(HomeFragment.this, avatarUrl, mUserAvatar);
        }

        // Requires the host to be a MainActivity. With no menu config, mHomeTopMenuList keeps its
        // earlier value and the shortcuts are not republished.
        MenuConfig menuConfig = ((MainActivity) mActivity).getMenuConfig();
        if (menuConfig != null) {
            mHomeTopMenuList = menuConfig.getHomeTopMenus();
            // 刷新快捷方式
            refreshShortcut();
        }

        // Clearing first keeps repeated refreshUI calls from stacking duplicate icons.
        mLlRightMenu.removeAllViews();
        if (mHomeTopMenuList != null && !mHomeTopMenuList.isEmpty()) {
            for (Menu menu : mHomeTopMenuList) {
                ImageView menuView = HomeFragmentUtils.inflateMenuView(mActivity, mLlRightMenu);
                ImageManager.loadFragmentDefaultAvatar(HomeFragment.this, menu.getLogoUrl(), menuView);
                // The Menu rides on the view's tag, so one listener shape serves every icon.
                menuView.setTag(menu);
                menuView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Menu menu = (Menu) v.getTag();
                        menuClick(menu);
                    }
                });
                mLlRightMenu.addView(menuView);
            }
        }

        // Reset before the rebuild, so the field never points at a medal view that has been
        // removed.
        firstMedalImg = null;
        mMedalsView.removeAllViews();
        List<String> medals = SharedPrefUtils.getUserMedals();
        if (medals != null && !medals.isEmpty()) {
            // Shows at most three medals; with five stored, only indexes 0 to 2 are added, and
            // index 0 becomes firstMedalImg.
            for (int i = 0; i < medals.size() && i < 3; i++) {
                String medal = medals.get(i);
                ImageView medalIv = HomeFragmentUtils.inflateMedalView(mActivity, mMedalsView);
                ImageManager.loadFragmentImageAutoSize(HomeFragment.this, medal, medalIv);
                mMedalsView.addView(medalIv);
                if (i == 0) {
                    firstMedalImg = medalIv;
                }
            }
        }
    }

    /**
     * Sets up the footer label, the app bar listener, the recycler view, the banner pager and the
     * refresh listener. It then starts the tag view (which sends the first news request) and the
     * AI views, in that order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Requests the news types up front; showTagView reads them through loadCachedNewsTypes and
        // asks again only when that cache is empty.
        HomeFragmentUtils.requestNewsTypes();

        try {
            // Sets a static label shared by every ClassicsFooter; getString throws when the
            // fragment is not attached, and that is caught here.
            ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideNavigationBar();
        final int statusBarHeight = SystemBarStyleCompat.getStatusBarHeight(mContext);
        // Banner height minus status bar minus 12dp: a 300px banner with a 60px status bar at
        // density 3 gives 300 - 60 - 36 = 204. It is used only in the log below.
        final int offsetHeight = mFlBanner.getLayoutParams().height - statusBarHeight - ScreenUtil.getInstance().dpToPx(12);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                Log.d("OnOffsetChangedListener", "offset=" + offset + " offsetHeight=" + offsetHeight);
            }
        });

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setEmptyView(mEmptyView);
        mEmptyViewTv.setText(R.string.no_data);
        mManTopBgPagerAdapter = new HomeTopBgPagerAdapter(mActivity);
        mMainTopBgViewPager.canScrollHorizontally(1);
        mMainTopBgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mMainTopIndicatorView != null && mManTopBgPagerAdapter != null) {
                    // Takes the position modulo the image count to get the dot index, e.g. with 3
                    // images, position 7 lights dot 1.
                    mMainTopIndicatorView.setCurrentIndex(position % mManTopBgPagerAdapter.getImageCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mMainTopBgViewPager.setAdapter(mManTopBgPagerAdapter);

        // The refresh layout is optional; every use of it in this class checks for null.
        if (mRefreshLayout != null) {
            // Lets the footer scroll with the content once no more data is left.
            mRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
            mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    mShowProgressDialog = false;
                    // Load-more moves to the next page before loading; loadNewsContent steps it
                    // back if that request fails.
                    ++mPageNo;
                    refreshData();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    mShowProgressDialog = false;
                    // Pull-to-refresh always restarts at page 1, which makes the response replace
                    // the list.
                    mPageNo = 1;
                    refreshData();
                }
            });
        }

        // initTagView sends the first news request; checkShowAI then binds the ball once its
        // listeners are set.
        initTagView();
        initAIView();
        checkShowAI();
    }

    /**
     * Requests one page of the selected type. Page 1 replaces the list through the page buffers,
     * later pages append to it, and a failed later page rolls mPageNo back.
     */
    private void loadNewsContent() {
        if (mShowProgressDialog) {
            showProgressDialog();
        }

        try {
            // Captures the page this request is for, so a failure can tell whether mPageNo has
            // moved since it was sent.
            final int requestPage = mPageNo;
            // Page number and page size are sent as strings.
            RemoteDataSourceManager.getInstance().getNewsContent(mNowShowType.getTypeCode(), "" + mPageNo, "" + mPageSize, new RemoteApiCallback<List<HomeNewsContent>>() {
                @Override
                public void onSuccess(List<HomeNewsContent> response) {
                    if (mShowProgressDialog) {
                        dismissProgressDialog();
                    }
                    // Branches on mPageNo when the response arrives, not on requestPage.
                    if (mPageNo == 1) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(true);
                        }
                        // Page 1 empties both buffers and refills only the first one;
                        // refreshNewsView then rebuilds the displayed list from them.
                        mCenterNewMsgs.clear();
                        mLoadMoreCenterNewMsgs.clear();
                        if (response != null && response.size() > 0) {
                            if (mRefreshLayout != null) {
                                // An empty first page turns load-more off, so the user cannot page
                                // past nothing.
                                mRefreshLayout.setEnableLoadMore(true);
                            }
                            mCenterNewMsgs.addAll(response);
                        } else {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                        }
                        refreshNewsView();
                    } else {
                        if (response != null && response.size() > 0) {
                            // A page shorter than mPageSize is the last: with size 10, a page of 7
                            // ends paging, while a full page of 10 leaves load-more on.
                            if (response.size() < mPageSize) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.finishLoadMore(true);
                                }
                            }
                            // Later pages are appended straight to the displayed list, not to the
                            // buffers.
                            mHomeNewMsgs.addAll(response);
                            mMsgAdapter.notifyDataSetChanged();
                        } else {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    // Steps the page back only when it still matches the failed request: page 3
                    // failing while mPageNo is 3 gives 2; if a refresh has already reset it to 1,
                    // it stays 1.
                    if (requestPage > 1 && mPageNo == requestPage) {
                        mPageNo = requestPage - 1;
                    }
                    if (mShowProgressDialog) {
                        dismissProgressDialog();
                    }
                    // Finishes both indicators, since either a refresh or a load-more may be in
                    // progress.
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishRefresh(true);
                        mRefreshLayout.finishLoadMore(true);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, boolean netError) {
                    // Same page rollback as the two-argument failure.
                    if (requestPage > 1 && mPageNo == requestPage) {
                        mPageNo = requestPage - 1;
                    }
                    if (mShowProgressDialog) {
                        dismissProgressDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Clears the no-more-data state and turns load-more back on, then loads whatever page the
     * caller set.
     */
    private void refreshData() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(true);
        }
        loadNewsContent();
    }


    /**
     * Rebuilds the launcher's dynamic shortcuts from mHomeTopMenuList on API 25 and above. Every
     * shortcut launches SplashActivity with a shortcut URI naming its target.
     */
    private void refreshShortcut() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            List<ShortcutInfo> shortcutInfoList = new ArrayList<ShortcutInfo>();
            // requireActivity throws when the fragment is not attached.
            ShortcutManager shortcutManager = requireActivity().getSystemService(ShortcutManager.class);
            if (mHomeTopMenuList != null && !mHomeTopMenuList.isEmpty()) {

                shortcutManager.getDynamicShortcuts();

                for (Menu topMenu : mHomeTopMenuList) {
                    Intent intent = null;
                    String topMenuName = topMenu.getName();

                    // Menus are matched by their localized label: the scan, dynamic-code and QR
                    // labels get fixed ids and icons, and every other menu gets a generic
                    // shortcut.
                    if (getResources().getString(R.string.scanCode_shortcut_label).equals(topMenuName)) {
                        intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setData(Uri.parse("guagua://mainpage/shortcut?target=" + "ToolbarCaptureActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A fixed id means the same shortcut is replaced each time the menus are
                        // republished, not duplicated.
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getActivity(), ID_SCAN)
                                .setShortLabel(getResources().getString(R.string.scanCode_shortcut_label))
                                .setLongLabel(getResources().getString(R.string.scanCode_shortcut_label))
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.scan_qrcode))
                                .setIntent(intent)
                                .build();
                        shortcutInfoList.add(shortcutInfo);
                    } else if (getResources().getString(R.string.dynamicCode_shortcut_label).equals(topMenuName)) {
                        intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("guagua://mainpage/shortcut?target=" + "DynamicPasswordActivity"));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Passes the menu's id, name, request type, security level and target as
                        // extras, keyed by fixed strings.
                        Bundle bundle = new Bundle();
                        bundle.putInt("shortcut_extra_menu_id", topMenu.getId());
                        bundle.putString("shortcut_extra_menu_name", topMenu.getName());
                        bundle.putString("shortcut_extra_menu_type", topMenu.getReqType());
                        bundle.putInt("shortcut_extra_menu_level", topMenu.getSecurityLevel());
                        bundle.putString("shortcut_extra_menu_target", topMenu.getTarget());
                        intent.putExtras(bundle);
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getActivity(), ID_DYNAMIC)
                                .setShortLabel(getResources().getString(R.string.dynamicCode_shortcut_label))
                                .setLongLabel(getResources().getString(R.string.dynamicCode_shortcut_label))
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.shortcut_dynamic))
                                .setIntent(intent)
                                .build();
                        shortcutInfoList.add(shortcutInfo);
                    } else if (getResources().getString(R.string.qrCode_shortcut_label).equals(topMenuName)) {
                        intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("guagua://mainpage/shortcut?target=" + "GateQrcodeActivity"));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getActivity(), ID_ACCESS)
                                .setShortLabel(getResources().getString(R.string.qrCode_shortcut_label))
                                .setLongLabel(getResources().getString(R.string.qrCode_shortcut_label))
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.empl_e_card))
                                .setIntent(intent)
                                .build();
                        shortcutInfoList.add(shortcutInfo);
                    } else {
                        intent = new Intent(getActivity(), SplashActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("guagua://mainpage/shortcut?target=" + "DefaultShortCut"));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("shortcut_extra_menu_id", topMenu.getId());
                        bundle.putString("shortcut_extra_menu_name", topMenu.getName());
                        bundle.putString("shortcut_extra_menu_type", topMenu.getReqType());
                        bundle.putInt("shortcut_extra_menu_level", topMenu.getSecurityLevel());
                        bundle.putString("shortcut_extra_menu_target", topMenu.getTarget());
                        intent.putExtras(bundle);
                        // The id includes the menu id, e.g. "id_others_42" for menu 42, so each
                        // generic shortcut stays distinct.
                        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getActivity(), ID_OTHERS + "_" + topMenu.getId())
                                .setShortLabel(topMenu.getName())
                                .setLongLabel(topMenu.getName())
                                .setIcon(Icon.createWithResource(getActivity(), R.drawable.shortcut_default))
                                .setIntent(intent)
                                .build();
                        shortcutInfoList.add(shortcutInfo);
                    }
                }
            }

            // Removes the old set first, so shortcuts for menus that are gone disappear.
            shortcutManager.removeAllDynamicShortcuts();
            if (shortcutInfoList.size() > 5) {
                shortcutManager.setDynamicShortcuts(shortcutInfoList.subList(0, 3));
            } else {
                shortcutManager.setDynamicShortcuts(shortcutInfoList);
            }
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Returns when checkLowVersion blocks the menu; otherwise only menus without sub menus are
     * handed to ClickUtils.
     */
    public void menuClick(Menu menu) {
        if (checkLowVersion(menu)) {
            return;
        }
        // only menus without sub menus are opened directly
        if (menu != null && ArraysUtil.isNullOrEmpty(menu.getMenus())) {
            ClickUtils.onMenuClick(mActivity, menu);
        }
    }

    /**
     * Forwarded only when the host is a MainActivity; onHiddenChanged passes the hidden flag.
     */
    private void setDrawerLockMode(boolean notOpened) {
        if (mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setDrawerLockMode(notOpened);
        }
    }

    /**
     * Copies the live banner results into plain objects for the adapter. Auto-scroll is on only
     * when there is more than one page, and the dots are reset to the first.
     */
    private void showBanners() {
        if (mBanners != null && !mBanners.isEmpty()) {
            try {
                // copyFromRealm returns unmanaged copies, so the adapter's list does not depend on
                // the Realm staying open.
                List<ImageConfig> configs = mManager.getRealm().copyFromRealm(mBanners);
                mManTopBgPagerAdapter.setImageConfigs(configs);
                mMainTopBgViewPager.setAutoScroll(mManTopBgPagerAdapter.getCount() > 1);
                mMainTopIndicatorView.setSize(configs.size());
                mMainTopIndicatorView.setCurrentIndex(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the tag flow from the cached types, falling back to the "all" type, and switches to
     * the first type when the current one is no longer in the list.
     */
    private void showTagView() {
        try {
            mNewsTypeLayout.removeAllViews();
            List<NewsTypeBean> newsTypes = HomeFragmentUtils.loadCachedNewsTypes();
            if (newsTypes == null || newsTypes.size() <= 0) {
                newsTypes = new ArrayList<>();
                NewsTypeBean newsAll = new NewsTypeBean();
                newsAll.setTypeCode("0");
                newsAll.setTypeName("全部");
                newsTypes.add(newsAll);
                // The cache was empty, so the types are requested again for the next time the
                // panel opens.
                HomeFragmentUtils.requestNewsTypes();
            }

            // contains uses NewsTypeBean equality. If the selected type is gone from the list, the
            // first one is selected and reloaded, with mPageNo left as it was.
            if (mNowShowType == null || !newsTypes.contains(mNowShowType)) {
                NewsTypeBean selectedNewsTag = newsTypes.get(0);
                mNowShowType = selectedNewsTag;
                mHomeNewsBarTv.setText(selectedNewsTag.getTypeName());
                loadNewsContent();
            }

            for (NewsTypeBean newsTag : newsTypes) {
                TextView textView = (TextView) View.inflate(mNewsTypeLayout.getContext(), R.layout.layout_flow_tag_item, null);
                // Highlights by type code, not by object identity.
                if (mNowShowType.getTypeCode().equals(newsTag.getTypeCode())) {
                    textView.setTextColor(mNewsBarSelectedColor);
                } else {
                    textView.setTextColor(mNewsBarDefaultColor);
                }
                textView.setText(newsTag.getTypeName());
                mNewsTypeLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap reloads page 1 of the tapped type.
                        if (!mNowShowType.getTypeCode().equals(newsTag.getTypeCode())) {
                            mNowShowType = newsTag;
                        }
                        // Every tag tap starts from page 1 with the panel closed.
                        mPageNo = 1;
                        mHomeNewsBarTv.setText(newsTag.getTypeName());
                        updateNavBg(1);
                        mHomeMenuNewsBg.setVisibility(View.GONE);
                        loadNewsContent();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the "all" list (type code "0"), a clicked item that is not dynamic news is removed from
     * the displayed list; in any other case the list is only redrawn. Removal touches the
     * displayed list only, not the page buffers.
     */
    private void updateMsgClickUi(HomeNewsContent newsContent) {
        if ("0".equals(mNowShowType.getTypeCode())) {
            if (!"dynamicnews".equals(newsContent.getAccountId())) {
                mHomeNewMsgs.remove(newsContent);
            }
        }
        mMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Only values 1 (panel closed) and 2 (panel open) are passed in this class.
     */
    private void updateNavBg(int visible) {
        if (mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateNavBg(visible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 102 with RESULT_OK and a nodeId extra, every displayed item whose bizId
        // equals that id is removed.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            if (data != null && data.getStringExtra("nodeId") != null) {
                String remindId = data.getStringExtra("nodeId");
                if (!ArraysUtil.isNullOrEmpty(mHomeNewMsgs)) {
                    // Removal goes through the iterator, which avoids
                    // ConcurrentModificationException while looping.
                    Iterator<HomeNewsContent> iterator = mHomeNewMsgs.iterator();
                    while (iterator.hasNext()) {
                        HomeNewsContent homeNewsContent = iterator.next();
                        if (homeNewsContent.getBizId() != null) {
                            if (homeNewsContent.getBizId().equals(remindId)) {
                                //找到了要删除的数据
                                iterator.remove();
                            }
                        }
                    }

                    //更新ui
                    mMsgAdapter.notifyDataSetChanged();

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListItemInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        if (mManager != null) {
            mManager.closeRealm();
        }

        if (mBanners != null) {
            mBanners.removeAllChangeListeners();
        }

        if (mConfigs != null) {
            mConfigs.removeAllChangeListeners();
        }
        if (mMainTopBgViewPager != null) {
            mMainTopBgViewPager.clearOnPageChangeListeners();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        setDrawerLockMode(hidden);
        if (!hidden) {
            if (mHomeMenuNewsBg.getVisibility() == View.VISIBLE) {
                updateNavBg(2);
            } else {
                updateNavBg(1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mPageNo = 1;
            refreshData();
        } else {
            mNeedRefresh = true;
        }
    }

    /**
     * Handles the news bar and panel taps (toggle the type panel), the medal row and the avatar.
     */
    @OnClick({R.id.ll_menu_bg, R.id.home_news_bar, R.id.ll_medals, R.id.userAvatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_menu_bg:
            case R.id.home_news_bar:
                // Opening the panel rebuilds the tags so they reflect the latest cache; closing
                // only hides it.
                if (mHomeMenuNewsBg.getVisibility() == View.GONE) {
                    updateNavBg(2);
                    mHomeMenuNewsBg.setVisibility(View.VISIBLE);
                    showTagView();
                } else {
                    updateNavBg(1);
                    mHomeMenuNewsBg.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_medals: {
                // Opens the medal page with the cached employee id appended as the query value.
                String empId = EmplUserInfoCacheUtils.getInstance().getUserId();
                WebviewActivity.startActivity(mActivity, "https://app.corp.example/#/medal?emplId=" + empId, "");
                break;
            }
            case R.id.userAvatar:
                // The avatar tap sends a MyInfoCard marked to show, as item 0, to the host
                // listener.
                MyInfoCard myInfoCard = new MyInfoCard();
                myInfoCard.setShow(true);
                mListener.onItemClick(0, myInfoCard);
                break;
        }
    }

    @Override
    public void refreshHoneUserRedPoint() {
        boolean showRedPoint = EnvironmentManager.getInstance().isDevEnvironment() ? CompanyManager.getInstance().getGzApprovalCount() > 0 : CompanyManager.getInstance().getQfApprovalCount() > 0;
        mUserAvatarRedPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the displayed list as the page-1 buffer followed by the load-more buffer, in that
     * order.
     */
    protected void refreshNewsView() {
        mHomeNewMsgs.clear();
        mHomeNewMsgs.addAll(mCenterNewMsgs);
        mHomeNewMsgs.addAll(mLoadMoreCenterNewMsgs);
        mMsgAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshUI() {
        initTopMenus();
    }

    /**
     * Does nothing while the ball is already visible. Otherwise, if FloatingBallManager binds the
     * ball and says the guide is due, it shows the guide near the lower right corner.
     */
    public void checkShowAI() {
        if (floatingBall.getVisibility() == View.VISIBLE) {
            return;
        }

        if (FloatingBallManager.getInstance().bindBallView(floatingBall)) {
            if (FloatingBallManager.getInstance().shouldShowGuide()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP| Gravity.END);
                // Top margin is screen height minus 185dp: 2000px at density 3 gives 2000 - 555 =
                // 1445; the right margin is 15dp.
                params.setMargins(0, DensityUtil.getScreenHeight()- DensityUtil.dpToPx(185.0F), DensityUtil.dpToPx(15.0F), 0);
                aiGuideView.setLayoutParams(params);
                aiGuideView.setVisibility(View.VISIBLE);
                FloatingBallManager.getInstance().setGuideView(aiGuideView);
            }
        }
    }

    @Override
    protected void renderViewTree() {
        initViews();
        initData();
        if (hiddenView) {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_home_layout;
    }

    /**
     * banners
     */
    private RealmResults<ImageConfig> mBanners;
    /**
     * shortcuts icons or toolbar菜单
     */
    private RealmResults<ImageConfig> mConfigs;
    /**
     * The host activity, set in onAttach; it receives the avatar's MyInfoCard.
     */
    private OnListItemInteractionListener mListener;
    /**
     * Selected news type; its code is sent with each request and "0" marks the "all" list.
     */
    private NewsTypeBean mNowShowType;
    /**
     * 1-based page of the next request; 1 means the response replaces the list.
     */
    private int mPageNo = 1;
    /**
     * Sent as the page size and also used as the full-page threshold that decides whether more
     * data is left.
     */
    private int mPageSize = 10;
    /**
     * Items of the latest page 1; cleared and refilled on each page-1 response.
     */
    private List<HomeNewsContent> mCenterNewMsgs;
    /**
     * The list the adapter shows; page-1 loads rebuild it, later pages append to it, and clicks
     * and results remove from it.
     */
    private List<HomeNewsContent> mHomeNewMsgs;
    /**
     * Cleared together with the page-1 buffer and appended after it by refreshNewsView.
     */
    private List<HomeNewsContent> mLoadMoreCenterNewMsgs;
    /**
     * Created in initData; it supplies the banner and shortcut queries and the Realm used for
     * copies.
     */
    private DefaultManager mManager;
    private HomeNewMsgAdapter mMsgAdapter;
    private ChatProvider mChatProvider;
    /**
     * User loaded in initTopMenus for the avatar; null when none is stored.
     */
    private UserEntity mUser;
    /**
     * Menus from the host's config; they feed both the top icons and the launcher shortcuts.
     */
    private List<Menu> mHomeTopMenuList;
    /**
     * Fixed shortcut ids for the scan, dynamic-code and QR menus; other menus use ID_OTHERS plus
     * their menu id.
     */
    private static final String ID_SCAN = "id_scan";
    private static final String ID_DYNAMIC = "id_dynamic";
    private static final String ID_ACCESS = "id_access";
    private static final String ID_OTHERS = "id_others";
    /**
     * Draggable voice button; its press, move and release drive the overlay in initAIView.
     */
    @BindView(R.id.floatingBall)
    protected AIFloatingBallView floatingBall;

    /**
     * Guide bubble for the ball; it is dismissed and counted on the first press or drag.
     */
    @BindView(R.id.ai_guide)
    protected LinearLayout aiGuideView;

    /**
     * Overlay that records and shows the voice interaction.
     */
    @BindView(R.id.ai_home)
    protected AIHomeView aiHomeView;
    /**
     * Read only in renderViewTree; when true, the root view starts out INVISIBLE.
     */
    public boolean hiddenView;
}
