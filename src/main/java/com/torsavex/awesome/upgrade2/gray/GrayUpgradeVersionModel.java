/*
 * Holds one gray-release version entry read from JSON (version name, enable flag, policy list) and
 * orders entries by version name.
 */
package com.torsavex.awesome.upgrade2.gray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class GrayUpgradeVersionModel implements Comparable<GrayUpgradeVersionModel> {

    /**
     * 版本号
     */
    @JSONField(name = "version_name")
    public String versionName;

    /**
     * 是否启动
     */
    @JSONField(name = "enable")
    public boolean enable;

    /**
     * 策略列表
     */
    @JSONField(name = "policy_list")
    public List<GrayUpgradePolicyModel> policyList;

    @Override
    public int compareTo(@NonNull GrayUpgradeVersionModel other) {
        // Passes other before this, so sorting gives the reverse of compareVersionNames' own
        // ordering.
        return GrayUpgradeUtils.compareVersionNames(other.versionName, this.versionName);
    }
}
