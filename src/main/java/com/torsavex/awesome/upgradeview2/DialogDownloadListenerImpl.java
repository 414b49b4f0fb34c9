/*
 * Shows a progress dialog for one upgrade download and forwards each download event to an optional
 * downstream listener. onStart opens the dialog and starts a one-second timer. Each tick posts to
 * the main thread to redraw percent, size and speed from the values recorded by onProgress and
 * setTotalSize. On finish it checks the package MD5, stores the path, starts the install and shows
 * the force-install dialog. A cancel, a failure or a failed check clears the stored path unless
 * the download had finished, and stops the timer.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.ResultModel;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @描述:下载进度弹框
 */
final class DialogDownloadListenerImpl implements DownloadStateListener {

    private static final String TAG = "upgrade2_debug";
    private DownloadStateListener mDownloadStateListener;
    private UpgradeProgressDialog mProgressDialog = null;
    private ScheduledExecutorService mExecutorService;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isFinished;
    private boolean isFailure;
    private boolean isCanceled;
    private int mPercent;
    private long mTotalSize;
    private int mSpeed;
    private long mPreDownloadSize;
    /**
     * Runs on the executor thread but posts all work to the main looper, because the dialog and
     * the speed fields are touched on the UI thread. With a 1000 ms period, the byte delta between
     * ticks divided by 1024 gives about KB per second. Example: mTotalSize 2097152 and mPercent 50
     * give 1048576 bytes. If the previous tick was at 0, mSpeed is 1024.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    long downloadedSize = (long) (((float) mPercent / 100f) * mTotalSize);
                    mSpeed = (int) ((downloadedSize - mPreDownloadSize) / 1024);
                    mPreDownloadSize = downloadedSize;
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(mPercent);
                        mProgressDialog.setSize(getSizeStr());
                        mProgressDialog.setSpeed(getSpeedStr());
                    }
                }
            });
        }
    };

    private Activity mContext;
    private UpgradeInfoModel mUpgradeInfo;
    private UpgradeViewManager mUpgradeViewManager;

    /**
     * 初始化下载进度弹框
     *
     * @param context      上下文
     * @param upgradeInfo  升级模型
     * @param messageTitle 未使用
     * @param mgr          UpgradeViewManager
     */
    public DialogDownloadListenerImpl(Activity context, UpgradeInfoModel upgradeInfo, String messageTitle, UpgradeViewManager mgr) {
        mUpgradeViewManager = mgr;
        mContext = context;
        mUpgradeInfo = upgradeInfo;
    }

    /**
     * Uses mUpgradeInfo.fileSize, not mTotalSize, for the displayed total. Example: fileSize
     * 10485760 and 25 percent give "2.5M/10.0M". The clamp only matters when the percent goes
     * above 100.
     */
    private String getSizeStr() {
        float totalSize = ((float) mUpgradeInfo.fileSize) / (1024 * 1024);
        float downloadSize = ((float) mPercent / 100) * totalSize;
        if (downloadSize > totalSize) {
            downloadSize = totalSize;
        }
        return String.format("%.1f", downloadSize) + "M/" + String.format("%.1f", totalSize) + "M";
    }

    /**
     * The speed text goes blank once the percent reaches 100, so the final tick shows no rate.
     */
    private String getSpeedStr() {
        if (isFinished()) {
            return "";
        }
        return mSpeed + "KB/S";
    }

    /**
     * Stops any earlier timer first, so calling onStart again does not leave two schedules
     * redrawing the dialog.
     */
    private void initService() {
        shutdownService();
        mExecutorService = Executors.newScheduledThreadPool(1);
        mExecutorService.scheduleAtFixedRate(mUpdateRunnable, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Based on the reported percent, unlike the isFinished field, which is set only when onFinish
     * runs.
     */
    private boolean isFinished() {
        return mPercent >= 100;
    }

    private void shutdownService() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
    }

    /**
     * 文件总大小
     *
     * @return long
     */
    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    /**
     * 点击取消下载按钮
     */
    @Override
    public void onCancel() {
        Log.i(TAG, "dialog.onCancel()");
        isCanceled = true;
        // The timer is stopped before the dialog is dismissed, so no later tick redraws a closed
        // dialog.
        shutdownService();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // An empty local URL is stored unless onFinish already ran, so an unfinished package path
        // is not kept for later installs.
        if (!isFinished) {
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onCancel();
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
        Log.i(TAG, "dialog.onFailure(" + httpCode + ", " + errorMsg + ")");
        isFailure = true;
        shutdownService();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // After a failed MD5 check, onFinish has already set isFinished, so this step is skipped
        // on that path.
        if (!isFinished) {
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onFailure(httpCode, errorMsg);
        }

        // The toast shows the code and message, including code 606 for a failed package check.
        mUpgradeViewManager.toast(mContext, "升级异常[" + httpCode + "][" + errorMsg + "]");
    }

    /**
     * 被通知为下载结束
     *
     * @param filePath 文件路径
     */
    @Override
    public void onFinish(String filePath) {
        Log.i(TAG, "dialog.onFinish()");
        // These flags are set before the early return, so a finish after a cancel or failure still
        // stops the timer without installing.
        isFinished = true;
        shutdownService();
        // 下载失败或取消时不回调
        if (isFailure || isCanceled) {
            return;
        }
        // The file is installed only if its checksum matches mUpgradeInfo.md5. Otherwise the
        // result message is reported as failure code 606.
        ResultModel resultModel = mUpgradeViewManager.getUpgradeManager().checkApkValidity(mUpgradeInfo.md5, filePath);
        if (resultModel.success) {
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl(filePath);
            if (mDownloadStateListener != null) {
                mDownloadStateListener.onFinish(filePath);
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The install starts after the downstream listener is notified and the dialog is
            // closed. The force-install dialog follows only while the activity is still alive.
            mUpgradeViewManager.getUpgradeManager().installApk(mContext, mUpgradeViewManager.getProviderAuthorities(), filePath);

            if (mContext != null && !mContext.isFinishing()) {
                mUpgradeViewManager.showForceInstallDialog(mContext, mUpgradeInfo);
            }
        } else {
            onFailure(606, resultModel.message);
        }

    }

    /**
     * 下载进度变化，0到100的int值
     *
     * @param percent 更新百分比
     */
    @Override
    public void onProgress(int percent) {
        // Only records the value and forwards it. The dialog picks it up on the next timer tick,
        // so the display can lag by up to one second.
        mPercent = percent;
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onProgress(percent);
        }
    }

    /**
     * 被通知为下载开始
     */
    @Override
    public void onStart() {
        Log.i(TAG, "dialog.onStart()");
        // The dialog cannot be dismissed by back or outside touch, so it closes only through the
        // cancel, failure and finish paths.
        mProgressDialog = new UpgradeProgressDialog(mContext);
        mProgressDialog.setMessage("更新中");
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        initService();
        // Resets the percent to zero before the downstream onStart, so the first tick shows an
        // empty bar and a zero speed base.
        onProgress(0);
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onStart();
        }
    }

    public void setDownloadStateListener(DownloadStateListener downloadStateListener) {
        this.mDownloadStateListener = downloadStateListener;
    }

    /**
     * 设置文件总大小
     *
     * @param totalSize 文件总大小
     */
    @Override
    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }
}
