/*
 * Reacts to the end of a download for the upgrade flow. Every callback except onCancel and
 * onFailure does nothing, and getTotalSize always returns 0. When the upgrade is forced, a cancel
 * or failure reopens the upgrade dialog with this same object as its listener, so each cancel or
 * failure brings the dialog back.
 */
package tech.cylavik.component.upgradeview2;

import android.app.Activity;
import android.content.DialogInterface;

import com.torsavex.crm.tech.download.d;

import tech.cylavik.component.upgrade2.model.UpgradeInfoModel;

public final class DownloadStateListenerImpl implements d {
    private Activity mActivity;
    private UpgradeInfoModel mUpgradeInfo;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private UpgradeViewManager mUpgradeViewManager;

    public DownloadStateListenerImpl(Activity activity, UpgradeInfoModel upgradeInfo, DialogInterface.OnDismissListener dismissListener, UpgradeViewManager upgradeViewManager) {
        mActivity = activity;
        mUpgradeInfo = upgradeInfo;
        mOnDismissListener = dismissListener;
        mUpgradeViewManager = upgradeViewManager;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinish(String localFilePath) {

    }

    @Override
    public void onCancel() {
        if (mUpgradeInfo != null && mUpgradeInfo.mIsForceUpdate) { // force update
            mUpgradeViewManager.showUpgradeDialogWithLogic(mActivity, mUpgradeInfo, null, mOnDismissListener, this);
        }
    }

    @Override
    public void onFailure(int errCode, Object msg) {
        // The failure is counted before the force check, so non-forced upgrades are counted too. A
        // null mUpgradeInfo is treated as not forced.
        mUpgradeViewManager.countFailureCount();
        if (mUpgradeInfo != null && mUpgradeInfo.mIsForceUpdate) { // force update
            mUpgradeViewManager.showUpgradeDialogWithLogic(mActivity, mUpgradeInfo, null, mOnDismissListener, this);
        }
    }

    @Override
    public void setTotalSize(long totalSize) {

    }

    @Override
    public long getTotalSize() {
        return 0;
    }
}
