/*
 * Runs the app-center screen: a grid of all app menus grouped under tabs, a grid of shortcut apps
 * above it, and an end-side drawer that lists the same group names. The presenter holds the menu
 * and shortcut lists. appsDisplay and commonAppDisplay rebuild each grid's adapter from those
 * lists, and appsDisplay also rebuilds the tabs and the name list that displayMenu needs.
 * updateEditMode toggles an edit mode in which shortcuts can be added, removed and dragged; save
 * sends the resulting id list to the server, while cancel reloads presenter state and redraws.
 * Clicks from either grid, and results from the search screen, pass through the same version check
 * and then checkSecurity, which opens a web page, a routed page or a built-in screen, sometimes
 * after a PIN check.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.ArraysUtil;
import com.google.android.material.tabs.TabLayout;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalActivity;
import com.cylavik.im.main.newVersion.adapter.AppCenterAdapter;
import com.cylavik.im.main.newVersion.callback.DefaultItemCallback;
import com.cylavik.im.main.newVersion.callback.DefaultItemTouchHelper;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.HomeFragmentUtils;
import com.cylavik.im.main.presenter.contract.fragment.AppCenterContract;
import com.cylavik.im.main.presenter.fragment.AppCenterPresenter;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.GateQrcodeActivity;
import com.cylavik.im.main.ui.activity.MailLoginActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.NewStaffServiceActivity;
import com.cylavik.im.main.ui.activity.SearchAppActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.GridSpacingItemDecoration;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.main.widget.AppCenterGuideDialog;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppCenterFragment extends SuperiorFragment<AppCenterPresenter>
        implements AppCenterContract.View, View.OnClickListener {

    /**
     * Drawer list of group names, filled by displayMenu from mNameList.
     */
    @BindView(R.id.rv_app_center_menu)
    RecyclerView            mDrawerRv;
    @BindView(R.id.app_center_drawer_layout)
    DrawerLayout            mDrawerLayout;
    @BindView(R.id.top_tab)
    TabLayout               mTopTab;
    /**
     * Full app grid; moveToPosition casts its layout manager to GridLayoutManager, so it must keep
     * one.
     */
    @BindView(R.id.recycler_view)
    RecyclerView            mRecyclerView;
    /**
     * Shortcut grid, rebuilt by commonAppDisplay, which also attaches drag reordering to it.
     */
    @BindView(R.id.common_use_recycler_view)
    RecyclerView            mCommonUseRecyclerView;
    @BindView(R.id.iv_app_center_avatar)
    ImageView mAvatar;
    @BindView(R.id.title_tv)
    TextView                mTitleTv;
    @BindView(R.id.search_title_layout)
    RelativeLayout          mSearchTitleLayout;
    @BindView(R.id.edit_title_layout)
    RelativeLayout          mEditTitleLayout;
    @BindView(R.id.cancel_tv)
    TextView                mCancelTv;
    @BindView(R.id.save_tv)
    TextView                mSaveTv;
    @BindView(R.id.drag_sort_layout)
    LinearLayout            mDragSortLayout;
    @BindView(R.id.drag_sort_tv)
    TextView                mDragSortTv;
    /**
     * Visible only outside edit mode when the shortcut list is empty; tapping it enters edit mode.
     */
    @BindView(R.id.empty_common_use_layout)
    LinearLayout            mEmptyCommonUseLayout;
    /**
     * Hidden whenever BusinessCacheUtils.isLoginTypeTen() is true, both at setup and in
     * updateEditMode, whatever the mode.
     */
    @BindView(R.id.iv_app_center_bot)
    ImageView               mBotView;
    @BindView(R.id.statusBar)
    View                    mStatusBar;
    @BindView(R.id.ll_app_center_menu)
    LinearLayout            mMenuBtn;

    private static final String TAG = AppCenterFragment.class.getSimpleName();
    /**
     * Adapter of the full grid, replaced on each appsDisplay; it is null until the first call that
     * finds menus, hence the null checks elsewhere.
     */
    private AppCenterAdapter mAppCenterAdapter;
    private AppCenterAdapter mCommonUseAdapter;
    /**
     * One decoration instance shared by both grids; each display method removes it before adding
     * it, so repeated rebuilds do not stack spacing.
     */
    private GridSpacingItemDecoration mGridSpacingItemDecoration;
    /**
     * Layout manager of the full grid, read by the scroll listener in displayTab to find the first
     * visible position.
     */
    private GridLayoutManager      gridManager;
    /**
     * Epoch millis of the last webmail open; starting at 0 means the first open in this fragment's
     * life uses the sign-in address.
     */
    private long                   mLastVisitMailTime = 0;
    /**
     * Edit-mode flag; updateEditMode sets it first, so the helpers it calls afterwards already see
     * the new mode.
     */
    private boolean mIsEditMode;
    /**
     * Drag callback of the current shortcut adapter; long-press dragging is enabled only while in
     * edit mode.
     */
    private DefaultItemCallback mItemCallback;
    /**
     * Kept so the old helper can be detached when commonAppDisplay builds a new one.
     */
    private DefaultItemTouchHelper mItemTouchHelper;
    /**
     * Kept so displayTab can remove the previous listener before adding a new one on each rebuild.
     */
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    /**
     * Kept for the same reason as the tab listener, removed and replaced on each displayTab.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    /**
     * Adapter positions of the non-leaf menus in tab order; index i is tab i and drawer row i.
     */
    private ArrayList<Integer> mIdList;
    /**
     * Names of the same non-leaf menus, index for index with mIdList.
     */
    private ArrayList<String>  mNameList;
    private int                mLastPos = 0; //mRecycleView滚动时定位上次的位置

    /**
     * Current user, loaded by displayAvatar; null when DataManager has no record for the cached
     * uin.
     */
    UserEntity mUser;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_app_center_new;
    }

    /**
     * Builds the screen once the view is bound. The shared decoration is created first because
     * both display methods attach it. displayMenu comes after appsDisplay because only displayTab,
     * reached through appsDisplay, fills mNameList; with no menus the drawer stays empty.
     */
    @Override
    protected void renderViewTree() {
        //初始化网格布局
        mGridSpacingItemDecoration = new GridSpacingItemDecoration(4, 6,
                false);
        // The presenter loads run before the display calls that read getMenus and
        // getShortcutMenus.
        mPresenter.refreshMenus();
        mPresenter.loadShortcutMenus();
        displayAvatar();
        mPresenter.getShortcutMenus();
        statusBarDisplay();
        commonAppDisplay();
        appsDisplay();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // ARGB value: black with alpha 0x26, which is 38 of 255, so roughly a 15% dim over the
        // content.
        mDrawerLayout.setScrimColor(0x26000000);
        mDrawerLayout.addDrawerListener(mSimpleDrawerListener);
        displayMenu();
        if (BusinessCacheUtils.getInstance().isLoginTypeTen()) {
            mBotView.setVisibility(View.GONE);
        }
    }

    /**
     * When the drawer opens, its view is made clickable so that taps on it are consumed by the
     * drawer rather than reaching the content underneath.
     */
    private DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(@NonNull View drawerView) {
            drawerView.setClickable(true);
        }

        @Override
        public void onDrawerClosed(@NonNull View drawerView) {
            super.onDrawerClosed(drawerView);
        }
    };

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    /**
     * An avatar tap toggles the host activity's drawer, and only when the host is a MainActivity;
     * otherwise the tap does nothing.
     */
    private void showAvatarDrawer() {
        if (mActivity == null) {
            return;
        }
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).handleDrawer();
        }
    }

    /**
     * Request code 1001 is matched in onActivityResult, which hands the chosen menu to
     * handleSearchAppBack.
     */
    private void startSearch() {
        Intent intent = new Intent(mActivity, SearchAppActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Toggles this fragment's own end-side drawer, unlike the avatar, which uses the activity's
     * drawer.
     */
    private void showMenuList() {
        handleDrawer();
    }

    /**
     * With false, this only clears the cached guide flag. With true, the guide dialog shows only
     * while the cached flag is set; showing it does not clear the flag here.
     */
    private void showGuide(boolean show) {
        if (!show) {
            BusinessCacheUtils.getInstance().setShowAppCenterGuide(false);
            return;
        }
        boolean showAppCenterGuide = BusinessCacheUtils.getInstance().isShowAppCenterGuide();
        LogUtils.log(TAG, "showAppCenterGuide=" + showAppCenterGuide);
        if (!showAppCenterGuide) {
            return;
        }
        new AppCenterGuideDialog(mActivity).showDialog();
    }

    /**
     * Shows one drawer row per group name with 8dp spacing. It returns early when no names were
     * collected, so the drawer list then has no adapter.
     */
    private void displayMenu() {
        if (mNameList == null || mNameList.isEmpty()) {
            return;
        }
        mDrawerRv.setLayoutManager(new LinearLayoutManager(mContext));
        MenuTitleAdapter adapter = new MenuTitleAdapter(mContext, mNameList);
        mDrawerRv.addItemDecoration(new SpacesItemDecoration(DensityUtil.dpToPx(8.0F)));
        mDrawerRv.setAdapter(adapter);
    }

    /**
     * Rebuilds the tabs. Each non-leaf menu becomes a tab, and its index in menus, which equals
     * its adapter position in the full grid, is stored in mIdList. For menus A (non-leaf), a1, a2,
     * B (non-leaf), b1, the tabs are A and B, mIdList is [0, 3] and mNameList is [A, B], so
     * selecting tab B scrolls to position 3. Null or empty input returns before anything is
     * cleared, so the old tabs and lists stay.
     */
    private void displayTab(List<Menu> menus) {
        if (menus == null || menus.isEmpty()) {
            return;
        }
        mTopTab.removeAllTabs();
        mTopTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTopTab.setTabGravity(TabLayout.GRAVITY_CENTER);
        mTopTab.setTabIndicatorFullWidth(false);
        mTopTab.setSelectedTabIndicatorColor(Color.parseColor("#03D069"));
        mTopTab.setTabTextColors(Color.parseColor("#7E838E"), Color.parseColor("#222222"));
        mIdList = new ArrayList<>();
        mNameList = new ArrayList<>();
        // pos counts every menu, leaf or not, so it tracks the adapter position rather than the
        // tab index.
        int pos = 0;
        for (Menu menu : menus) {
            //名称id由0开始
            if (!menu.isLeaf()) {
                mTopTab.addTab(mTopTab.newTab().setText(menu.getName()));
                mIdList.add(pos);
                mNameList.add(menu.getName());
            }
            pos++;
        }
        //tab对应的startPos与recyclerview的position保持一致
        if (mTabSelectedListener != null) {
            mTopTab.removeOnTabSelectedListener(mTabSelectedListener);
        }
        // Stored in the field so the next rebuild can detach exactly this listener.
        mTopTab.addOnTabSelectedListener(mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mIdList == null || mIdList.size() <= 0) {
                    return;
                }
                // Maps the tab index to the group's start position in the grid.
                int pos = mIdList.get(tab.getPosition());
                moveToPosition(mRecyclerView, pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting scrolls again and re-pins the indicator, because the grid may have
            // scrolled away since the tab was first selected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (mIdList == null || mIdList.size() <= 0) {
                    return;
                }
                int pos = mIdList.get(tab.getPosition());
                moveToPosition(mRecyclerView, pos);
                mTopTab.setScrollPosition(tab.getPosition(), 0, true);
            }
        });
        //mRecyclerView滑动时实时设置切换UI
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        // setScrollPosition only moves the tab indicator and does not select the tab, so
        // onTabSelected is not fired and cannot scroll the grid back while the user is scrolling.
        mRecyclerView.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int curPos = gridManager.findFirstVisibleItemPosition();
                // Example: with mIdList [0, 3], when position 3 becomes the first visible item the
                // indicator moves to tab 1; positions between group starts leave the indicator
                // unchanged.
                if (mLastPos != curPos && mIdList.contains(curPos)) {
                    //当前选中的position位置有对应的tab显示则切换到这个tab
                    mTopTab.setScrollPosition(mIdList.indexOf(curPos), 0, true);
                }
                mLastPos = curPos;
            }
        });
    }

    /**
     * A position of -1 is ignored. scrollToPositionWithOffset with offset 0 places the item at the
     * top edge, which scrollToPosition alone does not ensure. The cast requires a
     * GridLayoutManager.
     */
    private void moveToPosition(RecyclerView mRecyclerView, int pos) {
        if (pos == -1) return;
        mRecyclerView.scrollToPosition(pos);
        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(pos, 0);
    }

    /**
     * Opens a chat using the session fields of the first menu from getGuaxiaomiMenus; nothing
     * happens without a presenter or when the list is null or empty.
     */
    private void showGuaxiaomi() {
        if (mPresenter == null) {
            return;
        }
        List<Menu> menus = mPresenter.getGuaxiaomiMenus();
        if (menus == null || menus.isEmpty()) {
            return;
        }
        ConversationManager.getInstance().startChat(mActivity, menus.get(0).getSessionId(), menus.get(0).getSessionType(), menus.get(0).getSessionName());
    }

    /**
     * Edit mode is left first, which removes the common-use entry and history items from the
     * shortcut list, so the id string is built from the list after that cleanup.
     */
    private void save() {
        updateEditMode(false);
        updateCommonApps(getCommonAppIds());
    }

    /**
     * Shows a loading dialog while the id string is sent. On success the ids are written locally
     * through a MenuManager whose realm is closed right away. On failure the presenter reloads
     * config, shortcuts and menus, and both grids are rebuilt, so unsaved edits are dropped from
     * the screen. The dialog is dismissed in both cases.
     */
    private void updateCommonApps(String commonAppIds) {
        AlertDialog loadingDialog = GGDialog.showLoadingDialog(mActivity, "");
        AppQuery.updateShortCut(mActivity, commonAppIds, new Callback<JSONObject>() {
            @Override
            public void onSuccess(int code, String message, JSONObject data) {
                MenuManager menuManager = new MenuManager();
                menuManager.updateShortcut(commonAppIds);
                menuManager.closeRealm();
                if (loadingDialog != null) {
                    GGDialog.dismissAlertDialog(loadingDialog);
                }
            }

            @Override
            public void onFailure(int code, String message, String requestId, @Nullable Object innerData) {
                mPresenter.reloadConfig();
                mPresenter.loadShortcutMenus();
                mPresenter.refreshMenus();
                appsDisplay();
                commonAppDisplay();
                if (loadingDialog != null) {
                    GGDialog.dismissAlertDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * Drops unsaved changes by reloading presenter state and rebuilding both grids; it also runs
     * after app launches from checkSecurity and handleAppJump.
     */
    public void cancelEditMode() {
        updateEditMode(false);
        mPresenter.reloadConfig();
        mPresenter.loadShortcutMenus();
        mPresenter.refreshMenus();
        commonAppDisplay();
        appsDisplay();
    }

    /**
     * Binds clicks of the listed views to this method; the switch chooses the action by view id,
     * and an id with no case does nothing.
     */
    @OnClick({2131363510, 2131366435, 2131364042, 2131364076, 2131366503, 2131364782, 2131364783, 2131365067})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                cancelEditMode();
                break;
            case R.id.save_tv:
                save();
                break;
            case R.id.search_title_layout:
                startSearch();
                break;
            case R.id.iv_app_center_avatar:
                showAvatarDrawer();
                break;
            case R.id.ll_app_center_menu:
                showMenuList();
                break;
            case R.id.iv_app_center_bot:
                showGuaxiaomi();
                break;
            // Tapping the empty-shortcuts placeholder goes straight into edit mode.
            case R.id.empty_common_use_layout:
                updateEditMode(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the placeholder view's height to the system status bar height so the content below it
     * starts under the bar.
     */
    private void statusBarDisplay() {
        ViewGroup.LayoutParams lp = mStatusBar.getLayoutParams();
        int statusHeight = SystemBarStyleCompat.getStatusBarHeight(mActivity);
        lp.height = statusHeight;
        mStatusBar.setLayoutParams(lp);
    }

    /**
     * Loads the cached user's avatar and does nothing when no user is stored. Addresses that
     * contain either of the two listed hosts load through the context-based loader; all others, an
     * empty avatar included, load through the fragment-bound loader.
     */
    private void displayAvatar() {
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        if (mUser == null) {
            return;
        }
        if (mUser != null && !TextUtils.isEmpty(mUser.getAvatar())) {
            if (mUser.getAvatar().contains("welcome.company.example") || mUser.getAvatar().contains("file.company.example")) {
                ImageManager.loadDefaultAvatar(mContext, mUser.getAvatar(), mAvatar);
            } else {
                ImageManager.loadFragmentDefaultAvatar(this, mUser.getAvatar(), mAvatar);
            }
        } else {
            ImageManager.loadFragmentDefaultAvatar(this, mUser.getAvatar(), mAvatar);
        }
    }

    /**
     * Redraws both grids in full so that each item is bound again from its adapter; either adapter
     * may still be null.
     */
    @Override
    public void refreshRedDot() {
        if (mCommonUseAdapter != null) {
            mCommonUseAdapter.notifyDataSetChanged();
        }
        if (mAppCenterAdapter != null) {
            mAppCenterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the full grid from presenter.getMenus with a new adapter that carries the current
     * shortcuts and edit mode, a 4-column manager and listeners, then rebuilds the tabs. A null
     * menu list returns before anything is replaced, so the previous adapter and tabs stay.
     */
    @Override
    public void appsDisplay() {
        List<Menu> appMenus = mPresenter.getMenus();
        if (appMenus == null) {
            return;
        }
        List<Menu> commonApps = mPresenter.getShortcutMenus();
        mAppCenterAdapter = new AppCenterAdapter(mActivity, appMenus, false);
        mAppCenterAdapter.setSelectedMenus(commonApps, false);
        mAppCenterAdapter.setEditMode(isEditMode(), false);
        mRecyclerView.setNestedScrollingEnabled(false);
        gridManager = new GridLayoutManager(mActivity, 4);
        // Items that the adapter reports as view type 0 fill a whole 4-column row; every other
        // item takes one cell, so a row holds four apps.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAppCenterAdapter.getItemViewType(position);
                if (type == 0) {
                    return 4;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridManager);
        // Removing before adding keeps a single copy of the shared decoration on this list across
        // rebuilds.
        mRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mRecyclerView.setAdapter(mAppCenterAdapter);
        mAppCenterAdapter.setOnItemChangeListener(new AppCenterAdapter.OnItemChangeListener() {
            @Override
            public boolean onAddItem(Menu menu) {
                boolean res = false;
                if (menu.isEnableShortCut()) {
                    res = mPresenter.addShortcutMenu(menu);
                    if (res) {
                        if (mCommonUseAdapter != null) {
                            mCommonUseAdapter.notifyDataSetChanged();
                        }
                        mAppCenterAdapter.setSelectedMenus(mPresenter.getShortcutMenus(), true);
                        mEmptyCommonUseLayout.setVisibility((mIsEditMode || !mPresenter.getShortcutMenus().isEmpty()) ? View.GONE : View.VISIBLE);
                    }
                }
                return res;
            }

            @Override
            public boolean onRemoveItem(Menu menu) {
                boolean res = false;
                if (menu.isEnableShortCut()) {
                    res = mPresenter.removeShortcutMenu(menu);
                    if (res) {
                        if (mCommonUseAdapter != null) {
                            mCommonUseAdapter.notifyDataSetChanged();
                        }
                        mAppCenterAdapter.setSelectedMenus(mPresenter.getShortcutMenus(), true);
                        mEmptyCommonUseLayout.setVisibility((mIsEditMode || !mPresenter.getShortcutMenus().isEmpty()) ? View.GONE : View.VISIBLE);
                    }
                }
                return res;
            }
        });
        mAppCenterAdapter.setOnItemClickedListener(new AppCenterAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, Menu menu) {
                // A null menu is ignored; a menu that fails the version check stops here, and any
                // other menu goes to checkSecurity.
                if (menu == null) {
                    return;
                }
                LogUtils.log(TAG, "clicked menu=" + menu.toString());
                if (checkLowVersion(menu)) return;
                checkSecurity(menu);
            }
        });
        // The tabs are built from the same list the adapter shows, so the positions in mIdList
        // match adapter positions.
        displayTab(appMenus);
    }


    /**
     * Rebuilds the shortcut grid, changing the list object returned by getShortcutMenus directly.
     * With no shortcuts, recent clicks stored and edit mode off, the recent-click apps fill the
     * list in stored order and are marked as history; otherwise the list is sorted by the
     * presenter's shortcut config. Outside edit mode a non-empty list gets the common-use entry
     * appended; in edit mode that entry is removed.
     */
    @Override
    public void commonAppDisplay() {
        List<Menu> commonMenus = mPresenter.getShortcutMenus();
        // A null list shows the placeholder and keeps the old adapter.
        if (commonMenus == null) {
            mEmptyCommonUseLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Ids of menus that are no longer listed are filtered out of the stored history before it
        // is read here.
        refreshLastClickApp();
        List<Integer> lastClickedAppsId = BusinessCacheUtils.getInstance().getLastClickedApp();
        LogUtils.log(TAG, "最近点击大小size=" + lastClickedAppsId.size());
        //常用应用为空并且有最近点击记录 以最近点击排序
        boolean isMenusByLastClick = false;
        if (commonMenus.isEmpty() && !lastClickedAppsId.isEmpty() && !mIsEditMode) {
            for (Integer id : lastClickedAppsId) {
                LogUtils.log(TAG, "最近点击app id=" + id);
                // Each id gets its own MenuManager, closed after the lookup; ids with no menu
                // found are skipped.
                MenuManager menuManager = new MenuManager();
                Menu menu = menuManager.findMenu(id);
                if (menu != null) {
                    menu.setIsHistory(1);
                    commonMenus.add(menu);
                    isMenusByLastClick = true;
                }
                menuManager.closeRealm();
            }
        }
        // The placeholder is visible only outside edit mode when nothing is shown, history items
        // included.
        mEmptyCommonUseLayout.setVisibility((mIsEditMode || !commonMenus.isEmpty()) ? View.GONE : View.VISIBLE);
        if (!isMenusByLastClick) {
            //未使用最近点击记录时按常用配置排序
            HomeFragmentUtils.sortMenus(commonMenus, mPresenter.getShortcut());
        }
        // The contains check stops the entry from being appended twice across rebuilds. Example:
        // outside edit mode, shortcuts [A, B] become [A, B, common-use]; an empty list gets
        // nothing appended.
        if (!mIsEditMode && !commonMenus.isEmpty() && !commonMenus.contains(mPresenter.getCommonUseMenu())) {
            commonMenus.add(mPresenter.getCommonUseMenu());
        } else {
            commonMenus.remove(mPresenter.getCommonUseMenu());
        }
        mCommonUseAdapter = new AppCenterAdapter(mActivity, commonMenus, true);
        mCommonUseAdapter.setEditMode(mIsEditMode, false);
        mCommonUseRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridManager = new GridLayoutManager(mActivity, 4);
        mCommonUseRecyclerView.setLayoutManager(gridManager);
        mCommonUseRecyclerView.removeItemDecoration(mGridSpacingItemDecoration);
        mCommonUseRecyclerView.addItemDecoration(mGridSpacingItemDecoration);
        mCommonUseRecyclerView.setAdapter(mCommonUseAdapter);
        // The shortcut grid can only remove items; onAddItem always refuses.
        mCommonUseAdapter.setOnItemChangeListener(new AppCenterAdapter.OnItemChangeListener() {
            @Override
            public boolean onAddItem(Menu menu) {
                return false;
            }

            @Override
            public boolean onRemoveItem(Menu menu) {
                boolean res = false;
                if (menu.isEnableShortCut()) {
                    res = mPresenter.removeShortcutMenu(menu);
                    if (res) {
                        mCommonUseAdapter.notifyDataSetChanged();
                        if (mAppCenterAdapter != null) {
                            mAppCenterAdapter.setSelectedMenus(mPresenter.getShortcutMenus(), true);
                        }
                        mEmptyCommonUseLayout.setVisibility((mIsEditMode || !mPresenter.getShortcutMenus().isEmpty()) ? View.GONE : View.VISIBLE);
                    }
                }
                return res;
            }
        });
        mCommonUseAdapter.setOnItemClickedListener(new AppCenterAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, Menu menu) {
                if (menu == null) {
                    return;
                }
                // An item with id 0 is not an app; tapping it enters edit mode instead.
                if (menu.getId() == 0) {
                    updateEditMode(true);
                    return;
                }
                if (checkLowVersion(menu)) return;
                checkSecurity(menu);
            }
        });
        DefaultItemTouchHelper tch;
        mItemCallback = new DefaultItemCallback(mCommonUseAdapter);
        // The previous helper is detached before the new one is attached, so only one helper
        // handles drags on the shortcut grid after a rebuild.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        tch = new DefaultItemTouchHelper(mItemCallback);
        tch.attachToRecyclerView(mCommonUseRecyclerView);
        mItemTouchHelper = tch;
        // Dragging follows the current mode; updateEditMode switches it later without a rebuild.
        mItemCallback.setLongPressDragEnabled(mIsEditMode);
    }

    //获得最近点击的应用后，过滤当前后台已去掉的应用，并且重置本地最近的点击选项
    private void refreshLastClickApp() {
        List<Menu> menus = mPresenter.getMenus();
        List<Integer> lastClickedAppsId = BusinessCacheUtils.getInstance().getLastClickedApp();
        // With no menus at all, the whole history is cleared both from this list and from the
        // cache.
        if (menus == null || menus.isEmpty()) {
            lastClickedAppsId.clear();
            BusinessCacheUtils.getInstance().clearLastClickedApp();
            return;
        }
        if (lastClickedAppsId.isEmpty()) {
            return;
        }
        // Example: stored history [5, 9] with menu ids 5 and 7 leaves [5], which is then written
        // back.
        Iterator<Integer> iterator = lastClickedAppsId.iterator();
        while (iterator.hasNext()) {
            Integer lastId = iterator.next();
            boolean isContained = false;
            for (Menu menu : menus) {
                // lastId is unboxed for the comparison, so the ids are compared by value.
                if (lastId == menu.getId()) {
                    isContained = true;
                }
            }
            if (!isContained){
                LogUtils.log(TAG, "refreshLastClickApp移除id=" + lastId);
                iterator.remove();
            }
        }
        BusinessCacheUtils.getInstance().setLastClickedApp(lastClickedAppsId);
    }

    //编辑模式无法选择最近点击的应用，因此去掉最近点击的应用
    private void removeLastClickApp(List<Menu> commonMenus) {
        List<Integer> lastClickedAppsId = BusinessCacheUtils.getInstance().getLastClickedApp();
        // Acts only in edit mode on a non-empty list. An item is removed only when its id is in
        // the history and its isHistory flag is 1, so a real shortcut with the same id stays.
        if (mIsEditMode && !commonMenus.isEmpty() && !lastClickedAppsId.isEmpty()) {
            LogUtils.log(TAG, "编辑模式mIsEditMode && !commonMenus.isEmpty() && !lastClickedAppsId.isEmpty()");
            Iterator<Menu> iterator = commonMenus.iterator();
            while (iterator.hasNext()) {
                Menu menu = iterator.next();
                LogUtils.log(TAG, "编辑模式 准备移除最近点击id=" + menu.getId() + ",name=" + menu.getName());
                for (Integer clickId : lastClickedAppsId) {
                    if (menu.getId() == clickId && menu.getIsHistory() == 1) {
                        LogUtils.log(TAG, "编辑模式，移除id=" + clickId + ",name=" + menu.getName());
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Joins shortcut ids with commas in list order, skips id 0 and drops the trailing comma: ids
     * 12, 0, 7 give "12,7". A null or empty list gives an empty string.
     */
    public String getCommonAppIds() {
        List<Menu> menus = mPresenter.getShortcutMenus();
        StringBuilder sb = new StringBuilder();
        if (!ArraysUtil.isNullOrEmpty(menus)) {
            for (int i = 0, m = menus.size(); i < m; i++) {
                Menu menu = menus.get(i);
                if (menu.getId() == 0) continue;
                sb.append(menu.getId());
                sb.append(",");
            }
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    /**
     * Switches every view that depends on edit mode. Entering edit mode removes the common-use
     * entry and history items from the shortcut list before the adapters redraw. Leaving it does
     * not add them back; cancelEditMode rebuilds the grids afterwards.
     */
    private void updateEditMode(boolean editMode) {
        mIsEditMode = editMode;
        // mItemCallback is created together with mCommonUseAdapter in commonAppDisplay, so it
        // exists whenever this branch runs.
        if (mCommonUseAdapter != null) {
            if (editMode) {
                List<Menu> commonMenus = mPresenter.getShortcutMenus();
                if (commonMenus != null) {
                    commonMenus.remove(mPresenter.getCommonUseMenu());
                    removeLastClickApp(commonMenus);
                }
            }
            mCommonUseAdapter.setEditMode(editMode, true);
            mItemCallback.setLongPressDragEnabled(editMode);
        }
        if (mAppCenterAdapter != null) {
            mAppCenterAdapter.setEditMode(editMode, true);
        }
        mCancelTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mSaveTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mDragSortLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The title shows the edit-apps text in edit mode and the app-center text otherwise.
        mTitleTv.setText(editMode ? R.string.edit_apps : R.string.app_center);
        mSearchTitleLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        mEditTitleLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mAvatar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (BusinessCacheUtils.getInstance().isLoginTypeTen()) {
            mBotView.setVisibility(View.GONE);
        } else {
            mBotView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        // Same placeholder rule as in the display methods, applied to the current shortcut list.
        mEmptyCommonUseLayout.setVisibility((mIsEditMode || !mPresenter.getShortcutMenus().isEmpty()) ? View.GONE : View.VISIBLE);
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    /**
     * Drawer adapter with one title per group. Row i matches tab i and mIdList[i] because
     * displayTab fills mNameList and mIdList together.
     */
    private class MenuTitleAdapter extends RecyclerView.Adapter {

        private List<String> names;
        private Context      context;

        MenuTitleAdapter(Context context, List<String> names) {
            this.context = context;
            this.names = names;
        }

        @Override
        public int getItemCount() {
            if (this.names == null) {
                return 0;
            }
            return names.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_menu_app_center, viewGroup, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
            MenuHolder menuHolder = (MenuHolder) viewHolder;
            menuHolder.title.setText(names.get(pos));
            // Tapping a row toggles the open drawer closed, then moves both the tab indicator and
            // the grid to that group's start. Example: row 1 with mIdList [0, 3] selects tab 1's
            // indicator and scrolls to position 3.
            menuHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleDrawer();
                    if (mIdList == null || mIdList.size() <= 0) {
                        return;
                    }
                    int currentPos = mIdList.get(pos);
                    if (mIdList.contains(currentPos)) {
                        //选中侧边菜单后列表跳到对应位置 同时顶部的tab也一起跳转
                        mTopTab.setScrollPosition(mIdList.indexOf(currentPos), 0, true);
                        moveToPosition(mRecyclerView, currentPos);
                    }
                }
            });
        }

        private class MenuHolder extends RecyclerView.ViewHolder {

            private TextView         title;
            private LinearLayout container;

            public MenuHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_item_menu_title);
                container = itemView.findViewById(R.id.ll_item_title_container);
            }
        }
    }

    private void checkSecurity(Menu menu) {
        if (menu == null) return;
        String target = menu.getTarget();
        String appid = menu.getAppid();
        if (!CommonUtils.getInstance().isEmptyString(appid) && !CommonUtils.getInstance().isEmptyString(target)
                && (target.startsWith("http") || target.startsWith("cylavik://"))) {
            StatisticsManager.getInstance().onEvent(mActivity, "CLICK_" + appid);
        }
        if (!CommonUtils.getInstance().isEmptyString(target)) {
            if (target.startsWith("http")) {
                WebviewActivity.startActivity(mActivity, target, menu.getName(), false, menu.getAppid(),
                        menu.getSecurityLevel(), true, true);
                BusinessCacheUtils.getInstance().addLastClickedApp(new Integer(menu.getId()));
                cancelEditMode();
                return;
            } else if (target.startsWith("cylavik://")) {
                IRouterService service = Common.getService(IRouterService.class);
                service.openPageByUrl(mContext, target, menu.getName());
                return;
            }
        }
        if (menu.getSecurityLevel() == 0) {
            //跳转
            handleAppJump(menu);
        } else {
            PinVerifyHelper.getInstance().startPinFlow(mActivity, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    handleAppJump(menu);
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * Logs the click event when appid is set and records the id as last clicked before
     * dispatching, so the history updates even for empty or unmatched targets. Non-empty targets
     * not starting with http are matched against fixed names, and an unmatched one opens nothing.
     * Edit mode is cancelled at the end in every case, which reloads presenter state.
     */
    public void handleAppJump(Menu menu) {
        String target = menu.getTarget();
        String appid = menu.getAppid();
        if (!CommonUtils.getInstance().isEmptyString(appid)) {
            StatisticsManager.getInstance().onEvent(mActivity, "CLICK_" + appid);
        }
        BusinessCacheUtils.getInstance().addLastClickedApp(new Integer(menu.getId()));
        if (!CommonUtils.getInstance().isEmptyString(target) && !target.startsWith("http")) {
            if ("dynamicPassword".equals(target)) {
                DynamicPasswordActivity.startActivity(mActivity, menu.getSecurityLevel());
            } else if ("guagua_email".equals(target)) {
                // Mail opens directly when a session id or a stored mail token exists; otherwise
                // the mail sign-in screen opens.
                if (!TextUtils.isEmpty(AccountCacheInfo.sessionId) || !TextUtils.isEmpty(BusinessCacheUtils.getInstance().getCylavikMailToken())) {
                    gotoMail(menu);
                } else {
                    MailLoginActivity.startMailLoginActivity(mActivity, menu.getName());
                }
            } else if ("cloud_disk".equals(target)) {
                ChatFileActivity.startActivity(mActivity, 2, 0, 0L, null);
            } else if ("guagua_fwt".equals(target)) {
                NewStaffServiceActivity.startActivity(mActivity);
            } else if ("qrScanOpenGate".equals(target) || "guagua_accesscontrol".equals(target)) {
                GateQrcodeActivity.startActivity(mActivity);
            } else if ("guagua_approval".equals(target)) {
                ApprovalActivity.startActivity(mActivity, menu.getSecurityLevel());
            } else if ("approval_testmode".equals(target)) {
                ApprovalActivity.startActivity(mActivity, true, menu.getSecurityLevel());
            } else if ("jump_conversation".equals(target)) {
                ConversationManager.getInstance().startChat(mActivity, menu.getSessionId(), menu.getSessionType(), menu.getSessionName());
            }
        }
        cancelEditMode();
    }

    /**
     * Toggles the end-side drawer of this fragment's own layout.
     */
    public void handleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Gives each drawer row bottom spacing and the first row top spacing as well, so rows are
     * evenly spaced with equal margins at both ends.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = spacing;
            //只有第一个item设置top即可
            if (parent.getChildPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }

    private boolean checkLowVersion(Menu menu) {
        String lowVersion = menu.getLowVersionAndroid();
        boolean isBelowLowVersion = CommonUtils.getInstance().isNewerVersion(lowVersion, "2.1.4.0");
        LogUtils.log(TAG, "checkLowVersion lowVersion=" + lowVersion + ",isBelowLowVersion=" + isBelowLowVersion);
        if (isBelowLowVersion) {
            GuaGuaUpgradeUtils.getInstance().checkUpdate(mActivity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens webmail in WebviewActivity with the session id as an extra. Within six hours of the
     * last open the inbox address is used, otherwise the sign-in page. Example: a last open two
     * hours ago gives 7,200,000 ms, which is at most 21,600,000, so the inbox opens; the first
     * open compares against 0 and gets the sign-in page. The time is updated on every call.
     */
    private void gotoMail(Menu menu) {
        String url;
        long now = System.currentTimeMillis();
        // 与上次访问webmail时间小于6小时，直接访问
        long sixHours = 60 * 60 * 1000 * 6;
        if ((now - mLastVisitMailTime) <= sixHours) {
            url = "https://webmail.company.example/owa/";
        } else {
            url = "https://webmail.company.example/owa/auth.owa";
        }
        mLastVisitMailTime = System.currentTimeMillis();

        Intent intent = new Intent();
        intent.setClass(getActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("AppId", menu.getTarget());
        intent.putExtra("title", menu.getName());
        intent.putExtra("mail_data", AccountCacheInfo.sessionId);
        startActivity(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code used by startSearch.
            case 1001: {
                handleSearchAppBack(resultCode, data);
                break;
            }
        }
    }

    /**
     * Continues only on RESULT_OK with data carrying an "extra_menu" Parcelable; that menu then
     * passes the same version and security checks as a grid click.
     */
    private void handleSearchAppBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Menu menu = data.getParcelableExtra("extra_menu");
            if (menu == null) {
                return;
            }
            LogUtils.log(TAG, "handleSearchAppBack id=" + menu.getId() + ",name=" + menu.getName());
            if (checkLowVersion(menu)) {
                return;
            }
            checkSecurity(menu);
        }
    }

    //显示当前Fragment时修改导航栏颜色
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && mActivity != null && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateNavBg(1);
        }
    }
}
