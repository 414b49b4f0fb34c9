/*
 * Reacts to download outcomes for a chain that should reopen the upgrade prompt. When the update
 * is forced, a cancel or a failure shows the upgrade dialog again through UpgradeViewManager and
 * passes this same listener back. The prompt therefore keeps returning until a download succeeds.
 * Progress, start, finish and size events are ignored, and getTotalSize always reports 0.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.content.DialogInterface;

import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

/**
 * @描述:下载进度接口实现
 */
final class DownloadStateListenerImpl implements DownloadStateListener {

    private Activity mActivity;
    private UpgradeInfoModel mUpgradeInfo;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private UpgradeViewManager mUpgradeViewManager;

    /**
     * 初始化下载进度弹框
     *
     * @param activity          activity
     * @param upgradeInfo       升级模型
     * @param onDismissListener 弹框监听器
     * @param mgr               UpgradeViewManager
     */
    public DownloadStateListenerImpl(Activity activity, UpgradeInfoModel upgradeInfo, DialogInterface.OnDismissListener onDismissListener, UpgradeViewManager mgr) {
        mActivity = activity;
        mUpgradeInfo = upgradeInfo;
        mOnDismissListener = onDismissListener;
        mUpgradeViewManager = mgr;
    }

    /**
     * 文件总大小
     *
     * @return 始终为0
     */
    @Override
    public long getTotalSize() {
        return 0;
    }

    /**
     * 点击取消下载按钮
     */
    @Override
    public void onCancel() {
        // A non-forced update, or a missing model, ends the flow silently after a cancel.
        if (mUpgradeInfo != null && mUpgradeInfo.forceUpdate) {
            // Passing this listener in again means the next cancel or failure reaches this method
            // once more.
            mUpgradeViewManager.showUpgradeDialogWithLogic(mActivity, mUpgradeInfo, null, mOnDismissListener, this);
        }
    }

    /**
     * 被通知为下载失败
     *
     * @param httpCode 错误码
     * @param errorMsg 错误信息
     */
    @Override
    public void onFailure(int httpCode, Object errorMsg) {
        // The failure is counted before the dialog is reopened, for every failure, forced or not.
        mUpgradeViewManager.countFailureCount();
        if (mUpgradeInfo != null && mUpgradeInfo.forceUpdate) {
            mUpgradeViewManager.showUpgradeDialogWithLogic(mActivity, mUpgradeInfo, null, mOnDismissListener, this);
        }
    }

    /**
     * 被通知为下载结束
     *
     * @param filePath 回调下载完毕后的文件路径
     */
    @Override
    public void onFinish(String filePath) {

    }

    /**
     * 下载进度变化，0到100的int值
     *
     * @param percent 更新百分比
     */
    @Override
    public void onProgress(int percent) {

    }

    /**
     * 被通知为下载开始
     */
    @Override
    public void onStart() {

    }

    /**
     * 设置文件总大小
     *
     * @param totalSize 文件总大小
     */
    @Override
    public void setTotalSize(long totalSize) {

    }

}
