/*
 * Strategy for running a version check and reporting to a listener.
 */
package tech.cylavik.component.upgrade2;

import java.util.Map;

/**
 * 检查版本信息
 */
public interface ICheckVersionInfo {

    void doCheckVersion(Map<String, String> params, OnUpgradeListener listener);
}
