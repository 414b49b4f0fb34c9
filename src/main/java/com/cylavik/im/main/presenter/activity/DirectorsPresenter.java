package com.cylavik.im.main.presenter.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
import com.cylavik.im.main.model.org.OrgTreeController;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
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
import com.cylavik.im.main.model.source.remote.core.parser.SyncPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.TypingPushMessageParser;
import com.cylavik.im.main.model.source.remote.core.parser.W2GPushMessageParser;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.model.source.remote.task.longlink.AuthTaskHelper;
import com.cylavik.im.main.presenter.contract.activity.DirectorsContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.WorkSpaceUtils;
import com.cylavik.im.main.utils.controller.TokenController;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.local.util.RSAUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.model.remote.bean.OrgEmpBean;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.ui.MultiRequestCallActivity;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Main-screen presenter. After login it registers push parsers, starts Mars, pulls the directors
 * list and authenticates. Token updates and auth are deferred through the handler while one of
 * them is in flight.
 */
public class DirectorsPresenter extends SuperiorPresenter<DirectorsContract.View> {

    /**
     * Writes the retry count and last error into DataManager before posting the change event, so
     * listeners read the new values.
     */
    private static class WarningInfo {
        public void setErrorState(int retry, String errInfo) {
            DataManager.getInstance().retryCount = retry;
            DataManager.getInstance().lastError = errInfo;
            LocalEventManager.getInstance().postEventNoData(268435460);
        }
    }

    private WarningInfo warningInfo;
    /**
     * True from just before sendAuth until an auth callback clears it. While set, token updates
     * are postponed.
     */
    private boolean authed;
    private long directorsPullStartTime;
    private boolean authSucceeded;
    /**
     * Private and never reset here, so the diff pull runs at most once per process.
     */
    private static volatile boolean diffPullScheduled;

    @Inject
    public DirectorsPresenter() {

    }

    /**
     * No Looper is passed, so this binds to the looper of the thread that builds the presenter.
     * That thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Deferred badge refresh posted by onRefreshEvent.
                case 1:
                    refreshBadge();
                    break;
                case 2:
                    // Keeps polling every UPDATE_TOKEN_DELAY (3000 ms) until no auth is in flight,
                    // then updates the token.
                    if (authed) {
                        Log.i(getPresenterTag(), "mHandler Auth，update token delay %d ms!", UPDATE_TOKEN_DELAY);
                        handler.sendEmptyMessageDelayed(2, UPDATE_TOKEN_DELAY);
                    } else {
                        TokenController.getInstance().updateToken();
                    }
                    break;
                case 3:
                    if (TokenController.getInstance().isRenewing()) {
                        Log.i(getPresenterTag(), "mHandler Updating token，auth delay %d ms!", AUTH_DELAY);
                        handler.sendEmptyMessageDelayed(3, AUTH_DELAY);
                    } else {
                        // msg.obj is the Boolean authWithMd5 that startAuth put into the message.
                        // Any other payload fails on unboxing.
                        startAuth(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), (boolean) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * When a data reload is needed, the app restarts and nothing else runs. warningInfo must exist
     * before startAuth, because both auth callbacks dereference it.
     */
    private void initData() {
        Log.i(getPresenterTag(), "initData()");
        if (DataManager.getInstance().needsDataReload()) {
            restartAppIfNeeded();
        } else {
            warningInfo = new WarningInfo();
            registerPushParsers();
            MarsManager.startMars();
            view.registPush();
            view.checkUpgrade(true);
            // A refresh shows a loading dialog and asks for the pulled event, which starts the
            // chain onDirectorsPulled, then history pull, then onHistoryPulled. Otherwise the pull
            // is silent and the UI refreshes at once from cached data.
            if (AccountCacheUtils.getInstance().needsOrgTreeRefresh()) {
                view.showLoadingDialog(R.string.loading_org_tree_info);
                pullAllDirectors(true);
            } else {
                pullAllDirectors(false);
                Log.i(getPresenterTag(), "董事会EVENT_UPDATE_UI");
                LocalEventManager.getInstance().postEventNoData(268435457);
            }
            startAuth(AccountCacheInfo.getUin(), AccountCacheInfo.getJwtToken(), AccountCacheInfo.getUserName(), true);
        }
    }

