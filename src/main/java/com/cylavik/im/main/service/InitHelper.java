/*
 * Runs one-time app start-up through a shared instance. init sets up logging, writes the app
 * version entry, starts push with the cached user id and resolves a device id, then loads the city
 * list and starts the RTC engine, in that order.
 */
package com.cylavik.im.main.service;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.push.PushManager;
import com.cylavik.im.push.utils.GuaGuaPushPhoneInfoHelper;
import com.cylavik.im.rtc.RtcManager;

public class InitHelper {
    public static InitHelper getInstance() {
        return InitHelperHolder.getInstance();
    }

    /**
     * The holder class creates the single instance on the first getInstance call.
     */
    private static class InitHelperHolder {
        private static final InitHelper instance = new InitHelper();

        static InitHelper getInstance(){
            return instance;
        }
    }

    /**
     * 还原App版本号
     */
    private void restoreAppVersion() {
        //还原版本好
        String appVersionName = PreferenceManager.getInstance()
                .getStringOrDefault("app_info", "app_version_name","0.0.0.1");

        //设置Push用的版本号
        PreferenceManager.getInstance().putString("app_info", "app_version_name", "2.1.4.0");
    }

    private void initPush() {
        PushManager.getInstance().initPush(MainApplication.getInstance(),
                false, "YOUR_PUSH_APP_KEY",
                MainApplication.getInstance().getPushListener(), String.valueOf(AccountCacheInfo.getUin()));
        //设置全局devideId，方便后面使用
        String deviceId = AccountCacheUtils.getInstance().getDeviceId();
        // Device id precedence: a cached account id that is neither empty nor "unknown" is copied
        // into the push helper. Otherwise, a usable id already held by the push helper is saved to
        // the account cache. Otherwise, AccountCacheInfo.getDeviceId is called, and its return
        // value is not used here.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(deviceId, "unknown")) {
            //先尝试缓存
            GuaGuaPushPhoneInfoHelper.deviceId = deviceId;
        } else {
            if (!TextUtils.isEmpty(GuaGuaPushPhoneInfoHelper.deviceId) && !TextUtils.equals(GuaGuaPushPhoneInfoHelper.deviceId, "unknown")) {
                //取Push获取的
                AccountCacheUtils.getInstance().setDeviceId(GuaGuaPushPhoneInfoHelper.deviceId);
            } else {
                //主动调用获取
                AccountCacheInfo.getDeviceId(MainApplication.getInstance());
            }
        }
    }

    /**
     * The version entry is written before initPush, matching the existing note that push uses it.
     */
    public void init(Context context) {
        //初始化日志模块
        CommonUtils.getInstance().initLog(context);
        //还原App版本号
        restoreAppVersion();
        //初始化Push
        initPush();
        // 加载城市列表
        CommonUtils.getInstance().loadCityInfo();
        //初始化Rtc
        RtcManager.getInstance().initEngine(context);
    }
}
