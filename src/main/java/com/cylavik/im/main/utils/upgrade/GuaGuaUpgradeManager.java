/*
 * Wraps an upgrade view library for version checks. The Builder validates the app id and
 * FileProvider authorities. The constructor builds an UpgradeViewManager from those settings and
 * pulls its non-public UpgradeManager out by reflection; each check method hands that manager a
 * listener wrapper. Normal wrappers store notify data when there is a new version and forward
 * results, while logic wrappers also open the upgrade dialog, with a download listener that
 * reopens it when a forced download fails or is cancelled. The shared forceUpgrade flag marks
 * returned info as a forced update, and if reflection fails upgradeManager stays null and no check
 * runs.
 */
package com.cylavik.im.main.utils.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.torsavex.awesome.upgrade2.OnUpgradeListener;
import com.torsavex.awesome.upgrade2.UpgradeManager;
import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.upgradeview2.OnButtonClickListener;
import com.torsavex.awesome.upgradeview2.UpgradeViewManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances come only from Builder.build(), which checks the settings first.
 */
final class GuaGuaUpgradeManager {
    /**
     * 升级管理器，通过反射从UpgradeViewManager获取
     */
    private UpgradeManager upgradeManager;
    /**
     * UI逻辑2.0实现
     */
    private UpgradeViewManager upgradeViewManager;
    /**
     * 是否强制升级
     */
    private boolean forceUpgrade;
    /**
     * UI逻辑2.0配置
     */
    private Builder builder;

    /**
     * The builder is kept because the listener classes read its isAuto flag when results arrive.
     */
    private GuaGuaUpgradeManager(Builder builder) {
        this.builder = builder;

        // UI逻辑2.0
        upgradeViewManager = new UpgradeViewManager
                .Builder()
                .setContext(MainApplication.getInstance())
                .setAppId(builder.appId)
                .setUserId(builder.userId)
                .setIsAuto(builder.isAuto)
                .setEnableUrl(builder.enableUrl)
                .setDialogButtonStyle(builder.buttonStyleResId, builder.buttonTextResId)
                .setDialogTitleStyle(builder.titleStyleResId, builder.titleTextResId)
                .setAppIconResId(builder.appIconResId)
                .setProviderAuthorities(builder.providerAuthorities)
                .build();
        // getUpgradeManager 非公开，通过反射调用
        try {
            // getDeclaredMethod sees only methods declared on UpgradeViewManager's runtime class;
            // any lookup or invoke failure leaves upgradeManager null, which turns every check
            // method into a no-op.
            Method method = upgradeViewManager.getClass().getDeclaredMethod("getUpgradeManager");
            method.setAccessible(true);
            upgradeManager = (UpgradeManager) method.invoke(upgradeViewManager);
        } catch (Exception e) {
            e.printStackTrace();
            // For an invoke failure the cause is the exception thrown inside getUpgradeManager;
            // for a lookup failure it may be null.
            Log.printErrStackTrace("upgrade2_debug", e.getCause(), null);
        }
    }

    /**
     * A fresh map is built on each gray-version check, so values reflect the account cache and
     * device state at that moment.
     */
    private Map<String, String> buildUpgradeParams(){ //当前界面用户信息传递方法...
        Map<String, String> params = new HashMap<>(10);
        params.put("version_name", AccountCacheInfo.getSdkVersion()); //版本编号
        params.put("user_id", AccountCacheInfo.getUin()+""); //用户ID
        params.put("user_name", AccountCacheInfo.getAccountName()); //用户名
        params.put("user_email", AccountCacheInfo.getUserName()+"@mail.example"); //用户邮箱
        // A null or empty user name is sent as an empty string.
        params.put("user_domain", TextUtils.isEmpty(AccountCacheInfo.getUserName())?"":AccountCacheInfo.getUserName()); //用户domain
        params.put("city_id", AccountCacheInfo.pushToken); //城市id
        params.put("city_name", AccountCacheInfo.loginName); //城市名
        params.put("device_imei", DeviceInfoUtils.getAccountInfo(MainApplication.getInstance())); //手机imei
        params.put("device_sdk", String.valueOf(Build.VERSION.SDK_INT)); //Android SDK版本号
        params.put("device_work_phone", String.valueOf(PhoneUtils.isObmDevice())); //是否工作手机
        params.put("device_brand", Build.BRAND); //设备厂商
        params.put("device_model", Build.MODEL); //设备型号
        params.put("device_incremental", Build.VERSION.INCREMENTAL); //系统增量版本号
        // Sent as width x height, e.g. 1080x2340.
        params.put("device_screen", ScreenUtil.getInstance().getScreenWidth() + "x"
                + ScreenUtil.getInstance().getScreenHeight()); //设备分辨率
        return params;
    }

