/*
 * Answers a batch status query for named permission groups. parseParams fills the reused Params
 * list from the JSON array "group". execute then maps each group to a system permission through
 * PermissionUtils and reports that permission's status, keyed by group name. For the LOCATION
 * group, an extra location_accuracy entry tells whether fine or only coarse location is held.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查多个权限的申请状态; 目前只有位置权限有二级状态值,
 * 存放在 key : location_accuracy, value : full 或者 reduced
 */
@AutoRegister
@Target
public class ApiPermissionCheck implements NativeApi {
    private String fullStatus;
    private String reducedStatus;
    private String locationAccuracyKey;
    private final Params params;

    public ApiPermissionCheck() {
        fullStatus = "full";
        reducedStatus = "reduced";
        locationAccuracyKey = "location_accuracy";
        params = new Params();
    }

    @Override
    public boolean parseParams(String s) {
        try {
            // Params is reused across calls, so the list is emptied first; if the JSON is
            // malformed or lacks group, the list stays empty and verify rejects the call.
            params.permissions.clear();
            JSONObject jsonObject = new JSONObject(s);
            JSONArray array = jsonObject.getJSONArray("group");
            for (int i = 0; i < array.length(); i++) {
                String permission = array.getString(i);
                params.permissions.add(permission);
            }
        } catch (Exception e) {
        }
        return params.verify();
    }

    @Override
    public Response execute(Context context) {
        Map<Object, Object> result = new ArrayMap<>();
        for (String group : params.permissions) {
            String permission = PermissionUtils.getPermissionForType(context, group);
            // One unknown group aborts the whole query with -10008 and drops the results already
            // gathered for earlier groups.
            if (TextUtils.equals("unknown", permission)) {
                return Response.error(-10008, "无效权限");
            }
            if (TextUtils.equals("LOCATION", group)) {
                // The accuracy entry is written only when the mapped location permission reports
                // status 1. Fine takes precedence over coarse, so with both held the value is
                // full, and with neither no accuracy key is written.
                int coarsePermissionStatus = PermissionUtils.getPermissionStatus(context, permission);
                if (coarsePermissionStatus == 1) {
                    boolean finePermissionAuthorized = PermissionUtils.getPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION) == 1;
                    boolean coarsePermissionAuthorized = PermissionUtils.getPermissionStatus(context, Manifest.permission.ACCESS_COARSE_LOCATION) == 1;
                    if (finePermissionAuthorized) {
                        result.put(locationAccuracyKey, fullStatus);
                    } else if (coarsePermissionAuthorized) {
                        result.put(locationAccuracyKey, reducedStatus);
                    }
                }
            }
            // Every valid group gets its own status entry, and a repeated group name just
            // overwrites its earlier value.
            result.put(group, PermissionUtils.getPermissionStatus(context, permission));
        }
        return Response.success(result);
    }

    @Override
    public String getName() {
        return "checkPermission";
    }

    private static class Params extends Request {
        public ArrayList<String> permissions = new ArrayList<>();

        @Override
        public boolean verify() {
            return !permissions.isEmpty();
        }
    }
}
