/*
 * Presenter for the app's main screen: `prepareData` starts everything and `detachView` tears it
 * down. When the user is logged in it does the following in order. It loads the saved home-menu
 * configuration and keeps a detached copy current through a change listener. It registers the push
 * parsers, starts the long link and authenticates the account. It then registers network and
 * push-broadcast listeners. Server version numbers decide whether menus, the welcome image and app
 * config are fetched again, and whether the staff list is pulled in full or as an increment.
 * Results come back through callbacks and local events handled in `registerRunnableEvents`. The
 * flags `authing`, `authSuccess` and `firstLogin`, and the `DataManager.dataLoaded` flag,
 * coordinate those asynchronous paths.
 */
package com.cylavik.im.main.presenter.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.conv.PullConversationUtils;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.FailMsgUtils;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.OrgTreeController;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.AdConfigCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.DataVersionCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.EmplUserInfoCacheUtils;
import com.cylavik.im.main.model.source.remote.core.parser.C2CCallPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.C2CPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.C2GCallPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.C2GPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.ChatSyncPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.CtrlNewPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.CtrlPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.KickoutMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.O2GPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.RecallPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.ReceiptC2CReadPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.ServerEventSendMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.StatusBarPushParser;
import com.cylavik.im.main.model.source.remote.core.parser.StreamPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.SyncPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.TypingPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.W2GPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.push.BubbleManager;
import com.cylavik.im.main.model.source.remote.core.push.IAuthListener;
import com.cylavik.im.main.model.source.remote.core.push.PushMsgReceiver;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.model.source.remote.task.longlink.AuthTaskHelper;
import com.cylavik.im.main.newVersion.entity.data.MedalInfo;
import com.cylavik.im.main.newVersion.entity.data.MedalInfoResult;
import com.cylavik.im.main.newVersion.entity.data.RedDot;
import com.cylavik.im.main.newVersion.entity.home.MenuTodoCount;
import com.cylavik.im.main.newVersion.entity.user.LoginResult;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.newVersion.realm.manager.DefaultManager;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.activity.MainContract;
import com.cylavik.im.main.robust.download.RobustPatchDownLoader;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.CompanyManager;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.WorkSpaceUtils;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.utils.network_state.NetworkMonitor;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.local.util.RSAUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.AppConfigBean;
import com.cylavik.im.model.remote.bean.DrzInfo;
import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.model.remote.bean.MailInfoBean;
import com.cylavik.im.model.remote.bean.OrgEmpBean;
import com.cylavik.im.model.remote.bean.TipInfosBean;
import com.cylavik.im.model.remote.bean.VersionBean;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.ui.MultiRequestCallActivity;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.IWhiteListCallBack;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * Implements `IAuthListener` so that `TokenController` can ask for re-authentication once
 * `checkToken` registers this presenter. Implements `IWhiteListCallBack` so that the web-view
 * bridge can read the stored domain white list after `registerNetworkListeners` hands it this
 * presenter.
 */
public class MainPresenter extends SuperiorPresenter<MainContract.View> implements IAuthListener, IWhiteListCallBack {

    /**
     * The injected constructor sets nothing up; fields such as `warningInfo`, `menuManager` and
     * `menuConfig` stay null until `prepareData` runs `initData` for a logged-in user.
     */
    @Inject
    public MainPresenter() {
    }

    /**
     * Holds the subscription started by `checkTaskDatabase`; `detachView` clears it so a pending
     * database result is not delivered after the view goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Writes the retry count and last error into the shared `DataManager` singleton, then posts
     * event 268435460 with no payload so listeners can re-read those two fields. This class passes
     * 0 with an empty error after a connection or a successful auth, -2 with the auth error text
     * after a failed auth, and -3 with the `net_error` string when the network is down.
     */
    private static class WarningInfo {
        public void setNetworkStatus(int retryCount, String lastError) {
            DataManager.getInstance().retryCount = retryCount;
            DataManager.getInstance().lastError = lastError;
            LocalEventManager.getInstance().postEventNoData(268435460);
        }
    }

    /**
     * Created in `initData`; `checkNetwork` returns early while it is null. The network callbacks
     * and the auth callbacks that use it are only set up after `initData` has created it.
     */
    private WarningInfo warningInfo;
    /**
     * Time the full staff request was sent, used only to log how long the full pull took, measured
     * after the staff data has been applied.
     */
    private long staffRequestTime;

    /**
     * Both managers are created in `initData`, and `detachView` closes each one's Realm;
     * `menuManager` also loads and saves the menu configuration.
     */
    private DefaultManager defaultManager;
    private MenuManager menuManager;
    /**
     * `menuConfig` is the managed object tied to `menuManager`'s Realm and carries the change
     * listener. `menuConfigCopy` is an unmanaged copy made with `copyFromRealm`, which other code
     * reads through `getCurrentMenuConfig` and `hasOldApprovalMenu`.
     */
    private MenuConfig menuConfig;
    public MenuConfig menuConfigCopy;

    /**
     * Mail token, cached after the first non-empty read in `fetchMailUnread` so later calls skip
     * the cache lookup.
     */
    private String appId;
    /**
     * Set by `fetchAllStaff` and read by the `fetchHomeMenus` callbacks. If this is a first login
     * and the staff data has not loaded, those callbacks switch the loading dialog to the staff
     * message instead of hiding it.
     */
    private volatile boolean firstLogin;
    /**
     * Kept so that `detachView` can release the downloader created in `checkPatch`.
     */
    private RobustPatchDownLoader patchDownloader;
    /**
     * Refreshes the unmanaged copy each time the stored menu config changes. The copy is skipped
     * when the object is no longer valid, for example after it was deleted or its Realm closed,
     * because a copy cannot be taken from an invalid object.
     */
    private RealmChangeListener<MenuConfig> menuChangeListener = new RealmChangeListener<MenuConfig>() {
        @Override
        public void onChange(MenuConfig element) {
            if (element.isValid()) {
                menuConfigCopy = element.getRealm().copyFromRealm(element);
            }
        }
    };

