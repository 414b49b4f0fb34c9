/*
 * Wraps the ConfigService SDK to read and refresh this app's version-update configuration. The
 * first getInstance call runs the constructor, which initialises the SDK with
 * MainApplication.getInstance() and fixes the request params. refreshConfig fetches remote config
 * either on demand or when the stored last-refresh time is judged stale. getVersionUpdateConfig
 * parses whatever the SDK currently returns for the same params.
 */
package com.cylavik.im.main.model.config;

import com.torsavex.crm.tech.config.ConfigService;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.config.bean.Config;
import com.cylavik.im.main.model.config.bean.VersionUpdate;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置文件工具类
 */
public class ConfigServiceUtils {

    private final static String TAG = "ConfigServiceUtils";
    private Map<String, String> params;

    /**
     * The config SDK is set up once, when the singleton is first created, with the config center's
     * address. params then selects the version-update config for this app id.
     */
    private ConfigServiceUtils() {
        ConfigService.getInstance().init(MainApplication.getInstance(), null);
        // the config center: the app's own system service, which also serves its app config
        ConfigService.getInstance().setRemoteUrl(UrlHelper.getInstance().getHomeSysUrl());
        params = new HashMap<>();
        //参数放入每个项目app名称
        params.put("appId", String.valueOf(39));
        // Same value as the only key getVersionUpdateConfig handles; one params map serves both
        // fetching and reading.
        params.put("configType", "app_version_update");
    }


    private static class ConfigServiceUtilsHolder {
        private static final ConfigServiceUtils instance = new ConfigServiceUtils();

        static ConfigServiceUtils getInstance() {
            return instance;
        }
    }

    public static ConfigServiceUtils getInstance() {
        return ConfigServiceUtilsHolder.getInstance();
    }


    /**
     * 获取version配置
     */
    public Object getVersionUpdateConfig(String key) {
        VersionUpdate config = null;
        try {
            // Only "app_version_update" is handled. Any other key, or any SDK or parse error,
            // returns null, so callers must null-check the Object result.
            switch (key) {
                case "app_version_update":
                    String json = ConfigService.getInstance().getConfigString(params);
                    // The config string is a Config envelope whose content is itself JSON. It is
                    // therefore parsed twice: first into Config, then its content into
                    // VersionUpdate.
                    config = GsonUtil.toBean(GsonUtil.toBean(json, Config.class).getContent(), VersionUpdate.class);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return config;
    }

    /**
     * 刷新远程配置
     *
     * @param isForceRefresh 是否强制刷新
     */
    public void refreshConfig(boolean isForceRefresh) {
        // The refresh time is stored right after fetchRemoteConfig is called, without checking its
        // result, so a failed fetch still postpones the next non-forced refresh.
        if (isForceRefresh) {
            ConfigService.getInstance().fetchRemoteConfig(params);
            BusinessCacheUtils.getInstance().setConfigRefreshTime(System.currentTimeMillis());
        } else {
            long cacheTime = BusinessCacheUtils.getInstance().getConfigRefreshTime();
            if (CommonUtils.getInstance().isOverThirtyMinutes(cacheTime)) {
                ConfigService.getInstance().fetchRemoteConfig(params);
                //保存这次最后更新时间
                BusinessCacheUtils.getInstance().setConfigRefreshTime(System.currentTimeMillis());
            }
        }
    }
}
