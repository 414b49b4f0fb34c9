/*
 * Sets up the application process. onCreate records the singleton and reads the process name from
 * /proc/self/cmdline, then returns at once in any process other than the package process or its
 * ":marsservice" process. In those two processes, initialization runs unless SharedPrefUtils
 * reports the privacy agreement as shown. The main process gets synchronous SDK, storage and
 * crash-report setup, plus lifecycle callbacks that count started activities to track foreground
 * state, and a background thread for config, statistics, push and the uncaught-exception chain.
 * The ":marsservice" process gets only log setup on that thread, and the memory callbacks and lazy
 * getters share the foreground fields the callbacks keep.
 */
package com.cylavik.im.main.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.push.Util.PassthroughUtils;
import com.torsavex.awesome.fingerprint.FPManager;
import com.torsavex.awesome.fingerprint.model.Config;
import com.torsavex.awesome.fingerprint.track.IResultCallback;
import com.torsavex.awesome.network.SignInterceptor;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.network.request.CommonParamsInterceptor;
import com.torsavex.beetle.mp.cbl.common.base.imageloader.FrescoImageLoader;
import com.torsavex.galaxy.bra.Bra;
import com.torsavex.galaxy.common.base.Common;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.baselib.app.BaseApplication;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.Utils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.storage.CloudStorageSDKClient;
import com.cylavik.im.main.BuildConfig;
import com.cylavik.im.main.R;
import com.cylavik.im.main.beetle.GGRouterConverter;
import com.cylavik.im.main.di.component.AppComponent;
import com.cylavik.im.main.di.component.DaggerAppComponent;
import com.cylavik.im.main.di.module.AppModule;
import com.cylavik.im.main.model.config.ConfigServiceUtils;
import com.cylavik.im.main.model.org.OrgTreeController;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.core.push.BubbleManager;
import com.cylavik.im.main.model.source.remote.core.push.PushListener;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.service.InitHelper;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.location.LocationService;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.platform.PluginManager;
import com.cylavik.im.model.local.util.RSAUtils;
import com.cylavik.im.push.PushInitManager;
import com.cylavik.im.push.utils.GuaGuaPushPhoneInfoHelper;
import com.cylavik.im.statistics.StatisticsManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.torsavex.beetle.mp.aml.crash.BuglyCrashHandler;
import com.tencent.mars.xlog.Log;

import io.realm.Realm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import tech.cylavik.component.network.EnvironmentConfig;
import tech.cylavik.component.network.PhoneInfoHelper;
import tech.cylavik.component.webviewbridge.api.TriggerEventAction;

/**
 * Application
 */
public class MainApplication extends BaseApplication {

    private static final String TAG = "MainApplication";

    /**
     * Set at the top of onCreate before any initialization, so getInstance is non-null for every
     * step run from there; it is null until the framework calls onCreate.
     */
    private static MainApplication sInstance;

    /**
     * Cached by getFilePath on its first call and never recomputed afterwards.
     */
    private String mFilePath;

    private AppComponent mAppComponent;

    /**
     * Filled only by isThirdProcess; isMainProcess compares against it, so isThirdProcess must run
     * first, as onCreate arranges.
     */
    private String mCurrentProcessName;

    private LocationService mLocationService;

    private PushListener mPushListener;

    /**
     * Number of activities started and not yet stopped, kept by the lifecycle callbacks in
     * initialization and clamped at 0; volatile because other threads read it through
     * getForegroundFlag.
     */
    private volatile int mForegroundFlag;

    /**
     * True while at least one counted activity is started; onActivityStarted reads it before
     * setting it, so the foreground work there runs only on the background-to-foreground
     * transition.
     */
    private volatile boolean mIsAppInForeground;

    // 预加载数据是否完成
    private boolean mIsPrelodDataDone;

