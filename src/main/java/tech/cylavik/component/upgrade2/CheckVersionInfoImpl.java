/*
 * Default version check that posts the params to the upgrade service and hands the asynchronous
 * reply to an UpgradeResponseCallback wrapping the listener.
 */
package tech.cylavik.component.upgrade2;

import java.util.Map;

import tech.cylavik.component.upgrade2.network.UpgradeRequest;

/**
 * 使用默认检查更新接口实现类
 */
public final class CheckVersionInfoImpl implements ICheckVersionInfo {

    CheckVersionInfoImpl() {
    }

    @Override
    public void doCheckVersion(Map<String, String> params, OnUpgradeListener listener) {
        UpgradeRequest.getInstance().getUpgradeService().getUpgradeInfo(params)
                .enqueue(new UpgradeResponseCallback(listener));
    }
}
