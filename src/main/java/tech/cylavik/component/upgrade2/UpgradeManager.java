/*
 * Checks a server for a newer app version, keeps what it learns in one SharedPreferences file, and
 * offers download, install and file-check helpers for the result. checkVersion validates the
 * Builder, builds the request parameters and picks a URL-based or default checker. Results come
 * back through MyOnUpgradeListener, which reconciles the server answer with the stored record
 * before it notifies the caller on the main thread. The getLocalVersionInfo, store*,
 * clearLocalVersionData and isVersionNotifyDisabled methods all read and write the same preference
 * keys, so any new key must be added to both the reader and clearLocalVersionData.
 */
package tech.cylavik.component.upgrade2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.crm.tech.download.b_2;
import com.torsavex.crm.tech.utils.a.a_2;
import com.torsavex.crm.tech.utils.android.d;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tech.cylavik.component.upgrade2.model.ResultModel;
import tech.cylavik.component.upgrade2.model.UpgradeInfoModel;

public final class UpgradeManager {
    public static final String TAG = "upgrade2_debug";

    public static final String UPGRADE_APK_PATH = "/cylavik/upgrade2/";
    public static final int UPGRADE_NOTIFICATION_ID = 1001;//更新的NotifyID
    public static final String UPGRADE_APK_FILE_SUFFIX = ".apk";//apk文件的后缀

    /**
     * 本地存储升级信息的sp文件名称
     */
    private static final String UPGRADE_PREF_FILE_NAME = "upgrade_pref";

    // 本地存储升级信息的sp键名
    private static final String KEY_NEW_VERSION_INFO = "new_version_info_v1";
    /**
     * Each key below is paired with a default in getLocalVersionInfo and a reset value in
     * clearLocalVersionData; the three must match, or a cleared record will not read back as
     * empty.
     */
    private static final String KEY_NEW_VERSION_LOCAL_URL = "new_version_local_url_v1";
    private static final String KEY_NEW_VERSION_CHECK_TYPE = "new_version_check_type_v1";
    private static final String KEY_NEW_VERSION_FIRST_NOTIFY_TIME = "new_version_first_notify_time_v1";
    private static final String KEY_NEW_VERSION_LAST_NOTIFY_TIME = "new_version_last_notify_time_v1";
    private static final String KEY_NEW_VERSION_NOTIFY_TIMES = "new_version_notify_times_v1";
    private static final String KEY_NEW_VERSION_IS_FIRST_NOTIFY = "new_version_is_first_notify_v1";
    private static final String KEY_NEW_VERSION_NOTIFY_DISABLED = "new_version_notify_disabled_v1";

    // 新版本信息的检测类型
    private static final int NEW_VERSION_CHECK_TYPE_AUTO = 0;
    private static final int NEW_VERSION_CHECK_TYPE_MANUAL = 1;

    /**
     * 对象构造器，用户构造当前对象，通过所需的参数信息，快速高效地构造对象
     */
    private Builder mBuilder;
    /**
     * 本地存储升级信息的sp对象，所有的本地存储都利用sp对象存储
     */
    private SharedPreferences mPreferences;
    /**
     * 对象构造器
     *
     * @param builder 程序配置信息
     */
    public UpgradeManager(Builder builder) {
        // The builder is kept by reference, so changes made to it later are seen here.
        // Builder.build only creates this object after checking appId and providerAuthorities.
        mBuilder = builder;
        init();
    }

    /**
     * 不带参数的构造器
     */
    UpgradeManager() {
        // mBuilder stays null with this constructor until checkVersion(listener, builder) assigns
        // one. Until then, checkVersion(listener), checkGrayVersion and the install paths that
        // read provider authorities have no Builder to use.
        init();
    }

    private b_2 mDownloadController;

    /**
     * 初始化操作
     */
    private void init() {
        mDownloadController = new b_2();
        // Both constructors run this, so every instance uses the same preference file name and
        // therefore shares stored state with the others.
        mPreferences = d.a(UpgradeContentProvider.getApplicationContext(), UPGRADE_PREF_FILE_NAME).a();
    }

    /**
     * 检测新版本
     *
     * @param listener 回调接口
     */
    public void checkVersion(OnUpgradeListener listener) {
        // Passes the Builder given at construction; with the no-argument constructor that is null,
        // and the call only logs an error.
        checkVersion(listener, mBuilder);
    }

