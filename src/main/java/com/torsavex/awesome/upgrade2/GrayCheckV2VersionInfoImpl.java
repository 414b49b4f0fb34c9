/*
 * Runs a gray-release upgrade check as one asynchronous request to the upgrade service and turns
 * the reply into a listener callback. If the caller gives no params, a default set is built from
 * the Builder (app ID, version code, user ID) and from the device (SDK level, manufacturer,
 * current time). A reply with missing data is reported as "no update" through onSuccess(false,
 * null). Transport or server failures go to onFailure.
 */
package com.torsavex.awesome.upgrade2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.upgrade2.network.UpgradeRequest;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.android.PackageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 灰度升级v2
 */

final class GrayCheckV2VersionInfoImpl {
    private UpgradeManager.Builder builder;

    public GrayCheckV2VersionInfoImpl(UpgradeManager.Builder builder) {
        this.builder = builder;
    }

    private void requestUpgradeInfo(Map<String, String> params, final OnUpgradeListener upgradeListener) {
        // Caller params replace the defaults instead of being merged, so a non-empty map is sent
        // as is, with none of the built fields added.
        if (CollectionUtil.isMapEmpty(params)) {
            params = buildRequestParams();
        }

        UpgradeRequest.getInstance().getService().getUpdateInfo(params)
                .enqueue(new ResponseCallback<BaseResponse<UpgradeInfoModel>>() {
                    @Override
                    protected void onFail(int code, String message) {
                        // The listener may be null; that only suppresses the callback, and the
                        // failure is still logged.
                        if (upgradeListener != null) {
                            upgradeListener.onFailure(code, message);
                        }
                        logDebug("[onFailure(2)] <code=" + code + ", message=" + message + ">");
                    }

                    @Override
                    protected void onSuccess(BaseResponse<UpgradeInfoModel> response) {
                        // A reply without data counts as "no new version" rather than an error, so
                        // the listener gets onSuccess(false, null), not onFailure.
                        if (response == null || response.data == null) {
                            if (upgradeListener != null) {
                                upgradeListener.onSuccess(false, null);
                            }
                            logDebug("[onFailure(1)] <code=" + (response == null ? null : response.code)
                                    + ", message=" + (response == null ? null : response.message)
                                    + ", response=" + response + ">");
                            return;
                        }
                        if (upgradeListener != null) {
                            // An exception from reading the data or from the listener's own
                            // onSuccess leads to a second call with (false, null), so the listener
                            // can be called twice for one reply.
                            try {
                                upgradeListener.onSuccess(response.data.needsUpdate, response.data);
                            } catch (Exception e) {
                                upgradeListener.onSuccess(false, null);
                            }
                        }
                        Log.d("upgrade2_debug", "[onSuccess()] <code=" + response.code + ", message=" + response.message
                                + ", content=" + response.data + ">");
                    }
                });

    }

    private Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<>();

        params.put("appId", String.valueOf(builder.getAppId()));
        // "productId" takes the Builder's version code, while "versionCode" below takes the
        // installed package's version code, so the two keys come from different sources.
        params.put("productId", String.valueOf(builder.getVersionCode()));
        params.put("userId", builder.getUserIdValue());
        params.put("oriVersion", getBaseVersionName(builder.getContext()));
        params.put("versionCode", String.valueOf(PackageUtil.getVersionCode()));
        // Sent in whole seconds, for example 1700000000123 ms becomes "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("utype", "guid");

        params.put("osLevel", String.valueOf(Build.VERSION.SDK_INT));

        String manufacturer = Build.MANUFACTURER;
        // An empty or null manufacturer is sent as "unknown", so this key always has a non-empty
        // value.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknown";
        }

        params.put("manufacturer", manufacturer);
        return params;
    }

    /**
     * Cuts the version name at the first '-' or, if there is none, at the first '_'. "2.3.1-beta"
     * and "2.3.1_debug" both give "2.3.1", and "2.3_1-x" gives "2.3_1" because the '-' check runs
     * first.
     */
    private String getBaseVersionName(Context context) {
        String versionName = PackageUtil.getVersionName();
        if (versionName.contains("-")) {
            versionName = versionName.substring(0, versionName.indexOf("-"));
        } else if (versionName.contains("_")) {
            versionName = versionName.substring(0, versionName.indexOf("_"));
        }
        return versionName;
    }

    /**
     * Messages are written at error level under the "upgrade2_debug" tag with a "[GRAY]" prefix.
     */
    private void logDebug(String message) {
        Log.e("upgrade2_debug", "[GRAY]" + message);
    }

    /**
     * 灰度检查
     */
    public void checkVersion(Map<String, String> params, final OnUpgradeListener upgradeListener) {
        // Returns at once; the result arrives later through the listener.
        requestUpgradeInfo(params, upgradeListener);
    }
}
