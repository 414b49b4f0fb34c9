/*
 * Single entry point for PIN setup and check, holding the per-account PIN values in
 * PreferenceManager under the current account id. startPinFlow sends the user to setup when no PIN
 * is stored and to verification otherwise. It stores the caller's listener, which the screens
 * later fire once through notifySuccess or notifyFail. A lock countdown writes the seconds left
 * back to preferences on each tick, so a lock read through isKeyLocked outlasts the process. The
 * instance also holds the cached seconds, the current timer and one countdown listener that any
 * caller may replace.
 */
package com.cylavik.im.main.utils.pin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.net.query.UserQuery;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.PinSettingsActivity;
import com.cylavik.im.main.ui.activity.VerifyPinPasswordActivity;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.tencent.mars.xlog.Log;

/**
 * PIN 验证流程统一入口
 */
public class PinVerifyHelper {

    private static final String logTag = "PinVerifyHelper";

    /**
     * 当前流程的回调
     */
    private PinVerifyResultListener resultListener;

    /**
     * A cached copy of the stored lock seconds; isKeyLocked reloads it, and the timer updates it.
     */
    private int remainingSeconds = 60;

    private OnCountDownTimerListener countDownListener;

    private CountDownTimer countDownTimer;

    public static PinVerifyHelper getInstance() {
        return PinVerifyHelperHolder.getInstance();
    }

    public void setKeyLockTime(int keyLockTime){
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getAccountId(), "key_lock_time",keyLockTime);
    }

    public void setPinErrorTimes(int pinErrorTimes){
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getAccountId(), "pin_error_times", pinErrorTimes);
    }

    public void setPinPassword(String pin) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getAccountId(), "pin_password", pin);
    }

    public void setFingerSwitch(boolean fingerSwitch) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getAccountId(), "finger_switch", fingerSwitch);
    }

    public int getKeyLockTime(){
        return PreferenceManager.getInstance().getIntOrDefault(AccountCacheInfo.getAccountId(), "key_lock_time", 0);
    }

    public int getPinErrorTimes(){
        return PreferenceManager.getInstance().getIntOrDefault(AccountCacheInfo.getAccountId(), "pin_error_times", 0);
    }

    public String getPinPassword(){
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getAccountId(), "pin_password", "");
    }

    public boolean isFingerEnabled(){
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getAccountId(), "finger_switch", false);
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public boolean isKeyLocked() {
        // Reloads from storage first, so a lock saved by an earlier run is seen as still active.
        remainingSeconds = getKeyLockTime();
        return remainingSeconds > 0;
    }

    public boolean isUserLoggedIn() {
        return AccountCacheInfo.isLoggedIn();
    }

    /**
     * Private so only the holder builds it; the lock time stored for the current account loads at
     * creation.
     */
    private PinVerifyHelper() {
        remainingSeconds = getKeyLockTime();
    }

    /**
     * 启动 PIN 流程
     */
    public void startPinFlow(Context context, Bundle args, PinVerifyResultListener callback) {
        // An empty stored PIN (the default) means none is set, so the setup screen opens instead
        // of the check.
        if (TextUtils.isEmpty(getPinPassword())) {
            openPinSettings(context, args, callback);
        } else {
            openPinVerify(context, args, callback);
        }
    }

    public void notifySuccess() {
        if (resultListener != null) {
            // The listener is dropped after one call, so a second notify of either kind does
            // nothing.
            resultListener.onSuccess();
            resultListener = null;
        }
    }

    public void notifyFail() {
        if (resultListener != null) {
            resultListener.onFail();
            resultListener = null;
        }
    }

    /**
     * 切换账户
     */
    public void logout(Context context){
        // 退出前清除 Pin 信息
        setPinPassword("");
        // The PIN values are cleared before AccountHelper.logout starts, while the outgoing
        // account's id is still in use.
        setPinErrorTimes(0);
        AccountHelper.getInstance().logout(new AccountHelper.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // This cleanup runs only if AccountCacheInfo still reports a login when the
                // callback arrives.
                if (AccountCacheInfo.isLoggedIn()) {
                    UserQuery.logout(MainApplication.getInstance());
                    DataManager.getInstance().deleteDatabaseFiles();
                    NotificationUtil.getInstance().cancelAllNotifications();
                    BusinessCacheUtils.getInstance().saveVendorLogin(null);
                    BusinessCacheUtils.getInstance().setCurrentLoginType(-1);
                }
            }
        });
        // Navigation does not wait for the logout callback: all activities are closed and the
        // login screen starts at once.
        ActivityCollector.finishAll();
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public void setCountDownListener(OnCountDownTimerListener countDownListener){
        this.countDownListener = countDownListener;
    }

    public PinVerifyResultListener getResultListener() {
        return resultListener;
    }

    /**
     * 启动 PinSettingsActivity
     */
    public void openPinSettings(Context context, Bundle args, PinVerifyResultListener callback) {
        // Replaces any listener from an earlier flow; a null callback leaves none, so no notify
        // reaches anyone.
        this.resultListener = callback;
        Intent intent = new Intent(context, PinSettingsActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    public void openPinVerify(Context context, Bundle args, PinVerifyResultListener callback) {
        this.resultListener = callback;
        Intent intent = new Intent(context, VerifyPinPasswordActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts open the screen
        // with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    /**
     * 是否需要进行 PIN 设置流程
     */
    public void checkPinRequired(Context context) {
        String isPinSwitchOn = PreferenceManager.getInstance().getString(AccountCacheInfo.getAccountId(),
                "SET_PIN_CODE");

        try {
            // Opens setup only if the stored flag parses to 1 and no PIN exists. A value that is
            // not a number throws NumberFormatException, which is caught below.
            if (!TextUtils.isEmpty(isPinSwitchOn)
                    && Integer.valueOf(isPinSwitchOn) == 1
                    && TextUtils.isEmpty(getPinPassword())
            ) {
                // The null callback clears any listener still waiting from an earlier flow.
                openPinSettings(
                        context,
                        null,
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startCountDown(long totalMillis) {
        if (countDownListener != null){
            countDownListener.onShow();
        }

        // 初始化时设置秒数
        remainingSeconds = (int) (totalMillis / 1000);

        // A new timer starts only if none is running; a call during a run resets remainingSeconds,
        // but the old timer's next tick overwrites it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(totalMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds, rounded down: 29987ms gives 29, which is stored so the lock
                    // survives a restart.
                    long seconds = millisUntilFinished / 1000;
                    Log.i(logTag, "onTick → millisUntilFinished = " + millisUntilFinished + ", seconds = " + seconds);

                    remainingSeconds = (int) seconds;
                    setKeyLockTime(remainingSeconds);
                }

                @Override
                public void onFinish() {
                    Log.i(logTag, "onTick → finish");
                    remainingSeconds = 0;
                    setKeyLockTime(0);
                    if (countDownListener != null){
                        countDownListener.onCancel();
                    }

                    // Clears the reference so the next startCountDown builds a fresh timer.
                    cancelCountDown();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Stops ticking without calling onCancel or clearing the stored lock time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private static class PinVerifyHelperHolder {
        private static final PinVerifyHelper INSTANCE = new PinVerifyHelper();

        static PinVerifyHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * onShow fires when a countdown starts, and onCancel only when it runs to its end.
     */
    public interface OnCountDownTimerListener{

        void onShow();
        void onCancel();

    }
}
