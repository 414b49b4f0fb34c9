/*
 * Implements the permission service on top of GzPermission. Each public requestPermission overload
 * gets a runtime for the activity and funnels into one private method, which turns either
 * caller-supplied models or plain permission names into runtime models and reports the outcome to
 * a RequestPermissionListener. The JSON-array form expands keys into permission names through
 * PermissionKeyUtil, and checkPermission uses the same expansion to report, per key, whether every
 * name behind it is granted. Models registered through setGlobalPermissionList live in a
 * synchronized insertion-ordered map keyed by name and are consulted when only names are
 * requested. Other methods open system settings screens through the application context.
 */
package com.torsavex.beetle.mp.bsl.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.runtime.RuntimeOption;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsl.permission.utils.FloatPermissionUtils;
import com.torsavex.beetle.mp.bsl.permission.utils.PermissionKeyUtil;
import com.torsavex.beetle.mp.bsl.permission.utils.PermissionUtils;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import permission.monitor.SettingPermissionCallback;

@Target
@AutoRegister
public class PermissionServiceImpl implements IPermissionService {
    public final static String NAME = "IPermissionService";

    /**
     * Keyed by PermissionModel.name; a later model with the same name replaces the earlier one but
     * keeps its original position in iteration order.
     */
    private Map<String, PermissionModel> mGlobalPermissionMap = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * initialize hands back this shared instance rather than the receiver, so state set through it
     * lives on the shared object.
     */
    private static final Singleton<PermissionServiceImpl> INSTANCE = new Singleton<PermissionServiceImpl>() {
        @Override
        protected PermissionServiceImpl create() {
            return new PermissionServiceImpl();
        }
    };
    public static PermissionServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public PermissionServiceImpl initialize() {
        return getInstance();
    }

    @Override
    public void init(int minAndroidVersion, String referer) {
        GzPermission.init(minAndroidVersion, referer);
    }

    @Override
    public void requestPermission(FragmentActivity activity, PermissionModel[] permissions, RequestPermissionListener requestListener) {
        // If the runtime comes back null, the private overload returns without calling either
        // listener.
        RuntimeOption runtime = GzPermission.getRuntime(activity);
        requestPermission(runtime, permissions, null, requestListener, null, null);
    }

    @Override
    public void requestPermission(FragmentActivity activity, PermissionModel[] permissions, RequestPermissionListener requestListener, SettingPermissionListener settingListener) {
        RuntimeOption runtime = GzPermission.getRuntime(activity);
        requestPermission(runtime, permissions, null, requestListener, settingListener, null);
    }

    @Override
    public void requestPermission(FragmentActivity activity, PermissionModel[] permissions, RequestPermissionListener requestListener, SettingPermissionListener settingListener, OnRequestShowListener showListener) {
        RuntimeOption runtime = GzPermission.getRuntime(activity);
        requestPermission(runtime, permissions, null, requestListener, settingListener, showListener);
    }

    @Override
    public void requestPermission(FragmentActivity activity, String[] permissions, RequestPermissionListener requestListener, SettingPermissionListener settingListener) {
        RuntimeOption runtime = GzPermission.getRuntime(activity);
        // Names-only path: the private method looks each name up in the global map.
        requestPermission(runtime, null, permissions, requestListener, settingListener, null);
    }

    @Override
    public void requestPermission(FragmentActivity activity, String[] permissions, RequestPermissionListener requestListener) {
        // Passes a null setting listener and so reaches the names-only path.
        requestPermission(activity, permissions, requestListener, null);
    }

    @Override
    public void requestPermission(FragmentActivity activity, String permissionsJson, Boolean isGlobalPermission, String title, String content, RequestPermissionListener requestListener) {
        // Input that is empty or is not a JSON array fails at once. The raw
        // string is passed back as the only name.
        if (TextUtils.isEmpty(permissionsJson) ||
            !permissionsJson.trim().startsWith("[")) {
            requestListener.onFailure(new String[]{permissionsJson}, new ArrayList<>());
            return;
        }
        // Each string element is a key expanded to several names; non-string elements are dropped,
        // so an array holding only numbers also fails below. Keys "a" and "b" mapping to {P1,P2}
        // and {P2,P3} yield three distinct names in no fixed order.
        Map<String, String[]> stringMap = permissionsStr2Map(permissionsJson);
        String[] permiss = permissionsMap2Array(stringMap);
        // An array with no key in it ("[]") fails the same way.
        if (permiss == null) {
            requestListener.onFailure(new String[]{permissionsJson}, new ArrayList<>());
            return;
        }
        PermissionModel[] requestPermissions = new PermissionModel[permiss.length];
        // isGlobalPermission must be non-null since it is unboxed here. Without the flag or a
        // content text, the names go through the names-only path and use whatever models the
        // global map already holds; otherwise each name gets a fresh model.
        if (!isGlobalPermission || TextUtils.isEmpty(content)) {
            requestPermission(activity, permiss, requestListener);
            return;
        }

        for (int i = 0; i < permiss.length; i++) {
            String s = permiss[i];
            // Every name gets the same title and content.
            requestPermissions[i] = new PermissionModel(s, title, content);
        }
        // Models path with no setting listener.
        requestPermission(activity, requestPermissions, requestListener, null);
    }