    /**
     * 检查新版本
     *
     * @param activity 当前页面activity
     * @param listener 升级回调监听
     */
    public void checkVersion(Activity activity, OnUpgradeListener listener) {
        // The gray check sends the user and device parameters, while checkVersionDirect skips them
        // and calls checkVersion; the normal wrapper shows no dialog.
        if (upgradeManager != null) {
            upgradeManager.checkGrayVersion(
                    new NormalUpgradeListenerImpl(activity, listener)
                    , buildUpgradeParams());
        }
    }

    /**
     * 检查新版本（UI逻辑2.0实现，检查版本并展示升级弹窗）
     *
     * @param activity 当前页面activity
     * @param listener 升级回调监听
     */
    public void checkVersionWithDefaults(final Activity activity, final OnUpgradeListener listener) {
        // Passes null button and dismiss listeners; the dismiss wrapper checks for null before
        // forwarding.
        checkVersionWithLogic(activity, listener, null, null);
    }

    /**
     * 检查新版本（UI逻辑2.0实现）
     *
     * @param activity            当前页面activity
     * @param listener            升级回调监听
     * @param buttonClickListener 弹窗按钮点击监听
     */
    public void checkVersionWithLogic(Activity activity, OnUpgradeListener listener
            , OnButtonClickListener buttonClickListener, DialogInterface.OnDismissListener dismissListener) {
        if (upgradeManager != null) {
            // The logic wrapper opens the upgrade dialog itself when a new version is found.
            upgradeManager.checkGrayVersion(
                    new LogicUpgradeListenerImpl(activity, listener, buttonClickListener, dismissListener)
                    , buildUpgradeParams());
        }
    }

    /**
     * 直接检查升级信息（不带用户参数）
     *
     * @param activity 当前页面activity
     * @param listener 升级回调监听
     */
    public void checkVersionDirect(Activity activity, OnUpgradeListener listener) {
        if (upgradeManager != null) {
            upgradeManager.checkVersion(new NormalUpgradeListenerImpl(activity, listener));
        }
    }

    /**
     * 直接检查升级信息（UI逻辑2.0实现）
     *
     * @param activity            当前页面activity
     * @param listener            升级回调监听
     * @param buttonClickListener 弹窗按钮点击监听
     */
    public void checkVersionDirectWithLogic(Activity activity, OnUpgradeListener listener
            , OnButtonClickListener buttonClickListener, DialogInterface.OnDismissListener dismissListener) {
        if (upgradeManager != null) {
            // Same dialog flow as checkVersionWithLogic, but without the user and device
            // parameters.
            upgradeManager.checkVersion(new LogicUpgradeListenerImpl(activity, listener, buttonClickListener, dismissListener));
        }
    }

    /**
     * 直接检查升级信息（UI逻辑2.0实现）
     *
     * @param activity 当前页面activity
     * @param listener 升级回调监听
     */
    public void checkVersionDirectWithDefaults(Activity activity, OnUpgradeListener listener) {
        checkVersionDirectWithLogic(activity, listener, null, null);
    }

    /**
     * 设置强制升级
     *
     * @param forceUpgrade 强制升级
     */
    public void setForceUpgrade(boolean forceUpgrade) {
        // Listeners read this flag when their result arrives, not when the check starts, so a
        // change also affects checks already in flight.
        this.forceUpgrade = forceUpgrade;
    }

    /**
     * 升级2.0版本，业务接入升级逻辑
     */
    private final class LogicUpgradeListenerImpl implements OnUpgradeListener {
        /**
         * This may be null; results then go only to the dialog, and failures go to a toast.
         */
        private OnUpgradeListener listener;
        private Activity activity;
        private OnButtonClickListener buttonListener;
        private DialogInterface.OnDismissListener dismissListener;

