/*
 * Sends the given params to the default check endpoint of the shared upgrade-strategy service. An
 * UpgradeResponseCallback reports the asynchronous reply to the listener.
 */
package com.torsavex.awesome.upgrade2;

import com.torsavex.awesome.upgrade2.network.UpgradeStrategyRequest;

import java.util.Map;

/**
 * 检测普通更新版本信息
 */
final class CheckVersionInfoImpl {

    CheckVersionInfoImpl() {
    }

    public void checkVersion(Map<String, String> params, OnUpgradeListener upgradeListener) {
        UpgradeStrategyRequest.getInstance().getService().checkUpgrade(params)
                .enqueue(new UpgradeResponseCallback(upgradeListener));
    }
}