    @Override
    public boolean checkAudioPermission() {
        return PermissionUtils.isMicrophoneAvailable();
    }

    @Override
    public boolean hasFloatPermission(Context context) {
        return FloatPermissionUtils.hasFloatPermission(context);
    }

    @Override
    public void openFloatPermission() {
        Context appContext = Common.getInstance().getApplicationContext();
        // From API 26 (O) the overlay screen is opened with no package URI; before that, the URI
        // names this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The start uses the application context, not an activity, so Android requires a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + appContext.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    @Override
    public boolean isTiramisuUp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public void openPermissionSettingPage(Context context) {
        PermissionUtils.openAppSettings(context);
    }

    @Override
    public void openNotificationSetting() {
        Intent intent = new Intent();
        // Both branches use the same action; before O the package and uid go in "app_package" and
        // "app_uid" extras instead of EXTRA_APP_PACKAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, Common.getInstance().getApplicationContext().getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", Common.getInstance().getApplicationContext().getPackageName());
            intent.putExtra("app_uid", Common.getInstance().getApplicationContext().getApplicationInfo().uid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Common.getInstance().getApplicationContext().startActivity(intent);
        } catch (Exception ignored) {
            // When the notification screen cannot be started, fall back to the app details page; a
            // failure there is swallowed too, so startActivity errors never leave this method.
            Intent toAppInfo = new Intent();
            toAppInfo.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            toAppInfo.setData(Uri.fromParts("package", Common.getInstance().getApplicationContext().getPackageName(), null));
            toAppInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Common.getInstance().getApplicationContext().startActivity(toAppInfo);
            } catch (Exception ignored2) {
            }
        }
    }
    @Override
    public void openExactAlarmSetting() {
        try {
            // Below API 31 (S) nothing is opened; from S the exact-alarm request screen is opened
            // for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Uri uri = Uri.parse("package:" + Common.getInstance().getApplicationContext().getPackageName());
                Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Common.getInstance().getApplicationContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<PermissionModel> getGlobalPermissionList() {
        // Returns a new list of the values in insertion order; when the map is empty, the
        // fixed-size list from Arrays.asList cannot be added to.
        if (!CollectionUtil.isMapEmpty(mGlobalPermissionMap)) {
            List<PermissionModel> permissionModels = new ArrayList<>();
            Set<Map.Entry<String, PermissionModel>> entrySet = mGlobalPermissionMap.entrySet();
            for (Map.Entry<String, PermissionModel> entry : entrySet) {
                permissionModels.add(entry.getValue());
            }
            return permissionModels;
        }
        return Arrays.asList();
    }

    @Override
    public void setGlobalPermissionList(List<PermissionModel> permissionList) {
        // Null or empty lists and null entries are skipped; nothing is cleared first, so the map
        // only gains or replaces entries.
        if (CollectionUtil.isListEmpty(permissionList)) {
            return;
        }
        for (PermissionModel permissionModel : permissionList) {
            if (permissionModel == null) {
                continue;
            }
            mGlobalPermissionMap.put(permissionModel.name, permissionModel);
        }
    }

    private void requestPermission(RuntimeOption runtime, PermissionModel[] permissionModels, String[] permissions,
                                   RequestPermissionListener requestListener,
                                   SettingPermissionListener settingListener,
                                   OnRequestShowListener showListener) {
        // With no runtime or nothing to request, it returns silently and neither listener callback
        // runs.
        if (runtime == null) {
            return;
        }
        if (EmptyUtil.isArrayEmpty(permissions) && EmptyUtil.isArrayEmpty(permissionModels)) {
            return;
        }
        com.torsavex.awesome.permission.runtime.PermissionModel[] checkedPermissionModels = new com.torsavex.awesome.permission.runtime.PermissionModel[0];
        String[] checkedPermissionNames = new String[0];
        // Models win when both arrays are given, though the public overloads always pass just one.
        if (!EmptyUtil.isArrayEmpty(permissionModels)) {
            checkedPermissionModels = PermissionUtils.toCheckedPermissionModels(permissionModels);
            checkedPermissionNames = PermissionUtils.getCheckedPermissionNames(permissionModels);
        } else if (!EmptyUtil.isArrayEmpty(permissions)) {
            // Names become runtime models via the global map, and the caller's names are reported
            // back as the checked names.
            checkedPermissionModels = PermissionUtils.mapToPermissionModels(mGlobalPermissionMap, permissions);
            checkedPermissionNames = permissions;
        }
        // Effectively final copy so the lambdas below can capture it.
        String[] finalCheckedPermissionNames = checkedPermissionNames;

        runtime.addPermissions(checkedPermissionModels)//设置权限
                .setMonitorCallback(new SettingPermissionCallback(showListener, settingListener))//设置回调
                .request(granted -> {
                    if (requestListener != null) {
                        requestListener.onSuccess(finalCheckedPermissionNames, PermissionUtils.getPermissionNames(granted), null);
                    }
                }, (denied, destroy) -> {
                    if (requestListener != null) {
                        // With an empty denied list the callback reports failure with the names
                        // from destroy; otherwise it still calls onSuccess, passing the denied and
                        // destroy names.
                        if (EmptyUtil.isListEmpty(denied)) {
                            requestListener.onFailure(finalCheckedPermissionNames, PermissionUtils.getPermissionNames(destroy));
                        } else {
                            requestListener.onSuccess(finalCheckedPermissionNames, PermissionUtils.getPermissionNames(denied), PermissionUtils.getPermissionNames(destroy));
                        }
                    }
                });
    }

    private Map<String, String[]> permissionsStr2Map(String permissionsJson) {
        if (TextUtils.isEmpty(permissionsJson)) {
            return null;
        }
        Map<String, String[]> permissionsMap = new HashMap<>();
        // Duplicate keys collapse into one map entry; each later occurrence overwrites an
        // identical value.
        Object[] permissionsArray = JSON.parseArray(permissionsJson).toArray();
        for (Object obj : permissionsArray) {
            if (obj instanceof String) {
                String key = (String) obj;
                permissionsMap.put(key, PermissionKeyUtil.getPermissionsForKey(key));
            }
        }
        return permissionsMap;
    }

    private String[] permissionsMap2Array(Map<String, String[]> permissionsMap) {
        if (EmptyUtil.isMapEmpty(permissionsMap)) {
            return null;
        }
        // The zero-length seed array lets toArray allocate one of exactly the right size.
        String[] permissions = new String[0];
        Set<String> target = new HashSet<>();
        for (Map.Entry<String, String[]> entry : permissionsMap.entrySet()) {
            String[] values = entry.getValue();
            // The HashSet drops names shared by several keys and keeps no order.
            target.addAll(Arrays.asList(values));
        }
        return target.toArray(permissions);
    }

    /**
     * Builds a JSON object mapping each key to true only if every name behind it is present and
     * granted. Key "k" with names {P1,P2} and results {P1:true,P2:false} gives {"k":false}, and a
     * key with no names gives true.
     */
    private String permissionResult2Str(Map<String, String[]> permissionsMap, Map<String, Boolean> permissionsResult) {
        Map<String, Boolean> result = new HashMap<>();
        for (Map.Entry<String, String[]> entry : permissionsMap.entrySet()) {
            String key = entry.getKey();
            boolean hasPermission = true;
            String[] values = entry.getValue();
            for (String value : values) {
                // containsKey is tested first each round, and once hasPermission turns false it
                // stays false for that key.
                hasPermission = permissionsResult.containsKey(value) &&
                        hasPermission &&
                        Boolean.TRUE.equals(permissionsResult.get(value));
            }
            result.put(key, hasPermission);
        }
        return JSON.toJSONString(result);
    }

    @Override
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null) {
            // A null context reports false; otherwise GzPermission decides whether all given names
            // are granted.
            return GzPermission.isAllGranted(context, permissions);
        }
        return false;
    }