    private static final long BADGE_REFRESH_THRESHOLD = 1000;
    private long lastBadgeUpdate;

    /**
     * Throttles badge refreshes. If more than 1000 ms have passed since the last one, it refreshes
     * now. Otherwise any pending refresh is replaced by one 200 ms later. Events at 0, 300 and 400
     * ms refresh at 0 and then once at 600. The DB flush runs on every event.
     */
    private void onRefreshEvent(Object eventData) {
        if (System.currentTimeMillis() - lastBadgeUpdate > BADGE_REFRESH_THRESHOLD) {
            refreshBadge();
        } else {
            Log.i(getPresenterTag(), "mHandler.removeMessages called...");
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 200);
        }
        DBHelper.getInstance().addCachedBatch();
        DBHelper.getInstance().flushAll();
    }

    /**
     * Marks data loaded, then preloads the cache and pulls history conversations from its
     * callback. The dialog text changes only while a view is attached, but the history pull always
     * starts.
     */
    private void onDirectorsPulled(Object eventData) {
        Log.i(getPresenterTag(), "首次安装，拉取董事会成员拉取成功");
        Log.i(getPresenterTag(), "董事会成员拉取成功");
        DataManager.getInstance().dataLoaded = true;
        PullConversationUtils.isNeedPullHistory = true;
        DataManager.enabled = true;
        DataManager.getInstance().preloadCache(new Runnable() {
            @Override
            public void run() {
                Log.i(getPresenterTag(), "首次安装，拉取历史会话列表");
                if (isViewAttached()) {
                    view.updateLoadingDialog(R.string.loading_conv_info);
                }
                PullConversationUtils.getInstance().pullHistoryConvs(true);
            }
        });
    }

    /**
     * End of the first-load chain. The upgrade check runs only the first time for each user file,
     * because the flag is stored right after.
     */
    private void onHistoryPulled(Object eventData) {
        Log.i(getPresenterTag(), "拉取历史消息完成，隐藏进度框dialog");
        view.hideLoadingDialog();


        LocalEventManager.getInstance().postEventNoData(268435463);
        if( !PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), "key_is_first_login_and_check_upgrade", false)){
            view.checkUpgrade(true);
            PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "key_is_first_login_and_check_upgrade", true);
        }
    }

    private void onOfflineOld(Object eventData) {
        Log.d(getPresenterTag(), "offline old->" + GsonUtil.toJson(eventData));
    }

    /**
     * Static, so it touches no view state. It returns without action when there is no group
     * request or the channel has no users. Otherwise it starts the call and posts the event that
     * opens MultiRequestCallActivity.
     */
    private static void onCallRequest(Object eventData) {
        C2GCall.C2GCallRequest request = RtcManager.getInstance().getGroupRequest();
        if (null == request || null == request.getContent() || request.getContent().getChannelUsersCount() <= 0) {
            return;
        }

        RtcManager.getInstance().addMembers(request.getGroupId(), C2GCallPushMessageParser.getGroupMembers(request.getGroupId()));
        RtcManager.getInstance().updateMultiMemberInfo(request.getGroupId(), request.getContent().getChannelUsersList());
        LocalEventManager.getInstance().postEvent(268435491, request);
    }


    /**
     * The event payload is handed to the activity. The event is dropped if no view is attached.
     */
    private void startMultiCallActivity(Object eventData) {
        if (isViewAttached()) {
            view.startAy(MultiRequestCallActivity.class, eventData);
        }
    }

    /**
     * A null list is a no-op. Runs after saveDirectorUsers on the main thread.
     */
    private void loadCachedUsers() {
        List<UserEntity> list = DBHelper.getInstance().getOuterUsers();
        if (null != list) {
            for (UserEntity user : list) {
                long uin = TypeConvert.identityLong(user.getUin());
                DataManager.getInstance().addUserIfAbsent(uin, user);
            }
        }
    }

    /**
     * Requires a nonzero uin, loaded data, a successful auth and no earlier run. The flag is set
     * before the pull starts, so a later auth success does not trigger it again.
     */
    private void pullDiffConversations() {
        if (0 == AccountCacheInfo.getUin() || !DataManager.getInstance().dataLoaded || !authSucceeded || diffPullScheduled) {
            return;
        }
        diffPullScheduled = true;
        Log.i(getPresenterTag(), "preparePullDiffConv...");
        PullConversationUtils.getInstance().pullDiffConvIds(3);
    }

    private void pullAllDirectors(boolean notify) {
        // Set before the request is sent.
        DataManager.getInstance().cacheVersion = 100000L;
        directorsPullStartTime = System.currentTimeMillis();
        Log.i(getPresenterTag(), "pullAllDirectors request");
        this.view.updateLoadingDialog(R.string.loading_staff_info);
        RemoteDataSourceManager.getInstance().getDirectorsList("0", new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean response) {
                if (response == null) {
                    return;
                }
                final List<OrgEmpBean.EmpJsonBean> staffList = response.getStaffList();

                // Extraction and saving run on a pool thread. The follow-up is posted to the main
                // looper. If either throws, the error is only logged and the follow-up and notify
                // event never happen.
                ThreadPoolUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        try {
                            long extractStartTime = System.currentTimeMillis();
                            OrgTreeController.getInstance().extractDirectors(staffList);
                            long extractCost = System.currentTimeMillis() - extractStartTime;
                            Log.i(getPresenterTag(), "pullAllDirectors extractStaffCost=" + extractCost + "毫秒");

                            DataManager.getInstance().saveDirectorUsers();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The org-tree timestamp is stored, as a string of epoch
                                    // millis, only for the special person type.
                                    if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                                        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "last_orgtree_update_directors", "" + System.currentTimeMillis());
                                    }
                                    Log.i(getPresenterTag(), "pullAllDirectors success");
                                    long cost = System.currentTimeMillis() - directorsPullStartTime;
                                    Log.i(getPresenterTag(), "pullAllDirectors 人员全量耗时" + cost + "毫秒");
                                    loadCachedUsers();
                                    // Only the initData refresh path passes true. The event is
                                    // handled by onDirectorsPulled.
                                    if (notify) {
                                        LocalEventManager.getInstance().postEventNoData(268435464);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.printErrStackTrace("DirectorsPresenter", e, "");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(getPresenterTag(), "pullAllDirectors onFailure errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                if (isViewAttached()) {
                    view.hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Each call adds a new instance of every parser.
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
    }

    private void restartAppIfNeeded() {
        if (isViewAttached()) {
            view.restartApp();
        }
    }

    /**
     * Acts only after initData has created warningInfo and only when retryCount is -3. With a
     * connection present, it clears the error state and posts the change event.
     */
    public void checkNetwork() {
        Log.i(getPresenterTag(), "checkNetwork()");
        if (null != warningInfo) {
            if (-3 == DataManager.getInstance().retryCount) {
                if (NetWorkUtil.isNetworkConnected(MainApplication.getInstance())) {
                    DataManager.getInstance().retryCount = 0;
                    DataManager.getInstance().lastError = "";
                    warningInfo.setErrorState(0, "");
                }
            }
        }
    }

    private static final long UPDATE_TOKEN_DELAY = 3000;

    /**
     * A missing JWT or SSO token logs out. Otherwise the token update waits while an auth is in
     * flight.
     */
    public void checkToken() {
        Log.i(getPresenterTag(), "checkToken()");
        if (CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getJwtToken()) || CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getSsoToken())) {
            view.goToLogout(1);
        } else {
            if (authed) {
                Log.i(getPresenterTag(), "Auth，update token delay %d ms!", UPDATE_TOKEN_DELAY);
                handler.sendEmptyMessageDelayed(2, UPDATE_TOKEN_DELAY);
            } else {
                TokenController.getInstance().updateToken();
            }
        }
    }

    /**
     * Shows an official popup at most once per popup id for each user file. The Object response is
     * re-serialised and parsed into GetOfficialPopBean. Any exception is logged and swallowed.
     */
    public void getPopupInfo() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("userId", AccountCacheInfo.getUin());
        String urls = WorkSpaceUtils.getInstance().getPopupInfoUrl();
        String method = "post";
        String businessType = "officialPopup";
        String requestId = "wsofficial";
        String access_token = AccountCacheInfo.getSsoToken();
        String params = WorkSpaceUtils.getInstance().mapToJson(maps);
        RemoteDataSourceManager.getInstance().postWorkSpaceProxy(access_token, requestId, WorkSpaceUtils.getInstance().buildRequestJson(method, businessType, urls, params), new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (null == response) {
                        Log.i(getPresenterTag(), "getPopupInfo null == response");
                        return;
                    }
                    String string = GsonUtil.toJson(response);
                    GetOfficialPopBean popBean = GsonUtil.toBean(string, GetOfficialPopBean.class);
                    if (null == popBean || !popBean.getShowFlag()) {
                        return;
                    }
                    int id = popBean.getId();
                    String userFile = AccountCacheInfo.getCurrentUserFile();
                    boolean showFlag = PreferenceManager.getInstance().getBoolean(userFile, "appWindowDialog" + id);
                    if (showFlag) {
                        return;
                    }
                    showFlag = popBean.getShowFlag();
                    if (showFlag && isViewAttached()) {
                        // The flag is saved just before showing and only while a view is attached.
                        // A popup skipped while detached can still appear later.
                        PreferenceManager.getInstance().putBoolean(userFile, "appWindowDialog" + id, true);
                        view.showDialogWindow(popBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("DirectorsPresenter", e, "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(getPresenterTag(), "getPopupInfo onFailure, errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }

        });
    }

    /**
     * message_cmd defaults to 0, and only 1016 is handled. approve_app defaults to true.
     */
    public void handlePushExtra(Intent intent) {
        Log.i(getPresenterTag(), "handlePushExtra()");
        if (intent == null) {
            Log.i(getPresenterTag(), "handlePushExtra null == intent");
            return;
        }
        BaseBundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.i(getPresenterTag(), "handlePushExtra null == bundle");
            return;
        }

        int cmd = bundle.getInt("message_cmd", 0);
        //审批推送消息
        if (1016 == cmd) {
            Log.i(getPresenterTag(), "工作台审批推送");
            String url = bundle.getString("url");
            String title = bundle.getString("title");
            boolean approveApp = bundle.getBoolean("approve_app", true);
            view.goToApprove(url, title, approveApp);
        }

    }

    /**
     * When not logged in, only login is opened. initData runs before the push extras are handled.
     */
    public void prepareData(Intent intent) {
        Log.i(getPresenterTag(), "prepareData()");
        if (AccountCacheInfo.isLoggedIn()) {
            initData();
            prepareOptional();
            handlePushExtra(intent);
        } else {
            view.goToLogin();
        }
    }

    private void prepareOptional() {

    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops pending badge, token and auth messages, so none of them run after detach.
        handler.removeCallbacksAndMessages(null);
        cleanup();
    }

    private void cleanup() {
    }

    private static final long AUTH_DELAY = 3000;

    /**
     * While the token is renewing, auth is retried in 3000 ms through message 3, which carries
     * authWithMd5. A uin of 0 does nothing. Both callbacks do nothing while no view is attached.
     */
    private void startAuth(final long uin, final String token, final String account, final boolean authWithMd5) {
        if (TokenController.getInstance().isRenewing()) {
            Log.i(getPresenterTag(), "Updating token，auth delay %d ms!", AUTH_DELAY);
            handler.sendMessageDelayed(Message.obtain(handler, 3, authWithMd5), AUTH_DELAY);
        } else if (0 != uin) {
            if (isViewAttached()) {
                view.setConversationListTitle(R.string.connecting);
            }
            Log.i(getPresenterTag(), "Start auth account = " + account);
            final AuthTaskHelper authHelper = new AuthTaskHelper();
            authHelper.setSuccessRunnable(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        Log.i(getPresenterTag(), "onAuth successfully.");
                        authed = false;
                        view.setConversationListTitle(R.string.message);
                        authSucceeded = true;
                        warningInfo.setErrorState(0, "");

                        // Cached directors count as loaded data, so pullDiffConversations can pass
                        // its checks before a fresh pull finishes.
                        if (AccountCacheUtils.getInstance().hasLastOrgTreeDirectors()) {
                            DataManager.getInstance().dataLoaded = true;
                        }
                        LocalEventManager.getInstance().postEventNoData(268435457);
                        view.refreshConversationTitle();

                        if (AccountCacheUtils.getInstance().hasLastOrgTreeDirectors()) {
                            pullDiffConversations();
                            Log.i(getPresenterTag(), "认证成功，拉取离线");
                            if (isViewAttached()) {
                                view.updateLoadingDialog(R.string.loading_conv_info);

                                // The guide window opens only when no loading dialog is showing.
                                if(!view.isShowLoadingDialog()){
                                    view.openGuaGuaGuideWindow();
                                }
                            }
                        }
                        DataManager.getInstance().flushPendingUsers();
                    }
                }
            }).setFailRunnable(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        Log.i(getPresenterTag(), "auth failed.");
                        view.setConversationListTitle(R.string.message);
                        // -2 marks an auth failure. checkNetwork only clears -3.
                        warningInfo.setErrorState(-2, authHelper.errorMsg);

                        authSucceeded = false;
                        if (authHelper.isKicked) {
                            view.goToLogout(1);
                            authed = false;
                        } else if (authHelper.retryWithSecret) {
                            // The two retry branches re-auth with authWithMd5 true or false. Each
                            // sets authed again.
                            startAuth(uin, token, AccountCacheInfo.getSdkVersion(), true);
                            DataManager.getInstance().flushPendingUsers();
                        } else if (authHelper.retryWithoutSecret) {
                            startAuth(uin, token, AccountCacheInfo.getSdkVersion(), false);
                            DataManager.getInstance().flushPendingUsers();
                        } else {
                            authed = false;
                            DataManager.getInstance().flushPendingUsers();
                        }
                    }
                }
            });
            authed = true;

            MarsManager.sendAuth(authHelper, uin, token, AccountCacheInfo.getSdkVersion(), RSAUtils.getInstance().getEncryptedToken(authWithMd5), PhoneUtils.getVersionName(), AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
        }
    }

    /**
     * The timestamp is updated even when there are no conversations, in which case the badge is
     * left as it is. Muted conversations are skipped: unread counts 3, 5 (muted) and 2 give a
     * badge of 5.
     */
    private void refreshBadge() {
        lastBadgeUpdate = System.currentTimeMillis();
        Collection<ConversationEntity> conversationCollection = ConversationManager.getInstance().getFirstConversations();
        if (conversationCollection != null && !conversationCollection.isEmpty()) {
            int count = 0;
            for (ConversationEntity entity : conversationCollection) {
                //排除免打扰的
                if (entity.getMute()) {
                    continue;
                }
                count += entity.getUnreadCount();
            }
            view.updateBadge(count);

        }
    }

    /**
     * At most one report for each day-of-year value. The day is stored only on success and while a
     * view is attached, so a failed report is retried on the next call.
     */
    public void reportAppVersion() {

        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        final int day = calendar.get(Calendar.DAY_OF_YEAR);//获取当前年中的第几天

        int lastDay = PreferenceManager.getInstance().getInt("UPLOAD_VERSION", "UPLOAD_VERSION_LAST_DAY");//获取上次上报成功时记录的年中第几天

        if (lastDay != day) {
            RemoteDataSourceManager.getInstance().reportVersions("2", String.valueOf(AccountCacheInfo.getUin()), "0", String.valueOf(currentTimeMillis)
                    , "v2.1.4.0", new BusinessApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            if (isViewAttached()) {
                                PreferenceManager.getInstance().putInt("UPLOAD_VERSION", "UPLOAD_VERSION_LAST_DAY", day);
                            }
                        }
                    });
        }
    }

    @Override
    public String getPresenterTag() {
        return "DirectorsPresenter";
    }

    /**
     * 268435457 is posted by initData and by auth success. 268435464 is posted by
     * pullAllDirectors. 268435491 is posted by onCallRequest.
     */
    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> map) {
        map.put(268435457, this::onRefreshEvent);
        map.put(268435464, this::onDirectorsPulled);
        map.put(268435461, this::onHistoryPulled);
        map.put(268435462, this::onOfflineOld);
        map.put(268435492, DirectorsPresenter::onCallRequest);
        map.put(268435491, this::startMultiCallActivity);
    }
}
