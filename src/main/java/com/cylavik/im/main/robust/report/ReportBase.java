/*
 * Sends one patch status report to the server, stamped with the installed app version code and the
 * patch version cached for that app version, and only logs the outcome.
 */
package com.cylavik.im.main.robust.report;

import android.util.Log;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.robust.util.PatchUtil;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

/**
 * Description: 上报patch运行状态
 */

class ReportBase {
    ReportBase() {

    }

    /**
     * 上报patch状态
     *
     * @param reportType 上报类型：0-正常情况下的补丁状态或者补丁列表，1-用于上报补丁回滚
     * @param reportFlag 0-接口拉取补丁时上报补丁列表，1-补丁下载完成上报，2-补丁加载失败次数上报，
     *                   3-补丁加载失败且回退过上报，4-patch应用，5-补丁回滚
     */
    void report(String reportType, String reportFlag) {
        // Both values are read at call time and kept final so the callback can log them. A failed
        // version lookup gives "0", and a patch version that was never stored also gives "0".
        final String appVersionId = String.valueOf(PatchUtil.getAppVersionCode());
        final String patchVersion = String.valueOf(PatchCacheUtils.getInstance().getPatchVersion());
        RemoteDataSourceManager.getInstance().report(AccountCacheInfo.getSsoToken(), appVersionId, patchVersion
                , reportType, reportFlag, new BusinessApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.d("robust", "report Success: "
                                + " patchVersion : " + patchVersion
                                + " appVersionId : " + appVersionId
                                + " reportFlag : " + reportFlag
                                + " response : " + o);
                    }

                    // A failure is only logged, with no retry and nothing returned to the caller,
                    // so a lost report is not sent again.
                    @Override
                    public void onFailure(int i, String errorMsg) {
                        Log.d("robust", "report fail: "
                                + " patchVersion : " + patchVersion);
                    }
                });
    }
}
