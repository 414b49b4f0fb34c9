/*
 * Shows a non-cancelable progress dialog for one download, passes each callback on to an optional
 * second listener, and installs the file once checkApkValidity accepts it against
 * mUpgradeInfo.mMD5. onStart opens the dialog and starts a one-second timer whose task posts to
 * the main thread to redraw progress, size and speed. onFinish, onCancel and onFailure each stop
 * the timer and close the dialog. The isCanceled, isFailure and isFinished flags they set decide
 * whether onFinish goes on to install and whether the stored local path is cleared.
 */
package tech.cylavik.component.upgradeview2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torsavex.crm.tech.download.d;
import com.torsavex.zeus.sdk.rom.b_2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tech.cylavik.component.upgrade2.model.ResultModel;
import tech.cylavik.component.upgrade2.model.UpgradeInfoModel;

public final class DialogDownloadListenerImpl implements d {
    private static final String TAG = "upgrade2_debug";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private UpgradeProgressDialog mProgressDialog = null;
    private Activity mContext;
    private boolean isCanceled;
    private boolean isFailure;
    private UpgradeInfoModel mUpgradeInfo;
    private long mTotalSize;
    private long mPreDownloadSize;
    private int mSpeed = 0;
    private int mPercent = 0;
    private d mDownloadStateListener;
    private UpgradeViewManager mUpgradeViewManager;
    private boolean isFinished;
    private ScheduledExecutorService mExecutorService;
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer thread only posts, so the redraw itself runs on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    long downloadSize = (long) (mPercent / 100f * mTotalSize);
                    // Speed is the byte growth implied by the percent change since the last tick,
                    // in KB per second. With mTotalSize 10,485,760 and mPercent going from 10 to
                    // 20, downloadSize goes from 1,048,576 to 2,097,152 and mSpeed becomes 1024.
                    // The figure moves in whole-percent steps and stays 0 until setTotalSize is
                    // called.
                    mSpeed = (int) ((downloadSize - mPreDownloadSize) / 1024);
                    mPreDownloadSize = downloadSize;


                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(mPercent);
                        mProgressDialog.setSize(getSizeStr());
                        mProgressDialog.setSpeed(getSpeedStr());
                    }
                }
            });
        }
    };

    public DialogDownloadListenerImpl(Activity context, UpgradeInfoModel upgradeInfo, String downloadUrl, UpgradeViewManager upgradeViewManager) {
        mUpgradeViewManager = upgradeViewManager;
        mContext = context;
        mUpgradeInfo = upgradeInfo;
    }

    public void setDownloadStateListener(d l) {
        mDownloadStateListener = l;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "dialog.onStart()");

        mProgressDialog = new UpgradeProgressDialog(mContext);
        mProgressDialog.setMessage("更新中");
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false); // 用户无法取消升级弹窗
        mProgressDialog.setCanceledOnTouchOutside(false); // 用户无法点击窗口外部来取消升级弹窗
        mProgressDialog.show();

        initService();
        onProgress(0);

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onStart();
        }
    }

    @Override
    public void onProgress(int percent) {
        mPercent = percent;

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onProgress(percent);
        }
    }

    @Override
    public void onFinish(String localFilePath) {
        Log.i(TAG, "dialog.onFinish()");
        // isFinished is set first, so the onFailure call for a file that fails the check skips the
        // storeVersionLocalUrl("") step.
        isFinished = true;

        shutdownService();

        // download failed or canceled
        if (isFailure || isCanceled) return;

        // check apk
        ResultModel resultModel = mUpgradeViewManager.getUpgradeManager()
                .checkApkValidity(mUpgradeInfo.mMD5, localFilePath);
        // A rejected file is reported as error 606 through onFailure, which also notifies the
        // second listener and shows a toast. The path is then not stored and no install starts.
        if (!resultModel.mFlag) {
            onFailure(606, resultModel.mMessage);
            return;
        }

        mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl(localFilePath);

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onFinish(localFilePath);
        }

        // Both branches close the progress dialog first. This branch replaces it with a loading
        // dialog and calls installAPKWhiteSlient. The other calls installAPK with the provider
        // authorities, then shows the force-install dialog if the activity is not finishing.
        if (b_2.a().b()) {// 白名单静默升级
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // 静默升级中的loading
            ProgressDialog.show(mContext, mContext.getString(R.string.install_loading), false);

            // install
            mUpgradeViewManager.getUpgradeManager().installAPKWhiteSlient(mContext, localFilePath);
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // install
            mUpgradeViewManager.getUpgradeManager().installAPK(mContext, mUpgradeViewManager.getProviderAuthorities(), localFilePath);

            // hint
            if (mContext != null && !mContext.isFinishing()) {
                mUpgradeViewManager.showForceInstallDialog(mContext, mUpgradeInfo);
            }
        }
    }

    @Override
    public void onCancel() {
        Log.i(TAG, "dialog.onCancel()");
        isCanceled = true;

        // shut down progress updates
        shutdownService();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // clear the stored local url when it is not finished
        if (!isFinished) {
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onCancel();
        }
    }

    @Override
    public void onFailure(int errCode, Object msg) {
        Log.i(TAG, "dialog.onFailure(" + errCode + ", " + msg + ")");
        isFailure = true;

        // shut down progress updates
        shutdownService();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // download failure when it is not finished
        if (!isFinished) {
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onFailure(errCode, msg);
        }

        mUpgradeViewManager.toast(mContext, "升级异常[" + errCode + "][" + msg + "]");
    }

    @Override
    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    private String getSizeStr() {
        // Sizes come from mUpgradeInfo.mFileSize rather than mTotalSize. A 5,242,880-byte file at
        // 50% shows "2.5M/5.0M", and the current size is clamped to the total.
        float maxSize = mUpgradeInfo.mFileSize / (1024f * 1024f);
        float curSize = mPercent / 100f * maxSize;
        return str(curSize > maxSize ? maxSize : curSize) + "M/" + str(maxSize) + "M";
    }

    private String getSpeedStr() {
        // isFinished() here is the percent test below, not the isFinished field, so from 100% on
        // the speed text is blank.
        if (isFinished()) return "";
        return mSpeed + "KB/S";
    }

    private String str(float size) {
        return String.format("%.1f", size);
    }

    private boolean isFinished() {
        return mPercent >= 100;
    }

    private void initService() {
        // Any earlier timer is stopped first, so a repeated onStart cannot leave two timers
        // updating the dialog.
        shutdownService();

        // start new
        mExecutorService = Executors.newScheduledThreadPool(1);
        mExecutorService.scheduleAtFixedRate(mUpdateRunnable, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private void shutdownService() {
        // A missing or already stopped executor is skipped, so each terminal callback can call
        // this in any order.
        if (mExecutorService == null || mExecutorService.isShutdown()) return;

        // shut down
        mExecutorService.shutdownNow();
    }
}