    /**
     * 灰度标识接口扩展
     *
     * @param extraMap 扩展部分
     */
    public void checkGrayVersion(OnUpgradeListener listener, Map<String, String> extraMap) {
        // The same appId rule as checkVersion applies. Unlike checkVersion, the listener is passed
        // on without a MyOnUpgradeListener wrapper.
        if (mBuilder == null || mBuilder.mAppId <= 0) {
            errorLog("[ERROR] {checkVersion} <appId is invalid.>");
            return;
        }

        GrayCheckVersionInfoImpl command = new GrayCheckVersionInfoImpl(mBuilder);
        command.doCheckVersion(extraMap, listener);
    }

    /**
     * 获取本地的版本信息<br>
     * 版本信息<br>
     * 1、新版本的版本信息<br>
     * 2、新版本的版本code<br>
     * 3、新版本的apk本地路径<br>
     * 4、新版本信息的检测类型<br>
     * 5、第一次检测到新版本的时间<br>
     * 6、最后一次检测到新版本的时间<br>
     * 7、已通知新版本的次数<br>
     * 8、当前是否是第一次通知<br>
     * 9、当前版本是否已经禁止接受版本更新通知<br>
     *
     * @return 本地存储的版本信息对象
     */
    public UpgradeInfoModel getLocalVersionInfo() {

        // Never returns null. A missing or unparsable JSON string gives an empty model, but the
        // raw string is still attached to it through setJSONStr.
        String jsonStr = mPreferences.getString(KEY_NEW_VERSION_INFO, "");
        UpgradeInfoModel info = null;
        if(!TextUtils.isEmpty(jsonStr))
        {
            try{
                info = JSON.parseObject(jsonStr, UpgradeInfoModel.class);
            }catch (Exception ex){
                Log.d(TAG, "[getLocalVersionInfo()] -Error- " + jsonStr);
            }
        }
        if (info == null) {
            info = new UpgradeInfoModel();
        }
        info.setJSONStr(jsonStr);

        info.setLocalUrl(mPreferences.getString(KEY_NEW_VERSION_LOCAL_URL, ""));
        // -1 for the check type and for the times, and 0 / false for the rest, mean "nothing
        // stored". These are the same values that clearLocalVersionData writes.
        info.setCheckType(mPreferences.getInt(KEY_NEW_VERSION_CHECK_TYPE, -1));
        info.setFirstNotifyTime(mPreferences.getLong(KEY_NEW_VERSION_FIRST_NOTIFY_TIME, -1l));
        info.setLastNotifyTime(mPreferences.getLong(KEY_NEW_VERSION_LAST_NOTIFY_TIME, -1l));
        info.setNotifyTimes(mPreferences.getInt(KEY_NEW_VERSION_NOTIFY_TIMES, 0));
        info.setIsFirstNotify(mPreferences.getBoolean(KEY_NEW_VERSION_IS_FIRST_NOTIFY, false));
        info.setIsNotifyDisabled(mPreferences.getBoolean(KEY_NEW_VERSION_NOTIFY_DISABLED, false));

        Log.d(TAG, "[getLocalVersionInfo()] <info=" + info + ">");
        return info;
    }

