/*
 * Static entry point holding library-wide state: a shared StandardChecker for grant checks, and a
 * config map that init fills and the getters read, falling back to defaults before init runs. It
 * builds the broadcast action names the bridge classes use as completion signals. It wraps an
 * activity in an ActivitySource to open the notification or app settings page, or to hand out a
 * runtime request object. isAllGranted reports every per-permission result to PermissionTrack.
 */
package com.torsavex.awesome.permission;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.permission.checker.PermissionChecker;
import com.torsavex.awesome.permission.checker.StandardChecker;
import com.torsavex.awesome.permission.runtime.RuntimeOption;
import com.torsavex.awesome.permission.runtime.setting.NotifySettingPage;
import com.torsavex.awesome.permission.runtime.setting.SettingPage;
import com.torsavex.awesome.permission.source.ActivitySource;
import com.torsavex.awesome.permission.source.Source;
import com.torsavex.awesome.permission.statistic.PermissionTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限库的入口类。
 * 包括检查权限、打开权限设置页面、管理一些全局属性。
 */
public class GzPermission {

    public static final String LOG_TAG = "GzPermission";

    /**
     * Lowercased simple class name, "gzpermission", used as the middle segment of every action
     * name.
     */
    private static final String packageSuffix = GzPermission.class.getSimpleName().toLowerCase();
    private static final PermissionChecker checker = new StandardChecker();
    private static final Map<String, Object> configMap = new HashMap<>();

    private GzPermission() {
    }

    /**
     * Joins the package name, that segment and an optional suffix; for package a.b and suffix
     * Thread-3 the action is a.b.gzpermission.Thread-3, while a null or empty suffix gives
     * a.b.gzpermission.
     */
    public static String buildActionName(Context context, String suffix) {
        return context.getPackageName() + "." + packageSuffix + (TextUtils.isEmpty(suffix) ? "" : "." + suffix);
    }

    /**
     * 判断需要的权限是否都被授权了
     *
     * @param context    上下文对象
     * @param permission 要进行检测的权限列表
     * @return {true}表示都授权了，{false}表示没有完全授权
     */
    public static boolean isAllGranted(Context context, String... permission) {
        boolean result = true;

        List<Boolean> checkResultList = new ArrayList<>(permission.length);

        // Every permission is checked without stopping at the first denial, so the tracked list
        // holds one result per input; for A granted and B denied it holds [true, false] and the
        // method returns false. With no arguments it returns true and tracks two empty lists.
        for (String perm : permission) {
            boolean checkResult = checker.isGranted(context, perm);
            checkResultList.add(checkResult);

            if (!checkResult) {
                result = false;
            }
        }

        PermissionTrack.trackCheck(context, Arrays.asList(permission), checkResultList);

        return result;
    }

    /**
     * 获取当前业务方的appId
     *
     * @return appId
     */
    public static int getAppId() {
        // Returns 21 until init has stored an appId.
        return configMap.containsKey("appId") ? (int) configMap.get("appId") : 21;
    }

    /**
     * 当前使用的主题颜色
     *
     * @return 颜色资源标识
     */
    @ColorRes
    public static int getThemeColor() {
        // init always stores the default color under this key, and nothing else in the shown code
        // writes themeColor, so the result is the default either way.
        return configMap.containsKey("themeColor") ? (int) configMap.get("themeColor") : R.color.permission_theme_default;
    }

    /**
     * 用于埋点上报的eventId
     */
    public static String getTrackEventId() {
        // Empty string before init; after init with a null or empty id it is "unknown".
        return configMap.containsKey("trackEventId") ? (String) configMap.get("trackEventId") : "";
    }

    /**
     * 初始化设置属性
     *
     * @param appId        当前业务方的appId
     * @param trackEventId 用于日志埋点的eventId
     */
    public static void init(int appId, String trackEventId) {
        configMap.put("themeColor", R.color.permission_theme_default);
        configMap.put("trackEventId", TextUtils.isEmpty(trackEventId) ? "unknown" : trackEventId);
        configMap.put("appId", appId);
    }

    /**
     * 列表中的每个权限都满足{@link Source#shouldShowRationale(String)}时返回true。
     */
    public static boolean hasPermissions(Source source, List<String> permissions) {
        for (String permission : permissions) {
            // Only the source's rationale flag is consulted; an empty list returns true.
            if (!source.shouldShowRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同{@link #hasPermissions(Source, List)}，参数为可变数组。
     */
    public static boolean hasAllPermissions(Source source, String... permissions) {
        return hasPermissions(source, Arrays.asList(permissions));
    }

    /**
     * 打开推送通知权限设置页面
     */
    public static void openNotifySetting(FragmentActivity activity, int requestCode) {
        new NotifySettingPage(new ActivitySource(activity)).start(requestCode);
    }

    /**
     * 打开应用权限设置页面
     */
    public static void openAppSetting(FragmentActivity activity, int requestCode) {
        new SettingPage(new ActivitySource(activity)).start(requestCode);
    }

    /**
     * 获取针对{@link FragmentActivity}的运行时的操作接口
     *
     * @param activity {@link FragmentActivity}实例
     * @return 操作接口的实现类
     */
    public static RuntimeOption getRuntime(FragmentActivity activity) {
        return new com.torsavex.awesome.permission.runtime.Runtime(new ActivitySource(activity));
    }
}
