/*
 * Reacts only to a finished background download: it verifies the file's MD5, records its path with
 * the upgrade manager and, when the context is an Activity, shows the force-install dialog. Every
 * other callback is empty, and getTotalSize always returns 0.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.content.Context;

import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

/**
 * 静默下载监听类
 */
final class SilentDownloadListenerImpl implements DownloadStateListener {

    //上下文
    private Context mContext;
    //升级UI管理类
    private UpgradeViewManager mUpgradeViewManager;
    //升级信息类
    private UpgradeInfoModel mUpgradeInfoModel;

    public SilentDownloadListenerImpl(Context context, UpgradeViewManager viewManager, UpgradeInfoModel model) {
        this.mContext = context;
        this.mUpgradeViewManager = viewManager;
        this.mUpgradeInfoModel = model;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onFinish(String localUri) {
        //校验MD5
        boolean checkResult = mUpgradeViewManager.getUpgradeManager().checkApkValidity(mUpgradeInfoModel.md5, localUri).success;
        // A failed check does nothing: no path is stored and no dialog is shown. A context that is
        // not an Activity still gets the path stored but sees no dialog.
        if(checkResult){
            //本地记录本地下载的路径
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl(localUri);
            //强制更新只支持Activity
            if(mContext instanceof Activity){
                mUpgradeViewManager.showForceInstallDialog((Activity)mContext,mUpgradeInfoModel);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailure(int errorCode, Object data) {

    }

    @Override
    public long getTotalSize() {
        return 0;
    }

    @Override
    public void setTotalSize(long totalSize) {

    }
}
