/*
 * Static, process-wide state shared by every caller: a map of plugin statuses keyed by appId, and
 * two lists of statuses. Nothing here copies the state, so changes through any getter are seen by
 * all callers.
 */
package com.cylavik.im.platform.remote.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件升级状态表：按 appId 记录每个插件的 PluginStatus；待下载与待回滚的两份列表供 UpgradeService 处理
 */
public class BeanUtil {

    /**
     * ConcurrentHashMap rejects null keys, which is why the lookup below checks appId for null
     * first instead of calling get.
     */
    private static final Map<String, PluginStatus> statusMap = new ConcurrentHashMap<>();
    /**
     * The getters hand out these lists themselves, so callers add to and remove from the shared
     * instances directly.
     */
    private static final List<PluginStatus> downloadList = new ArrayList<>();
    private static final List<PluginStatus> rollbackList = new ArrayList<>();

    /**
     * 没有该插件的记录时为 null
     */
    public static PluginStatus getPluginStatusByAppid(String appId) {
        return appId == null ? null : statusMap.get(appId);
    }

    public static List<PluginStatus> getDownloadList() {
        return downloadList;
    }

    public static List<PluginStatus> getRollbackList() {
        return rollbackList;
    }
}
