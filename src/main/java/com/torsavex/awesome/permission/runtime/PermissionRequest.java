/*
 * Fluent contract for one runtime request: the two setters return the same request so calls chain,
 * and request starts the work with the granted and denied actions.
 */
package com.torsavex.awesome.permission.runtime;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.Action;
import com.torsavex.awesome.permission.Action2;

import java.util.List;

public interface PermissionRequest {

    /**
     * 监听动态权限结果
     */
    PermissionRequest setMonitorCallback(MonitorCallback monitorCallback);

    /**
     * 添加要请求的动态权限
     */
    PermissionRequest addPermissions(@NonNull PermissionModel... models);

    /**
     * 正式发起请求
     *
     * @param grantedAction 权限授予后的回调
     * @param deniedAction  权限未授予的回调
     */
    void request(@NonNull Action<List<PermissionModel>> grantedAction, @NonNull Action2<List<PermissionModel>> deniedAction);
}