        private LogicUpgradeListenerImpl(Activity activity, OnUpgradeListener listener
                , OnButtonClickListener buttonListener, DialogInterface.OnDismissListener dismissListener) {
            this.activity = activity;
            this.listener = listener;
            this.buttonListener = buttonListener;
            this.dismissListener = dismissListener;
        }

        @Override
        public void onSuccess(boolean hasNewVersion, final UpgradeInfoModel info) {
            Log.i("upgrade2_debug", "[checkVersionWithLogic()]"
                    + " <hasNewVersion=" + hasNewVersion
                    + ", info=" + info
                    + ">");
            // Forcing edits info before it is stored and shown, but hasNewVersion stays as
            // reported, so no dialog appears unless the server found a version.
            if (forceUpgrade) {
                info.needsUpdate = true;
                info.forceUpdate = true;
            }
            if (hasNewVersion) { //是否有新版本
                // This local name shadows the OnUpgradeListener field only inside the if block;
                // the callback after the block uses the field again.
                final DownloadStateListenerImpl listener = new DownloadStateListenerImpl(activity, info, dismissListener);

                upgradeManager.storeVersionNotifyData(info, builder.isAuto);

                boolean result = upgradeManager.isNotifyDisabled();
                // Reduces to !isAuto || !notifyDisabled: manual checks always show the dialog,
                // while an automatic check shows it only when notifications are not disabled, e.g.
                // isAuto true with disabled true shows nothing.
                if (!builder.isAuto || (builder.isAuto && !result)) { //非自动更新  或  是自动更新且未关闭提醒
                    // Dismissals reach the caller through a wrapper that skips a null dismiss
                    // listener.
                    upgradeViewManager.showUpgradeDialogWithLogic(activity, info, buttonListener, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (dismissListener != null) {
                                dismissListener.onDismiss(dialog);
                            }
                        }
                    }, listener); //展示升级弹窗，当前界面、当前版本信息

                }
            }
            // The caller is notified after the dialog is requested, whether or not there is a new
            // version.
            if (listener != null) {
                listener.onSuccess(hasNewVersion, info);
            }
        }

        @Override
        public void onFailure(int code, String reason) {
            // Without a caller listener, the failure shows as a short toast built from
            // check_version_error with the code and reason.
            if (listener != null) {
                listener.onFailure(code, reason);
            } else {
                ToastUtils.showShortText(
                        activity,
                        activity.getString(R.string.check_version_error, String.valueOf(code), reason)
                );
            }
        }
    }

    /**
     * Handles forced-update retries: on failure or cancel of a forced update it reopens the dialog
     * with itself as the listener, so each later failure or cancel reopens it again.
     */
    private final class DownloadStateListenerImpl implements DownloadStateListener {

        private Activity activity;
        private UpgradeInfoModel upgradeInfo;
        private DialogInterface.OnDismissListener dismissListener;

        public DownloadStateListenerImpl(Activity activity, UpgradeInfoModel upgradeInfo, DialogInterface.OnDismissListener dismissListener) {
            this.activity = activity;
            this.upgradeInfo = upgradeInfo;
            this.dismissListener = dismissListener;
        }


        @Override
        public void onStart() {
            if (!forceUpgrade) {
                ToastUtils.showShortText(activity, "正在后台下载更新");
            }
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onFinish(String filePath) {
        }

        @Override
        public void onFailure(int reason, Object msg) {
            // countFailureCount 非公开，通过反射调用
            try {
                // The failure count is bumped through a non-public method; if reflection fails,
                // the stack trace is printed and the dialog step below still runs.
                Method method = upgradeViewManager.getClass().getDeclaredMethod("countFailureCount");
                method.setAccessible(true);
                method.invoke(upgradeViewManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog reopens with a null button listener, so the caller's button listener from
            // the first dialog does not apply; non-forced failures are only counted.
            if (upgradeInfo != null && upgradeInfo.forceUpdate) {
                upgradeViewManager.showUpgradeDialogWithLogic(activity, upgradeInfo, null, dismissListener, this);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling a forced download reopens the dialog the same way, keeping the user in
            // the upgrade flow.
            if (upgradeInfo != null && upgradeInfo.forceUpdate) {
                upgradeViewManager.showUpgradeDialogWithLogic(activity, upgradeInfo, null, dismissListener, this);
            }
        }

        @Override
        public long getTotalSize() {
            // Size is not tracked: the getter always returns 0 and the setter discards its value.
            return 0;
        }

        @Override
        public void setTotalSize(long totalSize) {
        }

    }

    /**
     * Stores notify data and forwards results but never shows a dialog.
     */
    private final class NormalUpgradeListenerImpl implements OnUpgradeListener {
        private OnUpgradeListener listener;
        private Activity activity;

        public NormalUpgradeListenerImpl(Activity activity, OnUpgradeListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void onSuccess(boolean hasNewVersion, UpgradeInfoModel info) {
            if (forceUpgrade) {
                // When forcing, the server's answer is overridden: hasNewVersion, needsUpdate and
                // forceUpdate all become true, so notify data is stored and the caller sees a new
                // version.
                hasNewVersion = forceUpgrade;
                info.needsUpdate = forceUpgrade;
                info.forceUpdate = forceUpgrade;
            }
            if (hasNewVersion) {
                upgradeManager.storeVersionNotifyData(info, builder.isAuto);
            }
            if (listener != null) {
                listener.onSuccess(hasNewVersion, info);
            }
        }

        @Override
        public void onFailure(int code, String reason) {
            if (listener != null) {
                listener.onFailure(code, reason);
            } else {
                ToastUtils.showShortText(
                        activity,
                        activity.getString(R.string.check_version_error, String.valueOf(code), reason)
                );
            }
        }
    }

    /**
     * UI逻辑2.0配置，链式实现
     */
    public static final class Builder {
        /**
         * Unset fields keep Java defaults (0 for ids, null for strings, false for flags); build()
         * rejects the default appId and authorities.
         */
        private int appId;
        private String userId;
        private boolean isAuto;
        private boolean enableUrl;
        private int buttonStyleResId;
        private int buttonTextResId;
        private int titleStyleResId;
        private int titleTextResId;
        private int appIconResId;
        private String providerAuthorities;

        /**
         * @param appId 应用ID，必须大于0
         */
        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        /**
         * @param userId 用户ID
         */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * @param isAuto    是否为自动更新请求
         */
        public Builder setAutoUpgrade(boolean isAuto) {
            this.isAuto = isAuto;
            return this;
        }

        /**
         * @param enableUrl 是否使用url下载
         */
        public Builder setEnableUrl(boolean enableUrl) {
            this.enableUrl = enableUrl;
            return this;
        }

        /**
         * @param buttonStyleResId 确定，取消按钮样式
         * @param buttonTextResId  按钮文字
         */
        public Builder setButtonStyle(int buttonStyleResId, int buttonTextResId) {
            this.buttonStyleResId = buttonStyleResId;
            this.buttonTextResId = buttonTextResId;
            return this;
        }

        /**
         * @param titleStyleResId 标题样式
         * @param titleTextResId  标题文字
         */
        public Builder setTitleStyle(int titleStyleResId, int titleTextResId) {
            this.titleStyleResId = titleStyleResId;
            this.titleTextResId = titleTextResId;
            return this;
        }

        /**
         * @param appIconResId 应用图标
         */
        public Builder setAppIconResId(int appIconResId) {
            this.appIconResId = appIconResId;
            return this;
        }

        /**
         * @param providerAuthorities 进行安装apk时的FileProvider的authorities
         */
        public Builder setProviderAuthorities(String providerAuthorities) {
            this.providerAuthorities = providerAuthorities;
            return this;
        }

        public GuaGuaUpgradeManager build() {
            // Zero and negative ids are both rejected.
            if (appId <= 0) {
                throw new IllegalArgumentException("appId must be not zero");
            }
            // Null or empty authorities throw NullPointerException, not IllegalArgumentException.
            if (TextUtils.isEmpty(providerAuthorities)) {
                throw new NullPointerException("providerAuthorities must be not null");
            }
            return new GuaGuaUpgradeManager(this);
        }
    }

}
