/*
 * Holds one gray-release candidate, filled by fastjson from the keys named in each JSONField.
 */
package tech.cylavik.component.upgrade2.gray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class GrayUpgradeVersionModel implements Comparable<GrayUpgradeVersionModel> {

    @JSONField(name = "enable")
    public boolean enable;

    @JSONField(name = "version_name")
    public String versionName;

    @JSONField(name = "policy_list")
    public List<GrayUpgradePolicyModel> policyList;

    @Override
    public int compareTo(@NonNull GrayUpgradeVersionModel o) {
        // The arguments are reversed, so natural order runs from the highest version name to the
        // lowest.
        return GrayUpgradeUtils.compareVersionName(o.versionName, this.versionName);
    }
}
