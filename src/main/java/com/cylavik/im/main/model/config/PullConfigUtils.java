/*
 * Decides permission checks from three lists held in this singleton: a privilege map and a
 * white-list map, each from positionId to comma-separated keys, and a blacklist of user ids.
 * fetchRemoteConfig pulls all key-value configs, writes each to the current user's preference file
 * and parses the three list keys into memory. Before every check, loadCachedConfigs refills any
 * list that is still null or empty from those preferences. isAllowed and isPrivileged then match
 * the key against the lists for the current positionId. getConfigValue reads other saved configs
 * through a small memory cache.
 */
package com.cylavik.im.main.model.config;

import android.text.TextUtils;

import com.torsavex.awesome.utils.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ConfigDataBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取配置工具类
 */
public class PullConfigUtils {
    private String positionId;//当前用户的positionId
    private Map<String, String> privilegeMap;//特权人员名单，key是positionId，value是请求的key名，多个用逗号分隔
    private Map<String, String> whiteListMap;//白名单，key是positionId，value是请求的key名，多个用逗号分隔
    private List<String> blacklist;//黑名单，存放用户ID
    private Map<String, String> configCache;

    private static final String SHARE_KYE_PRIVILEGE = "syvetec_staff_privilege";
    private static final String SHARE_KYE_WHITE_LIST = "white_guagua_staff";
    private static final String SHARE_KYE_BLACK_LIST = "quality_control_blacklist";
    private static final String UN_KNOWN_CONFIG = "";
    private static final String TAG = "PullConfigUtils";

    private final static class PullConfigUtilsHolder {
        public static final PullConfigUtils instance = new PullConfigUtils();
    }

    /**
     * 获取实例
     */
    public static PullConfigUtils getInstance() {
        return PullConfigUtilsHolder.instance;
    }

    private PullConfigUtils() {
        // Resolves the current user's positionId once at creation. If the user record is missing
        // it stays null and is looked up again by later checks that pass an empty positionId.
        loadPositionId();
    }


    /**
     * 根据传入的positionId、需要检查的权限key和用户ID来判断用户是否有权限或被允许
     *
     * @param positionId 职位ID
     * @param checkKey   需要检查的权限key
     * @param userId     用户ID
     * @return true表示用户被允许，false表示用户不被允许
     */
    public boolean isAllowed(String positionId, String checkKey, long userId) {
        // Refills empty lists from preferences first, so a check made before fetchRemoteConfig
        // still sees the last saved lists.
        loadCachedConfigs();
        if (((privilegeMap == null) || (privilegeMap.size() <= 0)) && ((whiteListMap == null) || (whiteListMap.size() <= 0))
                && (blacklist == null || (blacklist.size() <= 0))) {
            return false;
        }
        if (TextUtils.isEmpty(checkKey)) {
            return false;
        }
        // An empty positionId keeps the stored one, loading it if it is still empty. A non-empty
        // one replaces the stored field, and that replacement lasts for every later check,
        // including isPrivileged and isInputLimited.
        if (TextUtils.isEmpty(positionId)) {
            loadPositionId();
        } else {
            if (!TextUtils.equals(this.positionId, positionId)) {
                this.positionId = positionId;
            }
        }
        // Blacklist entries are user ids stored as strings, so the id is converted before lookup.
        String uid = TypeConvert.longToString(userId);
        if (!TextUtils.isEmpty(uid) && blacklist != null) {
            if (blacklist.contains(uid)) {
                if (blacklist.get(blacklist.indexOf(uid)).equals(uid)) {
                    // 在黑名单中，返回真
                    return true;
                }
            }
            return checkRules(checkKey);
        }
        return checkRules(checkKey);
    }


    /**
     * 会话是否限制了当前用户的输入：以会话ID为权限key检查当前用户
     */
    public boolean isInputLimited(long convId) {
        // Passes an empty positionId so the stored one is used, the conversation id as the key,
        // and the logged-in user's uin for the blacklist.
        return isAllowed("", String.valueOf(convId), AccountCacheInfo.getUin());
    }

