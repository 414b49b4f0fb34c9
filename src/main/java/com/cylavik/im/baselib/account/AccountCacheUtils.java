/*
 * Persists per-user login, token and org-tree sync state in the preference store, and holds a few
 * flags that live only in the process. Almost every getter and setter reads or writes one key in
 * the file named by AccountCacheInfo.getCurrentUserFile(), so values follow whichever user file is
 * current at call time. editLoginInfo writes the whole login record in one putAll and also
 * registers the account through AccountHelper, while loadAccountInfo reads that record back into
 * the static fields of AccountCacheInfo. The org-tree helpers pair writes with checks:
 * markLastNewOrgDbVersion stores 3, and needsDbUpgrade and needsOrgTreeRefresh compare against 3.
 * The volatile flags are held only by the singleton and start false in each new process.
 */
package com.cylavik.im.baselib.account;

import android.content.Context;
import android.text.TextUtils;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class AccountCacheUtils {
    /**
     * The JVM initializes this holder class the first time getInstance touches it, so
     * construction, including the env read in the constructor, happens once, lazily and
     * thread-safely.
     */
    private static class AccountCacheHolder {
        private static final AccountCacheUtils instance = new AccountCacheUtils();
    }

    public static AccountCacheUtils getInstance() {
        return AccountCacheHolder.instance;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }
    /**
     * Returns false when the key was never written; this class has no setter for this key.
     */
    public boolean isPullNewOrgTreeAllEmp() {
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_IS_PULL_NEW_ORG_TREE_ALL_EMP_FLAG, false);
    }


    /**
     * getLastNewOrgDataVersion falls back to "", so an unset version counts as absent.
     */
    public boolean hasLastOrgDataVersion() {
        return !TextUtils.isEmpty(getLastNewOrgDataVersion());
    }

    /**
     * The directors string is only tested for emptiness; with the "" default, an unset key means
     * no directors are recorded.
     */
    public boolean hasLastOrgTreeDirectors() {
        String orgTreeDirectors = PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LAST_ORGTREE_UPDATE_DIRECTORS, "");
        return !orgTreeDirectors.isEmpty();
    }

    void setLoginAccount(String account) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_ACCOUNT_CACHE_KEY, account);
    }

    public void setCityId(String cityId) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_CITY_ID_CACHE_KEY, cityId);
    }

    public void setCityName(String cityName) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_CITY_NAME_CACHE_KEY, cityName);
    }

    /**
     * Compares against the shared "config_file" store rather than the current user file, so it
     * checks the account stored there, not the per-user record.
     */
    boolean isSameLoginAccount(String account) {
        return PreferenceManager.getInstance().isStringEqual("config_file", "login_account", account);
    }

    void setJwtToken(String token) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_JWT_TOKEN_CACHE_KEY, token);
    }

    void setLoginName(String name) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_NAME_CACHE_KEY, name);
    }

    /**
     * The value is stored even when empty or null, but only a non-empty version also marks the org
     * database at version 3, so clearing the version leaves the db mark unchanged.
     */
    public void setLastNewOrgDataVersion(String lastNewOrgDataVersion) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LAST_NEW_ORG_DATA_VERSION, lastNewOrgDataVersion);
        if( ! TextUtils.isEmpty( lastNewOrgDataVersion )) {
            markLastNewOrgDbVersion();
        }
    }

    void setPersonType(String personType) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_PESON_TYPE_CACHE_KEY, personType);
    }
    void setAuthToken(String authToken) {

        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_TOKEN_CACHE_KEY, authToken);
    }



    public void setTestLonglinkPort(String port) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_TEST_LONGLINK_PORT, port);
    }

    public void setTestLonglinkHost(String host) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_TEST_LONGLINK_HOST, host);
    }

    public void setPullIncrementOrgTreeFlag( boolean isPullIncrementOrgTree  ) {
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_IS_PULL_INCREMENT_ORG_TREE_FLAG, isPullIncrementOrgTree);
    }

    void setAuthTokenTime(long authTokenTime) {
        PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_TOKEN_TIME_CACHE_KEY, authTokenTime);
    }

    void setAuthUin(String uinSrt) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_UIN_CACHE_KEY, uinSrt);
    }
    /**
     * In-memory only and never written to preferences, so it is false again after the process
     * restarts.
     */
    public void setInitFlag(boolean initFlag) {
        this.initFlag = initFlag;
    }
    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    public void setDeviceId(String deviceId) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), DEVICE_ID_CACHE_KEY, deviceId);
    }

    /**
     * isInitInterfaceNeeded tests the stored int against 1, so after this write it returns false
     * for this user file.
     */
    public void markInitInterfaceDone() {
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_KEY_INIT_INTERFACE, 1);
    }

    /**
     * Writes the fixed value 3 that needsDbUpgrade and needsOrgTreeRefresh compare against, and
     * changing one without the others makes the checks disagree. Example: after this call
     * getLastNewOrgDbVersion returns 3, and needsDbUpgrade evaluates 3 < 3 as false.
     */
    public void markLastNewOrgDbVersion() {
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LAST_NEW_ORG_DB_VERSION, 3);
    }

    /**
     * Resets only the login state, both tokens and the person type. The login account, name, uin,
     * city and org-tree keys stay, so getLoginAccount still returns the previous account. Person
     * type "0" matches the getPersonType default, so isSpecialPersonType becomes false.
     */
    public void clearAccountInfo() {
        Log.i("AccountCacheUtils", "clearAccountInfo");
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_STATE_CACHE_KEY, false);
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_TOKEN_CACHE_KEY, "");
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_JWT_TOKEN_CACHE_KEY, "");
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_PESON_TYPE_CACHE_KEY, "0");
    }

    /**
     * Returns false without writing anything when AccountCacheInfo rejects the account. Otherwise
     * it returns the result of the single putAll into the current user file.
     */
    public boolean editLoginInfo(String account, long uinSrt, String loginName, String authToken, String jwtToken, String peronType) {
        if(AccountCacheInfo.isValidAccount(account) ) {
            String file = AccountCacheInfo.getCurrentUserFile();
            Map<String, Object> map = new HashMap<>();
            map.put(ACCOUNT_LOGIN_ACCOUNT_CACHE_KEY, account);
            map.put(ACCOUNT_LOGIN_NAME_CACHE_KEY, loginName);
            map.put(ACCOUNT_AUTH_TOKEN_CACHE_KEY, authToken);
            // An empty jwtToken is left out of the map, so a JWT stored earlier survives this
            // login instead of being blanked.
            if (!TextUtils.isEmpty(jwtToken)) {
                map.put(ACCOUNT_JWT_TOKEN_CACHE_KEY, jwtToken);
            }
            // One millisecond timestamp goes to the preferences and, as a decimal string, to
            // AccountHelper, so both stores carry the same login time.
            final long authTokenTime = System.currentTimeMillis();
            map.put(ACCOUNT_AUTH_TOKEN_TIME_CACHE_KEY, authTokenTime);
            map.put(ACCOUNT_LOGIN_STATE_CACHE_KEY, true);
            map.put(ACCOUNT_PESON_TYPE_CACHE_KEY, peronType);
            // The uin is stored as a string; loadAccountInfo parses it back with
            // TypeConvert.parseLong.
            map.put(ACCOUNT_AUTH_UIN_CACHE_KEY, TypeConvert.longToString(uinSrt));
            Log.d("AccountCacheUtils", "editLoginInfoWithJwt:" + uinSrt);
            // Registers the system account before the preferences are written, so that account
            // exists even if putAll below reports failure. Arguments are positional: the person
            // type lands in the parameter named integral and the time string in blog.
            AccountHelper.getInstance().addUserInfo(authToken, jwtToken, account, uinSrt, loginName, peronType, String.valueOf(authTokenTime));
            return PreferenceManager.getInstance().putAll(file, map);
        }
        return false;
    }

    String getLoginAccount() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_ACCOUNT_CACHE_KEY);
    }

    /**
     * Reads the login record written by editLoginInfo from the current user file and copies it
     * into AccountCacheInfo. Missing strings become "", and a missing uin becomes "0".
     */
    public void loadAccountInfo( Context context ) {
        Log.i("AccountCacheUtils", "getAccountInfo");
        String file = AccountCacheInfo.getCurrentUserFile();

        final String loginAccount = PreferenceManager.getInstance().getStringOrDefault(file, ACCOUNT_LOGIN_ACCOUNT_CACHE_KEY, "");
        final String authToken = PreferenceManager.getInstance().getStringOrDefault(file, ACCOUNT_AUTH_TOKEN_CACHE_KEY, "");
        final String jwtToken = PreferenceManager.getInstance().getStringOrDefault(file, ACCOUNT_JWT_TOKEN_CACHE_KEY, "");
        final String loginName = PreferenceManager.getInstance().getStringOrDefault(file, ACCOUNT_LOGIN_NAME_CACHE_KEY, "");
        // The "0" default gives parseLong a number to read, so a user with no stored uin yields 0
        // instead of an empty string.
        final String authUin = PreferenceManager.getInstance().getStringOrDefault(file, ACCOUNT_AUTH_UIN_CACHE_KEY, "0");

        final long authTokenTime = PreferenceManager.getInstance().getLong(file, ACCOUNT_AUTH_TOKEN_TIME_CACHE_KEY);



        Long uin = TypeConvert.parseLong(authUin);
        AccountCacheInfo.getAccountInfo().uin = uin;
        AccountCacheInfo.getAccountInfo().userName = loginAccount;
        AccountCacheInfo.ssoToken = authToken;
        AccountCacheInfo.jwtToken = jwtToken;
        AccountCacheInfo.cachedUin = authTokenTime;
        AccountCacheInfo.loginName = loginName;
        // Runs only after every field above is assigned, so update sees the freshly loaded values.
        AccountCacheInfo.update(context);


        String msg = "account=" + AccountCacheInfo.getAccountInfo().userName + "/name=" + AccountCacheInfo.loginName;
        Log.d("AccountCacheUtils", "getAccountInfo:"  + msg);
    }

    public String getCityId() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_CITY_ID_CACHE_KEY);
    }

    public String getCityName() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_CITY_NAME_CACHE_KEY);
    }

    /**
     * Builds the name from the login account stored in "config_file"; for example, account "u1"
     * gives "u1_config_file".
     */
    String getConfigFileName() {
        return PreferenceManager.getInstance().getString("config_file", "login_account") + "_config_file";
    }

    /**
     * Example: with env 1 and login account "u1" the name is "u1_qf_config_file", and any other
     * env gives "u1_config_file", the same as getConfigFileName. env is read once in the
     * constructor, so a changed stored environment takes effect only in a new process.
     */
    String getEnvConfigFileName() {
        // environment 1 keeps its own config file
        if (env == 1) {
            return PreferenceManager.getInstance().getString("config_file", "login_account") + "_qf_config_file";
        } else {
            return PreferenceManager.getInstance().getString("config_file", "login_account") + "_config_file";
        }
    }
    public String getDeviceId() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), DEVICE_ID_CACHE_KEY);
    }

    String getJwtToken() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_JWT_TOKEN_CACHE_KEY);
    }
    String getLoginName() {
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_NAME_CACHE_KEY);
    }


    public int getLastNewOrgDbVersion() {
        return PreferenceManager.getInstance().getInt(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LAST_NEW_ORG_DB_VERSION);
    }

    public String getLastNewOrgDataVersion() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LAST_NEW_ORG_DATA_VERSION, "");
    }

    /**
     * Defaults to "0" when unset, the same value clearAccountInfo writes.
     */
    public String getPersonType() {
        return PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_PESON_TYPE_CACHE_KEY, "0");
    }

    String getAuthToken(){
        return  PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_TOKEN_CACHE_KEY);
    }

    public boolean isPullIncrementOrgTreeFlag() {
        return PreferenceManager.getInstance().getBooleanOrDefault(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_IS_PULL_INCREMENT_ORG_TREE_FLAG, false);
    }

    long getAuthTokenTime(){
        return PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_TOKEN_TIME_CACHE_KEY);
    }

    String getAuthUin(){
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_AUTH_UIN_CACHE_KEY);
    }

    boolean isLoginState() {
        return PreferenceManager.getInstance().getBoolean(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_STATE_CACHE_KEY);
    }
    /**
     * An exact string match on "5"; the "0" default and every other value give false.
     */
    public boolean isSpecialPersonType() {
        return "5".equals(getPersonType());
    }
    /**
     * Unlike isLoginState, it runs AccountAdapter.syncAccountData first and then reads the same
     * login-state key.
     */
    boolean isLoggedIn() {
        AccountAdapter.syncAccountData();
        return PreferenceManager.getInstance().getBoolean(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_LOGIN_STATE_CACHE_KEY);
    }

    /**
     * True if no directors string is stored or the db mark is below 3. Example: with directors
     * present and version 2, this evaluates false || true, so a refresh is needed.
     */
    public boolean needsOrgTreeRefresh() {
        return !hasLastOrgTreeDirectors() || (getLastNewOrgDbVersion() < 3);
    }

    /**
     * Compares the stored int against 1, the value markInitInterfaceDone writes.
     */
    public boolean isInitInterfaceNeeded() {
        return PreferenceManager.getInstance().getInt(AccountCacheInfo.getCurrentUserFile(), ACCOUNT_KEY_INIT_INTERFACE) < 1;
    }

    public boolean needsDbUpgrade() {
        return getLastNewOrgDbVersion() < 3;
    }

    public boolean isInitFlagSet() {
        return initFlag;
    }

    /**
     * Environment code loaded once from the "EnvironmentManager" store, defaulting to 0;
     * getEnvConfigFileName is the only reader.
     */
    private int env = 0;
    /**
     * Volatile, so a value set on one thread is visible to readers on others; neither flag is
     * persisted.
     */
    private volatile boolean initFlag;
    private volatile boolean syncFlag;
    private AccountCacheUtils() {
        env = PreferenceManager.getInstance().getIntOrDefault("EnvironmentManager", "ud_key_guagua_env", 0);
    }

    /**
     * Keys inside the per-user preference file; renaming one leaves values stored under the old
     * name unreadable.
     */
    private static final String ACCOUNT_LOGIN_STATE_CACHE_KEY = "login_state";
    private static final String ACCOUNT_LOGIN_ACCOUNT_CACHE_KEY = "login_account";
    private static final String ACCOUNT_LOGIN_NAME_CACHE_KEY = "login_name";
    private static final String ACCOUNT_AUTH_TOKEN_CACHE_KEY = "auth_token";
    private static final String ACCOUNT_JWT_TOKEN_CACHE_KEY = "jwt_token";
    private static final String ACCOUNT_AUTH_TOKEN_TIME_CACHE_KEY = "auth_token_time";
    private static final String ACCOUNT_AUTH_UIN_CACHE_KEY = "auth_uin";
    private static final String ACCOUNT_PESON_TYPE_CACHE_KEY = "person_type";
    private static final String ACCOUNT_CITY_ID_CACHE_KEY = "city_id";
    private static final String ACCOUNT_CITY_NAME_CACHE_KEY = "city_name";
    private static final String ACCOUNT_LAST_NEW_ORG_DB_VERSION = "last_new_org_db_version";
    private static final String ACCOUNT_LAST_NEW_ORG_DATA_VERSION = "last_new_org_data_version";
    private static final String ACCOUNT_IS_PULL_INCREMENT_ORG_TREE_FLAG = "key_is_pull_increment_org_tree_flag";
    private static final String ACCOUNT_IS_PULL_NEW_ORG_TREE_ALL_EMP_FLAG = "key_is_pull_new_org_tree_all_emp_flag";
    private static final String ACCOUNT_LAST_ORGTREE_UPDATE_DIRECTORS = "last_orgtree_update_directors";
    private static final String ACCOUNT_TEST_LONGLINK_PORT = "test_longlink_port";
    private static final String ACCOUNT_TEST_LONGLINK_HOST = "test_longlink_host";
    private static final String ACCOUNT_KEY_INIT_INTERFACE = "key_init_interface";
    private static final String DEVICE_ID_CACHE_KEY = "device_id";

    /**
     * 正在拉取离线消息：进程内标记，防止重复拉取，不落盘
     */
    private volatile boolean pullingOfflineMsg;

    public boolean isPullingOfflineMsg() {
        return pullingOfflineMsg;
    }

    public void setPullingOfflineMsg(boolean pulling) {
        pullingOfflineMsg = pulling;
    }

    /**
     * 正在拉取其他端离线消息：进程内标记，防止重复拉取，不落盘
     */
    private volatile boolean pullingOtherOfflineMsg;

    public boolean isPullingOtherOfflineMsg() {
        return pullingOtherOfflineMsg;
    }

    public void setPullingOtherOfflineMsg(boolean pulling) {
        pullingOtherOfflineMsg = pulling;
    }
}
