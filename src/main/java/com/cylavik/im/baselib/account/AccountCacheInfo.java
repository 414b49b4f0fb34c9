/*
 * Process-wide static cache of the signed-in account: its AccountInfo (uin and user name), tokens,
 * account name, preference file names, device id, screen size and root department ids. Getters
 * fill an empty field from AccountCacheUtils on first use and keep it, while setters update the
 * field and write the same value through AccountCacheUtils. update refreshes the file names and
 * the device id once stored account data is loaded, and clearAccountInfo blanks both the in-memory
 * and the stored values.
 */
package com.cylavik.im.baselib.account;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.push.utils.DeviceId;
import com.cylavik.im.push.utils.GuaGuaPushPhoneInfoHelper;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.service.MarsServiceProfileManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.xlog.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountCacheInfo
{

    /**
     * Created lazily by getAccountInfo or setUserName. setUin uses it without a null check, so one
     * of those must run first.
     */
    static AppLogic.AccountInfo accountInfo;
    public static String deviceIdCache;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Cached name of the per-user preference file. getCurrentUserFile fills it when empty, and
     * updateUserFile and update overwrite it.
     */
    static String currentUserFile;
    static String userKey;
    static String ssoToken;
    static String jwtToken;
    static String accountName;
    public static String sessionToken;
    static long cachedUin;
    public static Iplist ipList;
    public static String sessionId;
    public static String storageRoot;



    public static String loginName;
    public static String pushToken;
    /**
     * Read once, when the class is initialized.
     */
    public static int profileId = MarsServiceProfileManager.getProfileId();

    /**
     * Starts empty. clearAccountInfo sets it to null, and addRootDepartmentId and getDepartIdSet
     * both handle that by creating a new set.
     */
    public static Set<String> departIdSet = new HashSet<>();
    public static AtomicInteger requestSeq = new AtomicInteger();

    public static boolean isRecycled() {
        // Returns true when any of the six values is missing, but logs only the first missing one
        // in the order tested. The tokens and name are read straight from the fields, not through
        // their lazy getters, so a value still held only in storage counts as missing.
        if (accountInfo == null || accountInfo.uin == 0 || TextUtils.isEmpty(accountInfo.userName) || TextUtils.isEmpty(ssoToken) || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(jwtToken)) {
            if (accountInfo == null) {
                Log.i("AccountCacheInfo", "isRecycled accountInfo == null");
            } else if (accountInfo.uin == 0) {
                Log.i("AccountCacheInfo", "isRecycled accountInfo.uin == 0");
            } else if (TextUtils.isEmpty(accountInfo.userName)) {
                Log.i("AccountCacheInfo", "isRecycled TextUtils.isEmpty(accountInfo.userName)");
            } else if (TextUtils.isEmpty(ssoToken)) {
                Log.i("AccountCacheInfo", "isRecycled TextUtils.isEmpty(ssoToken)");
            } else if (TextUtils.isEmpty(accountName)) {
                Log.i("AccountCacheInfo", "isRecycled TextUtils.isEmpty(name)");
            } else if (TextUtils.isEmpty(jwtToken)){
                Log.i("AccountCacheInfo", "isRecycled TextUtils.isEmpty(jwtToken)");
            }
            return true;
        }
        return false;
    }

    public static void addRootDepartmentId(String id) {
        if (departIdSet == null) {
            departIdSet = new HashSet<>();
        }
        // Empty ids are ignored, and each add writes the whole set back to the current user's
        // file.
        if (!TextUtils.isEmpty(id)) {
            departIdSet.add(id);
            PreferenceManager.getInstance().putStringSet(getCurrentUserFile(), "cur_root_department_id_set",
                    departIdSet);
        }
    }

    public static void clearAccountInfo() {
        // The AccountInfo object is kept, with uin 0 and an empty name. getUin and getAccountInfo
        // then keep returning that same object, so getUin yields 0 until setUin runs.
        if (accountInfo != null) {
            accountInfo.uin = 0;
            accountInfo.userName = "";
        }
        ssoToken = "";
        jwtToken = "";
        accountName = "";
        sessionId = "";
        // Null makes getDepartIdSet reload the set from preferences.
        departIdSet = null;
        AccountCacheUtils.getInstance().clearAccountInfo();
    }

    public static void setUserName(String username) {
        if (accountInfo != null) {
            accountInfo.userName = username;
        } else {
            // With no AccountInfo yet, the uin comes from the stored auth uin.
            long uin = TypeConvert.parseLong(AccountCacheUtils.getInstance().getAuthUin());
            accountInfo = new AppLogic.AccountInfo(uin, username);
        }
        AccountCacheUtils.getInstance().setLoginAccount(username);
    }


    public static boolean updateUserFile(String accountName) {
        // Returns whatever isSameLoginAccount reports for the name; the file name is refreshed
        // afterwards either way.
        boolean switchUser = AccountCacheUtils.getInstance().isSameLoginAccount(accountName);
        currentUserFile = AccountCacheUtils.getInstance().getConfigFileName();
        return switchUser;
    }

    public static void setJwtToken(String token) {
        jwtToken = token;
        AccountCacheUtils.getInstance().setJwtToken(token);
    }

    public static void setAccountName(String name) {
        accountName = name;
        AccountCacheUtils.getInstance().setLoginName(name);
    }

    public static void setFullName(String fullName) {
        AccountCacheUtils.getInstance().setPersonType(fullName);
    }

    public static void setSsoToken(String token) {
        ssoToken = token;
        AccountCacheUtils.getInstance().setAuthToken(ssoToken);
    }



    public static void setCachedUin(long uin) {
        cachedUin = uin;
        AccountCacheUtils.getInstance().setAuthTokenTime(cachedUin);
    }

    public static void setUin(long uin) {
        accountInfo.uin = uin;
        AccountCacheUtils.getInstance().setAuthUin(TypeConvert.longToString(accountInfo.uin));
    }

    public static String getUserName() {
        // An empty name calls getAccountInfo, which returns the existing object if there is one,
        // so an emptied name stays empty until it is set again.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.userName)) {
            accountInfo = getAccountInfo();
        }
        return accountInfo.userName;
    }

    public static AppLogic.AccountInfo getAccountInfo() {
        if (accountInfo == null) {

            // Built once from the stored auth uin and login account. An empty stored name becomes
            // "unknown", which isValidAccount rejects.
            long uin = TypeConvert.parseLong(AccountCacheUtils.getInstance().getAuthUin());
            String username = AccountCacheUtils.getInstance().getLoginAccount();
            if (TextUtils.isEmpty(username)) {
                username = "unknown";
            }
            accountInfo = new AppLogic.AccountInfo(uin, username);
        }
        return accountInfo;
    }

    public static String getSdkVersion() {
        // An empty value on the helper is replaced by a fixed default, which stays there for later
        // calls.
        if (TextUtils.isEmpty(GuaGuaPushPhoneInfoHelper.sdkVersion)) {
            GuaGuaPushPhoneInfoHelper.sdkVersion = "2.1.4.0";
        }
        return GuaGuaPushPhoneInfoHelper.sdkVersion;
    }

    public static String getCurrentUserFile() {
        // Filled only while empty; update and updateUserFile are what replace a non-empty name.
        if (TextUtils.isEmpty(currentUserFile)) {
            currentUserFile = AccountCacheUtils.getInstance().getConfigFileName();
        }
        return currentUserFile;
    }

    /**
     * The signed-in account's own id, its uin, as the name of that account's preference file.
     */
    public static String getAccountId() {
        return TypeConvert.longToString(getAccountInfo().uin);
    }

    /**
     * key区分环境
     */

    public static String getUserKey() {
        if (TextUtils.isEmpty(userKey)) {
            userKey = AccountCacheUtils.getInstance().getEnvConfigFileName();
        }
        return userKey;
    }

    public static Set<String> getDepartIdSet(Callable<UserEntity> userEntityCallable) {
        // Three sources are tried in turn: the in-memory set, the set saved in the current user's
        // file, then the callable's user entity. The callable runs only when both earlier sources
        // are empty, and a failure there is swallowed, leaving the set empty. The set returned is
        // the cached field itself, so a caller's changes to it change the cache.
        if (departIdSet == null || departIdSet.isEmpty()) {
            Log.i("AccountCacheInfo", "departIdSet == null || departIdSet.isEmpty()");
            Set<String> departIdCacheList = PreferenceManager.getInstance().getStringSet(getCurrentUserFile(), "cur_root_department_id_set");
            if (departIdCacheList == null) {
                departIdCacheList = new HashSet<>();
                Log.i("AccountCacheInfo", "currentUserFile=" + getCurrentUserFile() + "," + "config info getDepartIdSet set LAST_DEPARTMENT_ALL_UPDATE_VERSION empty");
            }
            departIdSet = new HashSet<>(departIdCacheList);
        }

        if (departIdSet.isEmpty()) {
            try {
                UserEntity userEntity = userEntityCallable.call();
                if (userEntity != null) {
                    // String concatenation turns the root department id into text; a root id of 7,
                    // for example, adds "7".
                    departIdSet.add("" + userEntity.getRootDepartmentId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return departIdSet;
    }

    public synchronized static String getDeviceId(Context context) {
        // Three tiers are tried: the helper's static id, the id stored through AccountCacheUtils,
        // then a new one from DeviceId, and an empty id or "unknown" counts as missing at every
        // tier. For example, if the helper holds "unknown" and nothing is stored, DeviceId
        // supplies the id, which is stored only if it is neither empty nor "unknown". Concurrent
        // callers run one at a time.
        if (!TextUtils.isEmpty(GuaGuaPushPhoneInfoHelper.deviceId) && !TextUtils.equals(GuaGuaPushPhoneInfoHelper.deviceId, "unknown")) {
            return GuaGuaPushPhoneInfoHelper.deviceId;
        }
        String deviceIdCacheNew = AccountCacheUtils.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceIdCacheNew) && !TextUtils.equals(deviceIdCacheNew, "unknown")) {
            // A stored id is copied into the helper, so the next call returns at the first check.
            GuaGuaPushPhoneInfoHelper.deviceId = deviceIdCacheNew;
        } else {
            if (TextUtils.isEmpty(GuaGuaPushPhoneInfoHelper.deviceId) || TextUtils.equals(GuaGuaPushPhoneInfoHelper.deviceId, "unknown")) {

                GuaGuaPushPhoneInfoHelper.deviceId = DeviceId.getDeviceId(context);
                DeviceId.saveDeviceId(context);
                if (!TextUtils.isEmpty(GuaGuaPushPhoneInfoHelper.deviceId) && !TextUtils.equals(GuaGuaPushPhoneInfoHelper.deviceId, "unknown")) {
                    AccountCacheUtils.getInstance().setDeviceId(GuaGuaPushPhoneInfoHelper.deviceId);
                }
            }
        }

        return GuaGuaPushPhoneInfoHelper.deviceId;
    }


    public static void initScreenSize(Context context) {
        // Sizes are in pixels of the default display at the time of the call; both fields stay 0
        // until this runs.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    public static String getDataDir() {
        if (storageRoot == null) {
            // Computed once. When external storage is not mounted, or its state can't be read, the
            // path falls back to "/sdcard", giving "/sdcard/guagua".
            storageRoot = getExternalStoragePath() + "/" + "guagua";
        }
        return storageRoot;
    }

    public static String getJwtToken() {
        // If storage is empty too, the field stays empty and storage is read again on every call;
        // getAccountName and getSsoToken follow the same pattern.
        if (TextUtils.isEmpty(jwtToken)) {
            jwtToken = AccountCacheUtils.getInstance().getJwtToken();
        }
        return jwtToken;
    }

    public static Iplist getIpList() {
        return ipList;
    }

    public static String getAccountName() {
        if (TextUtils.isEmpty(accountName)) {

            accountName = AccountCacheUtils.getInstance().getLoginName();
        }
        return accountName;
    }

    public static String getSsoToken() {
        if (TextUtils.isEmpty(ssoToken)) {
            ssoToken = AccountCacheUtils.getInstance().getAuthToken();
        }
        return ssoToken;
    }

    private static String getExternalStoragePath() {
        String path = "/sdcard";
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("AccountCacheInfo", e, "");
        }
        return path;
    }

    public static long getCachedUin() {
        // A value of zero or below counts as not loaded, so it is read from the stored auth token
        // time, the same slot that setCachedUin writes.
        if (cachedUin <= 0) {
            cachedUin = AccountCacheUtils.getInstance().getAuthTokenTime();
        }
        return cachedUin;
    }

    public static long getUin() {
        // A uin of 0 triggers a reload only when accountInfo is null; an existing object with uin
        // 0 is returned unchanged.
        if (accountInfo == null || accountInfo.uin == 0) {
            accountInfo = getAccountInfo();
        }
        return accountInfo.uin;
    }




    public static boolean isValidAccount(String account) {
        // Rejects empty names and the "unknown" placeholder that getAccountInfo uses.
        return !TextUtils.isEmpty(account) && !TextUtils.equals(account, "unknown");
    }

    /**
     * Called once the account fields have been loaded from storage: the file names follow the
     * loaded account, and the device id is made ready.
     */
    public static void update(Context context) {
        // Unlike the lazy getters, this overwrites both file names every time, and getDeviceId is
        // called only so that it caches and stores the id.
        currentUserFile = AccountCacheUtils.getInstance().getConfigFileName();
        userKey = AccountCacheUtils.getInstance().getEnvConfigFileName();
        getDeviceId(context);
    }

    public static boolean isLoggedIn() {
        return AccountCacheUtils.getInstance().isLoggedIn();
    }
}
