/*
 * Follows the same flow as the default check, but the request goes to a URL fixed at construction.
 * The params and listener are passed on unchanged to an UpgradeResponseCallback.
 */
package com.torsavex.awesome.upgrade2;

import com.torsavex.awesome.upgrade2.network.UpgradeStrategyRequest;

import java.util.Map;

/**
 * 自定义检测url版本信息
 */

final class CheckVersionInfoWithUrlImpl {
    private final String url;

    CheckVersionInfoWithUrlImpl(String url) {
        this.url = url;
    }

    public void checkVersion(Map<String, String> params, OnUpgradeListener upgradeListener) {
        UpgradeStrategyRequest.getInstance().getService().getUpgradeInfoByUrl(url, params)
                .enqueue(new UpgradeResponseCallback(upgradeListener));
    }
}
