/*
 * Hosts the app's main screen: a bottom tab bar whose tabs swap fragments inside one container, a
 * left drawer with the user's profile, work state, cache, version and company switch, and a
 * full-screen loading overlay. The activity is also the presenter's view, so the presenter pushes
 * menu configuration, badge counts, loading states, dialogs and navigation requests into it. Tabs
 * come either from the presenter's menu config through updateBottomMenu or from fixed defaults.
 * mBottomIndex maps each tab position to a target string that badge, jump and PIN code look up.
 * Tab changes share mCurrentFragment and mCurPosition: each switch hides the current fragment,
 * creates the next one on first use and shows it in the same transaction, while search fragments
 * are layered on top through mFragmentStack and the fragment back stack.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.guagua.google.zxing.integration.android.IntentResult;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.config.ConfigServiceUtils;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.model.entity.OrgTreeEntity;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.AdConfigCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.entity.home.MyInfoCard;
import com.cylavik.im.main.newVersion.fragment.AppCenterFragment;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.newVersion.fragment.HomeFragment;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.ActivityJumper;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.newVersion.view.MyDrawerItemLayout;
import com.cylavik.im.main.presenter.activity.MainPresenter;
import com.cylavik.im.main.presenter.contract.activity.MainContract;
import com.cylavik.im.main.ui.fragment.ConversationFragment;
import com.cylavik.im.main.ui.fragment.MyFragment;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.ui.listener.CheckVersionListener;
import com.cylavik.im.main.ui.listener.ClickNavTitleListener;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.CompanyManager;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.FileHelper;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.main.utils.SplashUtils;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.model.remote.bean.TipInfosBean.TipInfo;
import com.cylavik.im.push.PushInitManager;
import com.cylavik.im.push.PushManager;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.rtc.ui.MultiRequestCallActivity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.comm.NetStatusUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Main screen activity. It receives list clicks from its fragments
 * (OnListItemInteractionListener), is the presenter's view (MainContract.View), handles the drawer
 * and loading-overlay clicks bound by ButterKnife (View.OnClickListener), takes upgrade-check
 * callbacks (CheckVersionListener) and switches between the approval and web fragments when a
 * navigation title is clicked (ClickNavTitleListener).
 */
