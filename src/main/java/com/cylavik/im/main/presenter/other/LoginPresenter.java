/*
 * Logs an account in and prepares the app for it: a token is exchanged with the server through
 * logincallback, the returned account is stored with editLoginInfo, then preloadData warms the IP
 * list, headers, account cache and database before a completion callback continues the flow. The
 * three entry points, login, loginWithInfo and vendorLogin, each branch into mail login, a
 * company-info query or the fetchDrzInfo check once preloading finishes. The volatile loginState
 * is shared by every branch: STARTED or SUCCESS makes login and loginWithInfo return early, while
 * FAIL or the initial 0 lets the user retry. Results reach the view through 300 ms delayed Handler
 * messages rather than direct calls from network callbacks.
 */
package com.cylavik.im.main.presenter.other;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.PullConversationUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.AccountLogoutHelper;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.DrzInfo;
import com.cylavik.im.model.remote.bean.LoginBean;
import com.cylavik.im.model.remote.bean.VendorLogin;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.im.wrapper.util.Utils;
import com.tencent.mars.xlog.Log;

public class LoginPresenter extends BasePresenterImpl<LoginConstract.View> implements LoginConstract.Presenter {

    private static final String TAG = "LoginPresenter";

    /**
     * Message codes for handler. LOGIN_DONE and VENDOR_LOGIN_DONE carry a String in msg.obj, and
     * CREATE_ENTERPRISE is also cast to String when handled.
     */
    private static final int MSG_LOGIN_DONE = 1;
    private static final int MSG_VENDOR_LOGIN_DONE = 2;
    private static final int MSG_DISMISS_DIALOG = 3;
    private static final int MSG_CREATE_ENTERPRISE = 4;

    /**
     * Starts at 0, which equals none of the three constants below, so the first login call is
     * allowed through; loginWithInfo also writes 0 back for the create-enterprise case. Being
     * volatile, a write on one thread is seen by a login call on another.
     */
    private volatile int loginState;
    private static final int LOGIN_STARTED = 1;
    private static final int LOGIN_SUCCESS = 2;
    private static final int LOGIN_FAIL = 3;


