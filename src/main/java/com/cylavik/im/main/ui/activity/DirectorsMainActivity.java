/*
 * Keeps the two tab fragments in one container and switches between them by hiding and showing, so
 * each keeps its state; the contacts fragment is created on its first selection. A search page
 * opened from the list is added over the current tab on the back stack and tracked in
 * mFragmentStack, and the bottom bar stays hidden while that stack holds pages. Back, or a cancel
 * item from the list, pops pages, and when the stack empties the remembered tab and its position
 * come back. renderViewTree builds all this only when preload data exists, then hands the launch
 * intent to the presenter. onResume and onNewIntent feed the presenter token, network and push
 * checks, and the View methods turn its results into dialogs, a badge and navigation.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.activity.DirectorsPresenter;
import com.cylavik.im.main.presenter.contract.activity.DirectorsContract;
import com.cylavik.im.main.ui.fragment.ConversationFragment;
import com.cylavik.im.main.ui.fragment.DirectorContactsFragment;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.push.PushInitManager;
import com.cylavik.im.push.PushManager;
import com.cylavik.im.rtc.ui.MultiRequestCallActivity;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

import java.util.Stack;

/**
 * Main screen of the directors' accounts (login type 5, the special person type), opened instead
 * of MainActivity by login, splash, push and the screens that go "home". Two tabs: the messages
 * (ConversationFragment) and the directors' contacts (DirectorContactsFragment). The presenter
 * starts the long link, pulls the directors and authenticates; this screen shows its loading
 * dialog, badge, title and pop-ups, and opens chats and the search page from the message list.
 */
