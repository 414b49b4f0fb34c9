/*
 * Drives the launch screen. It first brings the cached splash image in line with the welcome image
 * config, then prepares account, network and database state. It then runs a one-second countdown
 * on a Handler and finally sends the view to the login, main, shortcut or local URI screen.
 * autoLogin may first exchange the SSO token for a JWT, then calls loadSplashData, which always
 * ends in startNavigation. The setup methods write countdown, countdownOffset and skipMain, and
 * the handler ticks read them, so the values must be set before the first message is sent.
 * detachView cancels any pending tick.
 */
package com.cylavik.im.main.presenter.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.conv.PullConversationUtils;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.group.PullGroupInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.AdConfigCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.newVersion.realm.manager.DefaultManager;
import com.cylavik.im.main.newVersion.realm.model.ImageConfig;
import com.cylavik.im.main.presenter.contract.activity.SplashContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.SplashUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.LoginBean;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.util.Utils;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.Callable;

import javax.inject.Inject;

public class SplashPresenter extends SuperiorPresenter<SplashContract.View> {

    /**
     * Read only when message 1 ends. When both flags are set, openShortcut wins over openLocalUri,
     * and either one wins over the main screen.
     */
    public boolean openLocalUri;
    public boolean openShortcut;

    /**
     * Seconds left on the splash, decremented once per tick. The view sees the value before the
     * decrement, and navigation happens on the tick that finds it below 1. startNavigation assigns
     * it on every path.
     */
    private int countdown = 2;
    /**
     * Number of final message 1 ticks that call timerForce instead of timer; it stays 0 unless
     * computeAdCountdown sets it.
     */
    private int countdownOffset = 0;
    /**
     * Set by applyStartFlag. When true, the end of message 1 navigates only for a shortcut or
     * local URI and otherwise leaves the view where it is.
     */
    private boolean skipMain;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the presenter, and ticks run there. Message 1 is the logged-in countdown;
     * message 2 is the logged-out one.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // splash countdown, then navigate to the target page
                case 1:
                    if (countdown >= 1) {
                        // A missing view ends the loop here without rescheduling or navigating,
                        // unlike message 2, which keeps ticking.
                        if (view == null) {
                            return;
                        }
                        // Example: with countdown 5 and offset 2 the ticks are timer(5), timer(4),
                        // timer(3), timerForce(2), timerForce(1), and the next tick navigates.
                        if (countdownOffset >= countdown) {
                            view.timerForce(countdown--);
                        } else {
                            view.timer(countdown--);
                        }
                        // Each tick reschedules itself one second later. With countdown 2 the view
                        // sees 2 then 1, and navigation fires about two seconds after the first
                        // message.
                        timerHandler.sendEmptyMessageDelayed(
                                1, 1000);
                    } else {
                        if (view != null) {
                            if (openShortcut) {
                                view.goToShortCutTarget();
                            } else if (openLocalUri) {
                                view.goToLocalUri();
                            } else if (!skipMain) {
                                view.goToMain();
                            }
                        }
                    }
                    break;
                // countdown without ad, then go to login
                case 2:
                    // The same countdown without the forced phase. A null view only skips the
                    // display, and the next tick is still scheduled.
                    if (countdown >= 1) {
                        if (view != null) {
                            view.timer(countdown--);
                        }
                        timerHandler.sendEmptyMessageDelayed(
                                2, 1000);
                    } else {
                        if (view != null) {
                            view.goToLogin();
                        }
                    }
            }
        }
    };

    @Inject
    public SplashPresenter() {
    }

    @Override
    public String getPresenterTag() {
        return "SplashPresenter";
    }

    @Override
    public void detachView() {
        Log.i(getPresenterTag(), "detachView()");
        // Drops every pending tick of both messages, so no navigation call is made for this
        // presenter after detach.
        timerHandler.removeCallbacksAndMessages(null);
        super.detachView();
    }

    /**
     * Any exception from the config lookup or the cache update is logged and swallowed, so
     * startNavigation still runs on every path.
     */
    public void loadSplashData() {
        Log.i(getPresenterTag(), "getSplashData()");
        HeaderUtils.initHeaders();
        try {
            DefaultManager defaultManager = new DefaultManager();
            ImageConfig imageConfig = defaultManager.findWelcomeImageConfig();
            // With no config at all, the cached splash and the stored URLs are left as they are.
            if (imageConfig != null) {
                String url = imageConfig.getImgUrl();
                String jumpUrl = imageConfig.getGraphiclink();
                Log.i(getPresenterTag(), "getSplashData url=" + url + " jumpurl=" + jumpUrl);
                String cachedUrl = PreferenceManager.getInstance().getString("config_file", "splash_url");
                // An empty image URL removes the previously cached image file and its stored URL.
                // The stored jump URL is cleared even when nothing was cached.
                if (CommonUtils.getInstance().isEmptyString(url)) {
                    if (!CommonUtils.getInstance().isEmptyString(cachedUrl)) {
                        SplashUtils.deleteCachedSplash(SplashUtils.getSplashDir(), cachedUrl);
                        PreferenceManager.getInstance().putString(
                                "config_file",
                                "splash_url", "");
                    }
                    PreferenceManager.getInstance().putString("config_file",
                            "jump_url", "");
                } else {
                    Log.i(getPresenterTag(), "getSplashData downloadUrl:" + url);
                    // A non-empty URL is passed to SplashUtils.updateSplash together with the
                    // previously cached URL and the jump link.
                    SplashUtils.updateSplash(cachedUrl, url, jumpUrl);
                }
            }
        } catch (Exception e) {
            Log.i(getPresenterTag(), "getSplashData Exception " + e.getMessage());
        }
        startNavigation();
    }

    /**
     * Resolves the IP list and starts Mars, reloads account info, sets request headers and starts
     * the user init request before opening the database. Returns false only when the database
     * cannot be opened. onFinish may be null and runs after the cache preload completes.
     */
    public boolean preloadData(Runnable onFinish) {
        Log.i(getPresenterTag(), "preloadData()");
        checkIpList();

        AccountCacheUtils.getInstance().loadAccountInfo(MainApplication.getInstance());
        HeaderUtils.initHeaders();
        UserQuery.requestInit(true);

        return initDatabaseAndPreload(onFinish);
    }

    private void checkIpList() {
        // A cached list is reused while the current time in milliseconds is before its expire
        // value. A missing or expired list triggers a network request. Both routes end in
        // initMars.
        Iplist iplist = Utils.readIplist();
        if (iplist == null) {
            Log.d(getPresenterTag(), "get Ip list from server!");
            requestIpList();
        } else {
            if (System.currentTimeMillis() < iplist.getExpire()) {
                AccountCacheInfo.ipList = iplist;
                initMars();
            } else {
                Log.d(getPresenterTag(), "ip list is expired, request again!");
                requestIpList();
            }
        }
    }

    private boolean initDatabaseAndPreload(Runnable onFinish) {
        Log.i(getPresenterTag(), "initDBHelper()");
        if (DBHelper.getInstance().openDatabaseAsync(MainApplication.getInstance())) {
            // Gives AccountCacheInfo a deferred lookup of the current user by uin from the
            // database that was just opened.
            AccountCacheInfo.getDepartIdSet(new Callable<UserEntity>() {
                @Override
                public UserEntity call() throws Exception {
                    return DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                }
            });
            // Both branches issue the same preloadCache call with the same callback body and
            // differ only in the log line.
            if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                Log.i(getPresenterTag(), "董事会预加载数据preLoadData");
                DataManager.getInstance().preloadCache(new Runnable() {
                    @Override
                    public void run() {
                        // onFinish runs before the conversation preload starts; startNavigation
                        // passes null here.
                        if (onFinish != null) {
                            onFinish.run();
                        }
                        preloadConversations();
                    }
                });
            } else {
                Log.i(getPresenterTag(), "非外部董事会预加载数据");
                DataManager.getInstance().preloadCache(new Runnable() {
                    @Override
                    public void run() {
                        if (onFinish != null) {
                            onFinish.run();
                        }

                        preloadConversations();
                    }
                });
            }
        } else {
            // When the database does not open, the view shows the db_version_old message and the
            // caller receives false.
            view.showToast(R.string.db_version_old);
            return false;
        }
        return true;
    }

    /**
     * With gray disabled, only the local event is posted. With gray enabled, the conversation list
     * is refreshed first, then the same event is posted, followed by the conversation pull status
     * check, the group info pull and the robot version pull.
     */
    private void preloadConversations() {
        if (!EnvironmentManager.getInstance().isGrayEnabled()) {
            LocalEventManager.getInstance().postEventNoData(268435457);
        } else {
            ConversationManager.getInstance().refreshConversations(false);
            LocalEventManager.getInstance().postEventNoData(268435457);
            PullConversationUtils.getInstance().checkConvPullStatus();
            PullGroupInfoUtils.getInstance().pullAllGroupsIfNeeded();
            GroupRobotUtils.getInstance().startRobotVersionPull();
        }

        Log.i(getPresenterTag(), "预加载数据完成");
    }

    /**
     * A logged-in user, or login type one, gets preloading and the message 1 countdown; if
     * preloading fails, the view is finished with no countdown. Anyone else gets a one-second
     * message 2 countdown: timer(1) is shown, and one second later goToLogin is called.
     */
    private void startNavigation() {

        if (AccountCacheInfo.isLoggedIn() || BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            if (preloadData(null)) {
                // The configured stay time must be loaded first, because computeAdCountdown reads
                // countdown to derive the forced phase. Without a ready splash the countdown is a
                // fixed 2 seconds.
                if (SplashUtils.isSplashReady()) {
                    loadCountdownConfig();
                    computeAdCountdown();
                } else {
                    countdown = 2;
                }
                timerHandler.sendEmptyMessage(1);
            } else {
                view.finishView();
            }
        } else {
            countdown = 1;
            timerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * A logged-in user in a gray-enabled build who has no JWT gets one through logincallback. The
     * request uses the SSO token, the device id, and a model string made of the sanitized model, a
     * space and the Android version tag. Every other case goes straight to loadSplashData.
     */
    public void autoLogin(String extraDeviceInfo) {
        if (!EnvironmentManager.getInstance().isGrayEnabled()) {
            loadSplashData();
            return;
        }
        if (!AccountCacheInfo.isLoggedIn() || !TextUtils.isEmpty(AccountCacheInfo.getJwtToken())) {
            loadSplashData();
        } else {
            String model = DeviceInfoUtils.getSanitizedModel() + " " + DeviceInfoUtils.getAndroidVersionTag();
            String gBid = AccountCacheInfo.getSsoToken();
            String deviceId = AccountCacheInfo.getDeviceId(MainApplication.getInstance());
            String type = "0";
            String loginType = "2";
            RemoteDataSourceManager.getInstance().logincallback(gBid, deviceId,
                    model, type, loginType,
                    extraDeviceInfo, new BusinessApiCallback<LoginBean>() {
                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            // A failed exchange still continues to splash loading, without a JWT.
                            loadSplashData();
                        }

                        @Override
                        public void onSuccess(LoginBean data) {
                            // A null response, a detached view or missing user info returns
                            // without calling loadSplashData, so this call starts no countdown.
                            if (data == null) {
                                return;
                            }
                            if (view != null) {
                                Log.i(getPresenterTag(), "Login success! Save info then start MainActivity.");
                                if (data.getUserInfo() == null) {
                                    return;
                                }
                                // The JWT is stored in the account cache and, through
                                // AccountHelper, under UD_TOKEN_JWTTOKEN_KEY before splash loading
                                // resumes.
                                AccountCacheInfo.setJwtToken(data.getJwtToken());
                                AccountHelper.getInstance().setCurrentUserData("UD_TOKEN_JWTTOKEN_KEY", data.getJwtToken());
                                loadSplashData();
                            }
                        }
                    });
        }
    }

    /**
     * With isCheckUpgrade true, countdown becomes 0, so the next message 1 tick navigates at once.
     * startNavigation assigns countdown on every path, so a zero set before it runs is replaced.
     * Otherwise skipMain suppresses the final goToMain.
     */
    public void applyStartFlag(boolean isCheckUpgrade) {
        if (isCheckUpgrade) {
            countdown = 0;
        } else {
            skipMain = true;
        }
    }

    /**
     * An empty forced-stay setting counts as 0. Example: countdown 5 with forced 3 gives offset 2;
     * countdown 3 with forced 3 gives 0; countdown 2 with forced 3 leaves the offset unchanged. A
     * shortcut launch sets countdown to 0, so the first tick opens the shortcut target.
     */
    private void computeAdCountdown() {
        String fixSecond = AdConfigCacheUtils.getInstance().getForceStaySecond();
        int fixTime = TextUtils.isEmpty(fixSecond) ? 0 : Integer.parseInt(fixSecond);
        if (openShortcut) {
            countdown = 0;
            return;
        }
        if (countdown > fixTime) {
            countdownOffset = countdown - fixTime;
        }
        if (countdown == fixTime) {
            countdownOffset = 0;
        }
    }

    /**
     * An empty stay setting falls back to 2 seconds; otherwise the text is parsed as whole
     * seconds.
     */
    private void loadCountdownConfig() {
        String time = AdConfigCacheUtils.getInstance().getStaySecond();
        countdown = TextUtils.isEmpty(time) ? 2 : Integer.parseInt(time);
    }

    /**
     * Runs MarsManager.init on the thread pool, reading the account info and the IP list from
     * AccountCacheInfo at the moment the task runs.
     */
    private void initMars() {
        ThreadPoolUtils.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                MarsManager.init(
                        MainApplication.getInstance().getBaseContext(),
                        MainApplication.getInstance().getPackageName(),
                        AccountCacheInfo.getAccountInfo(), AccountCacheInfo.getIpList());
            }
        });
    }

    /**
     * Mars is started after success, after an empty response and after a failure. Only a non-null
     * response replaces AccountCacheInfo.ipList.
     */
    private void requestIpList() {
        RemoteDataSourceManager.getInstance().iplist(new BusinessApiCallback<Iplist>() {

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Log.e(getPresenterTag(), "get ip list failed, errorCode: %d, errorMsg: %s!", errorCode, msg);
                initMars();
            }

            @Override
            public void onSuccess(Iplist data) {
                if (data == null) {
                    Log.w(getPresenterTag(), "get ip list failed, response is null!");
                } else {
                    AccountCacheInfo.ipList = data;
                }
                initMars();
            }
        });
    }

}
