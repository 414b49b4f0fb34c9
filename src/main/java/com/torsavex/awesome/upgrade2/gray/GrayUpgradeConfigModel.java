/*
 * JSON model whose version_list holds the gray-release version entries that GrayUpgradeUtils
 * checks.
 */
package com.torsavex.awesome.upgrade2.gray;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public final class GrayUpgradeConfigModel {

    @JSONField(name = "version_list")
    public List<GrayUpgradeVersionModel> versionList;
}