public class DirectorsMainActivity extends SuperiorActivity<DirectorsPresenter> implements DirectorsContract.View,
        OnListItemInteractionListener {

    /**
     * The tab positions follow the order in which initNavigationView adds its items: messages at
     * 0, contacts at 1.
     */
    private static final int TAB_MESSAGE = 0;
    private static final int TAB_CONTACTS = 1;

    @BindView(R.id.bottom_navigation)
    AHBottomNavigation mNavigationView;

    private ConversationFragment mConversationFragment;
    private DirectorContactsFragment mContactsFragment;
    /**
     * The tab fragment being shown. It is hidden while search pages are open and shown again by
     * return2MainUI.
     */
    private SuperiorFragment mCurrentFragment;
    /**
     * The last selected tab, restored to the bar when the search pages close.
     */
    private int mCurPosition = TAB_MESSAGE;
    /**
     * Reused across calls; showLoadingDialog creates a new one only when none is showing.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Search pages pushed over the tabs; empty while a tab shows.
     */
    private final Stack<Fragment> mFragmentStack = new Stack<>();

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_directors_main;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectDirectorsMainActivity(this);
    }

    @Override
    protected void renderViewTree() {
        ExpressionUtils.initExpressions(MainApplication.getInstance());
        // Without preloaded data the splash loads it again, as for the main screen.
        if (!MainApplication.getInstance().isPreloadDataDone()) {
            Log.i(getTag(), "preload data again!");
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // The message fragment is added first and made current, matching the TAB_MESSAGE selection
        // in the bar.
        mCurrentFragment = mConversationFragment = ConversationFragment.newInstance();
        // commitAllowingStateLoss lets the transaction commit even after state has been saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mCurrentFragment)
                .commitAllowingStateLoss();
        initNavigationView();

        // The launch intent goes to the presenter before push setup, the pop-up request and the
        // version report.
        mPresenter.prepareData(getIntent());
        PushInitManager.getInstance().initActivity(this);
        mPresenter.getPopupInfo();
        mPresenter.reportAppVersion();
    }

    private void initNavigationView() {
        mNavigationView.setForceTint(true);
        mNavigationView.setDefaultBackgroundResource(R.drawable.main_page_tab_navigation);
        mNavigationView.setAccentColor(Color.parseColor("#00C657"));
        mNavigationView.setInactiveColor(Color.parseColor("#383F46"));
        mNavigationView.setTitleTextSizeInSp(12, 12);
        // Items are added in this order, which gives the positions that TAB_MESSAGE and
        // TAB_CONTACTS name.
        mNavigationView.addItem(new AHBottomNavigationItem(getString(R.string.message),
                R.drawable.nav_message_unfocused, R.drawable.nav_message_focused, 0));
        mNavigationView.addItem(new AHBottomNavigationItem(getString(R.string.contacts),
                R.drawable.nav_contacts_unfocused, R.drawable.nav_contacts_focused, 0));
        mNavigationView.setBehaviorTranslationEnabled(false);
        mNavigationView.setUseElevation(false);
        mNavigationView.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        mNavigationView.setNotificationBackgroundColor(Color.parseColor("#d81e06"));
        // Set before the listener is attached, so this first selection triggers no fragment
        // transaction.
        mNavigationView.setCurrentItem(TAB_MESSAGE);
        mNavigationView.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // With no current fragment there is nothing to hide, so the tap is accepted and
                // nothing switches.
                if (mCurrentFragment == null) {
                    return true;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The current fragment is hidden even on a reselect; the show below then makes the
                // same fragment visible again.
                transaction.hide(mCurrentFragment);
                if (position == TAB_MESSAGE) {
                    // A second tap on the messages tab moves to the next unread conversation.
                    if (wasSelected) {
                        mConversationFragment.convScroll();
                    }
                    mCurrentFragment = mConversationFragment;
                } else if (position == TAB_CONTACTS) {
                    // Created and added only on its first selection; after that it is only hidden
                    // and shown.
                    if (mContactsFragment == null) {
                        mContactsFragment = new DirectorContactsFragment();
                        transaction.add(R.id.fragment_content, mContactsFragment);
                    }
                    mCurrentFragment = mContactsFragment;
                } else {
                    // For an unknown position the queued hide is never committed, so the current
                    // fragment stays visible and the tab is refused.
                    return false;
                }
                mCurPosition = position;
                transaction.show(mCurrentFragment);
                transaction.commitAllowingStateLoss();
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground re-checks the token and the network through the
        // presenter.
        mPresenter.checkToken();
        mPresenter.checkNetwork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this newest intent rather than the launch one,
        // before its push extras are handled.
        setIntent(intent);
        mPresenter.handlePushExtra(intent);
    }

    @Override
    public void onBackPressed() {
        // With no search page open, back sends the task to the background instead of finishing
        // this screen. A failure there is only logged.
        if (mFragmentStack.isEmpty()) {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                Log.printErrStackTrace(getTag(), e, "");
            }
            return;
        }
        // The fragment back stack and mFragmentStack are popped together, keeping both at the same
        // depth; once the last search page is gone, the tabs return.
        getSupportFragmentManager().popBackStackImmediate();
        mFragmentStack.pop();
        if (mFragmentStack.isEmpty()) {
            return2MainUI();
        }
    }

    private void return2MainUI() {
        // Shows the tab that was hidden when search opened, brings the bar back and reselects the
        // remembered tab.
        getSupportFragmentManager().beginTransaction().show(mCurrentFragment).commitAllowingStateLoss();
        mNavigationView.setVisibility(android.view.View.VISIBLE);
        mNavigationView.setCurrentItem(mCurPosition);
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof SearchObject) {
            // Each search item adds one more page on the back stack over the hidden tab, and the
            // bar is hidden.
            mFragmentStack.push(SearchFragment.newInstance(null));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mCurrentFragment);
            transaction.add(R.id.fragment_content, mFragmentStack.peek()).addToBackStack(null).commitAllowingStateLoss();
            mNavigationView.setVisibility(android.view.View.GONE);
        } else if (item instanceof CancelSearchObject) {
            // Cancel pops every search page. onStateNotSaved clears the saved-state flag before
            // each immediate pop, so the pop is allowed even after state has been saved.
            while (!mFragmentStack.isEmpty()) {
                mFragmentStack.pop();
                onStateNotSaved();
                getSupportFragmentManager().popBackStackImmediate();
            }
            return2MainUI();
        } else if (item instanceof ConversationEntity) {
            ConversationEntity conversation = (ConversationEntity) item;
            // The chat screen gets the conversation's id, name and type as extras under these
            // exact keys, then plays the enter animation.
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conversation_id", conversation.getConvId());
            intent.putExtra("conversation_name", conversation.getConvName());
            intent.putExtra("conversatino_type", conversation.getConvType());
            startActivity(intent);
            overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
        }
    }

    /**
     * The options of a conversation: pin or unpin, mark read or unread, delete.
     */
    @Override
    public void onItemLongClick(int position, Object item) {
        if (!(item instanceof ConversationEntity)) {
            return;
        }
        final ConversationEntity conversation = (ConversationEntity) item;
        // The pin flag is a Boolean that may be null; null counts as not pinned, so the option
        // offered is to pin.
        boolean top = conversation.getTopConv() != null && conversation.getTopConv();
        String topTxt = getString(top ? R.string.mark_conv_untop : R.string.mark_conv_top);
        // A conversation with any unread messages offers "mark read"; one with none offers "mark
        // unread".
        String readTxt = getString(conversation.getUnreadCount() > 0 ? R.string.mark_conv_read : R.string.mark_conv_unread);
        GGDialog.showConversationOptionsDialog(this, conversation.getConvId(), conversation.getConvName(), topTxt, readTxt,
                new Runnable() {
                    @Override
                    public void run() {
                        // Pinning or unpinning goes through the controller, then the unread list
                        // is refreshed.
                        ConversationController.getInstance().topConversation(conversation, DirectorsMainActivity.this);
                        mConversationFragment.updateUnreadConvList();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Marking read zeroes the count, clears the flag and syncs the unread
                        // state. Marking unread sets the count to 1 with the flag, and this branch
                        // does not sync.
                        if (conversation.getUnreadCount() > 0) {
                            conversation.setUnreadCount(0);
                            conversation.setIsUnReadMark(false);
                            ChatProvider.syncUnreadState(conversation, 6);
                        } else {
                            conversation.setUnreadCount(1);
                            conversation.setIsUnReadMark(true);
                        }
                        mConversationFragment.updateUnreadConvList();
                        // Both branches save the entity and post a data change for this
                        // conversation after refreshing the list.
                        DBHelper.getInstance().updateEntity(conversation);
                        DataManager.getInstance().postDataChanged(conversation.getConvId());
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ConversationController.getInstance().deleteConversation(conversation.getConvId());
                    }
                });
    }

    @Override
    public void checkUpgrade(boolean autoCheck) {
        GuaGuaUpgradeUtils.getInstance().checkUpdate(this);
    }

    @Override
    public void goToApprove(String url, String title, boolean newPager) {
        WebviewActivity.startActivity(this, url, title, newPager);
    }

    @Override
    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void goToLogout(int type) {
        LogoutActivity.start(type, "");
    }

    @Override
    public void hideLoadingDialog() {
        GGDialog.dismissProgressDialog(mLoadingDialog);
        // After the dialog closes, the guide hook runs.
        openGuaGuaGuideWindow();
    }

    @Override
    public boolean isShowLoadingDialog() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * The work-state guide of the main screen belongs to its drawer, which this screen has not.
     */
    @Override
    public void openGuaGuaGuideWindow() {
    }

    @Override
    public void refreshConversationTitle() {
        // Resets the list title to the plain message text one second later; postDelayed on the
        // view runs it on the UI thread.
        mNavigationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setConversationListTitle(R.string.message);
            }
        }, 1000);
    }

    @Override
    public void registPush() {
        // Below Android 13 notifications need no runtime permission, and asking for it is denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PushManager.getInstance().bindAlias(DirectorsMainActivity.this, String.valueOf(AccountCacheInfo.getUin()));
            return;
        }
        // On Android 13 and later, the alias is bound only in onGranted, so a denial leaves this
        // call without a bound alias.
        RxPermissionUtils.getInstance().requestPermissionsRx(this, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {
                PushManager.getInstance().bindAlias(DirectorsMainActivity.this, String.valueOf(AccountCacheInfo.getUin()));
            }
        }, "android.permission.POST_NOTIFICATIONS");
    }

    @Override
    public void restartApp() {
        // The splash is requested before this process is killed, so the app comes back through the
        // splash in a new process.
        startActivity(new Intent(this, SplashActivity.class));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void setConversationListTitle(int stringId) {
        // Ignored while the message fragment does not exist, as when renderViewTree returned early
        // for the splash.
        if (mConversationFragment != null) {
            mConversationFragment.setTitle(getString(stringId));
        }
    }

    @Override
    public void showDialogWindow(GetOfficialPopBean bean) {
        final String iconUrl = bean.getIconUrl();
        final String jumpUrl = bean.getJumpUrl();
        // Without an icon no dialog is shown at all.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        String canClose = bean.getCanClose();
        // The dialog can be closed when canClose is null, empty or exactly "YES"; "NO" or "yes"
        // make it not closable, because equals is case-sensitive. A tap opens the jump URL only
        // when it is not empty.
        GGDialog.showClosableGuideDialog(this, iconUrl, jumpUrl, TextUtils.isEmpty(canClose) || canClose.equals("YES"), new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    WebviewActivity.startActivity(DirectorsMainActivity.this, jumpUrl, "");
                }
            }
        });
    }

    @Override
    public void showLoadingDialog(int stringId) {
        // If a dialog is already showing, only its text changes, so repeated calls do not stack
        // dialogs.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = GGDialog.showMessageProgressDialog(this, getString(stringId));
        } else {
            updateLoadingDialog(stringId);
        }
    }

    /**
     * A group call request from the presenter opens the multi-call screen.
     */
    @Override
    public void startAy(Class<? extends Activity> clazz, Object obj) {
        // Only a group call request opens the multi-call screen, with the caller's id and name,
        // the own uin and account name, the group id and the content as JSON. Any other object
        // does nothing.
        if (obj instanceof C2GCall.C2GCallRequest) {
            C2GCall.C2GCallRequest entity = (C2GCall.C2GCallRequest) obj;
            MultiRequestCallActivity.start(this,
                    entity.getFrom(), entity.getFromName(),
                    String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.getAccountName(),
                    entity.getGroupId(), GsonUtil.toJson(entity.getContent()), true);
        }
    }

    @Override
    public void updateBadge(int unreadCount) {
        // Skipped until the bar is bound and its items have been added.
        if (mNavigationView == null || mNavigationView.getItemsCount() == 0) {
            return;
        }
        // Examples: 0 clears the badge with "", 42 shows "42" and 150 shows "99+".
        if (unreadCount < 1) {
            mNavigationView.setNotification("", TAB_MESSAGE);
        } else if (unreadCount > 99) {
            mNavigationView.setNotification("99+", TAB_MESSAGE);
        } else {
            mNavigationView.setNotification(String.valueOf(unreadCount), TAB_MESSAGE);
        }
    }

    @Override
    public void updateLoadingDialog(int stringId) {
        // Only the text of a dialog that is showing changes; otherwise nothing happens.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.setMessage(getString(stringId));
        }
    }
}