    /**
     * 检查规则来判断用户是否有特权或白名单权限
     *
     * @param checkKey 需要检查的权限key
     * @return true表示用户有特权或在白名单中，false表示用户没有特权或不在白名单中
     */
    private boolean checkRules(String checkKey) {
        // Reduces to two rules for the stored positionId: true when its privilege entry lists
        // checkKey, or when it has a white-list entry that does not list checkKey. E.g. with
        // privilege {"p1":"c"} and white list {"p1":"a,b"}, key "c" is true by privilege, "d" is
        // true by the white list and "a" is false. A position found in neither map gives false.
        if ((whiteListMap != null) && (whiteListMap.size() > 0)) {
            if ((privilegeMap != null) && (privilegeMap.size() > 0)) {
                if (privilegeMap.containsKey(positionId)) {
                    // split(",") does not trim, so "a, b" yields " b" and a key of "b" will not
                    // match; entries must be written without spaces.
                    if (Arrays.asList(privilegeMap.get(positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                    if (whiteListMap.containsKey(positionId)) {
                        if (!Arrays.asList(whiteListMap.get(positionId).split(",")).contains(checkKey)) {
                            return true;
                        }
                    }
                } else if (whiteListMap.containsKey(positionId)) {
                    if (!Arrays.asList(whiteListMap.get(positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                }
            } else {
                if (whiteListMap.containsKey(positionId)) {
                    if (!Arrays.asList(whiteListMap.get(positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                }
            }
        } else {
            // privilegeMap may be null here, because isAllowed reaches this point when only a
            // blacklist is loaded.
            if (privilegeMap != null && privilegeMap.containsKey(positionId)) {
                if (Arrays.asList(privilegeMap.get(positionId).split(",")).contains(checkKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据用户ID来判断用户是否有权限
     *
     * @param userId 用户ID
     * @return true表示用户有权限，false表示用户没有权限
     */
    public boolean isUserPrivileged(long userId) {
        // A user with no local record is never privileged.
        UserEntity entity = DataManager.getInstance().getUser(userId);
        if (entity != null) {
            return isPositionPrivileged(entity.getPositionId());
        }
        return false;
    }

    /**
     * 根据职位ID来判断用户是否有权限
     *
     * @param positionId 职位ID
     * @return true表示用户有权限，false表示用户没有权限
     */
    public boolean isPositionPrivileged(String positionId) {
        return isPrivileged(this.positionId, positionId);
    }


    /**
     * 判断用户是否有权限或白名单权限
     *
     * @param positionId 用户职位ID
     * @param checkKey   需要检查的权限key
     * @return true表示用户有特权或在白名单中，false表示用户没有特权或不在白名单中
     */
    public boolean isPrivileged(String positionId, String checkKey) {
        loadCachedConfigs();
        // Unlike in isAllowed, the blacklist plays no part here, so it is not counted when
        // deciding there is nothing to check.
        if (((privilegeMap == null) || (privilegeMap.size() <= 0)) && ((whiteListMap == null) || (whiteListMap.size() <= 0))) {
            return false;
        }
        if (TextUtils.isEmpty(checkKey)) {
            return false;
        }
        if (TextUtils.isEmpty(positionId)) {
            loadPositionId();
        } else {
            if (!TextUtils.equals(this.positionId, positionId)) {
                this.positionId = positionId;
            }
        }
        if ((whiteListMap != null) && (whiteListMap.size() > 0)) {
            if ((privilegeMap != null) && (privilegeMap.size() > 0)) {
                if (privilegeMap.containsKey(this.positionId)) {
                    if (Arrays.asList(privilegeMap.get(this.positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                    if (whiteListMap.containsKey(this.positionId)) {
                        if (!Arrays.asList(whiteListMap.get(this.positionId).split(",")).contains(checkKey)) {
                            return true;
                        }
                    }
                } else if (whiteListMap.containsKey(this.positionId)) {
                    if (!Arrays.asList(whiteListMap.get(this.positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                }
            } else {
                if (whiteListMap.containsKey(this.positionId)) {
                    if (!Arrays.asList(whiteListMap.get(this.positionId).split(",")).contains(checkKey)) {
                        return true;
                    }
                }
            }
        } else {
            // privilegeMap cannot be null or empty here: the white list is empty in this branch,
            // and the guard above already returned false when both maps were empty.
            if (privilegeMap.containsKey(this.positionId)) {
                if (Arrays.asList(privilegeMap.get(this.positionId).split(",")).contains(checkKey)) {
                    return true;
                }
            }
        }
        return false;
    }



    private String loadPrefString(String key) {
        // Every read and write goes to the preference file of the account that is current at call
        // time, so the lists are kept per user.
        return PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), key);
    }

    /**
     * 加载缓存的配置信息
     */
    private void loadCachedConfigs() {
        try {
            String content;
            // A list is reread only while it is null or empty. Once loaded it stays in memory
            // until parseAndStore replaces it, so preference changes made elsewhere are not picked
            // up.
            if (privilegeMap == null || privilegeMap.isEmpty()) {
                content = loadPrefString(SHARE_KYE_PRIVILEGE);
                if (!TextUtils.isEmpty(content)) {
                    parseAndStore(content, SHARE_KYE_PRIVILEGE);
                }
            }
            if (whiteListMap == null || whiteListMap.isEmpty()) {
                content = loadPrefString(SHARE_KYE_WHITE_LIST);
                if (!TextUtils.isEmpty(content)) {
                    parseAndStore(content, SHARE_KYE_WHITE_LIST);
                }
            }
            if (blacklist == null || blacklist.isEmpty()) {
                content = loadPrefString(SHARE_KYE_BLACK_LIST);
                if (!TextUtils.isEmpty(content)) {
                    parseAndStore(content, SHARE_KYE_BLACK_LIST);
                }
            }
        } catch (Throwable e) {
            // A failure is logged and swallowed; lists not yet loaded stay null, and checks that
            // need them return false.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    private void savePref(String key, String apply) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), key, apply);
    }

    /**
     * 解析并存储配置信息
     *
     * @param content 配置信息的内容
     * @param keyName 存储配置信息的key
     */
    private void parseAndStore(String content, String keyName) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyName)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // Each key replaces its whole field with the parsed JSON. The two maps expect an
            // object of string to string such as {"p1":"a,b"}, and the blacklist expects an array
            // of strings such as ["1001"]; other keys are ignored. Malformed JSON throws before
            // the assignment, so the previous value stays.
            if (SHARE_KYE_PRIVILEGE.equals(keyName)) {
                privilegeMap = gson.fromJson(content, new TypeToken<Map<String, String>>() {
                }.getType());
            } else if (SHARE_KYE_WHITE_LIST.equals(keyName)) {
                whiteListMap = gson.fromJson(content, new TypeToken<Map<String, String>>() {
                }.getType());
            } else if (SHARE_KYE_BLACK_LIST.equals(keyName)) {
                blacklist = gson.fromJson(content, new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 加载当前登录用户的positionId
     */
    private void loadPositionId() {
        // Only fills an empty positionId; an existing one, including one set by isAllowed or
        // isPrivileged, is not overwritten here.
        if (TextUtils.isEmpty(positionId)) {
            UserEntity entity = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
            if (entity != null) {
                positionId = entity.getPositionId();
            }
        }
    }

    /**
     * 获取配置值
     *
     * @param configKey 配置项的key
     * @return 配置项的值
     */
    public String getConfigValue(String configKey) {
        // The cache is created lazily and holds only non-empty values, so a missing config is
        // looked up in preferences again on every call.
        if (CollectionUtil.isMapEmpty(configCache)) {
            configCache = new HashMap<>();
        }
        String prefValue;
        prefValue = configCache.get(configKey);
        if (!TextUtils.isEmpty(prefValue)) {
            return prefValue;
        }
        prefValue = loadPrefString(configKey);
        if (TextUtils.isEmpty(prefValue)) {
            prefValue = UN_KNOWN_CONFIG;
        } else {
            // fetchRemoteConfig writes only preferences and never updates this cache, so a cached
            // value is kept for the life of the singleton.
            configCache.put(configKey, prefValue);
        }
        return prefValue;
    }

    /***
     * 拉取远程配置文件
     * */
    public void fetchRemoteConfig() {
        // The callback first writes every returned key to preferences, then parses the three list
        // keys into memory, replacing the current lists; an empty response changes nothing.
        RemoteDataSourceManager.getInstance().getAllConfig("1", AccountCacheInfo.getSdkVersion(), new BusinessApiCallback<List<ConfigDataBean>>() {
            @Override
            public void onSuccess(List<ConfigDataBean> list) {
                Log.i(TAG, "请求成功:" + list.toString());
                if (list.size() > 0) {
                    for (ConfigDataBean dataBean : list) {
                        saveConfigPref(PullConfigUtils.this, dataBean.getK(), dataBean.getV());
                        if (SHARE_KYE_PRIVILEGE.equals(dataBean.getK())) {
                            applyConfig(PullConfigUtils.this, dataBean.getV(), SHARE_KYE_PRIVILEGE);
                        } else if (SHARE_KYE_WHITE_LIST.equals(dataBean.getK())) {
                            applyConfig(PullConfigUtils.this, dataBean.getV(), SHARE_KYE_WHITE_LIST);
                        } else if (SHARE_KYE_BLACK_LIST.equals(dataBean.getK())) {
                            applyConfig(PullConfigUtils.this, dataBean.getV(), SHARE_KYE_BLACK_LIST);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Failures are only logged here and then passed to BusinessApiCallback's default
                // handling; existing lists and preferences are left unchanged.
                Log.i(TAG, "请求失败:" + errCode + ":" + errMsg);
                super.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * Static bridges let the anonymous callback reach the private savePref and parseAndStore
     * through an explicit instance.
     */
    static void saveConfigPref(PullConfigUtils pullConfigUtils, String k, String v) {
        pullConfigUtils.savePref(k, v);
    }

    static void applyConfig(PullConfigUtils pullConfigUtils, String v, String privilege) {
        pullConfigUtils.parseAndStore(v, privilege);
    }
}