    @Override
    public String checkPermission(Context context, String permissions) {
        // Empty input returns null rather than a JSON string.
        if (TextUtils.isEmpty(permissions)) {
            return null;
        }
        Map<String, String[]> permissionsMap = permissionsStr2Map(permissions);
        String[] permissionsArray = permissionsMap2Array(permissionsMap);
        Map<String, Boolean> permissionResultMap = new HashMap<>();
        // Each distinct name is checked on its own; a null array (no string keys) checks nothing,
        // and the result is then "{}".
        for (String permission : permissionsArray == null ? new String[0] : permissionsArray) {
            boolean granted = hasPermissions(context, permission);
            permissionResultMap.put(permission, granted);
        }
        return permissionResult2Str(permissionsMap, permissionResultMap);
    }

    // which: 1 and 2 go to the show listener, 3 means setting, 4 means cancel
    private static void handleRequestResult(
            OnRequestShowListener mOnRequestShowListener,
            SettingPermissionListener mSettingPermissionListener,
            int which) {
        // Any other value does nothing, and a missing listener is skipped.
        if (1 == which) {
            if (mOnRequestShowListener != null) {
                mOnRequestShowListener.onRequestShow(1);
            }
        } else if (2 == which) {
            if (mOnRequestShowListener != null) {
                mOnRequestShowListener.onRequestShow(2);
            }
        } else if (3 == which) {
            if (mSettingPermissionListener != null) {
                mSettingPermissionListener.onSetting();
            }
        } else if (4 == which){
            if (mSettingPermissionListener != null) {
                mSettingPermissionListener.onCancel();
            }
        }
    }

    /**
     * Public static entry so code outside this class can route a which code to the listeners it
     * holds.
     */
    public static void dispatchRequestResult(OnRequestShowListener mOnRequestShowListener, SettingPermissionListener mSettingPermissionListener, int which) {
        handleRequestResult(mOnRequestShowListener, mSettingPermissionListener, which);
    }
}
