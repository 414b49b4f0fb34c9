package com.torsavex.awesome.permission.runtime;

/**
 * 监听动态权限结果
 */
public interface MonitorCallback {
    /**
     * 权限结果
     */
    void onResult(int result);
}