    /**
     * 获取当前进程的名称
     * @return 进程名称
     */
    private String getCurrentProcessName() {
        // Reads /proc/self/cmdline byte by byte until the first NUL (read returns 0), end of file
        // (-1) or 256 bytes, so only the first argument, the process name, is kept; e.g.
        // "com.cylavik.im.main:marsservice" followed by NUL yields
        // "com.cylavik.im.main:marsservice". Longer names are cut at 256 bytes, and an empty file
        // or any exception gives null.
        FileInputStream in = null;
        try {
            String fileName = "/proc/self/cmdline";
            in = new FileInputStream(fileName);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                String s = new String(buffer, 0, len, "UTF-8");
                return s;
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install needs the base context attached, so it follows super and runs here,
        // before onCreate touches classes that may live in secondary dex files.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 获取主应用的Application对象
     * @return
     */
    public static MainApplication getInstance() {
        return sInstance;
    }

    /**
     * 初始化Beetle
     */
    private void initBeetle() {
        //不打印该SDK日志
        PackageUtil.setDebug(false);
        // Common is configured before any Common.getService call below; debug is off, the online
        // supplier always returns TRUE, and Bra::initialize is passed as the pre-work step.
        Common.getInstance().initialize(new Common.Configuration(MainApplication.getInstance()).setDebug(false)
                .setTag("guagua").setIsOnline(() -> Boolean.TRUE)
                .setPreWork(Bra::initialize));
        //全局信息
        Common.getService(IGlobalService.class).initGlobalConfig(
                new IGlobalService.GlobalConfig.Builder().setBaseUrl("com.cylavik.im.main").setDebugMode(false).
                        setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").setExtraInfo("guagua").setChannel("cylavik")
                        .setNotificationSmallIcon("ic_launcher").build()
        );
        //埋点
        Common.getService(ITrackingService.class).initializeNeedByDeviceId();
        // a page's JS triggerEvent (web view bridge) is reported as a monitor event
        TriggerEventAction.impl = (eventId, params) -> Common.getService(ITrackingMonitorService.class)
                .reportMonitor(eventId, "", params == null ? null : PassthroughUtils.parseExtras(params));
        //hybrid
        Common.getService(IHybridService.class).init();
        //权限
        Common.getService(IPermissionService.class).init(Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId(), "YOUR_PERMISSION_APP_ID");
        //图片
        FrescoImageLoader.getInstance().initialize(Common.getInstance().getApplication());
        // The callback ignores the enable flag and only copies the frequency into the tracking
        // monitor config; it is registered before initIGService runs.
        Common.getService(IGService.class).registerSZLMCallback((enable,frequency) ->{
            Common.getService(ITrackingMonitorService.class).getConfig().setFrequency(frequency);
        });
        Common.getService(IGService.class).initIGService();
        //路由
        Common.getService(IRouterService.class).init(Common.getInstance().getApplication());
        //开发者服务
        Common.getService(IDeveloperService.class).initialize();
        //Activity LifeCycle
        registerActivityLifecycleCallbacks(new BeetleAppActivityLifecycleCallbacks());
        // RN setup runs only when the build flag is on, and after IRouterService.init above, since
        // initRN sets a router converter on that service.
        if(BuildConfig.RN_ENABLED){
            //init rn
            initRN();
        }
        //初始化信息
        if (AccountCacheInfo.isLoggedIn()) {
            // The cached session is pushed into IUserService only when logged in; a logged-out
            // start leaves the user info unset here.
            IUserService.UserInfo userInfo = new IUserService.UserInfo();
            userInfo.token = AccountCacheInfo.getSsoToken();
            userInfo.userId = String.valueOf(AccountCacheInfo.getUin());
            userInfo.userName = AccountCacheInfo.getAccountName();
            Common.getService(IUserService.class).setUserInfo(userInfo);
        }
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        // Configures CrashReport with a fixed channel, version and package and a report delay of
        // 10000 ms, i.e. 10 seconds; the user id is the cached uin at the moment this runs.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new BuglyCrashHandler());
        strategy.setAppChannel("Android");
        strategy.setAppVersion("2.1.4.0");
        strategy.setAppPackageName("com.cylavik.im.main");
        strategy.setAppReportDelay(10000);
        CrashReport.setIsDevelopmentDevice(this, false);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setUserId(String.valueOf(AccountCacheInfo.getUin()));
    }

    /**
     * 初始化DeviceInfoManager
     */
    private void initDeviceInfoManager() {
        // Any exception from device-info setup is swallowed so startup continues; the id set here
        // comes from the account cache, while the FPManager callback in initialization later
        // stores its own id in AccountCacheUtils.
        try {
            DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(this));
            DeviceInfoManager.getInstance().refresh();
            DeviceInfoManager.getInstance()
                    .setDeviceId(AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
        } catch (Exception exp) {
        }
    }

    /**
     * 初始化guazi PhoneHelper
     */
    private void initPhoneHelper() {
        // appContext is set first; the remaining fields are copied after
        // GuaGuaPushPhoneInfoHelper.init, so they take whatever values that init left in its
        // static fields.
        PhoneInfoHelper.appContext = this;
        GuaGuaPushPhoneInfoHelper.init(this);
        PhoneInfoHelper.osv = GuaGuaPushPhoneInfoHelper.osVersion;
        PhoneInfoHelper.netType = GuaGuaPushPhoneInfoHelper.networkType;
        PhoneInfoHelper.platform = GuaGuaPushPhoneInfoHelper.cpuAbi;
        PhoneInfoHelper.IMEI = GuaGuaPushPhoneInfoHelper.deviceId;
        PhoneInfoHelper.versionName = GuaGuaPushPhoneInfoHelper.appVersion;
        PhoneInfoHelper.screenWidth = GuaGuaPushPhoneInfoHelper.screenWidth;
        PhoneInfoHelper.screenHeight = GuaGuaPushPhoneInfoHelper.screenHeight;
        PhoneInfoHelper.density = GuaGuaPushPhoneInfoHelper.screenDensity;
        PhoneInfoHelper.model = GuaGuaPushPhoneInfoHelper.deviceModel;
        PhoneInfoHelper.userAgent = GuaGuaPushPhoneInfoHelper.userAgent;
    }

    /**
     * 初始化RN
     */
    private void initRN(){
        // IRNService.init runs before the interceptors are handed over; in an OkHttp chain
        // interceptors run in list order, so CommonParamsInterceptor sees each request before
        // SignInterceptor.
        Common.getService(IRNService.class).init();
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(new CommonParamsInterceptor());
        interceptorList.add(new SignInterceptor());
        Common.getService(IRNService.class).setNetworkInterceptors(interceptorList);
        Common.getService(IRouterService.class).setRouterConverter(GGRouterConverter.getInstance());
    }

    /**
     * 判断当前进程是否为主进程
     * @return true 是 false 否
     */
    private boolean isMainProcess() {
        Log.i(TAG, "isMainProcess()");
        // Returns false while mCurrentProcessName is still null, i.e. before isThirdProcess has
        // run.
        if (TextUtils.equals(mCurrentProcessName, getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前进程是否为第三方进程
     * @return true 是 false 不是
     */
    private boolean isThirdProcess() {
        // Stores the process name as a side effect. Only the package process and its
        // ":marsservice" process count as non-third; a null name from a failed cmdline read counts
        // as third, so onCreate then skips all setup.
        mCurrentProcessName = getCurrentProcessName();
        Log.i(TAG, "isThirdProcess() currentProcessName=" + mCurrentProcessName);
        if (TextUtils.equals(mCurrentProcessName, getPackageName())
                || TextUtils.equals(mCurrentProcessName, getPackageName()+":marsservice")) {
            return false;
        }
        return true;
    }

    /**
     * 获取AppComponent
     * @return
     */
    public AppComponent getAppComponent() {
        // Built lazily on the first call with an AppModule bound to this application; the same
        // component is returned on later calls.
        if (mAppComponent == null) {
            mAppComponent = DaggerAppComponent
                    .builder()
                    .setModule(new AppModule(this))
                    .build();
        }
        return mAppComponent;
    }

    /**
     * 返回文件目录
     * @return
     */
    public String getFilePath() {
        if (mFilePath == null) {
            try {
                // getExternalFilesDir returns null when external storage is unavailable; the
                // resulting exception is caught, logged, and the path falls back to CommonUtils'
                // image directory.
                mFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "");
                mFilePath = CommonUtils.getInstance().getImageDir();
            }
        }

        return mFilePath;
    }

    /**
     * APP所处的前后台标识
     * @return
     */
    public int getForegroundFlag() {
        return mForegroundFlag;
    }

    /**
     * 返回位置服务
     * @return
     */
    public LocationService getLocationService() {
        // Created on first request and reused afterwards; getPushListener below follows the same
        // pattern.
        if (null == mLocationService) {
            mLocationService = new LocationService(this);
        }
        return mLocationService;
    }

    /**
     * 返回推送监听器
     * @return
     */
    public PushListener getPushListener() {
        if (null == mPushListener) {
            mPushListener = new PushListener();
        }
        return mPushListener;
    }

    /**
     * 根据systemConfiguration的设置的字体，重新设置APP的字体大小
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources == null) {
            return null;
        }
        Configuration configuration = resources.getConfiguration();
        // Forces fontScale back to 1 so the system font-size setting does not resize text; e.g. a
        // device set to 1.3 gets its configuration rewritten to 1.0, and while the value stays 1
        // the update is skipped.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 初始化应用所需要的数据
     */
    public void initialization() {
        // Expected to run in the package process or ":marsservice"; the branch is chosen by
        // isMainProcess, which relies on mCurrentProcessName already set by onCreate.
        Runnable runnable;
        if (isMainProcess()) {
            final String KEY_USE_OLD_MERGE_SORT = "java.util.Arrays.useLegacyMergeSort";
            System.setProperty(KEY_USE_OLD_MERGE_SORT, "true");

            // Both network environment configs are pinned to ONLINE before any of the helpers
            // below are initialized.
            EnvironmentConfig.environment = EnvironmentConfig.Environment.ONLINE;
            com.torsavex.awesome.network.EnvironmentConfig.currentEnvironment = com.torsavex.awesome.network.EnvironmentConfig.Environment.ONLINE;
            // phone helper
            initPhoneHelper();
            // DeviceInfo
            initDeviceInfoManager();
            // screen size (the chat's and the file page's title widths read it)
            AccountCacheInfo.initScreenSize(this);
            FileUtils.getInstance().init(getApplicationContext());
            //init for Realm
            Realm.init(this);
            //init AccountHelper
            AccountHelper.init(this);
            GuaGuaPushPhoneInfoHelper.application = this;
            // init preference
            PreferenceManager.init(this);
            DataManager.getInstance().init(this);
            PluginManager.getInstance().init(this);
            // The long-link auth secret is made with the public key this reads.
            RSAUtils.getInstance().init(this);
            // cloud storage
            CloudStorageSDKClient.setAdapter(new GuaGuaCloudStorageSDKAdapter(this));
            ThreadPoolUtils.initExecutors();
            InitHelper.getInstance().init(this);
            initBugly();
            initBeetle();
            // FPManager setup is wrapped so a failure only logs the message; the async callback
            // writes its device id into AccountCacheUtils whenever it arrives, which may be after
            // this method returns.
            try{
                UtilsConfiguration.getInstance().init(this);
                Config config = new Config.Builder(this)
                        .setChannel("self")
                        .setEnableLog(true)
                        .setResultCallback(new IResultCallback() {
                            @Override
                            public void onResult(@NonNull Map<String, ?> params) {
                                android.util.Log.d("wx:deviceId", params == null ? "" : params.toString());
                            }
                        })
                        .build();
                FPManager.INSTANCE.init(config);
                FPManager.INSTANCE.getFingerprintAsync(deviceId -> {
                    android.util.Log.d(TAG, "wx:deviceId:getFingerprintAsync" + deviceId);
                    AccountCacheUtils.getInstance().setDeviceId(deviceId);
                });
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
            }
            // listen the activity life cycle
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity,
                                              Bundle savedInstanceState) {
                    Log.i(TAG, "onActivityCreated activity=" + activity.getClass()
                            .getSimpleName());
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.i(TAG,
                            "onActivityDestroyed activity=" + activity.getClass().getSimpleName());
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.i(TAG,
                            "onActivityPaused activity=" + activity.getClass().getSimpleName());
                    //Activity转到后台，同样拉取组织架构的更新
                    OrgTreeController.getInstance().pullDiffIfEnabled(false);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    isRecycledFlag = false;
                    Log.i(TAG, "onActivityResumed activity="
                            + activity.getClass().getSimpleName());
                    // Resume passes true where pause passes false, so an org tree diff is
                    // requested on both transitions; resume also marks bubbles pending and clears
                    // isRecycledFlag.
                    OrgTreeController.getInstance().pullDiffIfEnabled(true);
                    BubbleManager.getInstance().setPending(true);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.i(TAG,
                            "onActivityStarted activity=" + activity.getClass()
                                    .getSimpleName());
                    // Foreground work needs a login, a prior background state and a non-splash
                    // activity. Trace: a launch through SplashActivity sets the flag true without
                    // this work, so a following MainActivity start skips it too and relies on
                    // startMarsService below.
                    if(AccountCacheInfo.isLoggedIn() && !mIsAppInForeground && !(activity instanceof SplashActivity)) {
                        MarsManager.setForeground();
                        MarsManager.checkLongLinkConnected();
                        EnvironmentManager.getInstance().fetchLongLinkIpList();
                    }

                    mIsAppInForeground = true;
                    // Example: A starts (1), B starts (2), A stops (1); the app stays foreground
                    // until the count returns to 0.
                    mForegroundFlag = mForegroundFlag + 1;
                    Log.i(TAG, "mIsAppInForeground=" + mIsAppInForeground
                            + " mForegroundFlag=" + mForegroundFlag);

                    if (activity instanceof MainActivity) {
                        Log.i(TAG, "onActivityStarted startMarsAndKeepService...");
                        MarsManager.startMarsService();
                        NotificationUtil.getInstance().cancelAllNotifications();  //清除所有来消息的通知
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                    Log.i(TAG,
                            "onActivityStopped activity=" + activity.getClass().getSimpleName());
                    // Clamping keeps the count at 0 when a stop arrives with no counted start,
                    // such as for an activity started before these callbacks were registered.
                    mForegroundFlag = mForegroundFlag - 1;
                    if (mForegroundFlag <= 0) {
                        mForegroundFlag = 0;
                        mIsAppInForeground = false;
                    }
                    // While logged in, every stop that leaves the count at 0 moves MarsManager to
                    // background, clears Glide memory, cancels pending image loads and requests
                    // GC.
                    if(AccountCacheInfo.isLoggedIn() && !mIsAppInForeground) {
                        MarsManager.setBackground();
                        Glide.get(MainApplication.getInstance()).clearMemory();
                        ImageManager.cancelPendingLoads();
                        Utils.runGc();
                    }

                    Log.i(TAG, "mIsAppInForeground=" + mIsAppInForeground
                            + " mForegroundFlag=" + mForegroundFlag);
                }
            });
            // Deferred main-process work; it runs on the thread started at the end of this method,
            // so it may still be in progress after onCreate returns.
            runnable = new Runnable() {
                @SuppressLint("RestrictedApi")
                @Override
                public void run() {
                    // Glide 使用单独的 tag id，避免与 View 自身的 tag 冲突
                    ViewTarget.setTagId(R.id.tag_glide);
                    ConfigServiceUtils.getInstance().refreshConfig(true); //获取Config对应的配置信息

                    //初始化统计
                    StatisticsManager.getInstance().initStatistics(MainApplication.getInstance(),
                            null, "YOUR_APP_KEY", "main");
                    //初始化权限组件
                    RxPermissionUtils.getInstance().setApplication(MainApplication.getInstance());
                    PushInitManager.getInstance().registerDevice(MainApplication.getInstance(),
                            "YOUR_APP_KEY", "main", "YOUR_APP_SECRET");

                    //捕获未处理的异常并交给原有的处理器
                    final Thread.UncaughtExceptionHandler defaultHandler =
                            Thread.getDefaultUncaughtExceptionHandler();
                    // The previous default handler is captured before replacement, so this one
                    // logs the message and full stack trace and then passes the crash on to it.
                    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread thread, Throwable ex) {
                            Log.e("CrashHandler", " Uncaught exception " + ex.getMessage());
                            StringWriter sw = new StringWriter();
                            PrintWriter pw = new PrintWriter(sw);
                            ex.printStackTrace(pw);
                            Log.e("CrashHandler", sw.toString());
                            defaultHandler.uncaughtException(thread, ex);
                        }
                    });
                }
            };
        } else {
            // When reached from onCreate this branch is the ":marsservice" process, which only
            // sets up the log component.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Log 组件
                    CommonUtils.getInstance().initLog(MainApplication.getInstance());
                }
            };
        }
        // The deferred work runs on a plain new thread, so onCreate does not wait for it. The
        // crash handler in the main-process runnable takes effect only once this thread reaches it;
        // the lifecycle callbacks are registered above, before any activity can start.
        new Thread(runnable).start();
    }

    /**
     * APP应用是否处于前台状态
     * @return
     */
    public boolean isAppInForeground() {
        return mIsAppInForeground;
    }

    /**
     * 预加载数据是否完成
     * @return
     */
    public boolean isPreloadDataDone() {
        // Plain field read; it turns true only once preloadDataDone is called.
        return mIsPrelodDataDone;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // isThirdProcess also fills mCurrentProcessName, which initialization's isMainProcess
        // check needs, so it must come before initialization.
        if (isThirdProcess()) {
            Log.i(TAG, "The third process, ignore!");
            return;
        }

        // initialization runs here only when isPrivacyAgreementShown returns false; otherwise
        // onCreate ends with just sInstance and the process name set, and the public
        // initialization is left for another caller.
        if (!SharedPrefUtils.isPrivacyAgreementShown()) {
            initialization();
        }
    }

    @Override
    public void onLowMemory() {
        // Image memory is cleared in any state, but GC is requested only in background; the log
        // component is closed here, whereas onTrimMemory only flushes it.
        Log.i(TAG, "onLowMemory, application memory is low, glide clear memory!");
        super.onLowMemory();
        Glide.get(this).clearMemory();
        ImageManager.cancelPendingLoads();
        if (!mIsAppInForeground) {
            Utils.runGc();
        }
        // 关闭 Log 组件
        CommonUtils.getInstance().closeLog();
    }


    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory, application memory is low, glide clear memory!");
        super.onTrimMemory(level);
        // The same cleanup runs for every trim level, since level is only passed on to super.
        Glide.get(this).clearMemory();
        ImageManager.cancelPendingLoads();
        if (!mIsAppInForeground) {
            Utils.runGc();
        }
        // 提前刷日志
        CommonUtils.getInstance().flushLog(true);
    }

    /**
     * Sets the flag read by isPreloadDataDone; nothing in this class resets it to false.
     */
    public void preloadDataDone() {
        mIsPrelodDataDone = true;
    }
}
