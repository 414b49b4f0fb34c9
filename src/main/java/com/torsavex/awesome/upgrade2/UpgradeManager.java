/*
 * Checks a server for a newer app build, keeps what it learns in the "upgrade_pref" preferences,
 * and offers download, checksum and install helpers. A Builder collects the app id, context,
 * provider authority and request options, and build() validates them before the manager opens its
 * preferences and a DownloadController. checkVersion builds the request parameters and routes the
 * result through MyOnUpgradeListener. That listener first keeps the stored record (same update
 * version and force flag) or wipes it and stores the new one, then posts the result to the caller
 * on the main thread. The store methods and getLocalVersionInfo share the same "_v1" keys, so the
 * defaults one writes are the ones the other reads back.
 */
package com.torsavex.awesome.upgrade2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.upgrade2.download.DownloadController;
import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.ResultModel;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.awesome.utils.android.SPUtil;
import com.torsavex.awesome.utils.encrypt.MD5Util;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查升级版本以及下载
 */
public final class UpgradeManager {
    /**
     * Parameter names the manager fills itself; an extra param using one of these keys is dropped,
     * so callers cannot override build_version, app_id or the others.
     */
    private static final String[] reservedKeys = {"build_version", "app_id", "user_id", "target_version", "upgrade_type"};
    private Builder builder;
    private SharedPreferences prefs;
    private DownloadController downloadController;


    /**
     * True only when key and value are both non-empty and the key is not reserved; for example
     * ("app_id", "9") is rejected, while ("channel", "x") is kept.
     */
    private boolean isValidExtraParam(String key, String value) {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && (Arrays.asList(reservedKeys).indexOf(key) == -1);
    }

    /**
     * Reached from Builder.build(), which has already checked that appId, providerAuthorities and
     * context are set; initialize() needs that context to open the preferences.
     */
    public UpgradeManager(Builder builder) {
        this.builder = builder;
        this.initialize();
    }

    public static void logError(String error) {
        Log.e("upgrade2_debug", error);
    }

    private void initialize() {
        downloadController = new DownloadController();
        // The one preferences file that every store, clear and read method below works on.
        this.prefs = SPUtil.getInstance(builder.getContext(), "upgrade_pref").getPreferences();
    }

