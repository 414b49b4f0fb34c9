/*
 * Sends account requests to the backend: init (loading the current user), disabling other devices,
 * logout, user info, a phone-code check, and PIN set and check. Each method builds a RequestVo,
 * points it at a path, wraps it in a RequestService and issues it with the caller's callback or
 * none. The init call shares state with AccountCacheUtils: requestInit sends it only while
 * isInitInterfaceNeeded is true, and a success marks it done. initLogin adds a bounded retry and
 * posts local events.
 */
package com.cylavik.im.main.newVersion.net.query;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.AbsRequestParam;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.entity.finger.PinSetResult;
import com.cylavik.im.main.newVersion.entity.user.LoginResult;
import com.cylavik.im.main.newVersion.net.RequestService;
import com.cylavik.im.main.newVersion.net.RequestVo;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.tencent.mars.xlog.Log;

public final class UserQuery {

    /**
     * Re-enters initLogin with a count the caller has already decremented.
     */
    static void retryInitLogin(int loginInitRetryCount) {
        initLogin(loginInitRetryCount);
    }

    /**
     * Sends the single-attempt init request, then the disable-other-devices request; no result
     * from the first reaches the second.
     */
    public static void init(Context context) {
        login(context);
        kickout(context);
    }

    /**
     * Total attempts initLogin makes. With 2, a first failure retries with count 1, and a second
     * failure stops because 1 - 1 = 0.
     */
    public static final int LOGIN_INIT_RETRY_COUNT = 2;

    /**
     * A count of n gives at most n attempts. Success marks init done and posts an event. After the
     * last failure, an event is posted only for one server detail message.
     */
    private static void initLogin(final int loginInitRetryCount) {
        UserQuery.login(MainApplication.getInstance(), new Callback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject data) {
                Log.i("UserQuery", "init 请求成功");
                AccountCacheUtils.getInstance().markInitInterfaceDone();
                LocalEventManager.getInstance().postEventNoData(268435539);
            }

            @Override
            public void onFailure(int statusCode, String message, String detailMessage, @Nullable Object errorPayload) {
                Log.i("UserQuery", "init 请求失败");
                int retryCounter = loginInitRetryCount - 1;
                if (retryCounter > 0) {
                    retryInitLogin(retryCounter);
                } else if (!TextUtils.isEmpty(detailMessage)
                        && detailMessage.contains("新员工数据同步中")) {
                    // Reached only once retries are used up and the detail message reports that
                    // new-employee data is still syncing; other final failures post nothing.
                    LocalEventManager.getInstance().postEventNoData(268435511);
                }
            }
        });
    }

    /**
     * 踢人下线
     */
    public static void kickout(Context context) {
        // The callback is null, so the outcome is not observed here; only a progress indicator is
        // shown.
        AbsRequestParam requestVo = new RequestVo();
        requestVo.url = AppConstant.baseUrl + "/sys/main/disableOtherDevice";
        RequestService requestService = new RequestService(context, requestVo, false);
        requestService.showProgress().request(null, "");
    }

    /**
     * 获取用户信息
     */
    public static void login(Context context) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.url = AppConstant.baseUrl + "/sys/main/init";
        RequestService requestService = new RequestService(context, requestVo, false);
        // Same endpoint as the two-argument login, but with a fixed callback. Success marks init
        // done; failure is ignored, with no retry or event.
        requestService.showProgress().hideToast().request(new Callback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject data) {
                AccountCacheUtils.getInstance().markInitInterfaceDone();
            }

            @Override
            public void onFailure(int statusCode, String message, String detailMessage, @Nullable Object errorPayload) {
            }
        }, "");
    }

    /**
     * 退出
     */
    public static void logout(Context context) {
        RequestVo requestVo = new RequestVo();
        // Uses setPath rather than joining AppConstant.baseUrl into url, as securityVerify also
        // does.
        requestVo.setPath("/sys/main/logout");
        RequestService requestService = new RequestService(context, requestVo, false);
        requestService.showProgress().hideToast().request(null, "");
    }

    /**
     * 人员信息
     */
    public static void userInfo(Context context, Callback<LoginResult> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.url = AppConstant.baseUrl + "/sys/main/getUserInfo";
        // Unlike the other calls, passes "dataObject" as the second request argument and enables
        // neither progress nor toast.
        new RequestService(context, requestVo, false).request(callback, "dataObject");
    }

    /**
     * 安全验证
     */
    public static void securityVerify(Context context, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/selfmodify/isCheckPhoneCode");
        RequestService requestService = new RequestService(context, requestVo, false);
        requestService.showToast().showProgress().request(callback);
    }

    public static void setPin(Context context, String pin, Callback<PinSetResult> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("pin", pin);
        requestVo.putParam("version", CommonUtil.getAppVersion());
        // deviceName is filled from getDeviceModel and deviceType from getDeviceName; validatePin
        // uses the same pairing, so keep the two in step.
        requestVo.putParam("deviceName", CommonUtil.getDeviceModel());
        requestVo.putParam("deviceType", CommonUtil.getDeviceName());
        requestVo.url = AppConstant.baseUrl + "/sys/pin/resetPin";
        // Uses the two-argument RequestService constructor, as validatePin does; the other
        // requests pass false as a third argument.
        RequestService requestService = new RequestService(context, requestVo);
        requestService.showToast().showProgress().request(callback);
    }

    public static void validatePin(Context context, String pin, Callback<PinSetResult> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("pin", pin);
        requestVo.putParam("deviceName", CommonUtil.getDeviceModel());
        requestVo.putParam("deviceType", CommonUtil.getDeviceName());
        requestVo.putParam("systemType", "Android");
        requestVo.putParam("osVersion", CommonUtil.getOsVersion());
        requestVo.url = AppConstant.baseUrl + "/sys/pin/ckPin";
        RequestService requestService = new RequestService(context, requestVo);
        requestService.showProgress().request(callback);
    }

    /**
     * Leaves result handling to the caller; initLogin builds its retry on this overload.
     */
    public static void login(Context context, Callback<JSONObject> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.url = AppConstant.baseUrl + "/sys/main/init";
        RequestService requestService = new RequestService(context, requestVo, false);
        requestService.showProgress().hideToast().request(callback, "");
    }

    /**
     * Both branches send init only while AccountCacheUtils reports it is needed. With false, the
     * retrying initLogin runs and posts events; with true, the single-attempt login(Context) runs
     * and only marks the flag on success.
     */
    public static void requestInit(boolean clearCache) {
        if (!clearCache) {
            if (AccountCacheUtils.getInstance().isInitInterfaceNeeded()) {
                initLogin(LOGIN_INIT_RETRY_COUNT);
            }
        } else {
            if (AccountCacheUtils.getInstance().isInitInterfaceNeeded()) {
                login(MainApplication.getInstance());
            }
        }
    }


}
