/*
 * Decides a gray-release upgrade in two stages. It first fetches the "gray_version_config" config
 * for the app ID, parses its JSON content into a gray config model, and passes the result on
 * through OnCompleteListener. It then sorts the config's version list and picks the first entry
 * that matches the caller's params. If that entry's version name compares higher than the
 * installed one, it becomes the Builder's target version and a full UpgradeManager check runs. A
 * failed fetch or parse, no matching entry, or no higher version all end as onSuccess(false,
 * null).
 */
package com.torsavex.awesome.upgrade2;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.upgrade2.gray.GrayUpgradeConfigModel;
import com.torsavex.awesome.upgrade2.gray.GrayUpgradeUtils;
import com.torsavex.awesome.upgrade2.gray.GrayUpgradeVersionModel;
import com.torsavex.awesome.upgrade2.model.ConfigModel;
import com.torsavex.awesome.upgrade2.network.UpgradeRequest;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.android.PackageUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过灰度升级配置检测版本信息
 */

final class GrayCheckVersionInfoImpl {
    private UpgradeManager.Builder builder;

    public GrayCheckVersionInfoImpl(UpgradeManager.Builder builder) {
        this.builder = builder;
    }

    private void fetchGrayConfig(final OnCompleteListener completeListener) {
        Map<String, String> params = new HashMap<>();
        // Only the app ID and the fixed config type are sent; the caller's params are used later,
        // for matching against versions.
        params.put("appId", String.valueOf(builder.getAppId()));
        params.put("configType", "gray_version_config");

        UpgradeRequest.getInstance().getService().getConfig(params)
                .enqueue(new ResponseCallback<BaseResponse<ConfigModel>>() {
                    @Override
                    protected void onFail(int code, String message) {
                        // A transport or server error becomes a plain failed completion, and its
                        // code and message reach only the log.
                        completeListener.onComplete(false, null);
                        logDebug("[onFailure(2)] <code=" + code + ", message=" + message + ">");
                    }

                    @Override
                    protected void onSuccess(BaseResponse<ConfigModel> response) {
                        // A missing response, missing data or empty content string is each treated
                        // as a failed fetch.
                        if (response == null || response.data == null
                                || TextUtils.isEmpty(response.data.content)) {
                            if (completeListener != null) {
                                completeListener.onComplete(false, null);
                            }
                            logDebug("[onFailure(1)] <code=" + (response == null ? null : response.code)
                                    + ", message=" + (response == null ? null : response.message)
                                    + ", response=" + response + ">");
                            return;
                        }
                        if (completeListener != null) {
                            // An exception from parsing, or from the listener itself, is caught
                            // and turned into onComplete(false, null) instead of escaping the
                            // network callback.
                            try {
                                GrayUpgradeConfigModel customConfigModel = JSON.parseObject(response.data.content,
                                        GrayUpgradeConfigModel.class);
                                completeListener.onComplete(true, customConfigModel);
                            } catch (Exception e) {
                                completeListener.onComplete(false, null);
                            }
                        }

                        logDebug("[onSuccess()] <code=" + response.code + ", message=" + response.message
                                + ", content=" + response.data.content + ">");
                    }
                });
    }

    private GrayUpgradeVersionModel findLastGrayVersion(Map<String, String> params, GrayUpgradeConfigModel grayUpgradeConfig) {
        if (grayUpgradeConfig == null || CollectionUtil.isListEmpty(grayUpgradeConfig.versionList)) {
            return null;
        }

        // Sorts the parsed list in place using GrayUpgradeVersionModel's natural ordering. The
        // first match after sorting wins, so that ordering decides which entry applies when
        // several match.
        Collections.sort(grayUpgradeConfig.versionList);

        for (GrayUpgradeVersionModel versionModel : grayUpgradeConfig.versionList) {
            boolean isMatched = GrayUpgradeUtils.checkAppVersionIsMatched(params, versionModel);
            logDebug("[getLastGrayVersion()] {isMatched=" + isMatched + ", versionModel="
                    + JSON.toJSONString(versionModel) + "}");
            if (isMatched) {
                return versionModel;
            }
        }

        return null;
    }

    private void logDebug(String message) {
        Log.e("upgrade2_debug", "[GRAY]" + message);
    }

    /**
     * 灰度检查
     */
    public void checkVersion(final Map<String, String> params, final OnUpgradeListener upgradeListener) {
        fetchGrayConfig(new OnCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                builder.getContext();
                if (isSuccess) {
                    GrayUpgradeVersionModel versionModel = findLastGrayVersion(params,
                            (GrayUpgradeConfigModel) result);
                    if (versionModel != null) {
                        logDebug("[doCheckVersion()] {lastVersionModel=" + JSON.toJSONString(versionModel) + "}");

                        String appVersionName = PackageUtil.getVersionName();
                        // Only a positive result from compareVersionNames(remote, installed)
                        // starts the full check; any other result is logged as already up to date.
                        if (GrayUpgradeUtils.compareVersionNames(versionModel.versionName, appVersionName) > 0) {
                            // The target version is set on the shared Builder before a new
                            // UpgradeManager is built from it, so the follow-up check uses this
                            // version.
                            builder.setTargetVersion(versionModel.versionName);
                            // Returning here leaves the final callback to the UpgradeManager
                            // check, so this method reports nothing itself on this path.
                            new UpgradeManager(builder).checkVersion(upgradeListener);
                            return;
                        }
                        logDebug("[checkGrayVersion()] It's the latest version. {appVersionName=" + appVersionName
                                + ", remoteVersionName=" + versionModel.versionName + "}");
                    }
                }
                // Reached on a failed fetch, when no entry matches, or when the remote version is
                // not higher. Each is reported as "no new version", not as an error.
                if (upgradeListener != null) {
                    upgradeListener.onSuccess(false, null);
                }
            }
        });
    }
}