public class MainActivity extends SuperiorActivity<MainPresenter> implements OnListItemInteractionListener,
        MainContract.View, View.OnClickListener, CheckVersionListener, ClickNavTitleListener{
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Set at the start of renderViewTree and returned by getInstance, so other classes can reach
     * the live main screen; it stays null until the first renderViewTree call.
     */
    private static MainActivity sInstance;
    /**
     * Request code for the profile web page and avatar screen; onActivityResult reloads the drawer
     * avatar when a result with this code returns MyFragment.RESULT_UPDATE_AVATAR.
     */
    public static final int REQUEST_CODE_UPDATE_AVATAR = 0x1017;

    /**
     * Request code for the weekly-report web page opened from the approval tab; onActivityResult
     * uses it to reselect the approval tab, or the current tab when there is no approval tab.
     */
    public static final int MAIN_JUMP_TO_APPROVAL = 0x1016;

    /**
     * Position of the tab whose fragment is shown. return2MainUI, showCurFragment and
     * onActivityResult use it to reselect the tab, and onStart fetches medals and the popup policy
     * only while it is 0.
     */
    public int mCurPosition = 0;
    /**
     * Tab position saved before a PIN check starts; showLastFragment reselects it.
     */
    private int mLastPosition = 0;
    @BindView(R.id.full_loading)
    RelativeLayout mFullLoading;
    @BindView(R.id.iv_full_loading_gif)
    ImageView mLoadingImg;
    @BindView(R.id.tv_full_loading)
    TextView mLoadingTv;
    @BindView(R.id.bt_full_loading_retry)
    Button mRetryBtn;
    /**
     * True from showFullLoading until hideFullLoading; while it is set, onResume does not call
     * fetchDataVersion again.
     */
    private boolean isLoading = false;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.bottom_navigation)
    AHBottomNavigation mNavigationView;

    /**
     * Written in onStop from the application's foreground state. onStart treats false as a return
     * from the background and then may show the splash ad and refresh medals, popup policy and the
     * new-employee page info.
     */
    private boolean isCurrentRunningForeground = true;
    private int mTodoTotalCount = 0;
    /**
     * Maps tab position to tab target string, for example 1 to "id_tab_im". It is filled by
     * updateBottomMenu or the default tab builders; while it is empty, hasIm, hasApproval and
     * hasAppCenter return false and getPosition returns 0.
     */
    private HashMap<Integer, String> mBottomIndex = new HashMap<>();
    /**
     * Maps tab position to the Menu it came from; only the config-driven tab listener reads it, to
     * refuse tabs whose minimum Android version check fails.
     */
    private HashMap<Integer, Menu> mBottomMenu = new HashMap<>();

    // 个人中心
    //工作状态：
    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.work_number_tv)
    TextView mWorkNumberTv;
    @BindView(R.id.ll_my_container)
    LinearLayout mContainer;
    //工作设置：
    @BindView(R.id.work_state_layout)
    LinearLayout mWorkStateLayout;
    @BindView(R.id.work_state_img)
    ImageView mWorkStateImg;
    @BindView(R.id.work_state_tv)
    TextView mWorkStateTv;
    //设置：
    @BindView(R.id.my_collect_layout)
    RelativeLayout mCollectLayout;
    //清除客户端缓存
    @BindView(R.id.clear_cache_layout)
    RelativeLayout mClearCacheLayout;
    @BindView(R.id.cache_size_tv)
    TextView mCacheSizeTv;
    //检测新版本
    @BindView(R.id.check_version_layout)
    RelativeLayout mCheckVersionLayout;
    @BindView(R.id.version_tv)
    TextView mVersionTv;
    @BindView(R.id.new_version_img)
    ImageView mNewVersionImg;
    @BindView(R.id.system_settings_layout)
    RelativeLayout mSystemSettingsLayout;
    // 公司切换入口
    @BindView(R.id.company_info)
    LinearLayout mCompanyInfoLayout;
    @BindView(R.id.company_info_name)
    TextView mCompanyInfoNameTv;
    @BindView(R.id.company_info_switch)
    ImageView mCompanyInfoSwitchImg;
    @BindView(R.id.company_info_todo_number)
    TextView mCompanyInfoTodoNumberTv;
    /**
     * The tab fragments below are created lazily the first time their tab is chosen, added to
     * R.id.fragment_content, and then only hidden or shown, so each keeps its state across tab
     * switches.
     */
    private ConversationFragment mConversationFragment;
    private ApprovalFragment mApprovalFragment;

    //老首页框架webview
    private WebviewFragment mOKRFragment;
    /**
     * Created in initHome, so it exists before any tab listener runs; updateMenu calls checkShowAI
     * on it.
     */
    public HomeFragment mHomeFragment;
    private AppCenterFragment mAppCenterFragment;
    /**
     * Every tab switch hides this fragment first, so it must be added before a tab is selected;
     * the listeners return early while it is null.
     */
    private SuperiorFragment mCurrentFragment; // 当前显示的Fragment

    private UserEntity mUser;
    private ProgressDialog mLoadingDialog;
    private boolean isGuideShow;

    /**
     * Search fragments pushed by onItemClick; each push is paired with a fragment back-stack
     * entry. When it is empty, back moves the task to the background instead of popping.
     */
    private Stack<Fragment> mFragmentStack;

    /**
     * Local-broadcast receiver for "action_show_pop", registered once in initPopReceiver and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mPopReceiver;

    /**
     * Red-dot tips from refreshRedDot, with the mail tip from refreshMailCount merged in;
     * mMailInfo keeps the latest mail tip so a new red-dot list can be extended with it.
     */
    private List<TipInfo> mListRedDot;
    private TipInfo mMailInfo;

    /**
     * Last cache size text shown in the drawer; clearCache refreshes it and checks whether it is
     * zero before asking to clear.
     */
    private String mCacheSize = "0M";

    /**
     * Sets the window's decor view to white before returning the layout, so the window background
     * is white while the layout inflates.
     */
    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        return R.layout.activity_main;
    }

    /**
     * Registers this activity with the activity component; this is where mPresenter is supplied,
     * and renderViewTree relies on it.
     */
    @Override
    protected void inject() {
        Log.i(getTag(), "inject()");
        getActivityComponent().injectMainActivity(this);
    }

    /**
     * Returns the instance saved by renderViewTree, or null before that call.
     */
    public static MainActivity getInstance(){
        return sInstance;
    }

    /**
     * Builds the screen in a fixed order. The instance is saved and the map SDK initialized first.
     * If preloaded data is missing, the activity goes back to the splash screen and nothing else
     * is set up. Otherwise the home fragment is added before the tab bar is built, because tab
     * listeners hide mCurrentFragment. Then the presenter, drawer, push, upload tasks, popup
     * policy, remote config, red dots and the handling of the launch intent are started.
     */
    @Override
    protected void renderViewTree() {
        sInstance = this;
        // 注册第三方SDK, 百度地图
        Log.i(getTag(), "renderViewTree()");
        // A failing map SDK initialization is only printed, so the rest of the screen still
        // builds.
        try {
            SDKInitializer.initialize(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDrz();

        // Drawer starts unlocked, so it can be swiped open; setDrawerLockMode(true) locks it
        // closed.
        setDrawerLockMode(false);
        mDrawerLayout.setScrimColor(0x26000000);

        // Its onDrawerOpened callback refreshes user and company info each time the drawer opens.
        mDrawerLayout.addDrawerListener(mSimpleDrawerListener);

        ExpressionUtils.initExpressions(MainApplication.getInstance()); // 加载表情
        // Without preloaded data the splash activity is started and this one finishes; the return
        // keeps initHome and the presenter calls below from running on a screen that is being
        // closed.
        if (!MainApplication.getInstance().isPreloadDataDone()){
            Log.i(getTag(), "preload data again!");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        // Must run before initDefaultNavigationView, which may select tab 0 and run a tab listener
        // that needs a non-null mCurrentFragment.
        initHome();

        // Created after the preload check, so it exists whenever onItemClick or onBackPressed can
        // use it.
        mFragmentStack = new Stack<Fragment>();

        // Hands the launch intent to the presenter before the tab bar is built from its menu
        // config.
        mPresenter.prepareData(getIntent());

        initDefaultNavigationView();


        // The need-update flag is set first, because updateDrawerMenu rebuilds drawer items only
        // while the flag is true and clears it afterwards.
        DataVersionCacheUtils.getInstance().setNeedUpdateDrawer(true);
        refreshDrawerDisplay();

        // Push setup gets this activity before the launch intent's scheme is parsed.
        PushInitManager.getInstance().initActivity(this);
        // parse scheme
        CommonUtils.getInstance().parseScheme(this, getIntent());
        UploadManager.getInstance().init(MainApplication.getInstance());
        // Checks the task database before scheduling uploads; UploadManager is initialized just
        // above.
        mPresenter.checkTaskDatabase();
        mPresenter.scheduleUploadTask();

        // The same presenter call that getBrakeMachineTokenOnResume repeats whenever its 8-hour
        // cache has expired.
        mPresenter.onPause();

        // Tab selections later pass "2" to "5", and onStart passes "1" again when the home tab is
        // current.
        mPresenter.requestPopupPolicy("1"); // 首页参数为 1
        PullConfigUtils.getInstance().fetchRemoteConfig();// 加载配置信息
        // 红点数据请求
        CommonUtils.getInstance().loadRedDots();
        mPresenter.checkPatch();
        //获取本人详细信息
        mPresenter.fetchEmployeeInfo();
        // Launch-intent handling: showMessage may select the messages tab, and showLocalJump(null)
        // falls back to getIntent for approval or chat jumps.
        showMessage();
        showLocalJump(null);
        // The receiver is registered before showPop runs, so popup content stored later can still
        // be shown through an "action_show_pop" broadcast.
        initPopReceiver();
        showPop();

        // Fetched last, after the tab bar and presenter requests are set up.
        EnvironmentManager.getInstance().fetchLongLinkIpList();
    }

    /**
     * Makes the home fragment both mHomeFragment and mCurrentFragment and adds it to the content
     * container. Login type 5 sets its hiddenView flag before it is added. commitAllowingStateLoss
     * lets this commit go through even after the state has been saved.
     */
    private void initHome() {
        mCurrentFragment = mHomeFragment = HomeFragment.newInstance();
        if (BusinessCacheUtils.getInstance().getCurrentLoginType() == 5) {
            mHomeFragment.hiddenView = true;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mCurrentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Styles the tab bar, then builds the tabs. With a menu config, tabs come from its tab menus
     * through updateBottomMenu, which also installs the listener; a config with no tab menus adds
     * nothing here. Without a config, needRefreshHome is set and fixed tabs are added: four (home,
     * messages, task, app center) when gray is enabled, otherwise three without messages through
     * defaultNoIMHome. The accent and inactive colors depend on ActiveUtils.
     */
    private void initDefaultNavigationView() {
        mNavigationView.setForceTint(true);
        mNavigationView.setDefaultBackgroundResource(R.drawable.main_page_tab_navigation);
        if(ActiveUtils.getInstance().isEnabled()){
            mNavigationView.setAccentColor(Color.parseColor("#4F2929"));
            mNavigationView.setInactiveColor(Color.parseColor("#748697"));
        }else{
            mNavigationView.setAccentColor(Color.parseColor("#00C657"));
            mNavigationView.setInactiveColor(Color.parseColor("#383F46"));
        }
        mNavigationView.setTitleTextSizeInSp(12, 12);

        // getMenuConfig asks the presenter each time it is called, so the null check and the read
        // that follows are separate calls.
        if(getMenuConfig() != null){
            List<Menu> menus = getMenuConfig().getTabMenus();
            if(menus != null && !menus.isEmpty()){
                updateBottomMenu(menus);
            }
        }else{
            // Makes the first updateMenu call ask the home fragment to check its AI display once
            // the real config arrives.
            needRefreshHome = true;
            //非灰度情况
            if(!EnvironmentManager.getInstance().isGrayEnabled()){
                defaultNoIMHome();
                return;
            }

            // Default tabs use bundled drawables and a badge value of 0; the task tab's title is a
            // literal string, not a resource.
            AHBottomNavigationItem itemHome = new AHBottomNavigationItem(getString(R.string.home),
                    R.drawable.nav_home_unfocused, R.drawable.nav_home_focused, 0);
            AHBottomNavigationItem itemMessage = new AHBottomNavigationItem(getString(R.string.message),
                    R.drawable.nav_message_unfocused, R.drawable.nav_message_focused, 0);
            AHBottomNavigationItem itemTask = new AHBottomNavigationItem("任务",
                    R.drawable.nav_task_unfocused, R.drawable.nav_task_focused, 0);
            AHBottomNavigationItem itemAppCenter = new AHBottomNavigationItem(getString(R.string.app_center),
                    R.drawable.nav_app_center_unfocused, R.drawable.nav_app_center_focused, 0);

            // Positions are fixed here to match the order of the addItem calls below; badge and
            // jump methods look tabs up through this map.
            mBottomIndex.put(0, "id_tab_home");
            mBottomIndex.put(1, "id_tab_im");
            mBottomIndex.put(2, "id_tab_approval");
            mBottomIndex.put(3, "id_tab_appcenter");
            mNavigationView.addItem(itemHome);
            mNavigationView.addItem(itemMessage);
            mNavigationView.addItem(itemTask);
            mNavigationView.addItem(itemAppCenter);
            ////////////tab导航栏基础设置///////////////
            mNavigationView.setBehaviorTranslationEnabled(false);
            mNavigationView.clearAnimation();
            mNavigationView.setUseElevation(false);
            mNavigationView.setPadding(0, 0, 0, 0);
            mNavigationView.setCurrentItem(0);
            //一直显示标题
            mNavigationView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
            // Set background color
            mNavigationView.setNotificationBackgroundColor(Color.parseColor("#d81e06"));

            // Listener for the four default tabs. It switches on the raw position (0 home, 1
            // messages, 2 task, 3 app center), which matches mBottomIndex above.
            mNavigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
                @Override
                public boolean onTabSelected(int position, boolean wasSelected) {
                    // Nothing to hide yet; returning true still lets the bar mark the tab as
                    // selected.
                    if(mCurrentFragment == null){
                        return true;
                    }
                    // One transaction hides the current fragment, creates the target on first use,
                    // and shows the new mCurrentFragment; commitAllowingStateLoss lets a switch go
                    // through even after state has been saved.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    //隐藏当前Fragment
                    transaction.hide(mCurrentFragment);
                    // Each case updates mCurrentFragment and mCurPosition, asks for the popup
                    // policy of that tab, and reports a click event; the approval case may skip
                    // some of these.
                    switch (position) {
                        case 0://点击home按钮
                            if(mHomeFragment == null){ //如果首页fragment一开始就为空,则新建并加入事务集合中
                                mHomeFragment = HomeFragment.newInstance();
                                transaction.add(R.id.fragment_content, mHomeFragment);
                            }
                            mCurrentFragment = mHomeFragment;
                            mCurPosition = position;
                            mPresenter.requestPopupPolicy("2");
                            reportCustomEvents("CLICK_TAB_HOME");
                            break;
                        case 1://点击消息按钮
                            if(mConversationFragment == null){
                                mConversationFragment = ConversationFragment.newInstance();
                                transaction.add(R.id.fragment_content, mConversationFragment);
                            }
                            // Tapping messages while it is already shown scrolls the conversation
                            // list.
                            if(mCurrentFragment instanceof ConversationFragment){
                                ((ConversationFragment)mCurrentFragment).convScroll();
                            }
                            mCurrentFragment = mConversationFragment;
                            mCurPosition = position;
                            mPresenter.requestPopupPolicy("3");
                            //打点上报
                            reportCustomEvents("CLICK_TAB_CHAT_LIST");
                            break;
                        case 2://点击时间审批按钮
                            //周几展示判定，其余时间展示报表
                            if (mPresenter != null && mPresenter.shouldShowWeeklyReport()) { //如果展示周一模式
                                WebviewActivity.startActivityForResult(MainActivity.this,
                                        AppConstant.getApprovalReportUrl(), "", MAIN_JUMP_TO_APPROVAL);
                            } else {
                                // Reselecting the approval tab returns before the transaction is
                                // committed, so the hide above never takes effect.
                                if(mCurPosition == 2){
                                    // 目前处于审批tab页, 不重复加载或切换
                                    return true;
                                }
                                //缓存数据
                                LocalEventManager.getInstance().postEventNoData(268435529);
                                // Both events are posted before the fragment is chosen, including
                                // when a PIN check follows.
                                LocalEventManager.getInstance().postEvent(268435528, 0);

                                if(mApprovalLevel == 0){
                                    if(mTodoTotalCount == 0){
                                        if(mOKRFragment == null){
                                            mOKRFragment = new WebviewFragment();
                                            mOKRFragment.initForOKR();
                                            transaction.add(R.id.fragment_content, mOKRFragment);
                                        }
                                        mCurrentFragment = mOKRFragment;
                                    }else{
                                        if(mApprovalFragment == null){
                                            mApprovalFragment = new ApprovalFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("pin_security_level", mApprovalLevel);
                                            mApprovalFragment.setArguments(bundle);

                                            transaction.add(R.id.fragment_content, mApprovalFragment);
                                        }
                                        mCurrentFragment = mApprovalFragment;
                                    }
                                    //打点上报
                                    reportCustomEvents("CLICK_TAB_STAFFSERVICE");
                                    mCurPosition = position;
                                }else{
                                    // A nonzero level leaves mCurrentFragment as it is, so the
                                    // transaction hides and re-shows the same fragment; the PIN
                                    // result then shows the approval fragment on success or
                                    // restores the current tab on failure.
                                    mLastPosition = position;
                                    PinVerifyHelper.getInstance().startPinFlow(MainActivity.this, null, new PinVerifyResultListener() {
                                        @Override
                                        public void onFail() {
                                            showCurFragment();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            showApprovalFragment();
                                        }
                                    });
                                }
                            }
                            // Requested in every approval path that gets this far, including
                            // weekly-report mode and a pending PIN check.
                            mPresenter.requestPopupPolicy("4");
                            break;
                        case 3://点击应用中心按钮
                            if(mAppCenterFragment == null){
                                mAppCenterFragment = new AppCenterFragment();
                                transaction.add(R.id.fragment_content, mAppCenterFragment);
                            }else{
                                mPresenter.fetchMenuTodoCount(false);
                            }
                            mCurrentFragment = mAppCenterFragment;
                            mCurPosition = position;
                            mPresenter.requestPopupPolicy("5");

                            //打点上报
                            reportCustomEvents("CLICK_TAB_WORKSPACE");
                            break;
                        // Returning false for an unknown position tells the bar not to select that
                        // tab.
                        default:
                            return false;
                    }
                    //显示当前Fragment
                    transaction.show(mCurrentFragment);
                    // Committed only by cases that break out of the switch; the early returns
                    // leave the transaction unused.
                    transaction.commitAllowingStateLoss();
                    return true;
                }
            });

        }
    }

    /**
     * Builds the three-tab bar used when there is no config and gray is off: home, task and app
     * center. Positions shift by one compared with the four-tab layout, so approval is 1 and app
     * center is 2; with no "id_tab_im" entry, hasIm is false and message badges and jumps are
     * ignored.
     */
    private void defaultNoIMHome(){
        AHBottomNavigationItem itemHome = new AHBottomNavigationItem(getString(R.string.home),
                R.drawable.nav_home_unfocused, R.drawable.nav_home_focused, 0);
        AHBottomNavigationItem itemTask = new AHBottomNavigationItem("任务",
                R.drawable.nav_task_unfocused, R.drawable.nav_task_focused, 0);
        AHBottomNavigationItem itemAppCenter = new AHBottomNavigationItem(getString(R.string.app_center),
                R.drawable.nav_app_center_unfocused, R.drawable.nav_app_center_focused, 0);

        mBottomIndex.put(0, "id_tab_home");
        mBottomIndex.put(1, "id_tab_approval");
        mBottomIndex.put(2, "id_tab_appcenter");
        mNavigationView.addItem(itemHome);
        mNavigationView.addItem(itemTask);
        mNavigationView.addItem(itemAppCenter);
        ////////////tab导航栏基础设置///////////////
        mNavigationView.setBehaviorTranslationEnabled(false);
        mNavigationView.clearAnimation();
        mNavigationView.setUseElevation(false);
        mNavigationView.setPadding(0, 0, 0, 0);
        mNavigationView.setCurrentItem(0);
        //一直显示标题
        mNavigationView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Set background color
        mNavigationView.setNotificationBackgroundColor(Color.parseColor("#d81e06"));

        // Same flow as the four-tab listener, with approval at position 1 and app center at
        // position 2.
        mNavigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if(mCurrentFragment == null){
                    return true;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                //隐藏当前Fragment
                transaction.hide(mCurrentFragment);
                switch (position) {
                    case 0://点击home按钮
                        if(mHomeFragment == null){ //如果首页fragment一开始就为空,则新建并加入事务集合中
                            mHomeFragment = HomeFragment.newInstance();
                            transaction.add(R.id.fragment_content, mHomeFragment);
                        }
                        mCurrentFragment = mHomeFragment;
                        mCurPosition = position;
                        mPresenter.requestPopupPolicy("2");
                        reportCustomEvents("CLICK_TAB_HOME");
                        break;
                    case 1://点击时间审批按钮
                        //周几展示判定，其余时间展示报表
                        if (mPresenter != null && mPresenter.shouldShowWeeklyReport()) { //如果展示周一模式
                            WebviewActivity.startActivityForResult(MainActivity.this,
                                    AppConstant.getApprovalReportUrl(), "", MAIN_JUMP_TO_APPROVAL);
                        } else {
                            // Position 1 is the approval tab in this layout, so this is the
                            // reselect check.
                            if(mCurPosition == 1){
                                // 目前处于审批tab页, 不重复加载或切换
                                return true;
                            }
                            //缓存数据
                            LocalEventManager.getInstance().postEventNoData(268435529);
                            LocalEventManager.getInstance().postEvent(268435528, 0);

                            // Same choice as in the four-tab layout: level 0 picks the web or
                            // approval fragment by mTodoTotalCount, and any other level goes
                            // through the PIN flow.
                            if(mApprovalLevel == 0){
                                if(mTodoTotalCount == 0){
                                    if(mOKRFragment == null){
                                        mOKRFragment = new WebviewFragment();
                                        mOKRFragment.initForOKR();
                                        transaction.add(R.id.fragment_content, mOKRFragment);
                                    }
                                    mCurrentFragment = mOKRFragment;
                                }else{
                                    if(mApprovalFragment == null){
                                        mApprovalFragment = new ApprovalFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("pin_security_level", mApprovalLevel);
                                        mApprovalFragment.setArguments(bundle);

                                        transaction.add(R.id.fragment_content, mApprovalFragment);
                                    }
                                    mCurrentFragment = mApprovalFragment;
                                }
                                //打点上报
                                reportCustomEvents("CLICK_TAB_STAFFSERVICE");
                                mCurPosition = position;
                            }else{
                                // Saves the approval position itself, as the four-tab listener
                                // does; the config-driven listener saves mCurPosition instead.
                                mLastPosition = position;
                                PinVerifyHelper.getInstance().startPinFlow(MainActivity.this, null, new PinVerifyResultListener() {
                                    @Override
                                    public void onFail() {
                                        showCurFragment();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        showApprovalFragment();
                                    }
                                });
                            }

                        }
                        mPresenter.requestPopupPolicy("4");
                        break;
                    case 2://点击应用中心按钮
                        if(mAppCenterFragment == null){
                            mAppCenterFragment = new AppCenterFragment();
                            transaction.add(R.id.fragment_content, mAppCenterFragment);
                        }else{
                            mPresenter.fetchMenuTodoCount(false);
                        }
                        mCurrentFragment = mAppCenterFragment;
                        mCurPosition = position;
                        mPresenter.requestPopupPolicy("5");

                        //打点上报
                        reportCustomEvents("CLICK_TAB_WORKSPACE");
                        break;
                    default:
                        return false;
                }
                //显示当前Fragment
                transaction.show(mCurrentFragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        });
    }


    /**
     * Reads the launch intent and passes it to parseIntent when there is one.
     */
    private void showMessage() {
        Intent intent = getIntent();
        if (intent!=null) {
            parseIntent(intent);
        }
    }

    /**
     * Registers the popup receiver on the app-local broadcast manager; the null check keeps
     * repeated calls from registering a second receiver.
     */
    private void initPopReceiver() {
        IntentFilter filter = new IntentFilter();

        // 声明一个IntentFilter对象
        filter.addAction("action_show_pop");

        if (mPopReceiver==null) {
            mPopReceiver = new PopReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(mPopReceiver, filter);
        }
    }

    /**
     * Reacts only to "action_show_pop" and reruns showPop, which reads the popup content stored
     * for the current user.
     */
    private class PopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if  (TextUtils.equals(intent.getAction(), "action_show_pop")) {
                MainActivity.this.showPop();
            }
        }
    }

    /**
     * Shows a popup stored as JSON for the current user under "key_pop_content". Empty content, a
     * failed parse or a false show flag does nothing. Otherwise it marks "appWindowDialog" plus
     * the popup id as shown (id 7 gives "appWindowDialog7"), clears the stored content so it is
     * not shown again, and hands the bean to showDialogWindow. Any exception is only logged.
     */
    private void showPop() {
        String content = PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(),
                "key_pop_content");
        if (TextUtils.isEmpty(content)) {
            Log.d(TAG,"showPop empty -->");
            return;
        }
        try{
            Log.d(TAG,"showPop content : " + content);
            // GsonUtil converts the stored JSON into the bean; a null result stops here.
            GetOfficialPopBean officialBean = GsonUtil.toBean(content,GetOfficialPopBean.class);
            if (officialBean == null) {
                return;
            }
            if (!officialBean.getShowFlag()) {
                return;
            }
            int popId = officialBean.getId();
            String currentUserFile = AccountCacheInfo.getCurrentUserFile();
            if (!officialBean.getShowFlag()) {
                return;
            }
            // Both writes happen before showDialogWindow, which may store the content again when
            // it cannot show the popup right now.
            PreferenceManager.getInstance().putBoolean(currentUserFile,
                    "appWindowDialog" + popId, true);
            PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                    "key_pop_content", "");
            showDialogWindow(officialBean);
        }catch (Exception ex){
            ex.printStackTrace();
            Log.d(TAG,"showPop error : " + ex);
        }
    }

    /**
     * When the "splash_key_show_message" extra is 4099 and a messages tab exists, selects that tab
     * by its position in mBottomIndex; other values are ignored.
     */
    private void parseIntent(Intent intent){
        int intentType = intent.getIntExtra("splash_key_show_message", 0);
        if(intentType == 4099 && mNavigationView != null && mBottomIndex != null && mBottomIndex.size() > 0 && mBottomIndex.containsValue("id_tab_im")){
            int position = getKey(mBottomIndex, "id_tab_im");
            mNavigationView.setCurrentItem(position);
        }
    }


    /**
     * Returns the key whose value equals the given one, scanning every entry so the last match
     * wins. The value must be present: callers check containsValue first, because with no match
     * the null key cannot be unboxed to int.
     */
    public int getKey(HashMap<Integer, String> maps, String value){
        Integer key = null;
        for(Integer getKey: maps.keySet()) {
            if(maps.get(getKey).equals(value)) {
                key = getKey;
            }
        }
        return key;
    }

    /**
     * Handles an intent delivered to the running activity. getIntent still holds the old launch
     * intent, so the new one is passed explicitly to push handling, scheme parsing, message-tab
     * selection and the local jump.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(getTag(), "onNewIntent()");
        super.onNewIntent(intent);
        mPresenter.handlePushExtra(intent);

        // parse scheme
        CommonUtils.getInstance().parseScheme(this, intent);

        parseIntent(intent);
        showLocalJump(intent);
    }

    /**
     * Controls a dot on tab position 1 only, whatever tab sits there. For accounts that are not
     * login type four the dot is always cleared; otherwise it shows when status is above 0.
     */
    public void consoleRedDisplay(int status) {
        if(mNavigationView != null){
            // Checked before status, so other login types never show the dot.
            if(!BusinessCacheUtils.getInstance().isLoginTypeFour()){
                mNavigationView.setNotification("", 1, false);
                return;
            }

            if(status > 0){
                mNavigationView.setNotification("", 1, true);
            }else{
                mNavigationView.setNotification("", 1, false);
            }
        }
    }

    /**
     * On each open the drawer is made clickable, the current user's info is requested by uin, and
     * the company switch entry is refreshed.
     */
    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // A clickable drawer view takes the touches inside it, so they do not fall through to
            // the content behind it.
            drawerView.setClickable(true);
            mPresenter.fetchUserInfo(String.valueOf(AccountCacheInfo.getUin()));
            refreshCompanyInfo();
        }
    };

    /**
     * Set when the default tabs were built without a config; cleared by the first updateMenu that
     * runs with a config.
     */
    private boolean needRefreshHome = false;

    /**
     * Receives a menu config from the presenter and rebuilds both the tab bar and the drawer
     * menus; a null config changes nothing.
     */
    @Override
    public void updateMenu(MenuConfig menuConfig) {
        if(menuConfig == null){
            return;
        }
        updateBottomMenu(menuConfig.getTabMenus());
        updateDrawerMenu(menuConfig.getDrawerMenus());
        // Runs only once after default tabs were used; mHomeFragment is set in initHome, before
        // any config can arrive.
        if(needRefreshHome){
            needRefreshHome = false;
            mHomeFragment.checkShowAI();
        }
    }

    /**
     * Asks the presenter to refresh approval counts; the badge comes back through
     * updateApprovalToCount.
     */
    public void getConsoleRedTipData() {
        mPresenter.refreshApprovalCount();
    }

    /**
     * Asks the presenter for the unread mail count; the result arrives through refreshMailCount.
     */
    public void getMailCount() {
        mPresenter.fetchMailUnread();
    }

    /**
     * 原有UI回退到主UI
     */
    private void return2MainUI(){
        // Shows the fragment that search hid, then makes the tab bar visible again and reselects
        // mCurPosition so the bar and the content agree.
        getSupportFragmentManager().beginTransaction().show(mCurrentFragment).commitAllowingStateLoss();
        if(mNavigationView != null){
            mNavigationView.setVisibility(View.VISIBLE);
            mNavigationView.setCurrentItem(mCurPosition);
        }
    }

    /**
     * Adds one drawer row for a LOCAL menu; rows appear in the order the menus are iterated.
     */
    private void addDrawerItem(Menu menu) {
        MyDrawerItemLayout drawerItemLayout = new MyDrawerItemLayout(this);
        drawerItemLayout.setMenu(menu);
        mContainer.addView(drawerItemLayout);
    }

    /**
     * Routes a click by the type of the item. Search objects open or close the search layer,
     * conversations and users open ChatActivity, organization items open contacts, local search
     * results open a chat or a chat search, and the info card toggles the drawer. The position
     * argument tells user and peer clicks apart: a UserEntity needs pos below 0 and a PeerEntity
     * needs pos 102.
     */
    @Override
    public void onItemClick(int pos, Object entity) {
        // Each search fragment is pushed onto mFragmentStack and added with a back-stack entry,
        // while the current tab fragment is hidden and the tab bar is removed from the layout.
        if(entity instanceof SearchObject){ //主页点击搜索按钮后出现的搜索框
            mFragmentStack.push(SearchFragment.newInstance(null));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.fragment_content, mFragmentStack.peek()).addToBackStack(null).commitAllowingStateLoss();
            mNavigationView.setVisibility(View.GONE);
        }else if(entity instanceof CancelSearchObject){//点击返回原来消息界面
            // Removes every stacked search fragment, popping one back-stack entry per fragment so
            // mFragmentStack and the fragment manager stay in step.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            while(!mFragmentStack.isEmpty()){
                transaction.remove(mFragmentStack.pop());
                // Clears the activity's saved-state flag before popBackStackImmediate, which
                // throws when called after the state has been saved.
                onStateNotSaved();
                getSupportFragmentManager().popBackStackImmediate();
            }

            return2MainUI();
        }else if(entity instanceof ConversationEntity){
            // Opens the chat with the conversation's id, name and type and uses the enter slide
            // animation.
            ConversationEntity conversation = (ConversationEntity) entity;
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversation_id", conversation.getConvId());
            intent.putExtra("conversation_name", conversation.getConvName());
            // The extra key is spelled "conversatino_type" throughout this class; a reader has to
            // use the same spelling.
            intent.putExtra("conversatino_type", conversation.getConvType());
            startActivity(intent);
            overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
        }else if(entity instanceof OrgTreeEntity){
            Intent intent = new Intent(this, ContactsActivity.class);
            OrgTreeEntity organization = (OrgTreeEntity) entity;
            // Stores the organization entity's id in the shared DataManager field before opening
            // ContactsActivity.
            DataManager.getInstance().lastSyncTime = organization.entityId;
            startActivity(intent);
            overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
        }else if(entity instanceof UserEntity && pos < 0){// 点击搜索页面用户条目开始聊天
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("default_page", 101);
            intent.putExtra("conversatino_type", 1);
            UserEntity user = (UserEntity) entity;
            intent.putExtra("conversation_id", user.getEntityId());
            intent.putExtra("conversation_name", user.getName());
            startActivity(intent);
            reportCustomEvents("SEARCH_USER");
            overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
        }else if(entity instanceof PeerEntity && pos == 102){//点击本地搜索条目开始聊天
            PeerEntity peer = (PeerEntity) entity;
            // Only peers that already have a local conversation can be opened; an unknown id does
            // nothing.
            ConversationEntity entity1 = ConversationManager.getInstance().getConversationById(peer.getEntityId());
            if(entity1 == null){
                return;
            }
            // Stays 0 unless the item is a SearchConvEntity with a single match; such an item has
            // to be a PeerEntity to reach this branch.
            long anchorId = 0;
            if(entity instanceof SearchConvEntity){
                SearchConvEntity searchConv = (SearchConvEntity) entity;
                // Several matching messages open the chat-search screen with the matched text; one
                // match sets the anchor to that chat id, so ChatActivity receives it as
                // "chat_anchor". For example, matchedNum 1 with chatId 55 opens the chat anchored
                // at 55.
                if(searchConv.matchedNum > 1){ //多条对话匹配搜索
                    Intent intent = new Intent(this, SearchChatActivity.class);
                    intent.putExtra("SEARCH_KEY", searchConv.getMatchedStr());
                    intent.putExtra("conversation_id", entity1.getConvId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
                    return;
                }
                anchorId = searchConv.chatId;
            }
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversation_id", entity1.getConvId());
            intent.putExtra("conversation_name", entity1.getConvName());
            intent.putExtra("conversatino_type", entity1.getConvType());
            intent.putExtra("chat_anchor", anchorId);
            startActivity(intent);
            reportCustomEvents("SEARCH_GROUP");
            overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
        }else if(entity instanceof MyInfoCard) {
            handleDrawer();
        }
    }

    /**
     * Builds the options dialog for a long-pressed conversation; a null item is ignored, and any
     * other item is assumed to be a ConversationEntity. The first label flips between top and
     * untop, the second between read and unread, and a disabled chat gets an empty second label.
     * The three runnables top, toggle read state, and delete.
     */
    @Override
    public void onItemLongClick(int pos, Object entity) {
        if(entity == null){
            return;
        }

        final ConversationEntity conversation = (ConversationEntity) entity;
        String mark = getString(conversation.getTopConv()? R.string.mark_conv_untop : R.string.mark_conv_top);
        String mark2 = getString(conversation.getUnreadCount() > 0? R.string.mark_conv_read : R.string.mark_conv_unread);
        // Conversations whose chat is disabled get no read or unread option.
        if(ConversationHelper.getInstance().isChatDisabled(conversation.getConvId())){
            mark2 = "";
        }

        // The dialog receives the conversation id and name with both labels and then the top,
        // read-toggle and delete actions, in that order.
        GGDialog.showConversationOptionsDialog(this, conversation.getConvId(), conversation.getConvName(), mark, mark2,
                new Runnable() {
                    @Override
                    public void run() {
                        //置顶聊天
                        ConversationController.getInstance().topConversation(conversation, MainActivity.this);
                        // 刷新置顶聊天未读列表
                        if(mCurrentFragment instanceof ConversationFragment){
                            ((ConversationFragment)mCurrentFragment).updateUnreadConvList();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Marking as read zeroes the count and syncs the read state; marking as
                        // unread sets a count of 1 with the unread mark, so the list shows it as
                        // unread without any real message. In both cases the list is refreshed,
                        // the entity saved and a data change posted for its id.
                        if(conversation.getUnreadCount() > 0) {
                            conversation.setUnreadCount(0);
                            conversation.setIsUnReadMark(false);

                            ChatProvider.syncUnreadState(conversation, 6);
                        }else{
                            conversation.setUnreadCount(1);
                            conversation.setIsUnReadMark(true);
                        }
                        // 刷新置顶聊天未读列表
                        if(mCurrentFragment instanceof ConversationFragment){
                            ((ConversationFragment)mCurrentFragment).updateUnreadConvList();
                        }
                        // Persisting after both branches keeps the stored conversation in line
                        // with the in-memory changes.
                        DBHelper.getInstance().updateEntity(conversation);

                        DataManager.getInstance().postDataChanged(conversation.getConvId());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Deletion goes through the conversation controller by id only.
                        ConversationController.getInstance().deleteConversation(conversation.getConvId());
                    }
                });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Called through the contract and toggles the drawer, so it opens the drawer if it is closed.
     */
    @Override
    public void closeDrawer() {
        handleDrawer();
    }

    /**
     * Opens the start drawer when it is closed and closes it when it is open.
     */
    public void handleDrawer() {
        if(mDrawerLayout.isDrawerOpen(Gravity.START)){
            mDrawerLayout.closeDrawer(Gravity.START);
        }else{
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * true locks the drawer closed, so it cannot be swiped open; false unlocks it.
     */
    public void setDrawerLockMode(boolean lock) {
        mDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED); // 屏蔽左右滑动
    }

    /**
     * True only while the app center fragment is the one shown.
     */
    public boolean isCurrentAppCenterFragment() {
        return mCurrentFragment != null && mCurrentFragment instanceof AppCenterFragment;
    }

    /**
     * The loading GIF captured from Glide's ready callback; hideFullLoading and updateLoading stop
     * or restart it, and it stays null until the first GIF loads.
     */
    private GifDrawable mDrawable;

    /**
     * Loads the loading animation into the overlay image with full disk caching. The listener
     * keeps a reference to the GIF and sets it to loop without end; both callbacks return false,
     * so Glide still shows the result or the error itself.
     */
    private void startLoadingGif() {
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(R.drawable.full_loading_anim)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a GifDrawable is kept; any other drawable type leaves mDrawable
                        // unchanged.
                        if (resource instanceof GifDrawable) {
                            mDrawable = (GifDrawable)resource;
                            mDrawable.setLoopCount(Animation.INFINITE);//无限循环
                        }
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(mLoadingImg);
    }

    /**
     * The null check guards against a call before the view is bound; the loading flag is set
     * before the overlay becomes visible.
     */
    @Override
    public void showFullLoading() {
        if (mFullLoading == null) {
            return;
        }

        // onResume reads this flag and skips fetchDataVersion while the overlay is up.
        isLoading = true;
        startLoadingGif();
        mFullLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the GIF if one was loaded, clears the loading flag and hides the overlay.
     */
    @Override
    public void hideFullLoading() {
        if (mFullLoading == null) {
            return;
        }
        // Null until the GIF has loaded, so hiding right after showing skips the stop.
        if (mDrawable != null) {
            mDrawable.stop();
        }

        isLoading = false;
        mFullLoading.setVisibility(View.GONE);
    }

    /**
     * ButterKnife routes clicks from these views here. Avatar and name open the profile page for a
     * result, preferring mWebTarget from the drawer menus over the default page, and close the
     * drawer. Other items open collections, work state, settings, cache clearing, the version
     * check or the company switch.
     */
    @OnClick({R.id.bt_full_loading_retry, R.id.avatar_img, R.id.name_tv, R.id.my_collect_layout,
            R.id.work_state_layout, R.id.clear_cache_layout, R.id.check_version_layout,
            R.id.system_settings_layout,R.id.company_info_switch})
    @Override
    public void onClick(View v) {
        Intent intent;
        // Default profile page, used only when updateDrawerMenu found no group "10000" HTTP
        // target.
        String url = "https://portal.example/workspace/myInfo.html#index";
        switch (v.getId()) {
            case R.id.bt_full_loading_retry:
                onClickRetry();
                break;
            // Login type one gets no action on the avatar; the name click has no such check.
            case R.id.avatar_img:
                if(BusinessCacheUtils.getInstance().isLoginTypeOne()) {
                    return;
                }
                // 优先使用返回的url
                WebviewActivity.startActivityForResult(this, TextUtils.isEmpty(mWebTarget) ? url : mWebTarget,
                        "", REQUEST_CODE_UPDATE_AVATAR);
                handleDrawer();
                break;
            case R.id.name_tv:
                // 优先使用返回的url
                WebviewActivity.startActivityForResult(this, TextUtils.isEmpty(mWebTarget) ? url : mWebTarget,
                        "", REQUEST_CODE_UPDATE_AVATAR);
                handleDrawer();
                break;
            // The switch icon opens the company dialog without closing the drawer.
            case R.id.company_info_switch:
                changeCompany();
                break;
            case R.id.my_collect_layout:
                intent = new Intent(this, CollectedMsgActivity.class);
                startActivity(intent);
                handleDrawer();

                break;
            // The statistics event is sent before the drawer closes and the work-state screen
            // opens.
            case R.id.work_state_layout:
                StatisticsManager.getInstance().onEvent(this, "workingcondition");
                handleDrawer();
                WorkStateActivity.startActivity(this);

                break;
            case R.id.clear_cache_layout:
                clearCache();
                break;
            case R.id.check_version_layout:
                //执行检测新版本逻辑
                clickCheckVersion();
                break;
            case R.id.system_settings_layout:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                handleDrawer();
                break;

        }
    }

    /**
     * Without a network connection only a toast is shown and the overlay stays in its failed
     * state. Otherwise the overlay returns to its loading look and the data version is fetched
     * again.
     */
    private void onClickRetry() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(R.string.obtain_error_try_later);
            return;
        }

        // An empty content with canRetry false hides the retry button and restarts the GIF.
        updateLoading("", false);
        mPresenter.fetchDataVersion();
    }

    /**
     * Manual version check from the drawer. It needs a network connection and passes false to
     * checkLatestVersion; checkLowVersion passes true.
     */
    private void clickCheckVersion(){
        if(!NetStatusUtil.isNetworkConnected(this)){
            showToast(R.string.obtain_error_try_later);
            return;
        }

        // The result is handled by the upgrade helper, not by onNewVersion.
        GuaGuaUpgradeUtils.getInstance().checkLatestVersion(this, false);
    }


    /**
     * 检测升级
     */
    private void checkVersion(){
        // Registers this activity as the listener, so the outcome arrives in onNewVersion.
        GuaGuaUpgradeUtils.getInstance().checkVersion(this, this);
    }

    /**
     * Ignores autoCheck and runs the same update check as checkVersionOnResume.
     */
    @Override
    public void checkUpgrade(boolean autoCheck){
        GuaGuaUpgradeUtils.getInstance().checkUpdate(this);
    }

    /**
     * Shows the new-version dot and caches whether a newer version exists; the null check covers
     * calls before the drawer views are bound.
     */
    @Override
    public void onNewVersion(boolean newVersion) {
        if(mNewVersionImg == null){
            return;
        }
        mNewVersionImg.setVisibility(newVersion? View.VISIBLE: View.GONE);
        DataVersionCacheUtils.getInstance().setNewVersionAvailable(newVersion);
    }

    /**
     * Swaps the shown fragment to the approval fragment without changing mCurPosition or the tab
     * selection, unlike showApprovalFragment.
     */
    @Override
    public void onCLickNavLeftTitle() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mCurrentFragment);
        if(mApprovalFragment == null){
            mApprovalFragment = new ApprovalFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pin_security_level", mApprovalLevel);
            mApprovalFragment.setArguments(bundle);

            transaction.add(R.id.fragment_content, mApprovalFragment);
        }
        mCurrentFragment = mApprovalFragment;
        transaction.show(mCurrentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Swaps to the web fragment; an existing one reloads its home page, a new one is set up with
     * initForOKR first.
     */
    @Override
    public void onCLickNavRightTitle() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mCurrentFragment);
        if(mOKRFragment == null){
            mOKRFragment = new WebviewFragment();
            mOKRFragment.initForOKR();
            transaction.add(R.id.fragment_content, mOKRFragment);
        }else{
            // Only an already added fragment reloads; a new one loads when it is created.
            mOKRFragment.reloadHomeUrl();
        }
        mCurrentFragment = mOKRFragment;
        transaction.show(mCurrentFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Selects the messages tab and, 200 ms later, opens ChatActivity for the given chat. Both
     * strings must be numeric: "2" and "12345" give type 2 and id 12345L, while non-numeric text
     * throws inside the delayed runnable. Without a messages tab nothing happens.
     */
    public void gotoChatFragment(final String chatType, final String chatId) {
        if(mNavigationView != null && mBottomIndex != null && mBottomIndex.size() > 0 && mBottomIndex.containsValue("id_tab_im")){
            int position = getKey(mBottomIndex, "id_tab_im");
            mNavigationView.setCurrentItem(position);
            // The delay lets the tab switch apply before the chat screen starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                    // The id is parsed as long and the type as int, matching the extra types used
                    // by the other chat launches.
                    long chatId1 = Long.parseLong(chatId);
                    int chatType1 = Integer.parseInt(chatType);
                    intent.putExtra("conversation_id", chatId1);
                    intent.putExtra("conversatino_type", chatType1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
                }
            }, 200);
        }
    }

    /**
     * True only while the approval fragment is shown.
     */
    public boolean isApprovalFragment(){
        return mCurrentFragment != null && mCurrentFragment instanceof ApprovalFragment;
    }


    /**
     * Jumps to a specific approval tab. The top search fragment, if any, is popped first; then the
     * tab bar is shown again, the approval tab selected, the approval fragment shown, and its
     * inner tab chosen by type and display code. Without an approval tab only the search pop and
     * the tab reselection happen.
     */
    public void gotoApprovalFragment(String approvalType, String displayCode) {
        // Pops one back-stack entry and one stack item, so only the top search layer is removed.
        if(!mFragmentStack.isEmpty()){
            getSupportFragmentManager().beginTransaction().remove(mFragmentStack.peek());
            getSupportFragmentManager().popBackStackImmediate();

            mFragmentStack.pop();
        }
        if(mNavigationView != null) {
            mNavigationView.setVisibility(View.VISIBLE);
            mNavigationView.setCurrentItem(mCurPosition);

            // showApprovalFragment runs before showTab, so mApprovalFragment exists when showTab
            // is called.
            if(mBottomIndex != null && mBottomIndex.size() > 0 && mBottomIndex.containsValue("id_tab_approval")) {
                int position = getKey(mBottomIndex, "id_tab_approval");
                mNavigationView.setCurrentItem(position);
                showApprovalFragment();
                // The fragment may have just been added in a transaction committed without
                // waiting, so showTab is called on it right away.
                mApprovalFragment.showTab(approvalType, displayCode);
            }
        }
    }

    /**
     * Hides the current fragment, creates the approval fragment with the current security level on
     * first use, shows it and moves mCurPosition to the approval tab. PIN success calls this, and
     * so does gotoApprovalFragment.
     */
    public void showApprovalFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(mCurrentFragment);
        if(mApprovalFragment == null){
            mApprovalFragment = new ApprovalFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("pin_security_level", mApprovalLevel);
            mApprovalFragment.setArguments(bundle);

            transaction.add(R.id.fragment_content, mApprovalFragment);
        }

        mCurrentFragment = mApprovalFragment;
        // getPosition returns 0 when no tabs exist.
        mCurPosition = getPosition("id_tab_approval");
        transaction.show(mCurrentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * PIN failure path: re-shows the fragment that stayed current and reselects mCurPosition, so
     * the bar no longer points at the approval tab.
     */
    public void showCurFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mCurrentFragment);
        transaction.commitAllowingStateLoss();
        if(mNavigationView != null){
            mNavigationView.setCurrentItem(mCurPosition);
        }
    }

    /**
     * Reselects the tab saved in mLastPosition; the selection goes through the tab listener.
     */
    public void showLastFragment(){
        if(mNavigationView != null){
            mNavigationView.setCurrentItem(mLastPosition);
        }
    }

    /**
     * Offers a switch only when exactly two companies are known. A dialog names the company that
     * is not the current environment; choosing it stores that environment and ends the process one
     * second later, so the next launch starts in the new environment. Each company's
     * "companyValue" must parse as an int.
     */
    private void changeCompany(){
        List<Map<String, String>> companies = CompanyManager.getInstance().getCompanies();
        if(CollectionUtil.isListEmpty(companies) ){
            return;
        }

        // Any other count, including 3, returns without a dialog.
        if(companies.size() != 2){ //只处理当前公司和另外一个公司的情况
            return;
        }


        // The layout has two option rows; the second is hidden because only one other company can
        // be offered.
        View customView = LayoutInflater.from(this).inflate(R.layout.popu_change_company, null);
        TextView tvCancel = customView.findViewById(R.id.cancel);
        final TextView tvFirst = customView.findViewById(R.id.first);
        final TextView tvSecond = customView.findViewById(R.id.second);
        // 设置隐藏第二个选项
        tvSecond.setVisibility(View.GONE);
        // The current environment number is compared with each company's value to skip the current
        // company.
        int selectIndex = EnvironmentManager.getInstance().getEnvironment();
        for (Map<String, String> company : companies) {
            String companyValue = company.get("companyValue");
            String companyName = company.get("companyName");
            if(Integer.parseInt(companyValue) == selectIndex){
                // 当前环境，就不展示
                continue;
            }
            tvFirst.setText(companyName);
            // The dialog is built inside the loop, but the break after show limits it to the first
            // other company.
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.TransparentDialogTheme)
                    .setCancelable(true)
                    .setView(customView).create();
            Window window = dialog.getWindow();
            if (null != window) {
                // Lets the dialog's content lay out behind the system bars.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Sets the environment from this company's value and calls System.exit after 1000 ms
            // without dismissing the dialog first.
            tvFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnvironmentManager.getInstance().setEnvironment(Integer.parseInt(companyValue));
                    // 延迟 1 秒后退出进程
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 1000);
                }
            });

            dialog.show();


            // Stops after the first company that is not current, so only one dialog is shown.
            break;
        }
    }

    /**
     * 更新应用中心条目红点标示
     * @param isShow
     */
    @Override
    public void showAppCenterTabRedDot(boolean isShow) {
        // Without an app center tab nothing changes; otherwise a dot without text is toggled on
        // the app center tab's position, once the bar has items.
        if(!hasAppCenter()){
            Log.e(getTag(), "updateApprovalToCount denied not has approval");
            return;
        }

        int position = getPosition("id_tab_appcenter");
        if(mNavigationView != null && mNavigationView.getItemsCount() > 0){
            mNavigationView.setNotification("", position, isShow);
        }
    }

    /**
     * 更新"审批"角标
     * @param todoCount
     * @param doneCount
     */
    @Override
    public void updateApprovalToCount(int todoCount, int doneCount) {
        // Without an approval tab the counts are neither stored nor posted.
        if(!hasApproval()){
            Log.e(getTag(), "updateApprovalToCount denied not has approval");
            return;
        }
        Log.i(getTag(), "updateApprovalToCount todoCount=" + todoCount);
        int position = getPosition("id_tab_approval");
        mTodoTotalCount = todoCount + doneCount;
        LocalEventManager.getInstance().postEvent(268435538, new ApprovalCount(todoCount, doneCount));
        if(mNavigationView != null && mNavigationView.getItemsCount() > 0){
            if(mTodoTotalCount < 1){
                mNavigationView.setNotification("", position);
            }else if(mTodoTotalCount > 99){
                mNavigationView.setNotification("99+", position);
            }else{
                mNavigationView.setNotification(String.valueOf(mTodoTotalCount), position);
            }
        }
    }

    /**
     * 更新消息角标
     * @param unreadCount
     */
    @Override
    public void updateBadge(int unreadCount){
        // Without a messages tab the count is ignored. Otherwise the badge is cleared below 1,
        // shows "99+" above 99, and shows the number itself in between, for example 7 shows "7".
        if(!hasIm()){
            Log.e(getTag(), "updateBadge denied! not has im");
            return;
        }
        Log.i(getTag(), "updateBadge() unreadCount=" + unreadCount);
        int position = getPosition("id_tab_im");
        if(mNavigationView != null && mNavigationView.getItemsCount() > 0){
            if(unreadCount < 1){
                mNavigationView.setNotification("", position);
            }else if(unreadCount > 99){
                mNavigationView.setNotification("99+", position);
            }else{
                mNavigationView.setNotification(String.valueOf(unreadCount), position);
            }
        }
    }

    /**
     * With a messages tab it is selected. With no tabs built yet, position 1 is selected; when
     * tabs exist but none is messages, a toast tells the user to contact HR.
     */
    @Override
    public void messageTabSelected() {
        if(mNavigationView != null){
            if(hasIm()){
                mNavigationView.setCurrentItem(getPosition("id_tab_im"));
                return;
            }
            if(mBottomIndex.isEmpty()){
                mNavigationView.setCurrentItem(1);
            }else{
                ToastUtils.showShortToast(getString(R.string.contact_hr));
            }
        }
    }

    /**
     * 设置用户名
     */
    @Override
    public void setUserName(String name){
        // A name view hidden with GONE is left unchanged.
        if(mNameTv != null&&mNameTv.getVisibility()!=View.GONE){
            mNameTv.setText(name);
        }
    }

    /**
     * Dismissing the loading dialog also opens the guide window, which runs once per activity
     * instance.
     */
    @Override
    public void hideLoadingDialog() {
        Log.i(getTag(), "hideLoadingDialog()");
        GGDialog.dismissProgressDialog(mLoadingDialog);
        openGuaGuaGuideWindow();
    }

    /**
     * False when no loading dialog has been created yet.
     */
    @Override
    public boolean isShowLoadingDialog() {
        if (mLoadingDialog != null) {
            return mLoadingDialog.isShowing();
        }
        return false;
    }

    @Override
    public void showLoadingDialog(int stringId) {
        Log.i(getTag(), "showLoadingDialog()");
        // A dialog that is still showing is reused with the new text; otherwise a new one is shown.
        if(mLoadingDialog == null || !mLoadingDialog.isShowing()){
            mLoadingDialog = GGDialog.showMessageProgressDialog(this, getString(stringId));
        }else{
            updateLoadingDialog(stringId);
        }
    }

    /**
     * Changes the text only while the dialog is showing; otherwise the call has no effect.
     */
    @Override
    public void updateLoadingDialog(int stringId) {
        Log.i(getTag(), "updateLoadingDialog()");
        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
            String content = getString(stringId);
            Log.i(getTag(), "updateLoadingDialog() content=" + content);
            mLoadingDialog.setMessage(content);
        }
    }

    @Override
    public void updateWorkState() {
        refreshDrawerDisplay();
    }

    /**
     * Background types 1, 2 and 3 pick one of three drawables; any other value leaves the
     * background as it is.
     */
    public void updateNavBg(int navType) {
        if (navType == 1) {
            mNavigationView.setBackgroundResource(R.drawable.main_page_tab_navigation);
        }else if (navType == 2) {
            mNavigationView.setBackgroundResource(R.drawable.main_page_tab_navigation_shadow);
        }else if (navType == 3) {
            mNavigationView.setBackgroundResource(R.drawable.main_page_tab_navigation_approval);
        }
    }

    /**
     * Hides the bar with GONE, so the layout no longer keeps its space.
     */
    public void showTabBar(boolean isShow){
        if(isShow){
            mNavigationView.setVisibility(View.VISIBLE);
        }else{
            mNavigationView.setVisibility(View.GONE);
        }
    }

    // 连接后页面切换的统一处理
    @Override
    public void setConversationListTitle(int stringId) {
        // The title is set only when the conversation fragment has been created; before the
        // messages tab is first opened the call does nothing.
        Log.i(getTag(), "setConversationListTitle()");
        if(mConversationFragment != null){
            String title = getString(stringId);
            Log.i(getTag(), "set mTitle=" + title);
            mConversationFragment.setTitle(title);
        }
    }

    /**
     * Restores the plain message title one second later.
     */
    @Override
    public void refreshConversationTitle() {
        Log.i(getTag(), "refreshConversationTitle()");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setConversationListTitle(R.string.message);
            }
        }, 1000);
    }

    /**
     * Security level of the approval tab menu, set in updateBottomMenu. Nonzero sends approval tab
     * clicks through the PIN flow. It is passed to ApprovalFragment only when the fragment is
     * created, so later changes do not reach an existing fragment.
     */
    private int mApprovalLevel = 0;

    /**
     * Rebuilds the drawer from menus. An empty or null list hides the menu container and turns off
     * the name link even when no update is pending. Otherwise it runs only while the need-update
     * flag is set: HTTP menus in group "10000" give mWebTarget and enable the profile link, LOCAL
     * menus become drawer rows, and the flag is cleared. Work state stays visible with a messages
     * tab or with no tabs at all.
     */
    public void updateDrawerMenu(List<Menu> menus) {
        // This path does not check mNameTv for null, unlike mContainer.
        if(menus == null || menus.isEmpty()){
            if(mContainer != null){
                mContainer.setVisibility(View.GONE);
            }
            mNameTv.setClickable(false);
            mNameTv.setCompoundDrawables(null, null, null, null);
            return;
        }

        // Later calls skip the rebuild until something sets the flag again, as renderViewTree does
        // before refreshDrawerDisplay.
        if(!DataVersionCacheUtils.getInstance().isNeedUpdateDrawer()){
            return;
        }

        if(mContainer != null){
            mContainer.removeAllViews();
            mContainer.setVisibility(View.VISIBLE);
        }

        // Set only by an HTTP menu in group "10000"; it decides whether avatar and name link to
        // the profile page.
        boolean hasMine = false;
        for(Menu menu : menus){
            // Menus of other request types are skipped.
            if("HTTP".equals(menu.getReqType())){
                if("10000".equals(menu.getGroupCode())){
                    mWebTarget = menu.getTarget();
                    hasMine = true;
                }
            }else if("LOCAL".equals(menu.getReqType())){
                addDrawerItem(menu);
            }
        }

        // Cleared before the link and work-state views are updated.
        DataVersionCacheUtils.getInstance().setNeedUpdateDrawer(false);
        if(hasMine){
            mAvatarImg.setClickable(true);
            mNameTv.setClickable(true);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mNameTv.setCompoundDrawables(null, null, drawable, null);
        }else{
            mAvatarImg.setClickable(false);
            mNameTv.setClickable(false);
            mNameTv.setCompoundDrawables(null, null, null, null);
        }

        // Work state shows with a messages tab, or with no tabs yet; a bar that has tabs but no
        // messages tab hides it.
        if(hasIm()){
            mWorkStateLayout.setVisibility(View.VISIBLE);
            mWorkStateLayout.setClickable(true);
        }else{
            if(mBottomIndex.isEmpty()){
                mWorkStateLayout.setVisibility(View.VISIBLE);
                mWorkStateLayout.setClickable(true);
            }else{
                mWorkStateLayout.setVisibility(View.GONE);
                mWorkStateLayout.setClickable(false);
            }
        }
    }

    /**
     * These checks read mBottomIndex, so they are all false until the tab bar has been built.
     */
    private boolean hasIm(){
        return !mBottomIndex.isEmpty() && mBottomIndex.containsValue("id_tab_im");
    }

    private boolean hasApproval(){
        return !mBottomIndex.isEmpty() && mBottomIndex.containsValue("id_tab_approval");
    }

    private boolean hasAppCenter(){
        return !mBottomIndex.isEmpty() && mBottomIndex.containsValue("id_tab_appcenter");
    }


    /**
     * Rebuilds the tab bar from config menus. Items, mBottomIndex and mBottomMenu are cleared, one
     * item is added per known target with the menu's index as its key, icon URLs are dropped for
     * some login types or the dev environment, and the listener is replaced with one that switches
     * on target strings. A null or empty list leaves the current bar untouched.
     */
    private void updateBottomMenu(List<Menu> menus) {
        if(menus == null || menus.isEmpty()){
            return;
        }
        // Clearing all three together keeps item positions, target strings and menus indexed the
        // same way.
        mNavigationView.removeAllItems();
        mBottomIndex.clear();
        mBottomMenu.clear();

        boolean hideLogo = false;
        // Login types 2, 4, 5 and 10 and the dev environment use the bundled drawables instead of
        // remote icons.
        int loginType = BusinessCacheUtils.getInstance().getCurrentLoginType();
        if(loginType == 2
                || loginType == 4
                || loginType == 5
                || loginType == 10
                || EnvironmentManager.getInstance().isDevEnvironment()
        ){
            hideLogo = true;
        }else{
            hideLogo = false;
        }

        // Every menu is stored in mBottomMenu under its index; an unknown target adds no item and
        // no mBottomIndex entry.
        for(int i = 0; i < menus.size(); i++){
            Menu menu = menus.get(i);
            mBottomMenu.put(i, menu);

            // Both icons are preloaded into Glide's disk cache even when hideLogo will keep them
            // from being shown.
            preLoad(menu.getLogoUrlSelection(), menu.getLogoUrl());

            String logoUrl = menu.getLogoUrl();
            String logoUrlSelection = menu.getLogoUrlSelection();
            // With null URLs the item falls back to its bundled drawables.
            if(hideLogo){
                logoUrl = null;
                logoUrlSelection = null;
            }

            // Known targets map to their bundled icons; a menu with any other target adds no tab.
            switch (menu.getTarget()){
                case "id_tab_home":{
                    AHBottomNavigationItem item = new AHBottomNavigationItem(menu.getName(),
                            R.drawable.nav_home_unfocused, R.drawable.nav_home_focused, logoUrl, logoUrlSelection);
                    mNavigationView.addItem(item);
                    mBottomIndex.put(i, "id_tab_home");
                    break;
                }
                case "id_tab_im":{
                    AHBottomNavigationItem item = new AHBottomNavigationItem(menu.getName(),
                            R.drawable.nav_message_unfocused, R.drawable.nav_message_focused, logoUrl, logoUrlSelection);
                    mNavigationView.addItem(item);
                    mBottomIndex.put(i, "id_tab_im");
                    break;
                }
                case "id_tab_approval":{
                    // The approval menu's security level becomes mApprovalLevel and later decides
                    // whether a PIN is needed.
                    mApprovalLevel = menu.getSecurityLevel();
                    AHBottomNavigationItem item = new AHBottomNavigationItem(menu.getName(),
                            R.drawable.nav_task_unfocused, R.drawable.nav_task_focused, logoUrl, logoUrlSelection);
                    mNavigationView.addItem(item);
                    mBottomIndex.put(i, "id_tab_approval");
                    break;
                }
                case "id_tab_appcenter":{
                    AHBottomNavigationItem item = new AHBottomNavigationItem(menu.getName(),
                            R.drawable.nav_app_center_unfocused, R.drawable.nav_app_center_focused, logoUrl, logoUrlSelection);
                    mNavigationView.addItem(item);
                    mBottomIndex.put(i, "id_tab_appcenter");
                    break;
                }
                default:
            }
        }

        // 直接进入应用中心
        if(loginType == 5){
            // Login type 5 shows the app center fragment after 500 ms without changing the
            // selected tab or mCurPosition.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if(mAppCenterFragment == null){
                        mAppCenterFragment = new AppCenterFragment();
                        transaction.add(R.id.fragment_content, mAppCenterFragment);
                    }
                    if(mCurrentFragment != null){
                        transaction.hide(mCurrentFragment);
                    }
                    mCurrentFragment = mAppCenterFragment;

                    transaction.show(mCurrentFragment);
                    transaction.commitAllowingStateLoss();
                }
            }, 500);

        }

        // Posted once the tabs are rebuilt; the id is passed as it stands.
        LocalEventManager.getInstance().postEventNoData(268435457);

        // New items start without badges, so approval counts are requested again to restore them.
        mPresenter.refreshApprovalCount();
        mNavigationView.setBehaviorTranslationEnabled(false);
        mNavigationView.clearAnimation();
        mNavigationView.setUseElevation(false);
        mNavigationView.setPadding(0, 0, 0, 0);
        mNavigationView.setCurrentItem(0);
        //一直显示标题
        mNavigationView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Set background color
        mNavigationView.setNotificationBackgroundColor(Color.parseColor("#d81e06"));
        // The old listener is removed so only the new target-based listener handles clicks.
        mNavigationView.removeOnTabSelectedListener();
        // OKR web is offered only when logos are shown; for the login types that hide logos the
        // approval tab shows ApprovalFragment even with no items.
        boolean canShow = !hideLogo;
        // Looks up the tab's target in mBottomIndex and switches on it, so it works for any order
        // the config gives. A tab whose menu fails the version check is refused before anything is
        // hidden.
        mNavigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                LogUtils.log(TAG, "click tab,menu=" + mBottomMenu.get(position));
                // Returning false keeps the previous tab selected after an upgrade check has been
                // started.
                if(checkLowVersion(mBottomMenu.get(position))){
                    return false;
                }
                if(mCurrentFragment == null){
                    return true;
                }

                // The target for this position comes from the map built above, so positions follow
                // the config's order.
                String target = mBottomIndex.get(position);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                //隐藏当前Fragment
                transaction.hide(mCurrentFragment);
                switch (target){
                    case "id_tab_home":
                        if(mHomeFragment == null){
                            mHomeFragment = HomeFragment.newInstance();
                            transaction.add(R.id.fragment_content, mHomeFragment);
                        }
                        mCurrentFragment = mHomeFragment;
                        mCurPosition = position;
                        mPresenter.requestPopupPolicy("2");
                        reportCustomEvents("CLICK_TAB_HOME");
                        break;
                    case "id_tab_im":
                        if(mConversationFragment == null){
                            mConversationFragment = ConversationFragment.newInstance();
                            transaction.add(R.id.fragment_content, mConversationFragment);
                        }
                        if(mCurrentFragment instanceof ConversationFragment){
                            ((ConversationFragment)mCurrentFragment).convScroll();
                        }
                        mPresenter.requestPopupPolicy("3");
                        mCurrentFragment = mConversationFragment;
                        mCurPosition = position;
                        // 打点上报
                        reportCustomEvents("CLICK_TAB_CHAT_LIST");
                        break;
                    case "id_tab_approval":
                        //缓存数据
                        LocalEventManager.getInstance().postEventNoData(268435529);
                        LocalEventManager.getInstance().postEvent(268435528, 0);

                        // Compares targets instead of positions, so reselecting the approval tab
                        // returns before anything is hidden, wherever that tab sits.
                        if("id_tab_approval".equals(mBottomIndex.get(mCurPosition))){
                            // 目前处于审批tab页, 不重复加载或切换
                            return true;
                        }
                        // Level 0 chooses OKR web only with no items and logos shown; otherwise
                        // ApprovalFragment. For example, level 0, a count of 0 and hidden logos
                        // give ApprovalFragment.
                        if(mApprovalLevel == 0){
                            if(mTodoTotalCount == 0 && canShow){
                                if(mOKRFragment == null){
                                    mOKRFragment = new WebviewFragment();
                                    mOKRFragment.initForOKR();
                                    transaction.add(R.id.fragment_content, mOKRFragment);
                                }
                                mCurrentFragment = mOKRFragment;
                            }else{
                                if(mApprovalFragment == null){
                                    mApprovalFragment = new ApprovalFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("pin_security_level", mApprovalLevel);
                                    mApprovalFragment.setArguments(bundle);

                                    transaction.add(R.id.fragment_content, mApprovalFragment);
                                }
                                mCurrentFragment = mApprovalFragment;
                            }
                            //打点上报
                            reportCustomEvents("CLICK_TAB_STAFFSERVICE");
                            mCurPosition = position;
                        }else{
                            // Saves the tab that was current before the PIN check; the PIN result
                            // then shows approval or restores that tab.
                            mLastPosition = mCurPosition;
                            PinVerifyHelper.getInstance().startPinFlow(MainActivity.this, null, new PinVerifyResultListener() {
                                @Override
                                public void onFail() {
                                    showCurFragment();
                                }

                                @Override
                                public void onSuccess() {
                                    showApprovalFragment();
                                }
                            });
                        }
                        mPresenter.requestPopupPolicy("4");
                        break;
                    case "id_tab_appcenter":
                        if(mAppCenterFragment == null){
                            mAppCenterFragment = new AppCenterFragment();
                            transaction.add(R.id.fragment_content, mAppCenterFragment);
                        }else{
                            mPresenter.fetchMenuTodoCount(false);
                        }
                        mCurrentFragment = mAppCenterFragment;
                        mCurPosition = position;
                        mPresenter.requestPopupPolicy("5");

                        //打点上报
                        reportCustomEvents("CLICK_TAB_WORKSPACE");
                        break;
                    // An unknown target leaves mCurrentFragment unchanged, so the fragment is
                    // hidden and shown again in the same transaction.
                    default:
                }
                //显示当前Fragment
                transaction.show(mCurrentFragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        });
    }

    private boolean checkLowVersion(Menu menu){
        if(menu == null){
            return false;
        }

        String androidLowVersion = menu.getLowVersionAndroid();
        // The result both starts the upgrade check and tells the tab listener whether to refuse
        // the selection.
        boolean isBelowLowVersion = CommonUtils.getInstance().isNewerVersion(androidLowVersion, "2.1.4.0");
        LogUtils.log(TAG, "checkLowVersion lowVersion=" + androidLowVersion + ",isBelowLowVersion="+ isBelowLowVersion);
        if(isBelowLowVersion){
            GuaGuaUpgradeUtils.getInstance().checkLatestVersion(this, true);
        }
        return isBelowLowVersion;
    }

    /**
     * 打开工作状态引导弹窗
     */
    @Override
    public void openGuaGuaGuideWindow(){
        // isGuideShow is set before openGuideDialog, so later calls from hideLoadingDialog do
        // nothing.
        if(!isGuideShow){
            isGuideShow = true;
            openGuideDialog();
        }
    }

    @Override
    public void showGuideWindow() {
    }

    /**
     * Shows an official popup, or stores it while the gate or QR screen is open. In that case the
     * bean is written back as JSON under "key_pop_content" for a later showPop. A popup needs an
     * icon URL. Type 1 with a small icon becomes a medal dialog; anything else is a guide dialog
     * that can be closed when canClose is empty or "YES" and opens jumpUrl in a web page when
     * tapped.
     */
    @Override
    public void showDialogWindow(GetOfficialPopBean bean){
        String showName = AccountCacheInfo.getCurrentUserFile();
        boolean isGateOrQROpen = PreferenceManager.getInstance().getBoolean(showName,
                "key_gate_qr_open");
        // The flag is read from the current user's preference file.
        if (isGateOrQROpen) {
            String gson = GsonUtil.toJson(bean);
            Log.d(TAG,"isGateOrOpen content : " + gson);
            if (!TextUtils.isEmpty(gson)) {
                PreferenceManager.getInstance().putString(showName,
                        "key_pop_content", gson);
            }
            return;
        }
        // A popup with no icon URL is dropped.
        String iconUrl = bean.getIconUrl();
        String jumpUrl = bean.getJumpUrl();
        String canClose = bean.getCanClose();
        if (TextUtils.isEmpty(iconUrl)) {
            Log.d(TAG, "showUrl null");
            return;
        }
        // The web page title comes from the jump URL's "title" query parameter, so a query with
        // title=Notice gives "Notice"; with no jump URL the title is empty.
        String title = TextUtils.isEmpty(jumpUrl) ? "" : Uri.parse(jumpUrl).getQueryParameter("title");

        // Type 1 means medal and 0 a normal popup; a medal without a small icon is shown as a
        // normal popup.
        int popupType = bean.getPopupType();
        if (popupType == 1 && !TextUtils.isEmpty(bean.getSmallUrl())) {//勋章：1：勋章；0：普通弹窗
            String smallIconUrl = bean.getSmallUrl();
            GGDialog.showMedalDialog(this,iconUrl,smallIconUrl,this);
        } else {
            // Any canClose value other than empty or "YES" makes the dialog not closable.
            GGDialog.showClosableGuideDialog(this, iconUrl,jumpUrl, TextUtils.isEmpty(canClose) || canClose.equals("YES"), new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(jumpUrl)){
                        return;
                    }
                    WebviewActivity.startActivity(MainActivity.this, jumpUrl, title);
                }
            });
        }
    }

    @Override
    public void showDrz() {
        // Opens only when the URL is set and the page is not already shown.
        String url = BusinessCacheUtils.getInstance().getNewEmplUrl();
        if (!TextUtils.isEmpty(url) && !BusinessCacheUtils.getInstance().isNewEmplShow()) {
            WebviewActivity.startActivity(this, false, url, "", false);
        }
    }

    // 引导页
    private void openGuideDialog() {
        // The guide step is the presenter's onResume.
        mPresenter.onResume();
    }

    /**
     * Switches the overlay between loading and failed looks. Failure stops the GIF, shows the
     * retry button and the failure image, and shows content or a default retry text. The new-staff
     * error text instead turns the button into a logout action. Loading restarts the GIF and hides
     * the button.
     */
    @Override
    public void updateLoading(String content, boolean canRetry) {
        if(mFullLoading == null){
            return;
        }

        // With canRetry true, content must not be null, because it is compared with equals before
        // the empty check.
        if(canRetry){
            if (mDrawable != null) {
                mDrawable.stop();
            }
            // 判断刷新失败的类型
            if (content.equals(getString(R.string.full_loading_error_new_stuff))) {
                // btn 动作改成退出登录
                mRetryBtn.setText(getString(R.string.full_loading_error_exit));
                mRetryBtn.setTextColor(Color.parseColor("#666666"));
                // This replaces the click listener on the retry button, so after the new-staff
                // error the button starts a logout with type 2010008.
                mRetryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //无权限的需要退出登录
                        LogoutActivity.start(2010008,"");
                    }
                });
            } else {
                //btn的动作为刷新
                mRetryBtn.setText(getString(R.string.full_loading_btn_retry));
            }
            mRetryBtn.setVisibility(View.VISIBLE);
            mLoadingTv.setTextColor(Color.parseColor("#999999"));
            if(TextUtils.isEmpty(content)){
                mLoadingTv.setText(getString(R.string.full_loading_tv_retry));
            }else {
                mLoadingTv.setText(content);
            }
            mLoadingImg.setImageResource(R.drawable.full_loading_fail);
        }else {
            // Restarts a GIF that updateLoading or hideFullLoading stopped; before the first load
            // there is nothing to start.
            if (mDrawable != null) {
                mDrawable.start();
            }
            mRetryBtn.setVisibility(View.GONE);
            mLoadingTv.setTextColor(Color.parseColor("#666666"));
            mLoadingTv.setText(getString(R.string.full_loading_tv_loading));
        }
    }

    /**
     * Opens the login screen and finishes this activity, so back does not return here.
     */
    @Override
    public void goToLogin() {
        Log.i(getTag(), "goToLogin()");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts logout with the given type and an empty second argument; this activity is not
     * finished here.
     */
    @Override
    public void goToLogout(int type) {
        Log.i(getTag(), "goToLogout()");
        LogoutActivity.start(type,"");
    }

    /**
     * @param url      打开链接
     * @param title    标题
     * @param newPager 是否最新窗口
     */
    @Override
    public void goToApprove(String url, String title, boolean newPager) {
        // Opens the approval URL in WebviewActivity with the title and new-window flag passed
        // through.
        Log.i(getTag(), "goToApprove()");
        WebviewActivity.startActivity(this, url, title, newPager);
    }

    /**
     * Opens the approval detail screen with title, status, id and flow instance id. secretLevel
     * must be numeric, because it is parsed to int for "securityLevel"; flowCode is ignored and an
     * empty string sent instead.
     */
    @Override
    public void goToNewApprove(String status, String id, String flowInstanceId, String flowCode, String title,
                               String secretLevel) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("status", status);
        bundle.putString("id", id);
        bundle.putString("flowId", flowInstanceId);
        bundle.putString("flowCode", "");// 暂不使用
        bundle.putInt("securityLevel", Integer.parseInt(secretLevel));
        ActivityJumper.startActivityWithFlags(this, ApprovalDetailActivity.class, 101, bundle,
                -1, true);
    }

    /**
     * Opens a news page with a title through UiController.
     */
    @Override
    public void goToNews(String url, String title) {
        UiController.openWebPageWithTitle(this, url, title);
    }

    /*
    * 参与会议或者加入多人通话
    * */
    @Override
    public void startAy(Class<? extends Activity> clazz, Object obj) {
        // Only multi-party call requests start a screen; any other object is ignored. The caller's
        // id and name, the current account's uin and name, the group id and the request content as
        // JSON are passed, with true as the last argument.
        if(obj instanceof C2GCall.C2GCallRequest){
            C2GCall.C2GCallRequest entity = (C2GCall.C2GCallRequest) obj;
            long groupId = entity.getGroupId();
            String receiverName = GsonUtil.toJson(entity.getContent());
            MultiRequestCallActivity.start(this,
                    entity.getFrom(), entity.getFromName(),
                    String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.getAccountName(),
                    groupId, receiverName, true);
        }
    }


    /**
     * Binds the push alias to the current uin. On Android 13 and later the binding waits for the
     * notification permission and happens only if it is granted.
     */
    @Override
    public void registPush() {
        // Below Android 13 notifications need no runtime permission, and asking for it is denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PushManager.getInstance().bindAlias(MainActivity.this, String.valueOf(AccountCacheInfo.getUin()));
            return;
        }
        // If the permission is denied, no alias is bound.
        RxPermissionUtils.getInstance().requestPermissionsRx(this, new RxPermissionUtils.PermissionCallBack() {

            @Override
            public void onGranted() throws SecurityException {
                // 绑定账号推送消息
                PushManager.getInstance().bindAlias(MainActivity.this, String.valueOf(AccountCacheInfo.getUin()));
            }

        }, "android.permission.POST_NOTIFICATIONS");
    }

    /**
     * On each token renewal, a logged-in account's token, uin and name are copied into the user
     * service, then authentication runs again with the JWT token.
     */
    @Override
    public void setTokenListener() {
        TokenController.getInstance().setRenewTokenListener(new TokenController.OnRenewTokenListener() {
            @Override
            public void onRenewed() {
                if (AccountCacheInfo.isLoggedIn()) {
                    IUserService.UserInfo info = new IUserService.UserInfo();
                    info.token = AccountCacheInfo.getSsoToken();
                    info.userId = String.valueOf(AccountCacheInfo.getUin());
                    info.userName = AccountCacheInfo.getAccountName();
                    Common.getService(IUserService.class).setUserInfo(info);
                }
                // Runs even when the account is not logged in, after the user info update has been
                // skipped.
                TokenController.getInstance().authenticate(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(),
                        MainActivity.this, true);
            }
        });
    }


    /**
     * Lets the PIN helper decide whether the PIN page has to be shown.
     */
    @Override
    public void startPinPage() {
        PinVerifyHelper.getInstance().checkPinRequired(MainActivity.this);
    }


    /**
     * Handles three kinds of results. The weekly-report page reselects the approval tab, or the
     * current one without such a tab. The profile page reloads the drawer avatar when it returns
     * RESULT_UPDATE_AVATAR. Anything else is treated as a QR scan when the scanner can parse it,
     * and otherwise goes to the superclass, so fragment results are forwarded only in that case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Parsed before the request code is checked, because the last branch decides between the
        // scan handler and the superclass by this result.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(requestCode == MAIN_JUMP_TO_APPROVAL){
            if(mNavigationView != null){
                if(hasApproval()){
                    mNavigationView.setCurrentItem(getPosition("id_tab_approval"));
                }else{
                    // 回退到当前页面
                    mNavigationView.setCurrentItem(mCurPosition);
                }
            }
        }else if (requestCode == REQUEST_CODE_UPDATE_AVATAR) {
            // Other result codes from the profile page change nothing.
            if (resultCode == MyFragment.RESULT_UPDATE_AVATAR) {
                //更新头像
                mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                if (mUser != null) {
                    if (!TextUtils.isEmpty(mUser.getAvatar())) {
                        // Avatars from either of the two listed hosts use the default loader; all
                        // other avatars, including empty ones, use the circle loader.
                        if (mUser.getAvatar().contains("cdn-a.example") || mUser.getAvatar().contains("cdn-b.example")) {
                            ImageManager.loadDefaultAvatar(this, mUser.getAvatar(), mAvatarImg);
                        } else {
                            ImageManager.loadDefaultCircleAvatar(this, mUser.getAvatar(), mAvatarImg);
                        }
                    } else {
                        ImageManager.loadDefaultCircleAvatar(this, mUser.getAvatar(), mAvatarImg);
                    }
                }
                LocalEventManager.getInstance().postEventNoData(268435510); // 更新头像
            }
        } else {
            // The scan's contents go to the QR handler with a null third argument.
            if (scanResult != null) {
                QRUtil.handleScanResult(this, scanResult.getContents(), null);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * After saving, the saved-state flag is cleared again, so later fragment commits and
     * back-stack pops are not refused as happening after state was saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onStateNotSaved();
    }

    /**
     * Runs the return-from-background work before super.onStart, then clears notification counts.
     */
    @Override
    protected void onStart() {
        Log.i(getTag(), "onStart()");
        // False only after onStop found the app no longer in the foreground.
        if(!isCurrentRunningForeground){
            // When the splash is not ready or is already showing, the showing flag is reset and no
            // ad starts; otherwise showSplashAd decides by elapsed time.
            if(!SplashUtils.isSplashReady() || SplashUtils.showing){
               SplashUtils.showing = false;
            }else{
                showSplashAd();
            }
            Log.d(TAG, "main activity onFront");
            // Medals and the popup policy "1" are refreshed only while the first tab is current.
            if (mCurPosition == 0) {
                mPresenter.fetchMedals();
                //首页进入拉弹窗策略
                mPresenter.requestPopupPolicy("1");
            }
            mPresenter.fetchDrzInfo();
        }

        // The work above runs before super.onStart, so the presenter calls are made before the
        // fragments start.
        super.onStart();
        NotificationUtil.getInstance().clearCounts();
    }

    // 展示应用启动页广告
    private void showSplashAd() {
        // Shows the splash ad when more time has passed since the last one than the force-display
        // interval. The interval is the stored value in seconds, or 2 hours (7200 s) when none is
        // stored, times 1000 ms. For example, "600" means 600000 ms, and 660000 ms since the last
        // ad shows it.
        long oldForegroundTime = AdConfigCacheUtils.getInstance().getShowAdTime();
        long curForegroundTime = System.currentTimeMillis();
        // 判断是否需要展示广告
        if((curForegroundTime - oldForegroundTime) > ((TextUtils.isEmpty(AdConfigCacheUtils.getInstance().getForceDisplay())?
                2 * 60 * 60 : Long.parseLong(AdConfigCacheUtils.getInstance().getForceDisplay())) * 1000L)){
            // The show time is stored before the splash starts, so quick repeated returns do not
            // show it twice.
            AdConfigCacheUtils.getInstance().setShowAdTime(curForegroundTime);
            Intent intent = new Intent();
            // NEW_TASK is added, and overridePendingTransition(0, 0) below removes the opening
            // animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, SplashActivity.class);
            startActivity(intent);
            // 去掉应用启动页面进入的动画
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        Log.i(getTag(), "onResume()");
        super.onResume();
        // Token and network are checked before any fetches are started.
        mPresenter.checkToken();
        mPresenter.checkNetwork();
        // 进入首页数据上报
        mPresenter.reportVersionsOncePerDay();
        mPresenter.fetchMenuTodoCount(false);
        //红点刷新
        getConsoleRedTipData();
        mPresenter.fetchApprovalNumber();
        //版本检测
        checkVersionOnResume();
        getTempTokenOnResume();
        getBrakeMachineTokenOnResume();
        //升级
        checkVersion();
        // Skipped while the overlay is loading, so a fetch that is still running is not started
        // again.
        if(!isLoading){
            mPresenter.fetchDataVersion();
        }
        ConfigServiceUtils.getInstance().refreshConfig(false);
        // 勋章数据请求
        mPresenter.refreshMedalsIfDue();
    }

    /**
     * Once per day, judged by the one-day cache check, the upload task is scheduled again.
     */
    private void getTempTokenOnResume(){
        if(CommonUtils.getInstance().isCacheExpired1Day()){
            mPresenter.scheduleUploadTask();
        }
    }

    /**
     * When the 8-hour cache has expired, runs the same presenter call made in renderViewTree;
     * otherwise does nothing.
     */
    private void getBrakeMachineTokenOnResume(){

        if(!CommonUtils.getInstance().isCacheExpired8Hours()){
            return;
        }
        mPresenter.onPause();
    }

    /**
     * Runs the update check only for a logged-in account with a stored org data version, a network
     * connection and an expired 2-hour cache; each failed condition returns early.
     */
    public void checkVersionOnResume(){
        if(!AccountCacheInfo.isLoggedIn() || !AccountCacheUtils.getInstance().hasLastOrgDataVersion()){
            return;
        }

        if(!NetWorkUtil.isNetworkConnected(this)){
            return;
        }

        if(!CommonUtils.getInstance().isCacheExpired2Hours()){
            return;
        }
        Log.i(getTag(), "checkVersionOnResume");
        GuaGuaUpgradeUtils.getInstance().checkUpdate(this);
    }

    /**
     * Records after super.onStop whether the app as a whole is still in the foreground, so onStart
     * can tell a return from the background from coming back from another screen of the app.
     */
    @Override
    protected void onStop() {
        Log.i(getTag(), "onStop()");
        super.onStop();
        isCurrentRunningForeground = MainApplication.getInstance().isAppInForeground();
    }

    /**
     * Back first closes an open drawer, then leaves app center edit mode, then pops a search
     * layer; with no search layer it moves the whole task to the background instead of finishing.
     */
    @Override
    public void onBackPressed() {
        Log.i(getTag(), "onBackPressed()");
        // The drawer takes priority over everything below.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if(mCurrentFragment instanceof AppCenterFragment && ((AppCenterFragment)mCurrentFragment).isEditMode()){
            // 退出编辑模式
            ((AppCenterFragment)mCurrentFragment).cancelEditMode();
        } else {
            //回退栈为空，即消息主页
            if(mFragmentStack.isEmpty()){
                // Exceptions from moveTaskToBack are only printed.
                try{
                    moveTaskToBack(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                //回退栈不为空，弹栈
                getSupportFragmentManager().beginTransaction().remove(mFragmentStack.peek());
                // Pops the back-stack entry of the top search fragment; when it was the last one,
                // the tab fragment and bar come back before the stack item is removed.
                getSupportFragmentManager().popBackStackImmediate();
                if(mFragmentStack.size() == 1){//弹出主页fragment,显示outerLayout
                    return2MainUI();//回到原界面
                }
                mFragmentStack.pop(); //弹栈
            }
        }
    }

    /**
     * Removes the drawer listener and unregisters the popup receiver after super.onDestroy; the
     * receiver field is set to null.
     */
    @Override
    protected void onDestroy() {
        Log.i(getTag(), "onDestroy()");
        // Unacknowledged read counts are saved before the activity is torn down.
        MessageManager.getInstance().saveUnAckReadNum();
        super.onDestroy();
        // Closes the log through CommonUtils after super.onDestroy.
        CommonUtils.getInstance().closeLog();
        if(mDrawerLayout != null && mSimpleDrawerListener != null){
            mDrawerLayout.removeDrawerListener(mSimpleDrawerListener);
        }
        if (mPopReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPopReceiver);
            mPopReceiver = null;
        }
    }

    /**
     * Profile page target from the drawer's HTTP group "10000" menu; while it is null or empty,
     * avatar and name clicks use the default page.
     */
    private String mWebTarget;

    /**
     * Fills the drawer header and settings. Login type one shows the account name, hides the work
     * number and loads drawer menus. Login type 4 shows the account name or asks for new-employee
     * info. Then, with a user record, name, work number and avatar are set. When config drawer
     * menus exist, updateMenu has already updated the work state and the method stops there;
     * otherwise version text, cache size, the version check and work state follow.
     */
    private void refreshDrawerDisplay() {
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        // This branch runs even when no user record exists, since the null check comes later.
        if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            String accountName = AccountCacheInfo.getAccountName();
            if (!TextUtils.isEmpty(accountName)) {
                mNameTv.setText(accountName);
            }
            mWorkNumberTv.setVisibility(View.GONE);
            updateMenu();
        }

        // An empty account name for login type 4 asks the presenter for new-employee data.
        if(BusinessCacheUtils.getInstance().getCurrentLoginType() == 4) {
            String accountName = AccountCacheInfo.getAccountName();
            if(!TextUtils.isEmpty(accountName)){
                mNameTv.setText(accountName);
            } else {
                mPresenter.fetchNewEmployee();
            }
        }

        // Without a local user record the header keeps what the branches above set.
        if (null == mUser) {
            return;
        }

        // A secondary name is appended after a space.
        String userName = mUser.getName();
        if (!TextUtils.isEmpty(mUser.getNameSecondary())) {
            userName = userName + " " + mUser.getNameSecondary();
        }
        // Names longer than 6 characters use 15 sp instead of 24 sp; "Li Ming" has 7 characters
        // and gets 15 sp.
        if (userName.length() > 6) {//名字超过6位时用小号字体
            mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        mNameTv.setText(userName);
        mWorkNumberTv.setText(getString(R.string.work_number_s, "" + mUser.getUserNo()));

        // Same host rule as in onActivityResult: the two listed hosts use the default loader,
        // everything else the circle loader.
        if (!TextUtils.isEmpty(mUser.getAvatar())) {
            if (mUser.getAvatar().contains("cdn-a.example") || mUser.getAvatar().contains("cdn-b.example")) {
                ImageManager.loadDefaultAvatar(this, mUser.getAvatar(), mAvatarImg);
            } else {
                ImageManager.loadDefaultCircleAvatar(this, mUser.getAvatar(), mAvatarImg);
            }
        } else {
            ImageManager.loadDefaultCircleAvatar(this, mUser.getAvatar(), mAvatarImg);
        }

        // A true result means drawer menus came from config and the work state was already
        // refreshed.
        if(updateMenu()){
            return;
        }
        // Version text, cache size and the version check are set only when no config drawer menus
        // exist.
        mVersionTv.setText(CommonUtils.getInstance().getVersion());
        setCacheSize(new FileHelper().getCacheSize(this));
        checkVersion();

        workStateDisplay();
    }

    /**
     * Reloads the current user, returns when none is stored, and opens the avatar screen for a
     * result with REQUEST_CODE_UPDATE_AVATAR and the avatar in its "avatar" extra.
     */
    private void handleAvatarClick() {
        if ((mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin())) == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, AvatarDisplayActivity.class);
        if (mUser != null && !TextUtils.isEmpty(mUser.getAvatar())) {
            intent.putExtra("avatar", mUser.getAvatar());
        } else {
            intent.putExtra("avatar", mUser.getAvatar());
        }
        startActivityForResult(intent, REQUEST_CODE_UPDATE_AVATAR);
    }

    /**
     * Returns true after rebuilding drawer menus and work state from the current config; false
     * when there is no config or no drawer menus.
     */
    private boolean updateMenu(){
        if(getMenuConfig() == null){
            return false;
        }
        List<Menu> menus = getMenuConfig().getDrawerMenus();
        if (menus == null || menus.isEmpty()) {
            return false;
        }
        updateDrawerMenu(menus);
        workStateDisplay();
        return true;
    }

    /**
     * Shows the user's work state. An empty state shows the edit icon and a prompt. Otherwise the
     * parsed parts give a flag, an icon key and a title: flag "1" looks the icon up among
     * expressions, other flags among work-state icons, and a missing key or a result of 0 hides
     * the image but keeps its space.
     */
    private void workStateDisplay(){
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        if (mUser == null) {
            return;
        }
        String title = mUser.getWorkState();
        if (CommonUtils.getInstance().isEmptyString(title)) {
            mWorkStateImg.setVisibility(View.VISIBLE);
            mWorkStateImg.setImageResource(R.drawable.ic_edit_work_state);
            mWorkStateTv.setText(R.string.add_work_state_notice);
            return;
        }
        // The parse result is read at indexes 0 to 2, so it must have at least three elements.
        String[] splitStr = CommonUtils.getInstance().parseEmojiText(title);
        boolean BusinessTag = "1".equals(splitStr[0]);
        String iconUrl = splitStr[1];
        title = splitStr[2];
        if(CommonUtils.getInstance().isEmptyString(iconUrl)){
            mWorkStateImg.setVisibility(View.INVISIBLE);
        }else{
            mWorkStateImg.setVisibility(View.VISIBLE);
            int imgResId;
            if (BusinessTag) {
                imgResId = ExpressionUtils.getExpressionResId(iconUrl);
            }else {
                imgResId = ExpressionUtils.getWorkStateResId(iconUrl);
            }
            // A resource id of 0 means no matching icon, so the image is made invisible rather
            // than showing a stale icon.
            if(imgResId == 0){//图片丢失时隐藏
                mWorkStateImg.setVisibility(View.INVISIBLE);
            }else{
                mWorkStateImg.setImageResource(imgResId);
            }
        }
        mWorkStateTv.setText(title);
    }

    /**
     * Stores the size text for clearCache and shows it when the drawer view is bound.
     */
    private void setCacheSize(String cacheSize) {
        this.mCacheSize = cacheSize;
        if (mCacheSizeTv != null) {
            mCacheSizeTv.setText(cacheSize);
        }
    }

    /**
     * Measures the cache again, then either reports that nothing is cached or asks for
     * confirmation showing the size. On confirm a progress dialog opens and the cache is cleared
     * asynchronously. The success callback shows a toast and sets the size to "0M"; the failure
     * callback only shows a toast. Both dismiss the progress dialog.
     */
    private void clearCache() {
        final FileHelper fileHelper = new FileHelper();
        // The size is measured when clicked, so the check below uses the current value, not the
        // one from when the drawer was built.
        setCacheSize(fileHelper.getCacheSize(MainActivity.this));
        // A size whose number before the unit is zero counts as empty. For example "0M" shows the
        // toast, while "12M" asks for confirmation.
        if (this.mCacheSize.length()>=2 && this.mCacheSize.substring(0, this.mCacheSize.length()-1).replaceAll("[0.]", "").isEmpty()) {
            Toast.makeText(this, "当前没有缓存", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog message appends the size text directly to the explanation.
            GGDialog.showConfirmDialog(this,
                "图片、语音、文件等缓存会被清除，为您节省手机存储空间" + this.mCacheSize,
                new Runnable() {
                    private void showClearSuccess(ProgressDialog progress) {
                        Toast.makeText(MainActivity.this, "清除完成", Toast.LENGTH_SHORT).show();
                        GGDialog.dismissProgressDialog(progress);
                        // Set only on success, so a failed clear keeps the current size.
                        setCacheSize("0M");
                    }

                    private void showClearFailure(ProgressDialog progress) {
                        Toast.makeText(MainActivity.this, "清除失败", Toast.LENGTH_SHORT).show();
                        GGDialog.dismissProgressDialog(progress);
                    }

                    @Override
                    public void run() {
                        // The progress dialog is passed to both callbacks so each can dismiss it.
                        final ProgressDialog progress = GGDialog.showMessageProgressDialog(MainActivity.this, "清除中");
                        fileHelper.clearCacheAsync(new Runnable() {
                            @Override
                            public void run() {
                                showClearSuccess(progress);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                showClearFailure(progress);
                            }
                        });
                    }
                });
        }
    }

    /**
     * 检查Local跳转
     * @param intent
     */
    private void showLocalJump(Intent intent) {
        // A null intent means the launch intent; a null launch intent returns.
        if(intent == null){
            intent = getIntent();
        }

        if(intent == null){
            return;
        }

        // The "splash_key_show_LOCAL" extra picks the jump: 1 goes to an approval tab using
        // "approvalType" and "displayCode", 2 to a chat using "chatType" and "chatId", and other
        // values do nothing.
        int result = intent.getIntExtra("splash_key_show_LOCAL", 0);
        if(result == 1){
            final String approvalType = intent.getStringExtra("approvalType");
            final String displayCode = intent.getStringExtra("displayCode");
            // Both jumps wait 300 ms on a Handler created on the calling thread, so they run after
            // the current screen setup has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoApprovalFragment(approvalType, displayCode);
                }
            }, 300);
        }else if(result == 2){
            final String chatType = intent.getStringExtra("chatType");
            final String chatId = intent.getStringExtra("chatId");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoChatFragment(chatType, chatId);
                }
            }, 300);
        }
    }

    /**
     * 启动应用启动页
     */
    public void restartApp() {
        // Starts the splash screen and then kills this process.
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        int id = android.os.Process.myPid();
        android.os.Process.killProcess(id);
    }

    /**
     * Callers pass event names such as CLICK_TAB_HOME; the method body itself does nothing.
     */
    @Override
    @StatisticsClick
    public void reportCustomEvents(String event) {
    }

    /**
     * Stores the given list and adds the last mail tip to it, so the list passed in is changed. A
     * null list with a mail tip becomes a new list holding only that tip; null with no tip stays
     * null.
     */
    public void refreshRedDot(List<TipInfo> listRedDot) {
        Log.i(getTag(), "refreshRedDot()");
        mListRedDot = listRedDot;
        if (mListRedDot != null) {
            if (mMailInfo != null) {
                mListRedDot.add(mMailInfo);
            }
        } else {
            if (mMailInfo != null) {
                mListRedDot = new ArrayList<>();
                mListRedDot.add(mMailInfo);
            }
        }
    }

    /**
     * Saves the mail tip and copies its count into each listed tip with the same app id, skipping
     * null entries. If the list exists but has no matching tip, nothing is added; a null list
     * becomes a list with just this tip.
     */
    @Override
    public void refreshMailCount(TipInfo tipInfo) {
        Log.i(getTag(), "refreshMailCount()");
        mMailInfo = tipInfo;
        // 更新角标
        if (mListRedDot != null) {
            // Entries are compared by app id, so every tip with the same id gets the new count.
            for (TipInfo info : mListRedDot) {
                if (info == null) {
                    continue;
                }
                if (info.getAppId().equals(tipInfo.getAppId())) {
                    info.setInfoCount(tipInfo.getInfoCount());
                }
            }
        } else {
            mListRedDot = new ArrayList<>();
            mListRedDot.add(tipInfo);
        }
    }

    /**
     * May return null before any red-dot or mail data has arrived.
     */
    public List<TipInfo> getRedDotList() {
        return mListRedDot;
    }

    /**
     * Asks the presenter each time; the result may be null before a config has been loaded.
     */
    public MenuConfig getMenuConfig(){
        return mPresenter.getCurrentMenuConfig();
    }

    /**
     * Returns the last tab position whose target equals the given one, or 0 when no tabs exist.
     * With tabs present the target has to be in the map, because the null result cannot be unboxed
     * to int.
     */
    private int getPosition(String target){
        if(mBottomIndex.isEmpty()){
            return 0;
        }
        Integer position = null;
        for(Integer key: mBottomIndex.keySet()) {
            if(mBottomIndex.get(key).equals(target)) {
                position = key;
            }
        }
        return position;
    }

    /**
     * Puts both icons into Glide's disk cache so the tab bar can show them without waiting for a
     * download.
     */
    private void preLoad(String selected, String unselected){
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(selected).apply(requestOptions).preload();
        Glide.with(this).load(unselected).apply(requestOptions).preload();
    }

    private void refreshCompanyInfo(){
        List<Map<String, String>> companies = CompanyManager.getInstance().getCompanies();
        if(CollectionUtil.isListEmpty(companies) || companies.size() <= 1){
            mCompanyInfoLayout.setVisibility(View.GONE);
        }else{ //大于等于两个公司, 则展示多公司切换入口
            try{
                mCompanyInfoLayout.setVisibility(View.VISIBLE);

                // The first company matching the current environment gives the name; none matching
                // keeps the old text.
                int selectIndex = EnvironmentManager.getInstance().getEnvironment();
                for (Map<String, String> company : companies) {
                    String companyValue = company.get("companyValue");
                    String companyName = company.get("companyName");
                    if(Integer.parseInt(companyValue) == selectIndex){
                        // 展示当前环境的公司名
                        mCompanyInfoNameTv.setText(companyName);
                        break;
                    }
                }
                int todoNumber;
                if(EnvironmentManager.getInstance().isDevEnvironment()){
                    todoNumber = CompanyManager.getInstance().getGzApprovalCount();
                }else{
                    todoNumber = CompanyManager.getInstance().getQfApprovalCount();
                }

                // A count of 0 or less hides the number view.
                if(todoNumber > 0){
                    mCompanyInfoTodoNumberTv.setText(String.valueOf(todoNumber));
                    mCompanyInfoTodoNumberTv.setVisibility(View.VISIBLE);
                }else{
                    mCompanyInfoTodoNumberTv.setVisibility(View.GONE);
                }
            }catch (Exception e){
                LogUtils.log(TAG, e.getMessage());
            }
        }
    }

}