    /**
     * 存储版本的通知数据
     *
     * @param isAuto 是否是自动检测，true：自动更新，false：手动更新(点击app刷新)
     */
    public void storeVersionNotifyData(UpgradeInfoModel info, boolean isAuto) {
        try {
            Editor editor = mPreferences.edit();

            editor.putString(KEY_NEW_VERSION_INFO, info.getJSONStr());
            editor.putLong(KEY_NEW_VERSION_LAST_NOTIFY_TIME, System.currentTimeMillis());
            // The count is read from the saved preferences and not from the pending edit, so each
            // call adds exactly one; for example, a stored 2 becomes 3.
            editor.putInt(KEY_NEW_VERSION_NOTIFY_TIMES, mPreferences.getInt(KEY_NEW_VERSION_NOTIFY_TIMES, 0) + 1);

            // The first-notify flag and time are set only once, and stay set until
            // clearLocalVersionData resets the flag to false.
            if (!mPreferences.getBoolean(KEY_NEW_VERSION_IS_FIRST_NOTIFY, false)) {
                editor.putBoolean(KEY_NEW_VERSION_IS_FIRST_NOTIFY, true);
                editor.putLong(KEY_NEW_VERSION_FIRST_NOTIFY_TIME, System.currentTimeMillis());
            }
            editor.putInt(KEY_NEW_VERSION_CHECK_TYPE, isAuto ? NEW_VERSION_CHECK_TYPE_AUTO : NEW_VERSION_CHECK_TYPE_MANUAL);
            // commit writes synchronously on the calling thread. Any exception is only printed, so
            // the caller is never told that a store failed.
            editor.commit();

            Log.d(TAG, "[storeVersionNotifyData()] <isAuto=" + isAuto + ", info=" + info + ">");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 存储版本通知禁止/开始的状态
     *
     * @param notifyDisabled 是否禁止接收版本更新通知，true：禁止，false：开启
     */
    public void storeVersionNotifyDisableData(boolean notifyDisabled) {
        // Only the disable flag changes; the version record and the counters stay as they are.
        try {
            Editor editor = mPreferences.edit();
            editor.putBoolean(KEY_NEW_VERSION_NOTIFY_DISABLED, notifyDisabled);

            editor.commit();
            Log.d(TAG, "[clearLocalVersionData()] <notifyDisabled=" + notifyDisabled + ">");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 存储版本的本地路径KEY_NEW_VERSION_LOCAL_URL
     */
    public void storeVersionLocalUrl(String localUrl) {
        try {
            Editor editor = mPreferences.edit();
            editor.putString(KEY_NEW_VERSION_LOCAL_URL, localUrl);

            editor.commit();
            Log.d(TAG, "[storeVersionLocalUrl()] <localUrl=" + localUrl + ">");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清除本地新版本信息，一般情况下不会调用此接口，SDK内部自己会在合适的时机清除。
     * 除非你又更好的解决方案存储升级信息或者有很特殊的需求。
     */
    public void clearLocalVersionData() {

        // Writes the default values instead of removing the keys, so getLocalVersionInfo
        // afterwards returns an empty model with -1 times and a count of 0.
        try {
            Editor editor = mPreferences.edit();
            editor.putLong(KEY_NEW_VERSION_LAST_NOTIFY_TIME, -1l);
            editor.putBoolean(KEY_NEW_VERSION_IS_FIRST_NOTIFY, false);
            editor.putLong(KEY_NEW_VERSION_FIRST_NOTIFY_TIME, -1l);
            editor.putInt(KEY_NEW_VERSION_NOTIFY_TIMES, 0);
            editor.putBoolean(KEY_NEW_VERSION_NOTIFY_DISABLED, false);
            editor.putInt(KEY_NEW_VERSION_CHECK_TYPE, -1);
            editor.putString(KEY_NEW_VERSION_INFO, "");
            editor.putString(KEY_NEW_VERSION_LOCAL_URL, "");

            editor.commit();
            Log.d(TAG, "[clearLocalVersionData()]");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 是否已经禁止通知用户更新版本，默认是false；true：禁止，false：开启
     */
    public boolean isVersionNotifyDisabled() {
    return mPreferences.getBoolean(KEY_NEW_VERSION_NOTIFY_DISABLED, false);
}

    /**
     * 下载APK<br/>
     * <p/>
     * 使用之后，可调用{@link #cancelDownload}接口注销回调
     *
     * @param curContext  上下文
     * @param downloadUrl 下载路径
     * @param localPath   本地存储的路径
     * @param callback    下载的请求回调
     */
    public void download(Context curContext, String downloadUrl, String localPath, com.torsavex.crm.tech.download.d callback) {
        // Forwards all four arguments to mDownloadController unchanged; the callback is the object
        // that cancelDownload expects later.
        mDownloadController.a(curContext, downloadUrl, localPath, callback);
    }

    /**
     * 注销下载的回调<br/>
     *
     * @param callback 下载的请求回调
     */
    public void cancelDownload(com.torsavex.crm.tech.download.d callback) {
        mDownloadController.a(callback);
    }

    /**
     * 安装Apk<b/>
     * <p/>
     *
     * @param context           上下文
     * @param providerAuthority 数据分享授权声明
     * @param apkPath           安装APK的本地路径
     */
    public void installAPK(final Context context, final String providerAuthority, final String apkPath) {
        // Runs on a new thread and returns at once. The outcome is only logged, so callers cannot
        // learn whether the install succeeded.
        new Thread(new Runnable() {
            public void run() {
                boolean isSucc = com.torsavex.crm.tech.utils.android.b_2.a(context, providerAuthority, apkPath);
                Log.d(TAG, "[installAPK()] <" + (isSucc ? "INSTALL_SUCCEEDED" : "INSTALL_FAILURE") + ", apkPath=" + apkPath + ">");
            }
        }, "upgrade_install_apk").start();
    }

    /**
     * 使用白名单的手机，采用静默安装的方式安装apk，如果设备不含白名单，则默认走普通安装逻辑
     */
    public void installAPKWhiteSlient(final Context context, final String apkPath) {

        new Thread(new Runnable() {
            public void run() {
                // Each branch starts its own work. The fallback goes through installAPK, which
                // starts a second thread, and it needs a non-null mBuilder for the provider
                // authority.
                if(com.torsavex.zeus.sdk.rom.b_2.a().b())
                {
                    com.torsavex.zeus.sdk.rom.b_2.a().a(context, apkPath);
                }
                else
                    installAPK(context, mBuilder.getProviderAuthorities(), apkPath);
            }
        }, "upgrade_install_apk").start();
    }

    /**
     * 安装上一次下载好的版本
     *
     * @param context 上下文
     * @return 检测到上次下载成功安装apk，则返回true
     */
    public boolean checkLocalVersionAndInstall(Context context) {
        UpgradeInfoModel info = getLocalVersionInfo();

        // An empty stored path makes isFile false, so a cleared record returns false without
        // trying to install.
        File localFile = new File(info.getLocalUrl());
        if(localFile.isFile() && localFile.exists() && localFile.canRead())
        {
            installAPK(context, mBuilder.getProviderAuthorities(), info.getLocalUrl());
            // true means an install was started on a background thread, not that it finished.
            return true;
        }

        return false;
    }

    /**
     * 错误信息打印
     *
     * @param msg log信息
     */
    public final static void errorLog(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 校验原始MD5和File的MD5一致性
     *
     * @param originMD5 原始MD5
     * @param localPath 本地存储路径
     * @return 校验结果信息
     */
    public ResultModel checkApkValidity(String originMD5, String localPath) {
        ResultModel result = new ResultModel();

        // Results in order: an empty path or a missing file fails; an empty originMD5 passes
        // without any comparison; otherwise the value computed for the file decides the result.
        if (TextUtils.isEmpty(localPath)) {
            result.mMessage = "local path is empty";
            return result;
        }

        if (!new File(localPath).exists()) {
            result.mMessage = "local File is not exist {" + localPath + "}";
            return result;
        }

        if (TextUtils.isEmpty(originMD5)) {
            result.mFlag = true;
            result.mMessage = "md5 string is empty";
            return result;
        }

        try {
            String currentMD5 = a_2.b(localPath);
            // The comparison ignores case, so "ABC123" and "abc123" match.
            boolean checkFlag = originMD5.equalsIgnoreCase(currentMD5);
            Log.d(TAG, "[checkApkValidity()] <originMD5=" + originMD5 + ", fileMD5=" + currentMD5 + ", flag=" + checkFlag + ">");
            if (checkFlag) {
                result.mFlag = true;
                result.mMessage = "md5 validate success";
            } else {
                result.mMessage = "md5 validate failure {origin=" + originMD5 + ", file=" + currentMD5 + "}";
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            // Any exception leaves mFlag as ResultModel constructed it and puts the exception text
            // in mMessage.
            result.mMessage = ex.getMessage();
        }

        return result;
    }

    /**
     * 检测新版本信息
     *
     * @param listener 回调接口
     * @param builder  检测所需的参数集合对象
     */
    void checkVersion(OnUpgradeListener listener, Builder builder) {
        // The builder is saved to mBuilder only after it passes this check, so a rejected call
        // leaves the earlier configuration in place.
        if (builder == null || builder.mAppId <= 0) {
            errorLog("[ERROR] {checkVersion} <appId is invalid.>");
            return;
        }
        mBuilder = builder;

        // A non-empty Builder URL selects CheckVersionInfoWithUrlImpl; otherwise the default
        // checker is used. In both cases the caller's listener is wrapped so that the local store
        // is updated first.
        if(!TextUtils.isEmpty(mBuilder.getUrl())) {
            new CheckVersionInfoWithUrlImpl(mBuilder.getUrl())
                    .doCheckVersion(packageParams(), new MyOnUpgradeListener(listener, mBuilder.mIsAuto));
        }
        else {
            new CheckVersionInfoImpl()
                    .doCheckVersion(packageParams(), new MyOnUpgradeListener(listener, mBuilder.mIsAuto));
        }
    }

    /**
     * 将请求检测新版本的参数集合封装到Map中
     *
     * @return 参数集合对应的Map对象
     */
    private Map<String, String> packageParams() {
        Map<String, String> params = new HashMap<String, String>();

        Context context = UpgradeContentProvider.getApplicationContext();

        // An explicit build version takes precedence; otherwise the value is taken from the
        // application context.
        String buildVersion = TextUtils.isEmpty(mBuilder.mBuildVersion) ? com.torsavex.crm.tech.utils.android.b_2.a(context) : mBuilder.mBuildVersion;
        params.put("build_version", buildVersion);
        params.put("app_id", String.valueOf(mBuilder.mAppId));
        // Optional fields are left out instead of being sent empty. For example, appId 7 with no
        // user or target gives only build_version and app_id="7".
        if (!TextUtils.isEmpty(mBuilder.mUserId)) {
            params.put("user_id", mBuilder.mUserId);
        }
        if (!TextUtils.isEmpty(mBuilder.mTargetVersion)) {
            params.put("target_version", mBuilder.mTargetVersion);
        }

        return params;
    }

    // ************************* 版本升级管理类默认已更新类型之本地处理 ************************* //

    private class MyOnUpgradeListener implements OnUpgradeListener {
        private OnUpgradeListener mListener;
        private boolean isAuto;

        public MyOnUpgradeListener(OnUpgradeListener listener, boolean isAuto) {
            this.mListener = listener;
            this.isAuto = isAuto;
        }

        @Override
        public void onSuccess(final boolean hasNewVersion, final UpgradeInfoModel info) {
            if (info != null) {
                Log.d(TAG, "[checkOnlineVersion()] <newVersion=" + hasNewVersion + ", info=" + info + ">");
            }

            UpgradeInfoModel localInfo = getLocalVersionInfo();
            String localVersion = localInfo.mUpdateVersion;
            String onlineVersion = (info == null ? "" : info.mUpdateVersion);
            final UpgradeInfoModel returnInfo;

            if (hasNewVersion) {
                //本地没有新版本的数据
                //或者，本地存储的版本信息和 最新检测到的版本信息不一致(本地存储的版本是V5.5.1.1，最新的检测版本是V5.5.1.2)
                if (TextUtils.isEmpty(localVersion) || !localVersion.equalsIgnoreCase(onlineVersion)) {
                    returnInfo = info;
                    clearLocalVersionData();
                    storeVersionInfo(info, isAuto);
                } else {
                    returnInfo = localInfo;
                }
            } else {//服务端返回没有新版本
                returnInfo = info;
                // A "no new version" answer also clears the stored record, including the
                // downloaded path and the disable flag.
                clearLocalVersionData();
            }

            // Success is delivered on the main thread, after the store writes above have
            // committed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSuccess(hasNewVersion, returnInfo);
                    }
                }
            });
        }

        @Override
        public void onFailure(int code, String message) {
            // Failures are not posted to the main thread; they reach the listener on whatever
            // thread reported them.
            if (mListener != null) {
                mListener.onFailure(code, message);
            }
        }
    }

    /**
     * 检测当前客户端的安装版本和本地存储的新版本信息<br>
     * 逐位比较版本号，本地存储版本的任意一位小于安装版本的对应位时视为无效
     *
     * @param context 上下文
     * @return 本地存储的新版本信息有效且各位版本号均不小于安装版本，返回true。否则false
     */
    private boolean checkLocalVersionInfo(Context context) {
        UpgradeInfoModel info = getLocalVersionInfo();
        Log.d(TAG, "[checkLocalUpgradeVersionInfo()] <info=" + info + ">");

        // Each check below returns false at the first missing piece, so the numeric comparison
        // only runs on complete data.
        if (!info.mIsNeedUpgrade) {
            return false;
        }

        if (TextUtils.isEmpty(info.mDownloadUrl)) {
            return false;
        }

        if (TextUtils.isEmpty(info.mUpdateVersion)) {
            return false;
        }

        String versionName = formatVersionName(info.mUpdateVersion);
        String curVersionName = formatVersionName(com.torsavex.crm.tech.utils.android.b_2.a(context));

        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(curVersionName)) {
            return false;
        }

        String[] versionNames = versionName.split("\\.");
        String[] curVersionNames = curVersionName.split("\\.");

        if (versionNames.length < 3 || curVersionNames.length < 3) {
            return false;
        }

        int minLength = Math.min(versionNames.length, curVersionNames.length);
        for (int i = 0; i < minLength; ++i) {
            int ver = 0;
            int curVer = 0;
            try {
                ver = Integer.parseInt(versionNames[i]);
                curVer = Integer.parseInt(curVersionNames[i]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "[checkLocalUpgradeVersionInfo()] <versionName=" + versionName + ", curVersionName=" + curVersionName + ">");
                return false;
            }

            if (ver < curVer) {
                return false;
            }
        }

        return true;
    }

    /**
     * 格式化版本名称，提取其中由4段1~3位数字组成的版本号<br>
     *
     * @param versionName 格式化之前的版本名称
     * @return 提取出的版本号，例如V5.4.0.1 --> 5.4.0.1，未匹配时返回空字符串
     */
    private String formatVersionName(String versionName) {
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        Matcher matcher = Pattern.compile(regex).matcher(versionName);
        if (matcher.find()) {
            return matcher.group();
        }

        Log.d(TAG, "[ERROR_VERSION_NAME] <versionName=" + versionName + ">");
        return "";
    }

    /**
     * 存储新版本信息<br>
     * <p/>
     * 本地存储的信息包括：<br>
     * 1、新版本的信息<br>
     * 2、新版本信息的检测类型:自动检测和手动检测<br>
     *
     * @param info   服务器端的新版本信息
     * @param isAuto 是否是自动检测，true：自动更新，false：手动更新(点击app刷新)
     */
    private void storeVersionInfo(UpgradeInfoModel info, boolean isAuto) {
        try {
            Editor editor = mPreferences.edit();
            // Writes only the check type and the JSON. It is called right after
            // clearLocalVersionData, so the counters and the path start from their defaults for
            // the new version.
            editor.putInt(KEY_NEW_VERSION_CHECK_TYPE, isAuto ? NEW_VERSION_CHECK_TYPE_AUTO : NEW_VERSION_CHECK_TYPE_MANUAL);
            editor.putString(KEY_NEW_VERSION_INFO, info.getJSONStr());

            editor.commit();
            Log.d(TAG, "[storeVersionInfo()] <isAuto=" + isAuto + ", info=" + info + ">");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 参数集合的Builder对象，将每一个配置参数以内部变量的形式保存下来
     */
    public static final class Builder {
        private String mBuildVersion;//build版本，例如：V2.6.5-QA-170420-130603
        private String mUserId;//用户ID，可以不传
        private int mAppId;//应用ID
        /**
         * Defaults to true, so a Builder that never calls setIsAuto records its checks as
         * automatic.
         */
        private boolean mIsAuto = true;//是否是自动更新，true：自动更新，false：用户自行刷新手动更新
        private String mUrl;
        private String mProviderAuthorities;
        /**
         * Sent as target_version only when it is non-empty.
         */
        protected String mTargetVersion;    //目标版本，用于灰度

        public Builder setIsAuto(boolean isAuto) {
            mIsAuto = isAuto;
            return this;
        }


        public Builder setBuildVersion(String buildVersion) {
            this.mBuildVersion = buildVersion;
            return this;
        }

        @Deprecated
        public Builder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public Builder setAppId(int appId) {
            this.mAppId = appId;
            return this;
        }

        public int getAppId() {
            return mAppId;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public String getUrl() {
            return mUrl;
        }

        public Builder setProviderAuthorities(String providerAuthorities) {
            this.mProviderAuthorities = providerAuthorities;
            return this;
        }

        public String getProviderAuthorities() {
            return mProviderAuthorities;
        }


        public UpgradeManager build() {
            // build rejects zero or negative appId and empty providerAuthorities, so instances
            // made here always have the provider authority that installAPKWhiteSlient and
            // checkLocalVersionAndInstall read.
            if (mAppId <= 0){
                throw new IllegalArgumentException("appId must be not zero");
            }

            if(TextUtils.isEmpty(mProviderAuthorities)){
                throw new NullPointerException("providerAuthorities must be not null");
            }

            return new UpgradeManager(this);
        }
    }
}
