package com.torsavex.awesome.upgrade2;

import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

/**
 * A "no update" outcome can arrive as onSuccess(false, null), so model may be null.
 */
public interface OnUpgradeListener {
    /**
     * 检查更新成功回调
     * @param hasNewVersion 是否有新版本
     * @param model 最新版本信息
     */
    void onSuccess(boolean hasNewVersion, UpgradeInfoModel model);

    /**
     * 检查更新失败回调
     * @param code 错误码
     * @param message 错误描述
     */
    void onFailure(int code, String message);
}
