/*
 * Central push singleton. initPush sets up the phone and device info helpers, records the listener
 * and app id, purges stored messages older than the cleanup interval, and then starts the SDK
 * through PushInitManager. bindAlias stores the alias as uid, which reportMessageStatus sends with
 * each delivery report. Alias binding and settings sync are forwarded to the external SDK's
 * PushManager.
 */
package com.cylavik.im.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.cylavik.im.push.db.MessageDao;
import com.cylavik.im.push.listener.IMPushListener;
import com.cylavik.im.push.network.PushRequest;
import com.cylavik.im.push.utils.DeviceId;
import com.cylavik.im.push.utils.GuaGuaPushPhoneInfoHelper;
import com.cylavik.im.push.utils.PushUtils;

import java.util.HashMap;

import tech.cylavik.component.network.PhoneInfoHelper;
import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;

public class PushManager {

    private static final String manufacturer = Build.MANUFACTURER;
    private String uid;
    private IMPushListener pushListener;
    public String appId;
    private long maxIntervalMillis = 7 * 24 * 60 * 60 * 1000;
    /**
     * This is the minimum time between two purges of stored messages: 7 days, or 604,800,000 ms.
     * The product fits in an int, so computing it in int arithmetic before widening to long gives
     * the right value.
     */
    private long intervalMillis = 7 * 24 * 60 * 60 * 1000;
    private String token = "";
    private String deviceToken = "";
    private String regId = "";
    private String brand = "";
    private String model = "";
    private String osVersion = "";
    private String channel = "";
    private String version = "";
    private String region = "";
    private boolean debugMode = false;

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMaxIntervalMillis() {
        return maxIntervalMillis;
    }

    public IMPushListener getPushListener() {
        return pushListener;
    }

    public void init(Context context) {

    }

    /**
     * 清除过期的消息
     */
    public void cleanExpiredMessages(Context context) {
        // Initialising here means the preferences are ready even if nothing else has set them up
        // yet.
        SharePreferenceManager.getInstance().init(context);
        // The purge runs at most once per interval. The stored "time_interval" timestamp defaults
        // to 0, so the first call on a device purges, while a call 3 days after the last purge
        // skips it.
        if (System.currentTimeMillis() - SharePreferenceManager.getInstance().getLong("time_interval", 0) > getIntervalMillis()) {
            MessageDao messageDao = new MessageDao(context.getApplicationContext());
            messageDao.clearExpiredMessages();
            SharePreferenceManager.getInstance().putLong("time_interval", System.currentTimeMillis());
        }
    }

    private PushManager() {

    }

    public void initPush(Context context, boolean debugMode, String appId, IMPushListener listener, String pushAppId) {
        // The context must be the Application object itself; an Activity context would throw
        // ClassCastException at this cast.
        Application application = (Application) context;
        PhoneInfoHelper.init(application);
        GuaGuaPushPhoneInfoHelper.init(application);
        PushManager.getInstance().setPushListener(listener);
        DeviceId.init(context);
        this.appId = appId;
        PushManager.getInstance().cleanExpiredMessages(context);
        PushInitManager.getInstance().init(context, debugMode, pushAppId);
    }

    /**
     * report message status to server
     */
    public void reportMessageStatus(String messageId, String factory) {
        try {
            // Both results are ignored, and any exception while building or enqueuing the request
            // is only printed. A null factory, messageId or appId is sent as the text "null"
            // because of the concatenation. A uid that PushUtils reports as empty is sent as "0",
            // which covers calls made before bindAlias.
            HashMap<String, String> map = new HashMap<>();
            map.put("factory", "" + factory);
            map.put("msgId", "" + messageId);
            map.put("appId", "" + appId);
            map.put("uid", PushUtils.getInstance().isEmpty(uid) ? "0" : uid);
            PushRequest.getInstance().getApiService().postCallback(map).enqueue(new ResponseCallback<BaseResponse<Object>>() {
                @Override
                protected void onSuccess(BaseResponse<Object> rst) {

                }

                @Override
                protected void onFail(int code, String msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportStatus(String url, int ackState) {

    }

    /**
     * 绑定别名
     *
     * @param alias 别名
     */
    public void bindAlias(Context context, String alias) {
        // The alias is the user id; reports carry it as uid from here on.
        uid = alias;
        // The result of the remote bind is ignored; uid is already set before the call.
        bindAliasRemote(context, alias, new ResponseCallback<BaseResponse<Object>>() {
            @Override
            protected void onFail(int code, String msg) {

            }

            @Override
            protected void onSuccess(BaseResponse<Object> rst) {

            }
        });
    }

    /**
     * The alias is registered silently through the com.torsavex.awesome push SDK with an empty second
     * argument.
     */
    public void bindAliasRemote(Context context, String alias, ResponseCallback<BaseResponse<Object>> callback) {
        com.torsavex.awesome.push.PushManager.getInstance().registerDeviceSilently(alias, "");
    }

    public void setDebugMode(boolean debugMode) {
        // The value is only stored. initPush passes its own debugMode argument to the SDK instead.
        this.debugMode = debugMode;
    }

    public void setPushListener(IMPushListener pushListener) {
        this.pushListener = pushListener;
    }

    public static PushManager getInstance() {
        return DataBaseManagerHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static class DataBaseManagerHolder {
        private static final PushManager instance = new PushManager();
    }

    public void syncSettings() {
        syncSettingsRemote(new ResponseCallback<BaseResponse<Object>>() {
            @Override
            protected void onSuccess(BaseResponse<Object> rst) {

            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    public void syncSettingsRemote(ResponseCallback<BaseResponse<Object>> callback) {
        com.torsavex.awesome.push.PushManager.getInstance().registerImei(39, true);
    }

    public String getUid() {
        return uid;
    }
}
