/*
 * Receives Robust's patch callbacks and logs fetch, apply and error results. On a successful apply
 * it stores the version given at construction in PatchCacheUtils. That stored number later decides
 * whether a newer online patch is downloaded.
 */
package com.cylavik.im.main.robust.core;

import android.text.TextUtils;
import android.util.Log;

import com.cylavik.im.main.robust.report.PatchReport;
import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.util.List;

public class RobustCallBackImpl implements RobustCallBack {

    private String patchVersion;

    public RobustCallBackImpl(String patchVersion) {

        this.patchVersion = patchVersion;

    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {

        Log.d("Robust", "onPatchFetched result : " + result + " patch path: " + patch.getLocalPath());

    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        Log.d("Robust", "onPatchApplied result : " + result + " patch path: " + patch.getLocalPath() + " patchVersion : " + patchVersion);

        // An empty version becomes "0" so parseInt does not throw; a non-numeric string still
        // would.
        if (TextUtils.isEmpty(patchVersion)) {

            patchVersion = "0";
        }

        if (result) {
            PatchCacheUtils.getInstance().setPatchVersion(Integer.parseInt(patchVersion));
        }

        // Reported after every apply, whether it succeeded or failed.
        PatchReport.getInstance().reportPatchRollback();

    }

    @Override
    public void logNotify(String log, String where) {
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {

        // Every exception Robust passes in is logged and reported through reportPatchApply.
        Log.e("Robust", "error result : " + throwable + " where: " + where);

        PatchReport.getInstance().reportPatchApply();

    }

}
