/*
 * Runs a gray-release update check in two stages. doCheckGrayVersion fetches the app's
 * gray_version_config from the upgrade service and parses its JSON content into a
 * GrayUpgradeConfigModel. getLastGrayVersion then sorts that model's version list and picks the
 * first entry that GrayUpgradeUtils reports as matching the request params. Only when that entry
 * compares greater than appVersionName is the target version written into the shared builder and a
 * fresh UpgradeManager check started; every other outcome reports onSuccess(false, null) to the
 * listener.
 */
package tech.cylavik.component.upgrade2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.crm.tech.utils.a_2;
import com.torsavex.crm.tech.utils.android.b_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;
import tech.cylavik.component.upgrade2.gray.GrayUpgradeConfigModel;
import tech.cylavik.component.upgrade2.gray.GrayUpgradeUtils;
import tech.cylavik.component.upgrade2.gray.GrayUpgradeVersionModel;
import tech.cylavik.component.upgrade2.model.ConfigModel;
import tech.cylavik.component.upgrade2.network.UpgradeRequest;

/**
 * 使用默认灰度检查更新接口实现类
 */
public final class GrayCheckVersionInfoImpl implements ICheckVersionInfo {

    /**
     * Shared with the caller; doCheckVersion writes mTargetVersion into it before handing it to a
     * new UpgradeManager, so the builder's state changes after a match.
     */
    private UpgradeManager.Builder mBuilder;

    public GrayCheckVersionInfoImpl(UpgradeManager.Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public void doCheckVersion(final Map<String, String> params, final OnUpgradeListener listener) {
        doCheckGrayVersion(new OnCompleteListener() {
            @Override
            public void onCompleted(boolean isSuccess, Object obj) {
                // Fetched up front for the b_2.a call that supplies appVersionName; it is null if
                // UpgradeContentProvider.onCreate has not run yet.
                Context context = UpgradeContentProvider.getApplicationContext();
                if (isSuccess) {
                    GrayUpgradeConfigModel configModel = (GrayUpgradeConfigModel) obj;
                    GrayUpgradeVersionModel lastVersionModel = getLastGrayVersion(params, configModel);
                    if (lastVersionModel != null) {
                        log("[doCheckVersion()] {lastVersionModel=" + JSON.toJSONString(lastVersionModel) + "}");
                        String appVersionName = b_2.a(context);
                        // Only a positive comparison delegates to UpgradeManager; the return keeps
                        // the no-update callback below from also firing, so the listener hears one
                        // result.
                        if (GrayUpgradeUtils.compareVersionName(lastVersionModel.versionName, appVersionName) > 0) {
                            mBuilder.mTargetVersion = lastVersionModel.versionName;
                            UpgradeManager manager = new UpgradeManager();
                            manager.checkVersion(listener, mBuilder);
                            return;
                        } else {
                            log("[checkGrayVersion()] It's the latest version. {appVersionName="
                                    + appVersionName + ", remoteVersionName=" + lastVersionModel.versionName + "}");
                        }
                    }
                }
                // Reached on fetch or parse failure, when no entry matches, or when the match does
                // not compare greater; this is reported as a successful check with no update.
                if (listener != null) {
                    listener.onSuccess(false, null);
                }
            }
        });
    }

    /**
     * 检查灰度发布的策略，匹配命中的第一个最新版本号
     */
    private void doCheckGrayVersion(final OnCompleteListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", String.valueOf(mBuilder.getAppId()));
        map.put("configType", "gray_version_config");
        UpgradeRequest.getInstance().getUpgradeService().getGreyUpgradeInfo(map)
                .enqueue(new ResponseCallback<BaseResponse<ConfigModel>>() {

                    @Override
                    protected void onSuccess(BaseResponse<ConfigModel> response) {
                        // A missing response, missing data or empty content counts as failure, so
                        // the caller falls back to reporting no update.
                        if (response != null && response.data != null && !TextUtils.isEmpty(response.data.content)) {
                            if (null != listener) {
                                try {
                                    // Any parse exception becomes a failed completion instead of
                                    // escaping the network callback.
                                    listener.onCompleted(true, JSONObject.parseObject(
                                            response.data.content, GrayUpgradeConfigModel.class));
                                } catch (Exception e) {
                                    listener.onCompleted(false, null);
                                }
                            }
                            // Logged after the listener runs, so this line comes after any logs
                            // the downstream check produced synchronously.
                            log("[onSuccess()] <code=" + response.code
                                    + ", message=" + response.message
                                    + ", content=" + response.data.content + ">");
                        } else {
                            if (null != listener) {
                                listener.onCompleted(false, null);
                            }
                            if (response != null) {
                                log("[onFailure(1)] <code=" + response.code
                                        + ", message=" + response.message + ", response=" + response + ">");
                            } else {
                                log("[onFailure(1)] <response=null>");
                            }
                        }
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        listener.onCompleted(false, null);
                        log("[onFailure(2)] <code=" + code
                                + ", message=" + message + ">");
                    }
                });
    }

    /**
     * 获取本次最新的版本信息
     */
    private GrayUpgradeVersionModel getLastGrayVersion(Map<String, String> params, GrayUpgradeConfigModel configModel) {
        // No config, or a version list that a_2.a flags, means there is nothing to offer.
        if (configModel == null || a_2.a(configModel.versionList)) {
            return null;
        }
        GrayUpgradeVersionModel versionModelResult = null;
        // Sorts the parsed list in place by the model's own ordering, so that ordering decides
        // which match wins: for a sorted list [A, B, C] where only B and C match, B is returned
        // and C is never checked.
        Collections.sort(configModel.versionList);
        for (GrayUpgradeVersionModel versionModel : configModel.versionList) {
            boolean isMatched = GrayUpgradeUtils.checkAppVersionIsMatched(params, versionModel);
            log("[getLastGrayVersion()] {isMatched=" + isMatched
                    + ", versionModel=" + JSON.toJSONString(versionModel) + "}");
            if (isMatched) {
                versionModelResult = versionModel;
                break;
            }
        }
        return versionModelResult;
    }

    private void log(String msg) {
        // Every message goes to Log.e under the upgrade2_debug tag with a [GRAY] prefix.
        Log.e("upgrade2_debug", "[GRAY]" + msg);
    }

    /**
     * A false isSuccess always arrives with a null result; a true one carries the
     * GrayUpgradeConfigModel parsed from the service's content.
     */
    public interface OnCompleteListener {
        void onCompleted(boolean isSuccess, Object result);
    }
}