    public LoginPresenter(LoginConstract.View view) {
        super(view);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * presenter, so every view update below runs there after the delay given by the sender.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_DONE:
                    // Every sendLoginDone call in this class passes a person type, so loginData
                    // holds that value and not a response body.
                    String loginData = (String) msg.obj;
                    handleLoginSuccess(loginData);
                    break;
                case MSG_VENDOR_LOGIN_DONE:
                    String data = (String) msg.obj;
                    handleVendorLoginDone(data);
                    break;
                case MSG_DISMISS_DIALOG:
                    dismissProgress();
                    break;
                case MSG_CREATE_ENTERPRISE:
                    viewRef.get().dismissProgressDialog();
                    viewRef.get().gotoCreateEnterprise((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化mars
     */
    private void initMars() {
        // Runs on the pool thread and reads AccountCacheInfo when the task starts, so callers set
        // AccountCacheInfo.ipList before calling, as ensureIpList and requestIpList do.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MarsManager.init(MainApplication.getInstance().getBaseContext(),
                        MainApplication.getInstance().getPackageName(), AccountCacheInfo.getAccountInfo(), AccountCacheInfo.getIpList());
            }
        });
    }

    /**
     * 请求iplist接口信息
     */
    private void requestIpList() {
        // Both success and failure end in initMars, so a failed or empty IP list request never
        // blocks MarsManager setup; a null body keeps whatever ipList was already cached.
        RemoteDataSourceManager.getInstance().iplist(new BusinessApiCallback<Iplist>() {
            @Override
            public void onSuccess(Iplist iplist) {
                if (iplist == null) {
                    Log.w(TAG, "get ip list failed, response is null!");
                } else {
                    AccountCacheInfo.ipList = iplist;
                }
                initMars();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.e(TAG, "get ip list failed, errorCode: %d, errorMsg: %s!", errorCode, errorMsg);
                initMars();
            }
        });
    }

    /**
     * Clears any session that is still signed in before storing the new account. With a cached SSO
     * token, the server logout runs first, then the local AccountHelper logout, and saveLoginInfo
     * runs only from the local logout's success callback. A server logout failure ends the login
     * with a toast and LOGIN_FAIL. With no token, saving starts at once.
     */
    private void logoutThenLogin(final LoginBean resultData, final String mobileOrEmail, final boolean saveRememberCheck, final String source, final int accountType) {
        String ssoToken = AccountCacheInfo.getSsoToken();
        if (!TextUtils.isEmpty(ssoToken)) {
            RemoteDataSourceManager.getInstance().logout(AccountCacheInfo.getSsoToken(), new BusinessApiCallback<Object>() {
                @Override
                public void onSuccess(Object response) {
                    //logout then login
                    AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            saveLoginInfo(resultData, mobileOrEmail, saveRememberCheck, source, accountType);
                        }
                    });
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                    super.onFailure(errorCode, errMsg);
                    if (isViewAttached()) {
                        Log.e(TAG, "Logout fail! Don't start MainActivity, and errorCode:" + errorCode + " errMsg: " + errMsg);
                        viewRef.get().showToast(errMsg);
                        viewRef.get().loginFailed();
                        loginState = LOGIN_FAIL;
                    }
                }
            });
        } else {
            saveLoginInfo(resultData, mobileOrEmail, saveRememberCheck, source, accountType);
        }
    }

    /**
     * Hands the vendor token to handleVendorLoginDone through the handler 300 ms later, off the
     * network callback.
     */
    private void sendVendorLoginDone(String loginData) {
        Log.i(TAG, "vendorLoginDone()");
        Message message = handler.obtainMessage(MSG_VENDOR_LOGIN_DONE, loginData);
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * Clears the PIN error count and key lock time so the new account starts unlocked, and flags
     * that conversation history must be pulled.
     */
    private void handleVendorLoginDone(String loginData) {
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
        PinVerifyHelper.getInstance().setKeyLockTime(0);
        PullConversationUtils.isNeedPullHistory = true;
        if (isViewAttached()) {
            viewRef.get().dismissProgressDialog();
            viewRef.get().onVendorLoginDone(loginData);
        }
    }

    /**
     * Only the success callback is handled; the progress dialog is dismissed through the same
     * delayed message path as fetchDrzInfo uses.
     */
    private void logoutAccount() {
        AccountLogoutHelper.getInstance().logout(false, new AccountLogoutHelper.ILogoutCallBack() {

            @Override
            public void onSuccess() {
                sendDismissMessage();
            }
        });
    }

    /**
     * Whole method is skipped when the view is detached. Otherwise it wipes state of the previous
     * account (data cache, notifications, stored vendor login), records accountType, stores the
     * new account and starts preloading. resultData is non-null here because login returns on a
     * null response before reaching logoutThenLogin.
     */
    private void saveLoginInfo(LoginBean resultData, String mobileOrEmail, boolean saveRememberCheck, final String source, final int accountType) {
        if (isViewAttached()) {
            DataManager.getInstance().resetForAccountChange();
            NotificationUtil.getInstance().cancelAllNotifications();
            BusinessCacheUtils.getInstance().saveVendorLogin(null);
            BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
            Log.i(TAG, "Login success3! Save info then start MainActivity.");
            BusinessCacheUtils.getInstance().setCurrentLoginType(accountType);
            LoginBean.UserInfo userInfo = resultData.getUserInfo();
            // A missing user info returns after the old account state has been cleared, marking
            // the login as failed.
            if (userInfo == null) {
                loginState = LOGIN_FAIL;
                viewRef.get().loginFailed();
                return;
            }
            long user_id = TypeConvert.parseLong(userInfo.getUser_id());
            String fullname = userInfo.getFullname();
            String ssoToken = resultData.getToken();
            String jwtToken = resultData.getJwtToken();
            final String personType = userInfo.getPerson_type();
            boolean isLoginInfoEdited = AccountCacheUtils.getInstance().editLoginInfo(mobileOrEmail, user_id, fullname, ssoToken, jwtToken, personType);
            // The callback runs after the cache preload finishes; it stores source as the session
            // id, then sends type-four logins to handleNewLoginSuccess (headers then fetchDrzInfo)
            // and all others to loginByMail.
            boolean isPreloadDone = isLoginInfoEdited && saveRememberCheck && preloadData(new Runnable() {
                @Override
                public void run() {
                    loginState = LOGIN_SUCCESS;
                    AccountCacheInfo.sessionId = source;
                    if (BusinessCacheUtils.getInstance().isLoginTypeFour()) {
                        handleNewLoginSuccess(resultData, personType);
                    } else {
                        loginByMail(mobileOrEmail, source, personType);
                    }
                }
            });
            // preloadData runs only when editLoginInfo succeeded and remember-me is checked. The
            // view is told of failure if any of the three is false.
            if (!isLoginInfoEdited || !saveRememberCheck || !isPreloadDone) {
                loginState = LOGIN_FAIL;
                if (isViewAttached()) {
                    viewRef.get().loginFailed();
                }
            }
        }
    }

    /**
     * Reuses the stored IP list only while the current time is before its expire value in epoch
     * milliseconds; for example an expire 1000 ms in the future is used and initMars runs at once,
     * while a past or missing one triggers requestIpList, which calls initMars from its callback.
     */
    private void ensureIpList() {
        Iplist iplist = Utils.readIplist();
        if (iplist == null) {
            Log.d(TAG, "get Ip list from server!");
            requestIpList();
        } else {
            if (System.currentTimeMillis() < iplist.getExpire()) {
                AccountCacheInfo.ipList = iplist;
                initMars();
            } else {
                Log.d(TAG, "ip list is expired, request again!");
                requestIpList();
            }
        }
    }

    /**
     * Returns false with a toast when the database cannot be opened, and then the callback is
     * never run. Otherwise it starts the cache preload and returns true at once, before the
     * callback runs, so true means preloading began, not that it ended. Both branches pass the
     * same runnable apart from the log line: the caller's callback runs first, then a no-data
     * local event is posted.
     */
    private boolean loadDataIfDbValid(final Runnable callback) {
        boolean isDbValid = DBHelper.getInstance().openDatabaseAsync(MainApplication.getInstance());
        if (!isDbValid) {
            if (isViewAttached()) {
                viewRef.get().showToast(R.string.db_version_old);
            }
            return false;
        }
        if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
            Log.i(TAG, "董事会预加载数据preLoadData");
            DataManager.getInstance().preloadCache(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.run();
                    }
                    LocalEventManager.getInstance().postEventNoData(268435457);
                }
            });
        } else {
            Log.i(TAG, "非外部董事会预加载数据");
            DataManager.getInstance().preloadCache(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.run();
                    }
                    LocalEventManager.getInstance().postEventNoData(268435457);
                }
            });
        }
        return true;
    }

    /**
     * Second login request that fills AccountCacheInfo and the mail token. The view is always told
     * login is done, on success, on failure and on a thrown exception; only loginState records a
     * failure. handleLoginSuccess later reads the token, uin and name written below when the
     * message is handled.
     */
    private void loginByMail(final String mobileOrEmail, final String source, final String personType) {
        try {
            String deviceInfo = DeviceInfoUtils.getDeviceModel() + " " + DeviceInfoUtils.getAndroidVersionTag();
            RemoteDataSourceManager.getInstance().loginMail(mobileOrEmail, source, "8", 2 + "", "192.168.14.112", AccountCacheInfo.getDeviceId(MainApplication.getInstance()), deviceInfo, new BusinessApiCallback<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    // Posted before the null checks, so a body without user info still reaches
                    // onLoginDone but leaves the cached fields unchanged.
                    sendLoginDone(personType);
                    if (null == loginBean) {
                        return;
                    }
                    Log.i(TAG, "Login success2! Save info then start MainActivity.==" + loginBean.toString());
                    LoginBean.UserInfo userInfo = loginBean.getUserInfo();
                    if (userInfo == null) {
                        return;
                    }
                    AccountCacheInfo.setUin(TypeConvert.parseLong(userInfo.getUser_id()));
                    AccountCacheInfo.setUserName(mobileOrEmail);
                    AccountCacheInfo.setAccountName(userInfo.getFullname());
                    AccountCacheInfo.setSsoToken(loginBean.getToken());
                    AccountCacheInfo.setCachedUin(System.currentTimeMillis());
                    AccountCacheInfo.setFullName(userInfo.getPerson_type());
                    BusinessCacheUtils.getInstance().setCylavikMailToken(loginBean.getPassword());
                    // Headers are rebuilt after the new SSO token is cached so later requests
                    // carry it.
                    HeaderUtils.initHeaders();
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                    super.onFailure(errorCode, errMsg);
                    sendLoginDone(personType);
                    loginState = LOGIN_FAIL;
                    Log.i(TAG, "Login fail! Don't start MainActivity, and errMsg: " + errMsg);
                }
            });
        } catch (Throwable e) {
            loginState = LOGIN_FAIL;
            sendLoginDone(personType);
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * Guards against a missing body or user info, then rebuilds headers and lets fetchDrzInfo
     * decide between posting login done and logging out.
     */
    private void handleNewLoginSuccess(LoginBean resultData, String personType) {
        if (null == resultData) {
            return;
        }
        if (resultData.getUserInfo() == null) {
            return;
        }
        Log.i(TAG, "Login New success! " + resultData.toString());
        HeaderUtils.initHeaders();
        fetchDrzInfo(personType);
    }

    /**
     * Runs on the handler thread. Passes the cached token, uin and account name to the
     * IUserService registered in Common; uin is turned into text by concatenation, so 12345
     * becomes "12345".
     */
    private void handleLoginSuccess(String loginData) {
        Log.i(TAG, "loginSuccess()");
        PullConversationUtils.isNeedPullHistory = true;
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
        PinVerifyHelper.getInstance().setKeyLockTime(0);
        IUserService.UserInfo userInfo = new IUserService.UserInfo();
        userInfo.token = AccountCacheInfo.getSsoToken();
        userInfo.userId = AccountCacheInfo.getUin() + "";
        userInfo.userName = AccountCacheInfo.getAccountName();
        Common.getService(IUserService.class).setUserInfo(userInfo);
        if (isViewAttached()) {
            viewRef.get().onLoginDone(loginData);
        }
    }

    private void dismissProgress() {
        if (isViewAttached()) {
            viewRef.get().dismissProgressDialog();
        }
    }

    /**
     * Order matters: the IP list check may finish asynchronously, loadAccountInfo reads what
     * editLoginInfo just saved, and headers are built after the account is loaded. Returns false
     * only when the database check fails, in which case the callback never runs.
     */
    public boolean preloadData(Runnable callback) {
        Log.i(TAG, "preloadData()");
        ensureIpList();
        AccountCacheUtils.getInstance().loadAccountInfo(MainApplication.getInstance());
        //设置header
        HeaderUtils.initHeaders();
        UserQuery.init(MainApplication.getInstance());

        CommonUtils.getInstance().loadCityInfo();
        return loadDataIfDbValid(callback);
    }

    /**
     * Entry point for a login with an SSO token. Duplicate taps while a login is running or after
     * it succeeded are ignored; only FAIL or 0 let it start.
     */
    @Override
    public void login(final String sso_token, final String mobileOrEmail, final String enterprise, final boolean saveRememberCheck, final int accountType, final String source) {
        if (loginState == LOGIN_STARTED) {
            Log.i(TAG, "Login action has been started!");
            return;
        }
        if (loginState == LOGIN_SUCCESS) {
            Log.i(TAG, "Login action has been successful!");
            return;
        }
        loginState = LOGIN_STARTED;
        // Device model and Android version tag joined by one space, sent with the device id.
        String mDeviceType = DeviceInfoUtils.getDeviceModel() + " " + DeviceInfoUtils.getAndroidVersionTag();
        PreferenceManager.getInstance().putLong("DEFAULT_PREFERENCE", "record", System.currentTimeMillis());
        RemoteDataSourceManager.getInstance().logincallback(sso_token, AccountCacheInfo.getDeviceId(MainApplication.getInstance()), mDeviceType, "0", 2 + "", enterprise, new BusinessApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean resultData) {
                // A null body fails the login and closes the dialog without a toast.
                if (null == resultData) {
                    loginState = LOGIN_FAIL;
                    if (isViewAttached()) {
                        viewRef.get().dismissProgressDialog();
                    }
                    return;
                }
                logoutThenLogin(resultData, mobileOrEmail, saveRememberCheck, source, accountType);
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                super.onFailure(errorCode, errMsg);
                if (isViewAttached()) {
                    Log.e(TAG, "Login fail! Don't start MainActivity, and errMsg: " + errMsg);
                    viewRef.get().showToast(errMsg);
                    viewRef.get().dismissProgressDialog();
                    loginState = LOGIN_FAIL;
                }
            }
        });
    }

    /**
     * Login from an already fetched LoginInfo. The account type is taken from the user info and
     * refined by person type, then the flow branches: types 4 and 5 store the account and preload
     * before a company-info query, type 10 without a tenant opens enterprise creation, the dev
     * environment stores locally without a server call, and all others exchange the token through
     * logincallback. loginInfo and its user info must be non-null, as they are read unchecked.
     */
    @Override
    public void loginWithInfo(final String mobileOrEmail,
                              final LoginInfo loginInfo,
                              final String enterprise,
                              final int accountType,
                              final boolean saveRememberCheck) {
        Log.i(TAG, "requestLogin()");
        if (loginState == LOGIN_STARTED) {
            Log.i(TAG, "Login action has been started!");
            return;
        }
        if (loginState == LOGIN_SUCCESS) {
            Log.i(TAG, "Login action has been successful!");
            return;
        }
        loginState = LOGIN_STARTED;
        String mDeviceType = DeviceInfoUtils.getDeviceModel() + " " + DeviceInfoUtils.getAndroidVersionTag();
        String type = loginInfo.getUserInfo().getAccount_type();
        String personType = loginInfo.getUserInfo().getPerson_type();
        int mAccountType;
        // Worked mapping: "2" with person type "97" gives 5; "2" with "98" or an empty person type
        // gives 4; "2" with any other person type stays 2; an empty type gives 0. A non-numeric
        // type makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(type)) {
            mAccountType = Integer.parseInt(type);
            if (mAccountType == 2) {
                if ("97".equals(personType)) {
                    mAccountType = 5;
                } else if ("98".equals(personType) || TextUtils.isEmpty(personType)) {
                    mAccountType = 4;
                }
            }
        } else {
            mAccountType = 0;
        }
        BusinessCacheUtils.getInstance().setCurrentLoginType(mAccountType);
        long userId = TypeConvert.parseLong(loginInfo.getUserInfo().getUser_id());
        final String fullname = loginInfo.getUserInfo().getFullname();
        String ssoToken = loginInfo.getToken();
        // Stores the account with an empty JWT. If saving fails, remember-me is unchecked or the
        // database is invalid, the login fails at once and preloadData is not run for the first
        // two cases.
        if (mAccountType == 4) {
            if (!AccountCacheUtils.getInstance().editLoginInfo(mobileOrEmail, userId, fullname, ssoToken, "", personType) || !saveRememberCheck || !preloadData(new Runnable() {
                @Override
                public void run() {
                    loginState = LOGIN_SUCCESS;
                    // Leaves the dev environment before the company query so the request uses
                    // headers for environment 0.
                    if (EnvironmentManager.getInstance().isDevEnvironment()) {
                        EnvironmentManager.getInstance().setEnvironment(0);
                    }
                    HeaderUtils.initHeaders();
                    AppQuery.queryCompanyInfo(MainApplication.getInstance(), new Callback<JSONObject>() {
                        @Override
                        public void onSuccess(int code, String result, JSONObject response) {
                            // Environment 1 is chosen only when result parses to 0 and data holds
                            // exactly one entry whose companyValue is 1; for example result "0"
                            // with one entry of companyValue "1" switches it, two entries leave it
                            // as set. A non-numeric result or companyValue throws
                            // NumberFormatException.
                            if (result != null) {
                                int resultCode = Integer.valueOf(result).intValue();
                                if (resultCode == 0) {
                                    JSONArray data = response.getJSONArray("data");
                                    if (data != null && data.size() == 1) {
                                        JSONObject jsonObject = data.getJSONObject(0);
                                        String companyValue = jsonObject.getString("companyValue");
                                        int companyValueInt = Integer.valueOf(companyValue).intValue();
                                        if (companyValueInt == 1) {
                                            EnvironmentManager.getInstance().setEnvironment(1);
                                        }
                                    }
                                }
                            }
                            // Headers are rebuilt again because the environment may have just
                            // changed; failure of the query skips the switch but continues the
                            // same way.
                            HeaderUtils.initHeaders();
                            fetchDrzInfo(personType);
                        }

                        @Override
                        public void onFailure(int errorCode, String message, String url, @Nullable Object request) {
                            HeaderUtils.initHeaders();
                            fetchDrzInfo(personType);
                        }
                    });
                }
            })) {
                loginState = LOGIN_FAIL;
                viewRef.get().loginFailed();
            }
        } else if (mAccountType == 5) {
            if (!AccountCacheUtils.getInstance().editLoginInfo(mobileOrEmail, userId, fullname, ssoToken, "", personType) || !saveRememberCheck || !preloadData(new Runnable() {
                @Override
                public void run() {
                    loginState = LOGIN_SUCCESS;
                    if (EnvironmentManager.getInstance().isDevEnvironment()) {
                        EnvironmentManager.getInstance().setEnvironment(0);
                    }
                    HeaderUtils.initHeaders();
                    AppQuery.queryCompanyInfo(MainApplication.getInstance(), new Callback<JSONObject>() {
                        @Override
                        public void onSuccess(int code, String result, JSONObject response) {
                            if (result != null) {
                                int resultCode = Integer.valueOf(result).intValue();
                                if (resultCode == 0) {
                                    JSONArray data = response.getJSONArray("data");
                                    if (data != null && data.size() == 1) {
                                        JSONObject jsonObject = data.getJSONObject(0);
                                        String companyValue = jsonObject.getString("companyValue");
                                        int companyValueInt = Integer.valueOf(companyValue).intValue();
                                        if (companyValueInt == 1) {
                                            EnvironmentManager.getInstance().setEnvironment(1);
                                        }
                                    }
                                }
                            }
                            HeaderUtils.initHeaders();
                            sendLoginDone(personType);
                        }

                        @Override
                        public void onFailure(int errorCode, String message, String url, @Nullable Object request) {
                            HeaderUtils.initHeaders();
                            sendLoginDone(personType);
                        }
                    });
                }
            })) {
                loginState = LOGIN_FAIL;
                viewRef.get().loginFailed();
            }
        } else {
            // Type 10 with no tenant id resets loginState to 0 so a later attempt is accepted,
            // then asks the view to create an enterprise; msg.obj is not set here.
            if (mAccountType == 10 && TextUtils.isEmpty(loginInfo.getUserInfo().getTenant_id())) {
                Message message = handler.obtainMessage(MSG_CREATE_ENTERPRISE);
                loginState = 0;
                handler.sendMessage(message);
                return;
            }
            // In the dev environment the LoginInfo token is stored as it is and no server exchange
            // happens.
            if (EnvironmentManager.getInstance().isDevEnvironment()) {
                if (!AccountCacheUtils.getInstance().editLoginInfo(mobileOrEmail, userId, fullname, ssoToken, "", personType) || !saveRememberCheck || !preloadData(new Runnable() {
                    @Override
                    public void run() {
                        loginState = LOGIN_SUCCESS;
                        HeaderUtils.initHeaders();
                        sendLoginDone(personType);
                    }
                })) {
                    loginState = LOGIN_FAIL;
                    viewRef.get().loginFailed();
                }
                return;
            }
            // Exchanges the LoginInfo token for a fresh one; the server's user info and JWT
            // replace those from LoginInfo, and mail login uses the cached session id because this
            // method receives no source.
            RemoteDataSourceManager.getInstance().logincallback(loginInfo.getToken(), AccountCacheInfo.getDeviceId(MainApplication.getInstance()), mDeviceType, "0", 2 + "", enterprise, new BusinessApiCallback<LoginBean>() {
                @Override
                public void onSuccess(LoginBean resultData) {
                    if (null == resultData) {
                        return;
                    }
                    if (isViewAttached()) {
                        Log.i(TAG, "Login success1! Save info then start MainActivity.");
                        LoginBean.UserInfo userInfo = resultData.getUserInfo();
                        if (userInfo == null) {
                            return;
                        }
                        long user_id = TypeConvert.parseLong(userInfo.getUser_id());
                        String fullname = userInfo.getFullname();
                        String ssoToken = resultData.getToken();
                        String jwtToken = resultData.getJwtToken();
                        final String personType = userInfo.getPerson_type();
                        if (!AccountCacheUtils.getInstance().editLoginInfo(mobileOrEmail, user_id, fullname, ssoToken, jwtToken, personType) || !saveRememberCheck || !preloadData(new Runnable() {
                            @Override
                            public void run() {
                                loginState = LOGIN_SUCCESS;
                                loginByMail(mobileOrEmail, AccountCacheInfo.sessionId, personType);
                            }
                        })) {
                            loginState = LOGIN_FAIL;
                            viewRef.get().loginFailed();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errMsg) {
                    super.onFailure(errorCode, errMsg);
                    if (isViewAttached()) {
                        Log.i(TAG, "Login fail! Don't start MainActivity, and errMsg: " + errMsg);
                        viewRef.get().showToast(errMsg);
                        viewRef.get().dismissProgressDialog();
                        loginState = LOGIN_FAIL;
                    }
                }
            });
        }
    }

    /**
     * Login for a vendor account. Returns quietly on a null argument or a null view reference; the
     * vendor user info is read unchecked. Unlike the other entry points it neither checks nor sets
     * LOGIN_STARTED. The app version name is sent where the others send the enterprise.
     */
    @Override
    public void vendorLogin(VendorLogin vendorLogin) {
        if (vendorLogin == null) {
            return;
        }
        if (viewRef == null) {
            return;
        }
        VendorLogin.UserInfo userInfo = vendorLogin.getUserInfo();
        final long user_id = TypeConvert.parseLong(userInfo.getUser_id());
        final String fullname = userInfo.getFullname();
        final String userName = userInfo.getUsername();
        final String token = vendorLogin.getToken();
        final String mDeviceType = DeviceInfoUtils.getDeviceModel() + " " + DeviceInfoUtils.getAndroidVersionTag();
        RemoteDataSourceManager.getInstance().logincallback(token, AccountCacheInfo.getDeviceId(MainApplication.getInstance()), mDeviceType, "0", 2 + "", com.cylavik.im.model.remote.util.Utils.getVersionName(MainApplication.getInstance()), new BusinessApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean resultData) {
                if (null == resultData) {
                    return;
                }

                if (resultData.getUserInfo() == null) {
                    return;
                }

                // Marked on the application before the account is stored.
                MainApplication.getInstance().preloadDataDone();

                // Stores the vendor username and token with the JWT from the exchange and a fixed
                // person type; on failure the dialog closes with the vendor error toast.
                if (AccountCacheUtils.getInstance().editLoginInfo(userName, user_id, fullname, token, resultData.getJwtToken(), "30")) {
                    AccountCacheUtils.getInstance().loadAccountInfo(MainApplication.getInstance());
                    HeaderUtils.initHeaders();
                    // The JWT is cached and kept as user data; preloadData rebuilds headers once
                    // more after this, so they include it.
                    AccountCacheInfo.setJwtToken(resultData.getJwtToken());
                    AccountHelper.getInstance().setCurrentUserData("UD_TOKEN_JWTTOKEN_KEY", resultData.getJwtToken());
                    boolean isPreloadDone = preloadData(new Runnable() {
                        @Override
                        public void run() {
                            loginState = LOGIN_SUCCESS;
                            sendVendorLoginDone(token);
                        }
                    });
                    // False here means the database check failed and no completion will come.
                    if (!isPreloadDone) {
                        viewRef.get().dismissProgressDialog();
                        viewRef.get().showToast(R.string.vendor_login_error);
                    }
                } else {
                    viewRef.get().dismissProgressDialog();
                    viewRef.get().showToast(R.string.vendor_login_error);
                }

                Log.d(TAG, "get jwt token success ! ");

            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                super.onFailure(errorCode, errMsg);
                Log.d(TAG, "get jwt token fail errorMsg " + errMsg);
                if (isViewAttached()) {
                    viewRef.get().showToast(R.string.vendor_login_error);
                }
            }
        });
    }

    /**
     * Fetches the account check after a type-four login. A null body or a request failure shows a
     * toast, sets LOGIN_FAIL and logs the account out again; on failure nothing happens when
     * viewRef is null.
     */
    public void fetchDrzInfo(final String personType) {
        RemoteDataSourceManager.getInstance().getDzInfo(new BusinessApiCallback<DrzInfo>() {
            @Override
            public void onSuccess(DrzInfo drzInfo) {
                if (drzInfo == null) {
                    //数据异常
                    if (isViewAttached())
                        ToastUtils.showShortText((Activity) viewRef.get(), "用户信息获取失败，请稍后重试");
                    loginState = LOGIN_FAIL;
                    logoutAccount();
                    return;
                }
                Log.d(TAG, "getDrzInfo success! " + drzInfo.toString());
                String targetUrl = drzInfo.getTargetUrl();
                String htmlFlag = drzInfo.getHtmlFlag();
                // Posted before the login done message with the same 300 ms delay, so the dialog
                // is dismissed first.
                sendDismissMessage();
                // An empty target URL with flag "Y", or any other flag, clears the stored URL
                // before login done is posted.
                if ("Y".equals(htmlFlag)) {
                    if (TextUtils.isEmpty(targetUrl)) {
                        BusinessCacheUtils.getInstance().setNewEmplUrl("");
                        sendLoginDone(personType);
                        return;
                    }
                    BusinessCacheUtils.getInstance().setNewEmplUrl(targetUrl);
                    sendLoginDone(personType);
                } else {
                    BusinessCacheUtils.getInstance().setNewEmplUrl("");
                    sendLoginDone(personType);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "getDrzInfo fail! " + "errorMsg : " + errorMsg);
                if (viewRef == null) return;
                loginState = LOGIN_FAIL;
                //数据异常
                if (isViewAttached())
                    ToastUtils.showShortText((Activity) viewRef.get(), "用户信息获取失败，请稍后重试");
                logoutAccount();
            }
        });
    }


    /**
     * Closes the progress dialog after 300 ms on the handler thread, from fetchDrzInfo and after a
     * successful logoutAccount.
     */
    public void sendDismissMessage() {
        Log.i(TAG, "loginDone()");
        Message message = handler.obtainMessage(MSG_DISMISS_DIALOG);
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * Posts MSG_LOGIN_DONE with a 300 ms delay; callers pass the person type, which reaches the
     * view as loginData.
     */
    public void sendLoginDone(String loginData) {
        Log.i(TAG, "loginDone()");
        Message message = handler.obtainMessage(MSG_LOGIN_DONE, loginData);
        handler.sendMessageDelayed(message, 300);
    }

}