    /**
     * 构建请求参数
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();
        builder.getContext();
        // Falls back to the installed version name when no buildVersion was given.
        params.put("build_version", TextUtils.isEmpty(builder.buildVersion) ? PackageUtil.getVersionName() : builder.buildVersion);
        params.put("app_id", String.valueOf(builder.appId));

        if (!TextUtils.isEmpty(builder.userId)) {
            params.put("user_id", builder.userId);
        }

        if (!TextUtils.isEmpty(builder.targetVersion)) {
            params.put("target_version", builder.targetVersion);
        }

        // Sends "auto" unless setAutoUpgrade(false) was called, since autoUpgrade defaults to
        // true.
        params.put("upgrade_type", builder.autoUpgrade ? "auto" : "manual");

        // 支持自定义扩展参数
        if (builder.getExtraParams() != null) {
            // Extra params go in last, but a null entry, an empty key or value, or a reserved key
            // is skipped, so they never replace the standard fields.
            for (Map.Entry<String, String> entry : builder.getExtraParams().entrySet()) {
                if (entry != null && isValidExtraParam(entry.getKey(), entry.getValue())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    /**
     * 删除本地存储的新版本信息
     */
    public void clearLocalVersionData() {
        try {
            // Writes each key back to the same default getLocalVersionInfo uses when it is absent
            // (times 0, times -1, check type -1, empty strings, false flags), so a cleared record
            // reads as "nothing stored"; commit() makes the write synchronous.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("new_version_last_notify_time_v1", -1L);
            editor.putBoolean("new_version_is_first_notify_v1", false);
            editor.putLong("new_version_first_notify_time_v1", -1L);
            editor.putInt("new_version_notify_times_v1", 0);
            editor.putBoolean("new_version_notify_disabled_v1", false);
            editor.putInt("new_version_check_type_v1", -1);
            editor.putString("new_version_info_v1", "");
            editor.putString("new_version_local_url_v1", "");
            editor.commit();

            Log.d("upgrade2_debug", "[clearLocalVersionData()]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储本地新版本信息
     *
     * @param isAuto 是否是自动检查更新
     */
    private void storeVersionInfo(UpgradeInfoModel info, boolean isAuto) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // 0 marks an automatic check, 1 a manual one, and -1 (after clearing) means none
            // recorded.
            editor.putInt("new_version_check_type_v1",
                    isAuto ? 0 : 1);
            editor.putString("new_version_info_v1", info.getJsonStr());
            editor.commit();

            Log.d("upgrade2_debug", "[storeVersionInfo()] <isAuto=" + isAuto + ", info=" + info + ">");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point used by MyOnUpgradeListener, which calls it with UpgradeManager.this.
     */
    static void saveVersionInfo(UpgradeManager upgradeManager, UpgradeInfoModel info, boolean isAuto) {
        upgradeManager.storeVersionInfo(info, isAuto);
    }

    /**
     * 存储本地新版本信息
     *
     * @param localUrl 新版本的本地url
     */
    public void storeVersionLocalUrl(String localUrl) {
        try {
            // Only the local file path key changes; the version info and notify counters are left
            // as they are.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("new_version_local_url_v1", localUrl);
            editor.commit();

            Log.d("upgrade2_debug", "[storeVersionLocalUrl()] <localUrl=" + localUrl + ">");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储本地通知更新信息
     */
    public void storeVersionNotifyData(UpgradeInfoModel info, boolean isAuto) {
        try {
            // Each call records one notification. On a cleared record the first call sets times to
            // 1, the first-notify flag to true, and first and last time to now; a second call
            // gives times 2 and moves only the last time.
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("new_version_info_v1", info.getJsonStr());

            // 保存通知更新时间
            editor.putLong("new_version_last_notify_time_v1", System.currentTimeMillis());

            // 新版本通知次数累加
            int notifyTimes = prefs.getInt("new_version_notify_times_v1", 0);
            // The count is read from the committed preferences, not the pending editor, so it is
            // always the last saved value plus one.
            editor.putInt("new_version_notify_times_v1", ++notifyTimes);

            // 保存首次通知更新信息，之后每次累加
            if (!prefs.getBoolean("new_version_is_first_notify_v1", false)) { // 说明尚未首次通知
                editor.putBoolean("new_version_is_first_notify_v1", true);
                editor.putLong("new_version_first_notify_time_v1", System.currentTimeMillis());
            }

            // 新版本检查方式：自动 或 手动
            editor.putInt("new_version_check_type_v1", isAuto ? 0 : 1);
            editor.commit();

            Log.d("upgrade2_debug", "[storeVersionNotifyData()] <isAuto=" + isAuto + ", info=" + info + ">");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储当前禁用版本是否通知更新
     *
     * @param notifyDisabled 禁用的版本是否通知更新
     */
    public void storeNotifyDisabled(boolean notifyDisabled) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("new_version_notify_disabled_v1", notifyDisabled);
            editor.commit();
            Log.d("upgrade2_debug", "[clearLocalVersionData()] <notifyDisabled=" + notifyDisabled + ">");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地存储的新版本信息
     */
    public UpgradeInfoModel getLocalVersionInfo() {
        // Missing or unparseable JSON yields a fresh empty model instead of null, so callers
        // always get an object; the notify fields are then filled from their own keys either way.
        String localVersionInfo = prefs.getString("new_version_info_v1", "");
        UpgradeInfoModel localInfo = null;
        if (!TextUtils.isEmpty(localVersionInfo)) {
            try {
                localInfo = JSON.parseObject(localVersionInfo, UpgradeInfoModel.class);
            } catch (Exception e) {
                Log.d("upgrade2_debug", "[getLocalVersionInfo()] -Error- localVersionInfo:" + localVersionInfo);
                Log.d("upgrade2_debug", "[getLocalVersionInfo()] -Error- error:" + Log.getStackTraceString(e));
            }
        }
        if (localInfo == null) {
            localInfo = new UpgradeInfoModel();
        }
        // jsonStr holds the raw stored string, which is "" when nothing has been stored.
        localInfo.setJsonStr(localVersionInfo);
        localInfo.setLocalUrl(prefs.getString("new_version_local_url_v1", ""));
        localInfo.setCheckType(prefs.getInt("new_version_check_type_v1", -1));
        localInfo.setFirstNotifyTime(prefs.getLong("new_version_first_notify_time_v1", -1L));
        localInfo.setLastNotifyTime(prefs.getLong("new_version_last_notify_time_v1", -1L));
        localInfo.setNotifyTimes(prefs.getInt("new_version_notify_times_v1", 0));
        localInfo.setFirstNotify(prefs.getBoolean("new_version_is_first_notify_v1", false));
        localInfo.setNotifyDisabled(prefs.getBoolean("new_version_notify_disabled_v1", false));

        Log.d("upgrade2_debug", "[getLocalVersionInfo()] <info=" + localInfo + ">");
        return localInfo;
    }

    /**
     * 是否禁用当前版本的通知版本
     */
    public boolean isNotifyDisabled() {
        return prefs.getBoolean("new_version_notify_disabled_v1", false);
    }

    /**
     * 获取新版本信息
     *
     * @param callback 回调
     */
    public void checkVersion(final OnUpgradeListener callback) {
        // With no builder or an appId of 0 or less, the call only logs and returns, and the
        // callback is never invoked.
        if (builder == null || builder.appId <= 0) {
            logError("[ERROR] {checkVersion} <appId is invalid.>");
            return;
        }

        // A configured check URL selects CheckVersionInfoWithUrlImpl, otherwise
        // CheckVersionInfoImpl. Both get the same parameters and a MyOnUpgradeListener, so local
        // storage is updated before the caller hears back.
        if (!TextUtils.isEmpty(builder.getCheckUrl())) {
            new CheckVersionInfoWithUrlImpl(builder.getCheckUrl()).checkVersion(
                    buildRequestParams(), new MyOnUpgradeListener(callback, builder.autoUpgrade));
        } else {
            new CheckVersionInfoImpl().checkVersion(buildRequestParams(),
                    new MyOnUpgradeListener(callback, builder.autoUpgrade));
        }
    }

    /**
     * Gray checks pass the caller's own params and callback straight through: no
     * buildRequestParams, no local storage update and no main-thread post.
     */
    public void checkGrayVersion(final OnUpgradeListener callback, Map<String, String> paramsSelf) {
        if (builder == null || builder.appId <= 0) {
            logError("[ERROR] {checkVersion} <appId is invalid.>");
            return;
        }

        new GrayCheckVersionInfoImpl(builder).checkVersion(
                paramsSelf, callback);
    }

    /**
     * Same as checkGrayVersion, but with the argument order swapped and GrayCheckV2VersionInfoImpl
     * doing the request.
     */
    public void checkGrayVersionV2(Map<String, String> paramsSelf, final OnUpgradeListener callback) {
        if (builder == null || builder.appId <= 0) {
            logError("[ERROR] {checkVersion} <appId is invalid.>");
            return;
        }

        new GrayCheckV2VersionInfoImpl(builder).checkVersion(
                paramsSelf, callback);
    }

    /**
     * 检查本地新版本
     */
    public ResultModel checkApkValidity(String originMD5, String localPath) {
        // Checks run in this order: an empty path or a missing file fails, an empty expected MD5
        // succeeds without hashing, and otherwise the file hash decides.
        ResultModel resultModel = new ResultModel();
        if (TextUtils.isEmpty(localPath)) {
            resultModel.message = "local path is empty";
            return resultModel;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            resultModel.message = "local File is not exist {" + localPath + "}";
            return resultModel;
        }
        if (TextUtils.isEmpty(originMD5)) {
            resultModel.success = true;
            resultModel.message = "md5 string is empty";
            return resultModel;
        }

        try {
            String fileMD5 = MD5Util.fileMd5(localPath);
            // Compared ignoring case, so upper- and lower-case hex digests of the same file match.
            boolean flag = originMD5.equalsIgnoreCase(fileMD5);
            Log.d("upgrade2_debug", "[checkApkValidity()] <originMD5=" + originMD5 + ", fileMD5=" + fileMD5
                    + ", flag=" + flag + ">");
            if (flag) {
                resultModel.success = true;
                resultModel.message = "md5 validate success";
            } else {
                resultModel.message = "md5 validate failure {origin=" + originMD5 + ", file=" + fileMD5 + "}";
            }

        } catch (Exception e) {
            // Any exception from hashing leaves the result unsuccessful, with the exception
            // message as its message.
            Log.e("upgrade2_debug", e.getMessage(), e);
            resultModel.message = e.getMessage();
        }

        return resultModel;
    }

    /**
     * 安装本地存储的安装包
     */
    public boolean installLocalVersion(Context context) {
        UpgradeInfoModel upgradeInfoModel = getLocalVersionInfo();

        // When nothing is stored the path is "", which is not a file, so the method returns false.
        File file = new File(upgradeInfoModel.getLocalUrl());
        if (file.isFile() && file.exists()) {
            if (file.canRead()) {
                // Returns true as soon as the install thread is started; whether installation
                // succeeds is only logged.
                installApk(context, builder.getProviderAuthorities(), upgradeInfoModel.getLocalUrl());
                return true;
            }
        }

        return false;
    }

    /**
     * 设置下载状态监听
     *
     * @param listener DownloadStateListener
     */
    public void setDownloadStateListener(DownloadStateListener listener) {
        this.downloadController.cancelDownload(listener);
    }

    /**
     * 下载安装包
     *
     * @param context     Context
     * @param downloadUrl 下载地址
     * @param md5         md5值
     * @param l           下载回调
     */
    public void downloadApk(final Context context, final String downloadUrl, final String md5, DownloadStateListener l) {
        // Download work and state callbacks are handled entirely by the DownloadController created
        // in initialize().
        this.downloadController.download(context, downloadUrl, md5, l);
    }

    /**
     * 安装APK文件
     *
     * @param filePath 安装包文件路径
     */
    public void installApk(final Context context, final String providerAuthorities, final String filePath) {
        // Installation runs on a separate thread named "upgrade_install_apk", so this method
        // returns immediately.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = PackageUtil.installApk(context, providerAuthorities, filePath);
                Log.d("upgrade2_debug", "[installAPK()] <" + (success ? "INSTALL_SUCCEEDED" : "INSTALL_FAILURE")
                        + ", apkPath=" + filePath + ">");
            }
        }, "upgrade_install_apk");
        thread.start();
    }

    /**
     * Collects the settings that UpgradeManager reads directly through its fields. The context
     * starts as UpgradeContentProvider's application context and can be replaced with setContext.
     */
    public static final class Builder {
        private Context context;
        private int appId;
        private String userId;
        private String buildVersion;
        private String channel;
        private String targetVersion;
        private int versionCode;
        private boolean autoUpgrade = true; // 升级包方式，代码默认自动更新
        private Map<String, String> extraParams;
        private String providerAuthorities;
        private String checkUrl;

        public Builder() {
            context = UpgradeContentProvider.getApplicationContext();
        }

        /**
         * Fails fast in this order: appId of 0 or less, empty providerAuthorities, then a null
         * context.
         */
        public UpgradeManager build() throws RuntimeException {
            if (appId <= 0) {
                throw new IllegalArgumentException("appId must be not zero");
            }

            if (TextUtils.isEmpty(providerAuthorities)) {
                throw new NullPointerException("providerAuthorities must be not null");
            }

            if (context == null) {
                throw new NullPointerException("context must be not null, please invoke setContext() method");
            }

            return new UpgradeManager(this);
        }

        public int getAppId() {
            return appId;
        }

        public Context getContext() {
            return context;
        }

        public Map<String, String> getExtraParams() {
            return extraParams;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getProviderAuthorities() {
            return providerAuthorities;
        }

        public String getCheckUrl() {
            return checkUrl;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setContext(Context context) {
            // A null argument is ignored and keeps the previous context; otherwise the application
            // context is kept rather than the one passed in.
            if (context != null) {
                this.context = context.getApplicationContext();
            }
            return this;
        }

        @Deprecated
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoUpgrade(boolean autoUpgrade) {
            this.autoUpgrade = autoUpgrade;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setProviderAuthorities(String providerAuthorities) {
            this.providerAuthorities = providerAuthorities;
            return this;
        }

        public Builder setTargetVersion(String targetVersion) {
            this.targetVersion = targetVersion;
            return this;
        }

        public Builder setCheckUrl(String version) {
            this.checkUrl = version;
            return this;
        }

        public String getUserIdValue() {
            return this.userId;
        }

    }

    /**
     * Wraps the caller's listener. Failures are forwarded at once on the calling thread, while
     * successes first update local storage and are then posted to the main looper.
     */
    private class MyOnUpgradeListener implements OnUpgradeListener {
        private OnUpgradeListener l;
        private boolean isAuto;

        public MyOnUpgradeListener(OnUpgradeListener l, boolean isAuto) {
            this.l = l;
            this.isAuto = isAuto;
        }

        @Override
        public void onFailure(int code, String message) {
            if (l != null) {
                l.onFailure(code, message);
            }
        }

        @Override
        public void onSuccess(final boolean newVersion, final UpgradeInfoModel info) {
            if (info != null) {
                Log.d("upgrade2_debug", "[checkOnlineVersion()] <newVersion=" + newVersion + ", info=" + info + ">");
            }

            if (newVersion) { // 有可用的新版本
                UpgradeInfoModel localInfo = getLocalVersionInfo();
                // Update versions are compared ignoring case, and an empty stored version never
                // matches, so a cleared record always takes the replace branch.
                String localTargetVersion = localInfo.updateVersion;
                String infoTargetVersion = (info == null ? "" : info.updateVersion);

                boolean isLocalVersionMD5 = !TextUtils.isEmpty(localTargetVersion) &&
                        localTargetVersion.equalsIgnoreCase(infoTargetVersion);
                // The stored record is kept only when both the update version and the forceUpdate
                // value are unchanged. For example, stored "2.1"/false against remote "2.1"/false
                // keeps the counters, while remote "2.2", or a changed force flag, resets them.
                boolean isForceUpgrade = (info != null) && (localInfo.forceUpdate == info.forceUpdate);
                if (isLocalVersionMD5 && isForceUpgrade) { // 如果版本号没变，说明仍是同一个新版本
                    // 仍是同一个新版本，合并通知更新标识
                    info.copyNotifyState(localInfo);
                } else {
                    // Clearing before saving makes the notify counters restart from their defaults
                    // for the new version.
                    clearLocalVersionData(); // 删除所有本地数据，有新版本了
                    saveVersionInfo(UpgradeManager.this, info, isAuto); // 本地存储新版本信息
                }
            } else {
                // No newer version, so every stored version and notify value is reset.
                clearLocalVersionData();
            }

            // Posting to the main looper means the caller's onSuccess runs on the main thread
            // whatever thread delivered the network result.
            new Handler(Looper.getMainLooper()).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onSuccess(newVersion, info);
                            }
                        }
                    });
        }
    }

}
