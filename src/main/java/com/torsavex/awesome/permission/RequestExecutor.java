package com.torsavex.awesome.permission;

import com.torsavex.awesome.permission.runtime.PermissionModel;

import java.util.List;

/**
 * 权限请求后的回调接口。
 * 要求实现方处理权限请求后的回调。
 */
public interface RequestExecutor {
    /**
     * 权限被批准后的回调。
     *
     * @param permissions 被批准的权限模型列表
     */
    void onGranted(List<PermissionModel> permissions);

    /**
     * 权限被拒绝后的回调。
     *
     * @param permissions 被拒绝的权限模型列表
     */
    void onDenied(List<PermissionModel> permissions);
}