    private void initData() {
        Log.i(getPresenterTag(), "initData()");
        boolean grayEnabled = EnvironmentManager.getInstance().isGrayEnabled();
        warningInfo = new WarningInfo();
        UserQuery.requestInit(false);
        if (grayEnabled) {
            registerPushParsers();
            MarsManager.startMars();
            UserInfoUtils.getInstance().fetchUserName(AccountCacheInfo.getUin(), true);
        }
        MessageManager.getInstance().loadUnAckReadNum();
        defaultManager = new DefaultManager();
        menuManager = new MenuManager();
        // Returns null when no config has been saved yet, for example on a first install. The copy
        // then stays null until `fetchHomeMenus` stores a config.
        menuConfig = menuManager.findMenuConfig();
        if (menuConfig != null) {
            // The copy is taken before the listener is attached, so readers get a value at once
            // rather than waiting for the first change.
            menuConfigCopy = menuManager.getRealm().copyFromRealm(menuConfig);
            menuConfig.addChangeListener(menuChangeListener);
        }
        LocalEventManager.getInstance().postEventNoData(268435510);
        fetchMenuTodoCount(true);
        if (grayEnabled) {
            // Runs here before the auth request is sent; it only chooses between a full staff
            // pull, an incremental org update or nothing, based on cached org-version flags.
            syncAfterAuth();
            OfficialManager.getInstance().syncOfficialIncrement();
            authAccount(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), true);
        }
        view.registPush();
    }

    /**
     * Pulls the conversation diff only when three things hold: a non-zero uin, org data already
     * loaded, and a successful auth. The auth success callback sets `dataLoaded` just before
     * calling this, so the order there is required. The value 3 is passed to `pullDiffConvIds`
     * unchanged.
     */
    private void preparePullDiffConversations() {
        if (AccountCacheInfo.getUin() == 0L) {
            return;
        }
        if (!DataManager.getInstance().dataLoaded || !authSuccess) {
            return;
        }
        Log.i(getPresenterTag(), "preparePullDiffConv ...");
        PullConversationUtils.getInstance().pullDiffConvIds(3);
    }

    /**
     * Incremental staff pull plus a full director pull; used after the cached org version has been
     * accepted as current.
     */
    private void refreshOrgTree() {
        OrgTreeController.getInstance().pullIncrementStaff();
        OrgTreeController.getInstance().pullAllDirectors();
    }

    /**
     * Sets `DataManager.cacheVersion` to 100000, then asks the view for an upgrade check. The
     * upgrade check is skipped while a first-install history pull is pending, because event
     * 268435461 runs that check once history has loaded. Any exception is only logged, so
     * `refreshOrgTree` still runs.
     */
    private void checkOrgIncrementalUpdate() {
        Log.i(getPresenterTag(), "组织结构增量更新");
        try {
            DataManager.getInstance().cacheVersion = 100000L;
            Log.i(getPresenterTag(), "组织结构增量更新，检查app版本更新");
            if (!PullConversationUtils.isNeedPullHistory) {
                view.checkUpgrade(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("MainPresenter", e, "");
        }
        refreshOrgTree();
    }

    /**
     * Decision table: a cached org version that needs a DB upgrade leads to a full staff pull; a
     * cached version with no upgrade leads to an incremental update; no cached version with the
     * pull-all flag set leads to a full staff pull. No cached version and no flag leaves the
     * first-install pull to `fetchDataVersion`, which calls `fetchAllStaff(true)` in exactly that
     * case.
     */
    private void syncAfterAuth() {
        if (AccountCacheUtils.getInstance().hasLastOrgDataVersion()) {
            if (AccountCacheUtils.getInstance().needsDbUpgrade()) {
                fetchAllStaff(false);
            } else {
                checkOrgIncrementalUpdate();
            }
        } else {
            if (AccountCacheUtils.getInstance().isPullNewOrgTreeAllEmp()) {
                fetchAllStaff(false);
            }
        }
    }

    /**
     * Adds one new instance of each of the 17 push parsers to `MarsManager`. Being static, it
     * touches no presenter state. `initData` calls it before `MarsManager.startMars()`.
     */
    public static void registerPushParsers() {
        MarsManager.addParser(new C2CPushMessageParser());
        MarsManager.addParser(new C2GPushMessageParser());
        MarsManager.addParser(new O2GPushMessageParser());
        MarsManager.addParser(new ChatSyncPushMessageParser());
        MarsManager.addParser(new KickoutMessageParser());
        MarsManager.addParser(new CtrlPushMessageParser());
        MarsManager.addParser(new W2GPushMessageParser());
        MarsManager.addParser(new RecallPushMessageParser());
        MarsManager.addParser(new ReceiptC2CReadPushMessageParser());
        MarsManager.addParser(new SyncPushMessageParser());
        MarsManager.addParser(new TypingPushMessageParser());
        MarsManager.addParser(new C2CCallPushMessageParser());
        MarsManager.addParser(new C2GCallPushMessageParser());
        MarsManager.addParser(new CtrlNewPushMessageParser());
        MarsManager.addParser(new StatusBarPushParser());
        MarsManager.addParser(new ServerEventSendMessageParser());
        MarsManager.addParser(new StreamPushMessageParser());
    }

    private void saveWelcomeImageConfig() {
        // Reads the `WELCOME_IMG` JSON text that `saveAppConfig` may have just stored under that
        // key from the server config.
        String result = PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), "WELCOME_IMG");
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            // All three `getString` calls run before any value is saved, and each one throws
            // `JSONException` if its key is missing. For example,
            // `{"forceDisplay":"1","staySecond":"3"}` fails on `forceStaySecond`, so none of the
            // three values is saved.
            JSONObject obj = new JSONObject(result);
            String forceDisplay = obj.getString("forceDisplay");
            String staySecond = obj.getString("staySecond");
            String forceStaySecond = obj.getString("forceStaySecond");

            // Empty strings are not written, so a blank field keeps whatever the ad cache held
            // before.
            if (!TextUtils.isEmpty(forceDisplay)) {
                AdConfigCacheUtils.getInstance().setForceDisplay(forceDisplay);
            }

            if (!TextUtils.isEmpty(staySecond)) {
                AdConfigCacheUtils.getInstance().setStaySecond(staySecond);
            }

            if (!TextUtils.isEmpty(forceStaySecond)) {
                AdConfigCacheUtils.getInstance().setForceStaySecond(forceStaySecond);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveAppConfig(AppConfigBean[] configBeans, int dataVersion) {
        // An empty or null array returns before the control version is recorded, so the next
        // `checkDataVersions` still sees a mismatch and fetches the config again.
        if (configBeans == null || configBeans.length == 0) {
            return;
        }

        for (AppConfigBean configBean : configBeans) {
            // Each key/value pair from the server goes into the current user's preference file; a
            // later entry with the same key overwrites an earlier one.
            PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), configBean.getKey(), configBean.getValue());
        }

        // The control version is saved only after every pair is stored, so `checkDataVersions`
        // stops refetching only once the config is in place.
        DataVersionCacheUtils.getInstance().setDataControlVersion(dataVersion);

        saveWelcomeImageConfig();
    }

    /**
     * `onConnected` clears the warning state and re-authenticates using the secret. `onDisconnect`
     * only records status -3 with the `net_error` text. These runnables use `warningInfo`, so this
     * method must run after `initData`, as `prepareData` does.
     */
    private void registerNetworkListeners() {
        NetworkMonitor.getInstance().setOnConnected(new Runnable() {
            @Override
            public void run() {
                warningInfo.setNetworkStatus(0, "");
                authAccount(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), true);
            }
        });

        NetworkMonitor.getInstance().setOnDisconnect(new Runnable() {
            @Override
            public void run() {
                warningInfo.setNetworkStatus(-3, MainApplication.getInstance().getString(R.string.net_error));
            }
        });

        NetworkMonitor.getInstance().register(MainApplication.getInstance());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMsgReceiver.getReceiverName());
        // Listens for the push receiver's action on the application context, so delivery does not
        // depend on the activity; the receiver object itself is held by `DataManager`.
        MainApplication.getInstance().registerReceiver(DataManager.getInstance().getPushReceiver(), intentFilter);
        WebViewBridgeHelper.getInstance().setWhiteListCallBack(this);

        // The token listener is set on the view only while it is attached; otherwise the step is
        // skipped with no later retry.
        if(isViewAttached()) {
            view.setTokenListener();
        }
    }

    /**
     * Posts through the workspace proxy using the SSO token; the request JSON is built from the
     * `officialPopup` action, the popup URL and the given map.
     */
    private void requestPopupInfo(Map requestMap) {
        RemoteDataSourceManager.getInstance().postWorkSpaceProxy(AccountCacheInfo.getSsoToken(), "wsofficial", WorkSpaceUtils.getInstance().buildRequestJson("post", "officialPopup", WorkSpaceUtils.getInstance().getPopupInfoUrl(), WorkSpaceUtils.getInstance().mapToJson(requestMap)), new BusinessApiCallback<Object>() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(getPresenterTag(), "getPopupInfo onFailure, errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    if (null == response) {
                        Log.i(getPresenterTag(), "getPopupInfo null == response");
                        return;
                    }

                    android.util.Log.d("MainPresenter", "getPopupInfo response : " + response);
                    // The untyped response is serialised back to JSON and parsed into
                    // `GetOfficialPopBean`, because the callback gives only a plain `Object`.
                    GetOfficialPopBean officialPopBean = GsonUtil.toBean(GsonUtil.toJson(response), GetOfficialPopBean.class);
                    if (null != officialPopBean && officialPopBean.getShowFlag()) {

                        int id = officialPopBean.getId();
                        String currentUserFile = AccountCacheInfo.getCurrentUserFile();
                        // A popup is shown once per popup id per user. For id 42 the flag key is
                        // `appWindowDialog42`; once it is true, later responses return here.
                        boolean isShowPopup = PreferenceManager.getInstance().getBoolean(currentUserFile, "appWindowDialog" + id);
                        if (isShowPopup) {
                            return;
                        }
                        if (officialPopBean.getShowFlag() && isViewAttached()) {
                            // The flag is written just before the dialog is shown and only while
                            // the view is attached, so a response that arrives while detached
                            // leaves the popup eligible next time.
                            PreferenceManager.getInstance().putBoolean(currentUserFile, "appWindowDialog" + id, true);
                            view.showDialogWindow(officialPopBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("MainPresenter", e, "");
                }
            }
        });
    }

    /**
     * `authSuccess` is volatile because callbacks may read it on another thread, for example
     * `preparePullDiffConversations`. `authing` marks a request in flight: `checkToken` and
     * handler message 2 delay token updates by 3000 ms while it is true.
     */
    private volatile boolean authSuccess;
    private boolean authing;

    private void authAccount(final long uin, final String jwtToken, final String account, final boolean useSecret) {
        // While the token is being renewed, auth waits 3000 ms and tries again through handler
        // message 3. The message carries `useSecret` as its `obj`, and the handler checks the
        // renewal state again before calling back in here.
        if (TokenController.getInstance().isRenewing()) {
            Log.i(getPresenterTag(), "Updating token，auth delay %d ms!", 3000);
            tokenHandler.sendMessageDelayed(Message.obtain(tokenHandler, 3, useSecret), 3000L);
            return;
        }
        // A zero uin or gray mode off returns before `authing` is set, so these cases never block
        // token updates.
        if (uin == 0) {
            return;
        }
        if (!EnvironmentManager.getInstance().isGrayEnabled()) {
            return;
        }
        if (isViewAttached()) {
            view.setConversationListTitle(R.string.connecting);
        }
        Log.i(getPresenterTag(), "Start auth account = " + account);
        // A new helper for each attempt; the fail callback reads its `isKicked`, `errCode`,
        // `errorMsg` and retry flags to pick the next step.
        final AuthTaskHelper authTaskHelper = new AuthTaskHelper();
        authTaskHelper.setSuccessRunnable(new Runnable() {

            @Override
            public void run() {
                // The success path resets the title and flags, and marks org data loaded when a
                // cached org version exists. Event 268435457, posted below, is handled in
                // `registerRunnableEvents` to refresh the badge.
                if (!isViewAttached()) {
                    return;
                }
                Log.i(getPresenterTag(), "onAuth successfully.");
                authing = false;
                view.setConversationListTitle(R.string.message);
                authSuccess = true;
                warningInfo.setNetworkStatus(0, "");
                // Must happen before `preparePullDiffConversations`, which returns early unless
                // `dataLoaded` is true.
                if (AccountCacheUtils.getInstance().hasLastOrgDataVersion()) {
                    DataManager.getInstance().dataLoaded = true;
                }
                LocalEventManager.getInstance().postEventNoData(268435457);
                view.refreshConversationTitle();

                if (AccountCacheUtils.getInstance().hasLastOrgDataVersion()) {
                    Log.i(getPresenterTag(), "认证成功，拉取增量会话");
                    preparePullDiffConversations();
                    if (isViewAttached()) {
                        view.updateLoadingDialog(R.string.loading_conv_info);
                        // The guide window opens only when no loading dialog is on screen, so it
                        // never stacks on top of the loading dialog.
                        if (!view.isShowLoadingDialog()) {
                            view.openGuaGuaGuideWindow();
                        }
                    }
                }
                // Failed messages are resent and data is reloaded on every successful auth,
                // including re-auths after a reconnect.
                FailMsgUtils.getInstance().resendFailMsgs();
                DataManager.getInstance().reloadData();
            }
        }).setFailRunnable(new Runnable() {

            @Override
            public void run() {
                if (!isViewAttached()) {
                    return;
                }
                Log.i(getPresenterTag(), "auth failed.");
                view.refreshConversationTitle();
                // Every failure records status -2 with the helper's error text before the cause is
                // examined.
                warningInfo.setNetworkStatus(-2, authTaskHelper.errorMsg);
                authSuccess = false;
                if (authTaskHelper.isKicked) {
                    // A kick with error code 2010004 whose message contains the user-not-found
                    // text ends the attempt without logging out; any other kick logs out with
                    // reason 1.
                    if (authTaskHelper.errCode == 2010004 && authTaskHelper.errorMsg.contains("用户信息不存在")) {
                        authing = false;
                        return;
                    }
                    view.goToLogout(1);
                    authing = false;
                } else if (authTaskHelper.retryWithSecret) {
                    // The secret and no-secret retry paths call `authAccount` again and leave
                    // `authing` true, since that call sets it again. The final `else` is the only
                    // failure branch that clears it without logging out.
                    authAccount(uin, jwtToken, AccountCacheInfo.getSdkVersion(), true);
                    DataManager.getInstance().reloadData();
                } else if (authTaskHelper.retryWithoutSecret) {
                    authAccount(uin, jwtToken, AccountCacheInfo.getSdkVersion(), false);
                    DataManager.getInstance().reloadData();
                } else {
                    authing = false;
                    DataManager.getInstance().reloadData();
                }
            }
        });

        // Set just before sending, so the callbacks above are the ones that clear it.
        authing = true;
        MarsManager.sendAuth(authTaskHelper, uin, jwtToken, AccountCacheInfo.getSdkVersion(), RSAUtils.getInstance().getEncryptedToken(useSecret), PhoneUtils.getVersionName(), AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
    }

    /**
     * Time of the last badge recount; the handler for event 268435457 compares it with the current
     * time to throttle recounts.
     */
    private long lastBadgeTime;

    /**
     * Sums the unread counts of conversations that are not muted and that `shouldShowConv`
     * accepts. For example, conversations with 2 unread (muted), 5 and 1 give a badge of 6. The
     * view is updated only when the list is non-empty, but `BubbleManager` always gets the base
     * count, which is 0 for an empty list, before the total badge is pushed.
     */
    private void updateBadgeCount() {
        lastBadgeTime = System.currentTimeMillis();
        Collection<ConversationEntity> conversations = ConversationManager.getInstance().getFirstConversations();
        int badgeCount = 0;
        if (null != conversations && !conversations.isEmpty()) {
            for (ConversationEntity conversation : conversations) {
                if (!conversation.getMute() && ConversationHelper.getInstance().shouldShowConv(conversation)) {
                    badgeCount += conversation.getUnreadCount();
                }
            }

            if (isViewAttached()) {
                view.updateBadge(badgeCount);
            }
        }
        BubbleManager.getInstance().setBaseCount(badgeCount);
        BubbleManager.getInstance().updateBadge(0, BubbleManager.getInstance().getTotalCount(), null);
    }

    private void resetMenuVersion() {
        // Writes 6 under `key_menu_version` in the current user's file; `fetchHomeMenus` calls
        // this each time a new menu config is saved.
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(), "key_menu_version", 6);
    }

    /**
     * 每次请求拉取常量的版本号，与本地对比
     * @param versionBean
     */
    private void checkDataVersions(VersionBean versionBean) {
        // Each server version is compared with its cached value by inequality, so a lower server
        // number also triggers a fetch. For example, server menu version 7 against cached 5 calls
        // `fetchHomeMenus(false, 7, 3)`. The cached menu and control versions change only after a
        // successful save, so a failed fetch is tried again on the next check.
        if (null == versionBean) {
            return;
        }

        int meunVersion = versionBean.getMenuVersion();
        int welcomeVersion = versionBean.getWelcomeImgVersion();
        int controlVersion = versionBean.getControlVersion();

        if (meunVersion != DataVersionCacheUtils.getInstance().getDataMenuVersion()) {
            fetchHomeMenus(false, meunVersion, 3);
        }

        if (welcomeVersion != DataVersionCacheUtils.getInstance().getDataWelcomeVersion()) {
            AppQuery.getWelcomeImage(MainApplication.getInstance(),welcomeVersion);
        }

        if (controlVersion != DataVersionCacheUtils.getInstance().getDataControlVersion()) {
            fetchAppConfig(controlVersion);
        }
    }


    /**
     * 拉取人员全量
     * @param firstLogin
     */
    private void fetchAllStaff(final boolean firstLogin) {
        // Does nothing when gray mode is off. The `firstLogin` field is updated here for
        // `fetchHomeMenus`, while the callbacks below use the method parameter of the same name.
        if (!EnvironmentManager.getInstance().isGrayEnabled()) {
            return;
        }
        this.firstLogin = firstLogin;
        staffRequestTime = System.currentTimeMillis();
        Log.i(getPresenterTag(), "getAllStaff request isFirstLogin " + firstLogin);
        RemoteDataSourceManager.getInstance().getAllStaff("0", new BusinessApiCallback<OrgEmpBean>() {

            @Override
            public void onSuccess(OrgEmpBean bean) {
                Log.i(getPresenterTag(), "getAllStaff onSuccess");
                // The staff list is applied on a pool thread rather than on the callback thread.
                // Everything after `applyAllStaff` runs only if it did not throw.
                ThreadPoolUtils.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        String dataVersion = "";
                        try {
                            OrgTreeController.getInstance().applyAllStaff(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On an apply error the cached org version is cleared, which makes the
                            // next `syncAfterAuth` treat the org data as missing. Event 268435459
                            // then runs the failure path in `registerRunnableEvents`.
                            AccountCacheUtils.getInstance().setLastNewOrgDataVersion("");
                            LocalEventManager.getInstance().postEventNoData(268435459);
                            Log.printErrStackTrace("MainPresenter", e, "");
                            return;
                        }
                        // With a null bean the version stays the empty string, and that empty
                        // string is what gets passed on to the save.
                        if (null != bean) {
                            dataVersion = bean.getVersion();
                        }

                        OrgTreeController.getInstance().pullAllDirectors();
                        OrgTreeController.getInstance().pullAllDepartments();

                        Log.i(getPresenterTag(), "人员全量更新成功");
                        long cost = System.currentTimeMillis() - staffRequestTime;
                        Log.i(getPresenterTag(), "拉取人员全量耗时" + cost + "毫秒");

                        DataManager.getInstance().dataLoaded = true;
                        // On a first login, event 268435458 carries the version to the handler
                        // that saves users and pulls history. Otherwise users are saved directly
                        // with no history pull.
                        if (firstLogin) {
                            LocalEventManager.getInstance().postEvent(268435458, dataVersion);
                        } else {
                            DataManager.getInstance().saveAllUsers(dataVersion);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(getPresenterTag(), "getAllStaff onFailure errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                // A failed request always clears the cached org version and shows the org error on
                // the loading cover. Only a first-login pull also posts 268435459, which triggers
                // the upgrade check and hides the dialog.
                AccountCacheUtils.getInstance().setLastNewOrgDataVersion("");
                if (isViewAttached()) {
                    view.updateLoading(MainApplication.getInstance().getString(R.string.full_loading_error_org), true);
                }
                if (firstLogin) {
                    LocalEventManager.getInstance().postEventNoData(268435459);
                }
            }
        });
    }

    public void fetchDataVersion() {

        if (!AccountCacheInfo.isLoggedIn()) {
            Log.e(getPresenterTag(), "not login getDataVersion denied!");
            return;
        }

        Log.d(getPresenterTag(), "getDataVersion...");

        // The full-screen cover is shown only when there is no cached org version and no pull-all
        // flag. For login type one it also requires that the first-login upgrade check has not
        // been recorded; every other login type gets the cover whenever that org data is missing.
        boolean coverPage = false;

        if (!AccountCacheUtils.getInstance().hasLastOrgDataVersion()
                && !AccountCacheUtils.getInstance().isPullNewOrgTreeAllEmp() && isViewAttached()) {
            if (BusinessCacheUtils.getInstance().isLoginTypeOne()) {
                boolean isChecked = PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "key_is_first_login_and_check_upgrade", false);
                if (!isChecked) {
                    coverPage = true;
                    if (isViewAttached()) {
                        view.showFullLoading();
                    }
                }
            } else {
                coverPage = true;
                if (isViewAttached()) {
                    view.showFullLoading();
                }
            }
        }

        // Copied into a final local so the callback can read the decision made before the request.
        final boolean needFullLoading = coverPage;

        RemoteDataSourceManager.getInstance().getDataVersion(new BusinessApiCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean bean) {
                // A null bean returns here, which leaves any cover on screen.
                if (null == bean) {
                    return;
                }
                Log.d(getPresenterTag(), "getDataVersion success");
                checkDataVersions(bean);
                // When the cover was shown and gray mode is on, the full staff pull starts with
                // `firstLogin` true and the cover stays up; event 268435461 hides it after the
                // history pull. In every other case the cover is hidden at once.
                if (needFullLoading) {
                    if (EnvironmentManager.getInstance().isGrayEnabled()) {
                        fetchAllStaff(true);
                    } else {
                        if(isViewAttached()) {
                            view.hideFullLoading();
                        }
                    }
                } else {
                    if(isViewAttached()) {
                        view.hideFullLoading();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.d(getPresenterTag(), "errorCode : " + errorCode + " errorMsg : " + errorMsg);
                if (isViewAttached()) {
                    view.updateLoading(MainApplication.getInstance().getString(R.string.full_loading_error_menu), true);
                }
            }
        });

        // The company list request runs whether or not the version request succeeds.
        CompanyManager.getInstance().getCompanies();
    }

    /**
     * 拉取新员工状态
     */
    public void fetchDrzInfo() {
        // Runs only for login type four, and only when the new-employee page has not already been
        // shown.
        if (!BusinessCacheUtils.getInstance().isLoginTypeFour()) {
            Log.d("MainPresenter", "main getDrzInfo isNewLogin blocked");
            return;
        }

        if (BusinessCacheUtils.getInstance().isNewEmplShow()) {
            Log.d("MainPresenter", "main getDrzInfo isNewShow blocked");
            return;
        }

        RemoteDataSourceManager.getInstance().getDzInfo(new BusinessApiCallback<DrzInfo>() {
            @Override
            public void onSuccess(DrzInfo response) {
                Log.d("MainPresenter", "main getDrzInfo success! " + response.toString());
                String url = response.getTargetUrl();
                // When `htmlFlag` is `Y` and a URL is present, the URL is stored and the view
                // opens the page. `Y` with an empty URL leaves the stored URL unchanged; any other
                // flag clears it.
                if ("Y".equals(response.getHtmlFlag())) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    BusinessCacheUtils.getInstance().setNewEmplUrl(url);
                    if(isViewAttached()) {
                        view.showDrz();
                    }
                } else {
                    BusinessCacheUtils.getInstance().setNewEmplUrl("");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.d("MainPresenter", "main getDrzInfo fail! errorMsg : " + errorMsg);
            }
        });
    }

    public void fetchEmployeeInfo() {
        // The employee fields are cached first because `fetchMedals` needs the cached employee id.
        // It is called on both success and failure; after a failure it uses whatever id was cached
        // earlier and returns if none exists.
        UserQuery.userInfo(MainApplication.getInstance(), new Callback<LoginResult>() {
            @Override
            public void onSuccess(int code, String message, LoginResult loginResult) {
                EmplUserInfoCacheUtils.getInstance().setUserName(loginResult.getEmplName());
                EmplUserInfoCacheUtils.getInstance().setGender(String.valueOf(loginResult.getGender()));
                EmplUserInfoCacheUtils.getInstance().setAvatarUrl(loginResult.getAvatarUrl());
                EmplUserInfoCacheUtils.getInstance().setUserId(loginResult.getEmplId());
                EmplUserInfoCacheUtils.getInstance().setDeptName(loginResult.getFirstDeptName());
                EmplUserInfoCacheUtils.getInstance().setEmail(loginResult.getEmail());
                fetchMedals();
            }

            @Override
            public void onFailure(int code, String message, String error, @Nullable Object data) {
                Log.d("MainPresenter", "getEmplCardUserInfo failure " +
                        " code : " + message + " error : " + error);
                fetchMedals();
            }
        });
    }

    public void fetchHomeMenus(boolean showDialog, final int dataMenuVersion, final int retryCount) {

        // Only the caller's first request shows the dialog; retries pass `showDialog` as false.
        if(showDialog && isViewAttached()) {
            view.showLoadingDialog(R.string.loading_home_info);
        }

        AppQuery.queryHomeMenus(MainApplication.getInstance(), new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String message, com.alibaba.fastjson.JSONObject jsonObject) {
                // The JSON object is serialised back to text and parsed into `MenuConfig`;
                // `parse()` then runs on the result before its tab menus are checked.
                MenuConfig config = JSON.parseObject(jsonObject.toJSONString(), MenuConfig.class);
                if (null == config) {
                    return;
                }

                config.parse();

                // The same version number is stored both as a string through `SharedPrefUtils` and
                // as an int in `DataVersionCacheUtils`.
                String newAppVersion = String.valueOf(dataMenuVersion);

                // A response with no tab menus saves nothing and leaves the cached version alone,
                // so the next version check fetches again.
                if (!ArraysUtil.isNullOrEmpty(config.getTabMenus())) {
                    try {
                        menuManager.saveMenuConfig(config);
                        // The listener is moved from the old managed object to the one just saved,
                        // so that change notifications keep refreshing `menuConfigCopy`.
                        if (menuConfig != null) {
                            menuConfig.removeChangeListener(menuChangeListener);
                        }
                        menuConfig = menuManager.findMenuConfig();
                        menuConfigCopy = menuManager.getRealm().copyFromRealm(menuConfig);
                        resetMenuVersion();
                        SharedPrefUtils.saveMenuVersion(MainApplication.getInstance(), newAppVersion);
                        DataVersionCacheUtils.getInstance().setDataMenuVersion(dataMenuVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace("MainPresenter", e, "");
                    }

                    // This runs even if the save threw; `menuConfig` then still points at the
                    // previous object, which gets its listener back.
                    if (menuConfig != null) {
                        menuConfig.addChangeListener(menuChangeListener);
                    }
                    DataVersionCacheUtils.getInstance().setNeedUpdateDrawer(true);
                    LocalEventManager.getInstance().postEventNoData(268435510);
                    // Event 268435523 carries the fresh copy to its handler below, which passes it
                    // to `view.updateMenu`.
                    LocalEventManager.getInstance().postEvent(268435523, menuConfigCopy);
                }

                if (isViewAttached() && showDialog) {
                    // While a first-login staff pull is still loading, the dialog switches to the
                    // staff message instead of closing.
                    if (firstLogin && !DataManager.getInstance().dataLoaded) {
                        if (isViewAttached()) {
                            view.updateLoadingDialog(R.string.loading_staff_info);
                        }
                    } else if (isViewAttached()) {
                        view.hideLoadingDialog();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, String error, Object data) {
                // With an initial `retryCount` of 3, the retries run with 2, 1 and 0, and the call
                // with 0 logs the failure: four requests in all. The dialog is handled only by the
                // first call's callbacks, because retries pass `showDialog` as false.
                if (retryCount > 0) {
                    fetchHomeMenus(false, dataMenuVersion, retryCount - 1);
                } else {
                    Log.e(getPresenterTag(), "get list menu fail");
                }
                if (isViewAttached() && showDialog) {
                    if (firstLogin && !DataManager.getInstance().dataLoaded) {
                        if (isViewAttached()) {
                            view.updateLoadingDialog(R.string.loading_staff_info);
                        }
                    } else if (isViewAttached()) {
                        view.hideLoadingDialog();
                    }
                }
            }
        });
    }

    /**
     * 拉取邮件未读数
     */
    public void fetchMailUnread() {
        if (TextUtils.isEmpty(appId)) {
            appId = BusinessCacheUtils.getInstance().getCylavikMailToken();
        }
        // The request goes out only when both the user name and the mail token are non-empty. Only
        // success is handled here; a failure goes to `BusinessApiCallback`'s default handling.
        if (!TextUtils.isEmpty(AccountCacheInfo.getUserName()) && !TextUtils.isEmpty(appId)) {
            RemoteDataSourceManager.getInstance().getMainUnread(AccountCacheInfo.getUserName(), appId, new BusinessApiCallback<MailInfoBean>() {
                @Override
                public void onSuccess(MailInfoBean response) {
                    TipInfosBean.TipInfo tipInfo = new TipInfosBean.TipInfo();
                    tipInfo.setAppId(response.getAppId());
                    tipInfo.setInfoCount(response.getInfoCount());
                    if(isViewAttached()) {
                        view.refreshMailCount(tipInfo);
                    }
                }
            });
        }
    }

    public void fetchMedals() {
        // Returns without a request until `fetchEmployeeInfo` has cached an employee id.
        String empId = EmplUserInfoCacheUtils.getInstance().getUserId();
        if(TextUtils.isEmpty(empId)) {
            return;
        }

        AppQuery.queryMedals(MainApplication.getInstance(), empId, true, new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String message, com.alibaba.fastjson.JSONObject jsonObject) {
                Log.d("MainPresenter", "main queryMedals success! " + jsonObject.toString());
                // Reads the `data` field of the response, parses it into `MedalInfoResult`, and
                // keeps the medal image URLs in the order they arrive.
                MedalInfoResult medalInfoResult = JSON.parseObject(jsonObject.get("data").toString(), MedalInfoResult.class);
                List<String> medals = new ArrayList<>();
                for(MedalInfo infoBean : medalInfoResult.getList()) {
                    medals.add(infoBean.getMedalImgUrl());
                }
                SharedPrefUtils.saveUserMedals(medals);
                // The same event that `initData` posts after loading the menu config is posted
                // once the medals are saved.
                LocalEventManager.getInstance().postEventNoData(268435510);
            }

            @Override
            public void onFailure(int code, String message, String error, @Nullable Object data) {
                Log.d("MainPresenter", "main queryMedals error! " + error.toString());
            }
        });
    }

    /**
     * Returns the unmanaged copy; this is null until a menu config has been loaded or saved.
     */
    public MenuConfig getCurrentMenuConfig() {
        return menuConfigCopy;
    }

    private boolean menuTodoRequesting;

    public void fetchMenuTodoCount(boolean first) {

        // Allows one request at a time. Both callbacks clear the flag, so a second call made while
        // one is pending is dropped rather than queued.
        if(menuTodoRequesting) {
            return;
        }

        menuTodoRequesting = true;

        AppQuery.queryMenuTodo(MainApplication.getInstance(), new Callback<MenuTodoCount>() {
            @Override
            public void onSuccess(int code, String message, MenuTodoCount data) {
                if (!data.isMenuUpdate() && menuConfigCopy != null) {
                    ArraysUtil.isNullOrEmpty(data.getMenus());
                }

                // A missing or empty menu array, or one that parses to an empty list, stores null
                // and so clears the saved red dots. A non-empty list replaces them.
                JSONArray array = data.getMenus();
                if(!ArraysUtil.isNullOrEmpty(array)) {
                    List<RedDot> list = JSON.parseArray(array.toString(), RedDot.class);
                    if(!ArraysUtil.isNullOrEmpty(list)) {
                        BusinessCacheUtils.getInstance().saveRedDots(list);
                    } else {
                        BusinessCacheUtils.getInstance().saveRedDots(null);
                    }
                } else {
                    BusinessCacheUtils.getInstance().saveRedDots(null);
                }

                // The red dots are reloaded into `CommonUtils` before event 268435520 is posted
                // and before the tab dot is set from the saved list.
                CommonUtils.getInstance().loadRedDots();

                LocalEventManager.getInstance().postEventNoData(268435520);
                view.showAppCenterTabRedDot(CommonUtils.getInstance().hasRedDot(BusinessCacheUtils.getInstance().getRedDots()));

                menuTodoRequesting = false;
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable String error, Object data) {
                menuTodoRequesting = false;
            }
        });
    }

    public void onResume() {
    }

    public void scheduleUploadTask() {
        // Records when this ran, then sets the upload manager's maximum concurrency to 1440.
        BusinessCacheUtils.getInstance().setLastOnResumeGetTempToken(System.currentTimeMillis());
        UploadManager.getInstance().setMaxConcurrent(1440);
    }

    public void fetchUserInfo(String uin) {
        // The work state is refreshed only for a non-null user while the view is attached; a
        // failure does nothing.
        UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(uin), new OnGetUserInfoListener() {

            @Override
            public void onSuccess(UserEntity user) {
                if (!isViewAttached()) {
                    return;
                }
                if (user == null) {
                    return;
                }
                if(isViewAttached()) {
                    view.updateWorkState();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    public void handlePushExtra(Intent intent) {
        Log.i(getPresenterTag(), "handlePushExtra()");
        if (null == intent) {
            Log.i(getPresenterTag(), "handlePushExtra null == intent");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            Log.i(getPresenterTag(), "handlePushExtra null == bundle");
            return;
        }
        // Command 1016 sends the bundle to approval routing. Otherwise the `select_message` flag,
        // which defaults to false, selects the message tab.
        int cmd = bundle.getInt("message_cmd", 0);
        boolean needSetTabSelection = bundle.getBoolean("select_message", false);
        if (1016 == cmd) {
            Log.i(getPresenterTag(), "工作台推送");
            handleApprovalPush(bundle);
        } else if (needSetTabSelection) {
            view.messageTabSelected();
        }

        // Checked regardless of the command. A non-empty `back_to_main_scan` starts a QR scan,
        // which casts the view to `MainActivity`, so the view must be that activity.
        if (!TextUtils.isEmpty(bundle.getString("back_to_main_scan"))) {
            QRUtil.startScan((MainActivity) view);
        }
    }

    private void handleApprovalPush(Bundle bundle) {
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        // `approve_app` defaults to true when the extra is absent.
        boolean isREApp = bundle.getBoolean("approve_app", true);
        String noticeType = bundle.getString("noticeType");
        String linkType = bundle.getString("linkType");
        String approveStatus = bundle.getString("approveStatus");
        String secureLevel = bundle.getString("securityLevel");
        String nodeId = bundle.getString("nodeId");
        String flowId = bundle.getString("flowId");
        String flowName = bundle.getString("flowName");

        // Routing. `apvnotice` with link type `1` goes to the old approval page, and with `2` to
        // the new one; any other link type does nothing. `sysnews` opens the news page, and any
        // other non-empty notice type does nothing. For example, `apvnotice`, link type `2` and
        // node id `n1` call `goToNewApprove(status, "n1", flowId, "", flowName, level)`.
        if (!CommonUtils.getInstance().isEmptyString(noticeType)) {
            if ("apvnotice".equals(noticeType)) {
                if ("1".equals(linkType)) {
                    Log.i("MainPresenter", "老审批推送 url=" + url);
                    // 老审批
                    if (isViewAttached()) {
                        view.goToApprove(url, title, isREApp);
                    }
                } else if ("2".equals(linkType)) {
                    Log.i("MainPresenter", "新审批推送 nodeId=" + nodeId + ",flowId=" + flowId + ",flowName=" + flowName);
                    // 新审批
                    if (isViewAttached()) {
                        view.goToNewApprove(approveStatus, nodeId, flowId, "", flowName, secureLevel);
                    }
                }
            } else if ("sysnews".equals(noticeType)) {
                // 新闻
                Log.i("MainPresenter", "新闻推送 url=" + url);
                if (isViewAttached()) {
                    view.goToNews(title, url);
                }
            }
        } else {
            // With no notice type, a non-empty URL still opens the old approval page.
            if (!CommonUtils.getInstance().isEmptyString(url)) {
                if (isViewAttached()) {
                    view.goToApprove(url, title, isREApp);
                }
            }
        }
    }

    public boolean hasOldApprovalMenu() {
        // Scans the copy's tab menus for the target `openOldApproval`. The answer picks which
        // count request `refreshApprovalCount` makes, and each count callback checks it again, so
        // only one source writes the approval badge.
        if (menuConfigCopy != null && menuConfigCopy.getTabMenus() != null && !menuConfigCopy.getTabMenus().isEmpty()) {
            for (Menu menu : menuConfigCopy.getTabMenus()) {
                if ("openOldApproval".equals(menu.getTarget())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The approval tab opens the weekly report on Mondays and the approval list on other days.
     */
    public boolean shouldShowWeeklyReport() {
        // `Calendar.getInstance()` uses the device's default time zone, so the Monday test follows
        // local time. `DAY_OF_WEEK` does not depend on the locale's first day of the week.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }

    public void prepareData(Intent intent) {
        Log.i(getPresenterTag(), "prepareData()");
        // Entry point. The org diff pull is scheduled first, then `initData` creates
        // `warningInfo`, then the network callbacks that use it are registered, and finally the
        // launch intent's extras are handled. A logged-out user is sent to login and none of this
        // runs.
        if (AccountCacheInfo.isLoggedIn()) {
            OrgTreeController.getInstance().scheduleNextDiffPull();
            initData();
            registerNetworkListeners();
            handlePushExtra(intent);
        } else {
            view.goToLogin();
        }
    }

    public void fetchNewEmployee() {
        AppQuery.queryNewEmployee(MainApplication.getInstance(), new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String message, com.alibaba.fastjson.JSONObject jsonObject) {
                Log.d("MainPresenter", "queryNewEmployee success : " + jsonObject.toString());
                if (TextUtils.isEmpty(jsonObject.toString())) {
                    return;
                }
                // Only `data.username` is read, and it is applied only when non-empty.
                com.alibaba.fastjson.JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData != null) {
                    String name = jsonData.getString("username");
                    if (!TextUtils.isEmpty(name)) {
                        view.setUserName(name);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, String error, @Nullable Object data) {
                Log.d("MainPresenter", "queryNewEmployee fail error :" + error + " rawData : " + data);
            }
        });
    }

    public void refreshMedalsIfDue() {
        // Reads the stored `reloadTime` stamp and asks `CommonUtils` whether enough time has
        // passed. The stamp is updated before the fetch starts, so a failed fetch still waits for
        // the next interval.
        long last = BusinessCacheUtils.getInstance().getLastEventTime("reloadTime");
        boolean isReached = CommonUtils.getInstance().isOverThirtyMinutes(last);
        if (isReached) {
            BusinessCacheUtils.getInstance().setLastEventTime("reloadTime", System.currentTimeMillis());
            fetchMedals();
        }
    }

    @Override
    public String getWhiteListEntry() {
        String currentUserFile = AccountCacheInfo.getCurrentUserFile();
        // Returned as stored under `DOMAIN_WHITE_LIST` in the current user's file; that file is
        // also where `saveAppConfig` writes server config keys.
        String result = PreferenceManager.getInstance().getString(currentUserFile, "DOMAIN_WHITE_LIST");
        return result;
    }

    public void requestPopupPolicy(String showPolicy) {
        Map map = new HashMap<String, Object>();
        // The map carries the numeric uin and the show policy; `requestPopupInfo` converts it to
        // JSON.
        map.put("userId", AccountCacheInfo.getUin());
        map.put("showPolicy", showPolicy);
        requestPopupInfo(map);
    }

    @Override
    public void onTokenInvalid() {
        // An invalid token re-authenticates without the secret; `onTokenExpired` uses the secret.
        // Both pass through `authAccount`'s wait while a renewal is running.
        authAccount(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), false);
    }

    @Override
    public void onTokenExpired() {
        authAccount(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), true);
    }

    public void refreshApprovalCount() {
        // The old-approval menu decides which endpoint supplies the approval count.
        if (hasOldApprovalMenu()) {
            fetchPendingApproveCount();
        } else {
            fetchApprovalNumber();
        }
    }

    // 1: refresh badge, 2: update token, 3: update token then auth
    @SuppressLint("HandlerLeak")
    private Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is bound to the looper of the thread that constructs the presenter.
            // Message 2 re-queues itself every 3000 ms while auth is in flight. Message 3 does the
            // same while a token renewal runs, keeping its `obj`. A null `obj` counts as
            // `useSecret` true.
            switch (msg.what) {
                case 1:
                    updateBadgeCount();
                    break;
                case 2:
                    if (authing) {
                        Log.i(getPresenterTag(), "mHandler Auth，update token delay %d ms!", 3000);
                        tokenHandler.sendEmptyMessageDelayed(2, 3000L);
                    } else {
                        TokenController.getInstance().updateToken();
                    }
                    break;
                case 3:
                    if (TokenController.getInstance().isRenewing()) {
                        Log.i(getPresenterTag(), "mHandler Updating token，auth delay %d ms!", 3000);
                        tokenHandler.sendMessageDelayed(Message.obtain(tokenHandler, 3, msg.obj), 3000L);
                    } else {
                        authAccount(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), msg.obj == null ? true : (boolean) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void detachView() {
        super.detachView();
        // Removing every message stops pending delayed auth retries, token updates and badge
        // refreshes from running after detach.
        tokenHandler.removeCallbacksAndMessages(null);
        NetworkMonitor.getInstance().unregister();


        // `clear` disposes the held subscriptions and leaves the container usable, so a later
        // `checkTaskDatabase` can still add to it.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }

        if(defaultManager != null) {
            defaultManager.closeRealm();
        }

        if(menuManager != null) {
            menuManager.closeRealm();
        }
        // The managed object loses its listeners and is dropped. `menuConfigCopy` is left as it
        // is, so `getCurrentMenuConfig` still returns the last copy.
        if(menuConfig != null) {
            menuConfig.removeAllChangeListeners();
            menuConfig = null;
        }

        // Released and nulled so that a later `checkPatch` creates a fresh downloader.
        if(patchDownloader != null) {
            patchDownloader.release();
            patchDownloader = null;
        }
    }

    //检查任务是否是readOnlyDB，查询可能存在风险，单独抽出来
    public void checkTaskDatabase() {
        try {
            // `pauseAllTasks` runs on the IO scheduler and its count is delivered on the main
            // thread. A negative count is logged as a database write failure; a non-negative one
            // is ignored.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    int unfinishedNumber = TaskDao.getInstance().pauseAllTasks();
                    emitter.onNext(unfinishedNumber);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {

                        @Override
                        public void accept(Integer unfinishedNumber) throws Exception {
                            if (unfinishedNumber < 0) {
                                Log.e("MainPresenter", "SQLiteException, maybe SQLiteReadOnlyDatabaseException(attempt to write a readonly database)");
                            }
                        }
                    });

            // Kept in `disposables`, so `detachView` cancels it if the query has not finished.
            disposables.add(disposable);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace("MainPresenter", e, "");
        }
    }

    @Override
    public String getPresenterTag() {
        // This tag is used by most log lines in the class and in the base class's
        // `getPresenterTag` calls.
        return "MainPresenter";
    }

    /**
     * 统计版本信息
     */
    public void reportVersionsOncePerDay() {
        Calendar calendar = Calendar.getInstance();
        long time =  System.currentTimeMillis();
        calendar.setTimeInMillis(time);
        // Reports at most once per day number. For example, if the stored day is 45 and today is
        // day 46 of the year, a report is sent and 46 is stored on success, so later calls the
        // same day skip it. Only the day of the year is stored, not the year.
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int last = PreferenceManager.getInstance().getInt("UPLOAD_VERSION", "UPLOAD_VERSION_LAST_DAY");
        if (last != day) {
            String version = "v2.1.4.0";
            RemoteDataSourceManager.getInstance().reportVersions("2", AccountCacheInfo.getUin() + "", "0", String.valueOf(time), version, new BusinessApiCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    if(isViewAttached()) {
                        // The day is stored only after a successful report while the view is
                        // attached; otherwise the next call reports again.
                        PreferenceManager.getInstance().putInt("UPLOAD_VERSION", "UPLOAD_VERSION_LAST_DAY", day);
                    }
                }
            });
        }
    }

    public void fetchPendingApproveCount() {
        // Sends the uin, the SSO token and the channel `APP`; the response is the count as text.
        RemoteDataSourceManager.getInstance().getPendingApproveCount(AccountCacheInfo.getUin() + "", AccountCacheInfo.getSsoToken(), "APP", new BusinessApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!isViewAttached()) {
                    return;
                }
                int approveCount = 0;
                try {
                    // A response that is not a number leaves the count at 0, so the view and the
                    // badge are set to 0 rather than left unchanged.
                    approveCount = Integer.parseInt(response);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("MainPresenter", e, "");
                }
                // Checked again in the callback so that this count writes the badge only while the
                // old approval menu is still present.
                if (hasOldApprovalMenu()) {
                    if(isViewAttached()) {
                        view.updateApprovalToCount(approveCount, 0);
                    }
                    BubbleManager.getInstance().setBadgeCount(approveCount);
                    BubbleManager.getInstance().updateBadge(0, BubbleManager.getInstance().getTotalCount(), null);
                }
            }
        });
    }

    public void checkNetwork() {
        Log.i(getPresenterTag(), "checkNetwork()");
        // Returns until `initData` has created `warningInfo`, which is never the case for a
        // logged-out user.
        if (warningInfo == null) {
            return;
        }
        // Offline always sets status -3. Online resets to 0 only when the last status was -3, so,
        // for example, a -2 left by a failed auth stays until auth succeeds.
        if (!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())) {
            DataManager.getInstance().retryCount = -3;
            DataManager.getInstance().lastError = "";
            warningInfo.setNetworkStatus(-3, MainApplication.getInstance().getString(R.string.net_error));
        } else {
            if (DataManager.getInstance().retryCount == -3) {
                DataManager.getInstance().retryCount = 0;
                DataManager.getInstance().lastError = "";
                warningInfo.setNetworkStatus(0, "");
            }
        }
    }

    public void checkToken() {
        Log.i(getPresenterTag(), "checkToken()");
        if (!EnvironmentManager.getInstance().isGrayEnabled()) {
            return;
        }

        // Registers this presenter so that `TokenController` can call `onTokenInvalid` and
        // `onTokenExpired`. This is skipped, like the rest of the method, when gray mode is off.
        TokenController.getInstance().setAuthListener(this);
        // A missing JWT or SSO token logs the user out with reason 1 instead of trying a renewal.
        if (CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getJwtToken()) ||
                CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getSsoToken())) {
            if (isViewAttached()) {
                view.goToLogout(1);
            }
        } else {
            // While auth is in flight, the token update is deferred through handler message 2,
            // which keeps re-queuing every 3000 ms until `authing` clears.
            if (authing) {
                Log.i(getPresenterTag(), "Auth，update token delay %d ms!", 3000);
                tokenHandler.sendEmptyMessageDelayed(2, 3000L);
            } else {
                TokenController.getInstance().updateToken();
            }
        }
    }

    public void fetchApprovalNumber() {
        AppQuery.getApprovalNumber(MainApplication.getInstance(), new Callback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onSuccess(int code, String message, com.alibaba.fastjson.JSONObject jsonObject) {
                if (!isViewAttached()) {
                    return;
                }
                if (jsonObject != null) {
                    try {
                        // `statusData` holds the pending count and `info` the rejected count. For
                        // example, `"3"` and `"2"` show 3 and 2 on the view and set the badge to
                        // 5.
                        String pending = jsonObject.getString("statusData");
                        String sendReject = jsonObject.getString("info");
                        // An empty pending value skips the update. A non-numeric value in either
                        // field throws inside the `try`, so nothing is updated and the error is
                        // only logged.
                        if (!TextUtils.isEmpty(pending)) {
                            int approveCount = Integer.parseInt(pending);
                            int rejectCount = Integer.parseInt(sendReject);
                            // Written only when there is no old approval menu; otherwise
                            // `fetchPendingApproveCount` owns the approval badge.
                            if (!hasOldApprovalMenu()) {
                               if(isViewAttached()) {
                                   view.updateApprovalToCount(approveCount, rejectCount);
                               }
                                BubbleManager.getInstance().setBadgeCount(approveCount + rejectCount);
                                BubbleManager.getInstance().updateBadge(0, BubbleManager.getInstance().getTotalCount(), null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace("MainPresenter", e, "");
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, String error, @Nullable Object data) {

            }
        });
    }

    public void onPause() {
    }

    public void fetchAppConfig(final int controlVersion) {

        // Refuses to run when no user is logged in. `checkDataVersions` calls this with the
        // server's control version, which is stored only if the save succeeds.
        if (!AccountCacheInfo.isLoggedIn()) {
            Log.e(getPresenterTag(), "not login getControlConfig denied!");
            return;
        }

        RemoteDataSourceManager.getInstance().getAppConfig(new BusinessApiCallback<AppConfigBean[]>() {
            @Override
            public void onSuccess(AppConfigBean[] configBeans) {
                super.onSuccess(configBeans);
                // The view is asked to start the PIN page after any successful response, even a
                // null or empty config.
                if (configBeans != null) {
                    saveAppConfig(configBeans, controlVersion);
                }

                if (isViewAttached()) {
                    view.startPinPage();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
        // Maps event ids to handlers. Several ids posted in this class land here: 268435457 from
        // auth success, 268435458 and 268435459 from the staff pull, 268435491 from 268435492, and
        // 268435523 from the menu save.
        events.put(268435523, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                if (!isViewAttached()) {
                    return;
                }

                if(isViewAttached()) {
                    // The payload is the unmanaged menu copy posted by `fetchHomeMenus`.
                    view.updateMenu((MenuConfig) object);
                }
            }
        });
        events.put(268435524, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                if (isViewAttached()) {
                    view.closeDrawer();
                }
            }
        });
        events.put(268435457, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                // Throttles badge recounts. More than 1000 ms after the last one the recount runs
                // at once. Otherwise any queued message 1 is replaced by one 200 ms later, so a
                // burst collapses into a single recount. For example, events at 0, 300 and 400 ms
                // recount at 0 and then once at about 600 ms.
                if (System.currentTimeMillis() - lastBadgeTime > 1000) {
                    updateBadgeCount();
                } else {
                    Log.i(getPresenterTag(), "mHandler.removeMessages called...");
                    tokenHandler.removeMessages(1);
                    tokenHandler.sendEmptyMessageDelayed(1, 200);
                }
            }
        });

        events.put(268435458, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {

                Log.i(getPresenterTag(), "首次安装，拉取组织结构成功");
                // First-install success. Data is marked loaded, and history-pull mode is set,
                // which stops `checkOrgIncrementalUpdate` from running its own upgrade check. The
                // history pull starts only after the cache preload finishes, while the users are
                // saved with the version string carried by the event.
                DataManager.getInstance().dataLoaded = true;
                PullConversationUtils.isNeedPullHistory = true;
                DataManager.getInstance().preloadCache(new Runnable() {

                    @Override
                    public void run() {
                        Log.i(getPresenterTag(), "首次安装，拉取历史会话列表");
                        if (isViewAttached()) {
                            view.updateLoadingDialog(R.string.loading_conv_info);
                        }
                        PullConversationUtils.getInstance().pullHistoryConvs(true);
                        LocalEventManager.getInstance().postEventNoData(268435467);
                    }
                });
                DataManager.getInstance().saveAllUsers((String) object);
            }
        });

        events.put(268435459, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                Log.i(getPresenterTag(), "全量拉取失败，检查版本更新");
                // Even when the full pull fails, the cache is preloaded and 268435467 is posted,
                // so the screen can show what is stored locally.
                DataManager.getInstance().preloadCache(new Runnable() {

                    @Override
                    public void run() {
                        LocalEventManager.getInstance().postEventNoData(268435467);
                    }
                });
                if (isViewAttached()) {
                    view.checkUpgrade(true);
                    view.reportCustomEvents("ERROR_PULL_ORG");
                    view.hideLoadingDialog();
                }
            }
        });
        events.put(268435525, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                if (isViewAttached()) {
                    view.updateLoading(MainApplication.getInstance().getString(R.string.full_loading_error), true);
                }
            }
        });
        events.put(268435461, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                Log.i(getPresenterTag(), "拉取历史消息完成，隐藏进度框dialog");
                // Runs after the history pull: it hides both loading views and posts 268435463.
                if (isViewAttached()) {
                    view.hideLoadingDialog();
                    view.hideFullLoading();
                }
                LocalEventManager.getInstance().postEventNoData(268435463);
                //检查更新
                if (!PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "key_is_first_login_and_check_upgrade", false)) {
                    view.checkUpgrade(true);
                    PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "key_is_first_login_and_check_upgrade", true);
                    view.showGuideWindow();
                }
            }
        });
        events.put(268435462, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                // Only logs the event payload as JSON; it has no other effect.
                Log.d(getPresenterTag(), "offline old->" + GsonUtil.toJson(object));
            }
        });

        events.put(268435476, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                view.goToLogout(2);
            }
        });
        events.put(268435477, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                // Stores the org version string carried by the event, which `syncAfterAuth` and
                // `fetchDataVersion` later read through `hasLastOrgDataVersion`.
                AccountCacheUtils.getInstance().setLastNewOrgDataVersion((String) object);
            }
        });
        events.put(268435492, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                C2GCall.C2GCallRequest request = RtcManager.getInstance().getGroupRequest();
                // Returns unless there is a group call request with content and at least one
                // channel user.
                if (request == null || request.getContent() == null || request.getContent().getChannelUsersList() == null || request.getContent().getChannelUsersCount() <= 0) {
                    return;
                }
                // Members are added and refreshed before event 268435491 is posted, and that
                // handler opens `MultiRequestCallActivity` with the request.
                RtcManager.getInstance().addMembers(request.getGroupId(), C2GCallPushMessageParser.getGroupMembers(request.getGroupId()));
                RtcManager.getInstance().updateMultiMemberInfo(request.getGroupId(), request.getContent().getChannelUsersList());
                LocalEventManager.getInstance().postEvent(268435491, request);
            }
        });
        events.put(268435491, new EventHandler.RunnableEvent() {

            @Override
            public void run(Object object) {
                if (!isViewAttached()) {
                    return;
                }
                view.startAy(MultiRequestCallActivity.class, object);
            }
        });
        events.put(268435511, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                if (isViewAttached()) {
                    view.updateLoading(MainApplication.getInstance().getString(R.string.full_loading_error_new_stuff), true);
                }
            }
        });
        events.put(268435539, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                // Resets every cached data version to 0 and then checks against server versions of
                // 1. Since 1 differs from 0 each time, the menus, the welcome image and the app
                // config are all fetched again.
                DataVersionCacheUtils.getInstance().setDataControlVersion(0);
                DataVersionCacheUtils.getInstance().setDataMenuVersion(0);
                DataVersionCacheUtils.getInstance().setDataWelcomeVersion(0);
                VersionBean versionBean = new VersionBean();
                versionBean.setMenuVersion(1);
                versionBean.setControlVersion(1);
                versionBean.setWelcomeImgVersion(1);
                checkDataVersions(versionBean);
            }
        });

        events.put(268435512, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                fetchMenuTodoCount(false);
            }
        });

        events.put(268435522, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                if (isViewAttached()) {
                    view.updateWorkState();
                }
            }
        });

        events.put(268435536, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                // The approval count is requested only while the view is attached, which avoids a
                // request that the callback would discard.
                if (isViewAttached()) {
                    LogUtils.log("MainPresenter", "更新待审批数");
                    fetchApprovalNumber();
                }
            }
        });
    }

    public void checkPatch() {
        // Needs an attached view, which is cast to `Activity` to build the downloader. The
        // downloader is kept so that `detachView` can release it. The value 3 is passed to
        // `fetchPatch` unchanged.
        if (!isViewAttached()) {
            return;
        }
        Log.e("robust", "checkPatch -->");
        patchDownloader = new RobustPatchDownLoader((Activity) view);
        patchDownloader.fetchPatch(3);
    }
}
