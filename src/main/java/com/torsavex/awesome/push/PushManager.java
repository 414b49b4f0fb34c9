/*
 * Registers the device with several vendor push services and a Getui client, and gathers each
 * returned token in one shared map. It sends that map, with app, maker and user fields, to a
 * backend registration endpoint. init records the ids and the listener, picks pushFactory, and
 * then initPush stores the context and starts each vendor registration. Tokens arrive
 * synchronously, on a worker thread or in SDK callbacks, and each one passes through saveToken,
 * which stores it, sends the whole registration again and may notify the IPushListener. The class
 * also reports message clicks and launches, and it prunes stored messages on a weekly interval
 * kept in SharedPreferences.
 */
package com.torsavex.awesome.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.valnozo.sdk.ValnoZoManager;
import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.push.Util.ChannelHelper;
import com.torsavex.awesome.push.Util.DeviceUtils;
import com.torsavex.awesome.push.Util.TrackParamUtil;
import com.torsavex.awesome.push.activity.GetuiWatchActivity;
import com.torsavex.awesome.push.bean.LaunchBodyModel;
import com.torsavex.awesome.push.db.MessageDao;
import com.torsavex.awesome.push.network.PushLaunchRequest;
import com.torsavex.awesome.push.network.PushRequest;
import com.heytap.mcssdk.callback.PushAdapter;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.igexin.sdk.IUserLoggerInterface;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushManager {

    /**
     * Read once when the class loads and sent as the factory field of every registration, whatever
     * push service was detected.
     */
    private static final String manufacturer = Build.MANUFACTURER; // 设备厂商
    /**
     * Holds "honor", "huawei", "vivo", "oppo", "xiaomi" or the empty string, as set by
     * detectPushFactory, and stays null until init runs.
     */
    private String pushFactory;         // 实际使用的推送渠道厂商

    /**
     * Keyed by token kind ("g_token", "h_token", "honor_token", "mi_token", "o_token", "v_token").
     * Every entry is copied into the registration params, and a key being present makes its init
     * method skip registration. It is a concurrent map because initHuawei's worker thread and the
     * SDK callbacks write to it.
     */
    private Map<String, String> tokenMap = new ConcurrentHashMap<>();

    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000. The product is computed
     * as an int, which it fits, and is then widened to long.
     */
    private long tokenExpireTime = 7 * 24 * 60 * 60 * 1000;
    /**
     * Also 604,800,000 ms; cleanOldMessages deletes expired messages only when more time than this
     * has passed since the last saved clean time.
     */
    private long cleanInterval = 7 * 24 * 60 * 60 * 1000;

    private IPushListener pushListener;
    /**
     * Set by initPush. The vendor init methods, the listener call in saveToken and initHuawei's
     * worker all read this field, so initPush must run before any of them.
     */
    private Context context;
    private boolean notifyEnabled;
    private boolean debug;

    private String chdUserId;
    private String userId;
    public int appId;

    public static PushManager getInstance() {
        return DataBaseManagerHolder.getInstance();
    }

    private PushManager() {
    }

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first loads this class, so
     * concurrent first calls still share one object without synchronized.
     */
    private static class DataBaseManagerHolder {
        private static final PushManager instance = new PushManager();

        static PushManager getInstance() {
            return instance;
        }
    }

    /**
     * 初始化推送
     */
    private void initChannel(Context context) {
        ChannelHelper.createChannels(context);
    }

    private void initGetui(final Context context) {
        // The Getui client id is fetched synchronously below. Once it is stored, later calls skip
        // the whole SDK setup. ValnoZoManager is still initialised on every call.
        if (!tokenMap.containsKey("g_token")) {
            try {
                // Sends the SDK's debug log lines to logcat under the tag GZPUSH_GETUI.
                com.igexin.sdk.PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
                    @Override
                    public void log(String s) {
                        Log.i("GZPUSH_GETUI", s);
                    }
                });
                // Calls the SDK's declared registerPushActivity through reflection, passing
                // GetuiWatchActivity. Any failure, such as the method being absent, is swallowed
                // so that initialize still runs.
                try {
                    Method removeActivity = com.igexin.sdk.PushManager.class.
                            getDeclaredMethod("registerPushActivity", Context.class, Class.class);
                    removeActivity.setAccessible(true);
                    removeActivity.invoke(com.igexin.sdk.PushManager.getInstance(), context.getApplicationContext(), GetuiWatchActivity.class);
                } catch (Throwable ignore) {
                }
                com.igexin.sdk.PushManager.getInstance().initialize(context);
                // The client id is read right after initialize. When it is empty the error is
                // reported, and saveToken then drops the value, so g_token stays absent and the
                // next initPush tries again.
                String clientId = com.igexin.sdk.PushManager.getInstance().getClientid(context);
                if (TextUtils.isEmpty(clientId)) {
                    TrackParamUtil.reportError("getui", "", "");
                }
                // needCallBack is false, so the listener hears nothing about this id, but the
                // backend registration still runs.
                saveToken(clientId, "g_token", false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        ValnoZoManager.getInstance().initialize(context);
    }

    private void initHonor() {
        // Needs both a missing honor_token and support reported by DeviceUtils; the token comes
        // back later in the callback.
        if (!tokenMap.containsKey("honor_token") && DeviceUtils.isHonorPushSupported(context)) {
            Log.i("GZPUSH_PushManager", "荣耀 手机");
            try {
                HonorPushClient.getInstance().init(context, false);
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // An empty success value is reported with code -100 and is not stored.
                        if (TextUtils.isEmpty(s)) {
                            TrackParamUtil.reportError("honor", "-100", "onSuccess return null");
                            return;
                        }
                        saveToken(s, "honor_token", true);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Log.e("GZPUSH_PushManager", "initHonorToken onFailure errorCode= " + i + ",errorString=" + s);
                        TrackParamUtil.reportError("honor", String.valueOf(i), s);
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.i("GZPUSH_PushManager", "异常：" + throwable);
            }
        }
    }

    /**
     * 初始化华为
     */
    private void initHuawei() {
        if (!tokenMap.containsKey("h_token")) {
            // Either check alone is enough to try registration.
            if (DeviceUtils.isEmui() || DeviceUtils.isHuaweiServiceAvailable(context)) {
                Log.i("GZPUSH_PushManager", "华为 手机");
                // The token is fetched on a new thread, so saveToken, the backend request and
                // onReceivedRegistration all run off the caller's thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Reads the com.huawei.hms.client.appid manifest meta-data and strips
                            // the "appid=" prefix, so "appid=abc" becomes "abc". A missing key
                            // makes getString return null, and the exception this causes is caught
                            // below.
                            String appId = getContext().getPackageManager().getApplicationInfo(
                                    getContext().getPackageName(), PackageManager.GET_META_DATA).metaData
                                    .getString("com.huawei.hms.client.appid").replace("appid=", "");
                            Log.i("GZPUSH_PushManager", "获取华为app Id：" + appId);
                            String token = HmsInstanceId.getInstance(getContext().getApplicationContext())
                                    .getToken(appId, "HCM");
                            // An empty token is reported; saveToken then ignores it and h_token
                            // stays absent.
                            if (TextUtils.isEmpty(token)) {
                                TrackParamUtil.reportError("huawei", "", "");
                            }
                            saveToken(token, "h_token", true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Log.i("GZPUSH_PushManager", "异常：" + e);
                        }
                    }
                }).start();

            }
        }
    }


    private void initXiaomi() {
        if (!tokenMap.containsKey("mi_token")) {
            if (DeviceUtils.isXiaomiDevice() || DeviceUtils.isXiaomiPushSupported(context)) {
                Log.i("GZPUSH_PushManager", "小米 手机");
                try {
                    ApplicationInfo appInfo = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // Manifest values carry a "MI-" prefix that is stripped, so "MI-abc" becomes
                    // "abc". This method only calls registerPush and saves no token itself.
                    String appID = appInfo.metaData.getString("XIAOMI_APPID").replace("MI-", "");
                    String appKey = appInfo.metaData.getString("XIAOMI_APPKEY").replace("MI-", "");
                    Log.i("GZPUSH_PushManager", "获取到的小米appId:" + appID);
                    Log.i("GZPUSH_PushManager", "获取到的小米appKey:" + appKey);
                    MiPushClient.registerPush(context, appID, appKey);
                } catch (Exception e) {
                    Log.e("GZPUSH_PushManager", "获取meta_data异常：" + e);
                }
            }
        }
    }

    /**
     * 初始化oppo推送
     */
    private void initOppo(final Context context) {
        if (!tokenMap.containsKey("o_token")) {
            // The first check uses the parameter and everything after it uses the field set in
            // initPush; both are the same object when initPush is the caller.
            if (DeviceUtils.isOppoPushAvailable(context) || DeviceUtils.isOppoPushSupported(this.context)) {
                Log.i("GZPUSH_PushManager", "OPPO 手机");
                try {
                    ApplicationInfo appInfo = this.context.getPackageManager()
                            .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                    // Strips the "OP-" prefix, so "OP-abc" becomes "abc". A missing key ends in
                    // the catch below.
                    String appKey = appInfo.metaData.getString("OPPO_APPKEY").replace("OP-", "");
                    String appSecret = appInfo.metaData.getString("OPPO_APPSECRET").replace("OP-", "");
                    com.heytap.mcssdk.PushManager.getInstance().register(
                            this.context,
                            appKey,
                            appSecret,
                            new PushAdapter() {

                                @Override
                                public void onRegister(int code, String registerID) {
                                    super.onRegister(code, registerID);
                                    if (code == 0) {
                                        // Checked again inside the callback, so a later onRegister
                                        // after a token is stored neither overwrites it nor calls
                                        // the listener a second time.
                                        if (!tokenMap.containsKey("o_token")) {
                                            Log.i("GZPUSH_PushManager", "OPPO 注册 registerId: " + registerID);
                                            saveToken(registerID, "o_token", true);
                                        }
                                    } else {
                                        Log.i("GZPUSH_PushManager", "oppo注册失败 msg: " + registerID);
                                        // On a nonzero code the registerID argument is logged and
                                        // reported as the error message.
                                        TrackParamUtil.reportError("oppo", String.valueOf(code), registerID);
                                    }
                                }
                            }
                    );
                } catch (Exception e) {
                    Log.e("GZPUSH_PushManager", "获取meta_data异常：" + e);
                }
            }
        }
    }

    private void detectPushFactory(Context context) {
        // Checks run in a fixed priority and the first match wins: a device that passes both the
        // Honor and Huawei checks reports "honor". The result is only the push_factory label, and
        // each init method decides on its own whether to register.
        if (DeviceUtils.isHonorPushSupported(context)) {
            pushFactory = "honor";
        } else if (DeviceUtils.isHuaweiServiceAvailable(context)) {
            pushFactory = "huawei";
        } else if (DeviceUtils.isVivoPushSupported(context)) {
            pushFactory = "vivo";
        } else if (DeviceUtils.isOppoPushSupported(context)) {
            pushFactory = "oppo";
        } else if (DeviceUtils.isXiaomiPushSupported(context)) {
            pushFactory = "xiaomi";
        } else {
            pushFactory = "";
        }
    }

    private void initVivo() {
        if (!tokenMap.containsKey("v_token")) {
            if (DeviceUtils.isVivoRom() || DeviceUtils.isVivoPushSupported(context)) {
                Log.i("GZPUSH_PushManager", "VIVO 手机");
                try {
                    PushClient.getInstance(this.context).initialize();
                } catch (Exception e) {
                    Log.i("GZPUSH_PushManager", "VIVO注册失败 msg: " + e.getLocalizedMessage());
                }
                // turnOnPush runs whether or not initialize threw. Code 0 means push is on, and
                // the registration id is then read from the client.
                PushClient.getInstance(this.context).turnOnPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int code) {
                        if (code != 0) {
                            Log.i("GZPUSH_PushManager", "VIVO 打开推送异常");
                            TrackParamUtil.reportError("vivo", String.valueOf(code), "");
                        } else {
                            // Checked again so that repeated state changes do not store the token
                            // twice or call the listener twice.
                            if (!tokenMap.containsKey("v_token")) {
                                String regId = PushClient.getInstance(context).getRegId();
                                Log.i("GZPUSH_PushManager", "VIVO 注册: " + regId);
                                saveToken(regId, "v_token", true);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 设备和用户进行注册
     *
     * @param userId    业务用户id
     * @param chdUserId
     * @param callback  请求回调
     */
    public void registerDevice(String userId, String chdUserId, ResponseCallback<BaseResponse<Object>> callback) {
        try {
            // The stored ids are replaced only by non-empty values, so passing null or "" keeps
            // the earlier ones.
            if (!TextUtils.isEmpty(userId)) {
                setUserId(userId);
            }
            if (!TextUtils.isEmpty(chdUserId)) {
                setChdUserId(chdUserId);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", appId + "");
            params.put("factory", manufacturer);
            // pushFactory is set by detectPushFactory in init before initPush. Requests sent
            // before init carry its previous value, which is null.
            params.put("push_factory", pushFactory);
            if (!TextUtils.isEmpty(this.userId)) {
                params.put("user_id", this.userId);
            }
            if (!TextUtils.isEmpty(this.chdUserId)) {
                params.put("chd_user_id", this.chdUserId);
            }
            // Token entries are merged after the fixed fields, so a token key equal to one of
            // those would replace it. api_test is put last and is always "0".
            params.putAll(getTokenMap());
            params.put("api_test", "0");
            // The request is sent even when tokenMap is empty, and its result goes to callback.
            // The params are logged only after enqueue.
            PushRequest.getInstance().getApi().registerDevice(params).enqueue(callback);
            for (String key : params.keySet()) {
                Log.d("GZPUSH_PushManager", "注册参数： " + key + "  ,   " + params.get(key));
            }
        } catch (Throwable e) {
            Log.e("GZPUSH_PushManager", "注册异常：" + e);
            e.printStackTrace();
        }
    }

    public void pauseOppoPush(Context context) {
        // Pauses only when DeviceUtils reports the service as available.
        if (DeviceUtils.isOppoPushAvailable(context)) {
            com.heytap.mcssdk.PushManager.getInstance().pausePush();
        }
    }

    public void setChdUserId(String chdUserId) {
        this.chdUserId = chdUserId;
    }

    public void setPushListener(IPushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * 通过IMEI注册
     */
    public void registerImei(int appKey, boolean isTest) {
        // A no-op callback, so the caller gets no result.
        ResponseCallback<BaseResponse<Object>> callback = new ResponseCallback<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                // Nothing To do
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                // Nothing To do
            }
        };
        registerImeiWithCallback(callback, appKey, isTest);
    }

    public void registerImeiWithCallback(ResponseCallback<BaseResponse<Object>> callback, int appKey, boolean isApiTest) {
        // Clears both ids to "". registerDevice adds user_id and chd_user_id only when they are
        // non-empty, so later registrations from saveToken or initPush go out without them until
        // new ids are set.
        setUserId("");
        setChdUserId("");
        // Sends the app key, the device id from DeviceInfoManager, 0 and the test flag to
        // unregisterDevice, and the result goes to callback.
        PushRequest.getInstance().getApi().unregisterDevice(appKey, DeviceInfoManager.getInstance().getDeviceId(),
                0, isApiTest).enqueue(callback);
        Log.d("GZPUSH_PushManager", "IMEI:" + DeviceInfoManager.getInstance().getDeviceId());
    }

    public void saveToken(String token, String method, boolean needCallBack) {
        // A null or empty token returns at once, so neither a request nor a callback follows.
        if (token == null || token.length() <= 0) {
            return;
        }
        // A repeated method replaces the earlier token.
        tokenMap.put(method, token);
        // Each stored token sends the full registration again with every token gathered so far, so
        // an init that receives three tokens makes three requests.
        registerDeviceSilently(userId, chdUserId);
        // The listener is read from the singleton, which is this same instance, and receives the
        // context stored by initPush.
        if (needCallBack && PushManager.getInstance().getPushListener() != null) {
            PushManager.getInstance().getPushListener().onReceivedRegistration(context, token, method);
        }
    }

    /**
     * 获取清理旧消息的间隔时间
     *
     * @return 间隔时间，毫秒
     */
    public long getCleanInterval() {
        return cleanInterval;
    }

    public Context getContext() {
        return context;
    }

    public long getTokenExpireTime() {
        return tokenExpireTime;
    }

    public String getPushFactory() {
        return pushFactory;
    }

    public IPushListener getPushListener() {
        return pushListener;
    }

    public Map<String, String> getTokenMap() {
        return tokenMap;
    }

    /**
     * 距上次清理超过清理间隔时，清理过期消息
     *
     * @param context
     */
    public void cleanOldMessages(Context context) {
        // Must run before getLong/putLong, because the preferences stay null until init.
        SharePreferenceManager.getInstance().init(context);
        long lastClean = SharePreferenceManager.getInstance().getLong("time_interval", 0);
        // The first run reads 0, so the difference is the whole current epoch time and cleaning
        // runs. Later, a clean done 8 days ago gives 691,200,000 > 604,800,000 and triggers; one
        // done 6 days ago does not.
        if (System.currentTimeMillis() - lastClean > getCleanInterval()) {
            MessageDao dao = new MessageDao(context.getApplicationContext());
            dao.deleteExpired();
            // The time is saved only after deleteExpired returns, so if that throws, the next call
            // tries again.
            SharePreferenceManager.getInstance().putLong("time_interval", System.currentTimeMillis());
        }
    }

    /**
     * The ids are assigned before initPush so that registrations triggered during init include
     * them. pushFactory is detected before initPush, and the channels are created after it.
     */
    public void init(Context context, boolean debug, int appId, IPushListener pushListener,
                     String userId, String chdUserId) {
        this.debug = debug;
        // getInstance returns this same singleton, so this sets the listener on this object.
        PushManager.getInstance().setPushListener(pushListener);
        this.appId = appId;
        this.userId = userId;
        this.chdUserId = chdUserId;
        detectPushFactory(context);
        initPush(context);
        PushManager.getInstance().cleanOldMessages(context);
        // 初始化Channel
        initChannel(context);
    }

    public void initPush(Context context) {
        this.context = context;
        // Each vendor method skips itself once its token key is present, so calling initPush again
        // only retries the services that have no token yet.
        initHuawei();
        initHonor();
        initXiaomi();
        initOppo(context);
        initVivo();
        initGetui(context);
        // If every service already has a token, no saveToken runs, so this line sends the
        // registration once more. Tokens that arrive later in callbacks trigger their own
        // requests.
        if (tokenMap.size() > 0) {
            registerDeviceSilently(userId, chdUserId);
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * @param messageId  消息ID
     * @param providerId 服务提供商
     */
    public void reportMessageClick(String messageId, int providerId) {
        try {
            // Uses snake_case keys and PushRequest; for example, appId 3 and providerId 2 become
            // "app_id":"3" and "provider_id":"2" in the JSON body. The result is ignored.
            Map<String, String> params = new HashMap<>();
            params.put("app_id", appId + "");
            params.put("message_id", messageId);
            params.put("provider_id", providerId + "");
            PushRequest.getInstance().getApi().reportClick(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params)))
                    .enqueue(new ResponseCallback<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        }

                        @Override
                        protected void onFail(int errorCode, String errorMsg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadLaunchModel(final MessageData messageData, final int providerId) {
        // A null message returns without sending a request.
        if (messageData == null) {
            return;
        }
        try {
            final LaunchBodyModel launchModel = messageData.buildLaunchBodyModel();
            // appId and providerId are set on the model's builder after build(), and only then is
            // getRequestMap serialized.
            launchModel.getBuilder().setAppId(String.valueOf(appId));
            launchModel.getBuilder().setProviderId(String.valueOf(providerId));
            String json = JSON.toJSONString(launchModel.getRequestMap());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            PushLaunchRequest.getInstance().getApi().reportClick(requestBody)
                    .enqueue(new ResponseCallback<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                            // Both outcomes are reported to TrackParamUtil with the builder's app,
                            // message and provider ids; a failure adds its error message.
                            TrackParamUtil.reportResult(true, launchModel.getBuilder().getAppId(),
                                    launchModel.getBuilder().getMessageId(), launchModel.getBuilder().getProviderId(), "");
                        }

                        @Override
                        protected void onFail(int errorCode, String errorMsg) {
                            TrackParamUtil.reportResult(false, launchModel.getBuilder().getAppId(),
                                    launchModel.getBuilder().getMessageId(), launchModel.getBuilder().getProviderId(), errorMsg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param messageId  消息ID
     * @param providerId 服务提供商
     */
    public void uploadMessageStatus(final String messageId, final int providerId) {
        try {
            Map<String, String> params = new HashMap<>();
            // Unlike reportMessageClick, this uses camelCase keys and PushLaunchRequest. With
            // appId 3 the body holds "appId":"3".
            params.put("appId", appId + "");
            params.put("messageId", messageId);
            params.put("providerId", providerId + "");
            String json = JSON.toJSONString(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            PushLaunchRequest.getInstance().getApi().reportClick(requestBody)
                    .enqueue(new ResponseCallback<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
                            // Reports with the captured values. appId is read when the response
                            // arrives, not when the request was built.
                            TrackParamUtil.reportResult(true, appId + "", messageId, providerId + "", "");
                        }

                        @Override
                        protected void onFail(int i, String s) {
                            TrackParamUtil.reportResult(false, appId + "", messageId, providerId + "", s);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册设备，忽略请求结果
     *
     * @param userId
     * @param chdUserId
     */
    public void registerDeviceSilently(String userId, String chdUserId) {
        // Both callbacks are empty, so the caller learns nothing about success or failure.
        ResponseCallback<BaseResponse<Object>> callback = new ResponseCallback<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> objectBaseResponse) {
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
            }
        };
        registerDevice(userId, chdUserId, callback);
    }
}
