/*
 * Shows and refreshes a custom-layout download notification while an APK downloads, then verifies
 * and installs the file when the download reports completion. The constructor builds the
 * notification and starts a single-thread scheduler whose one-second tick posts to the main
 * thread, derives the speed from the latest percentage, and re-posts notification 1001. Download
 * callbacks write mPercent and the state flags that the tick reads. onFinish, onCancel and
 * onFailure stop the scheduler, drop the cancel receiver and forward to the optional
 * mDownloadStateListener. Once the percentage reaches 100 the notification is rebuilt with the
 * install intent and without the progress bar.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.ResultModel;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.utils.android.PackageUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 通知下载监听类
 */
final class NotificationDownloadListenerImpl implements DownloadStateListener {

    private static final String TAG = "upgrade2_debug";

    //上下文
    private Activity mContext;
    //升级信息
    private UpgradeInfoModel mUpgradeInfo;
    //本地路径
    private String mLocalUri;
    //升级UI管理类
    private UpgradeViewManager mUpgradeViewManager;

    //handle
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //通知管理类
    private NotificationManager mNotificationManager;
    //通知构建类
    private NotificationCompat.Builder mNotificationBuilder;
    //定时任务线程池
    private ScheduledExecutorService mExecutorService;
    //通知
    private Notification mNotification;
    //布局中的View
    private RemoteViews remoteViews;
    //渠道id
    private static final String NOTIFICATION_CHANNEL = "10";
    //取消通知Action
    private static final String UPGRADE_NOTIFICATION_CANCEL_ACTION = "com_upgrade_notification_cancel_action";

    //下载文件的总大小
    private long mTotalSize;
    //下载过程中的百分比
    private int mPercent;
    //实时下载速度
    private int mSpeed;
    //上一次统计时的已下载大小
    private long mPreDownloadSize;

    //是否完成
    private boolean isFinished;
    //是否失败
    private boolean isFailure;
    //是否取消
    private boolean isCanceled;

    //下载监听类
    private DownloadStateListener mDownloadStateListener;

    /**
     * Runs on the scheduler thread but does its work inside a post to the main-thread handler, so
     * the speed fields and RemoteViews are read and written on one thread.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Speed is the growth between ticks. With mTotalSize 10,485,760 and mPercent
                    // moving from 40 to 50, currentSize goes from 4,194,304 to 5,242,880 and
                    // mSpeed becomes 1,048,576 / 1024 = 1024, shown as KB/S because ticks are one
                    // second apart. Until setTotalSize is called mTotalSize is 0, so the speed
                    // stays 0.
                    long currentSize = (long) (mPercent / 100f * mTotalSize);
                    mSpeed = (int) ((currentSize - mPreDownloadSize) / 1024);
                    mPreDownloadSize = currentSize;
                    updateNotification();
                }
            });
        }
    };

    /**
     * Handles the broadcast sent by the notification's cancel button. It stops the refresh tick,
     * hands this listener back to the upgrade manager through setDownloadStateListener and removes
     * the click intent from the builder.
     */
    private BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            shutdownService();
            mUpgradeViewManager.getUpgradeManager().setDownloadStateListener(NotificationDownloadListenerImpl.this);
            mNotificationBuilder.setContentIntent(null);
        }
    };

    /**
     * Builds and posts the notification before starting the tick, because the first tick fires
     * with zero delay and reads the notification fields.
     */
    public NotificationDownloadListenerImpl(Activity context, UpgradeInfoModel upgradeInfo, String localUri, UpgradeViewManager viewManager) {
        this.mContext = context;
        this.mUpgradeInfo = upgradeInfo;
        this.mLocalUri = localUri;
        this.mUpgradeViewManager = viewManager;

        initNotification();
        initService();
    }

    /**
     * 初始化通知
     */
    private void initNotification() {
        // Called from the constructor and again from updateNotification once the percentage
        // reaches 100. Every call creates a new builder, RemoteViews and Notification and
        // registers mCancelReceiver again. Any exception is printed and swallowed, leaving only
        // the fields assigned before it.
        try {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8.0 and later need the channel id to exist before posting to it, so channel
            // "10" is created here with lights and vibration off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //如果是8.0以后的系统，需要指定渠道
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL, "下载渠道", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                //注册通道
                mNotificationManager.createNotificationChannel(channel);
            }
            //安装意图--完成后，安装
            PendingIntent contentIntent;
            Intent installIntent = PackageUtil.createInstallIntent(mContext, mUpgradeViewManager.getProviderAuthorities(), mLocalUri);
            // Android 12 and later require every PendingIntent to declare mutability, hence
            // FLAG_IMMUTABLE there. FLAG_UPDATE_CURRENT lets a rebuild update the existing intent
            // with request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(mContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(mContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The install intent is attached only when isFinished() is true, that is when mPercent
            // is at least 100; during the download, tapping the notification does nothing.
            mNotificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL)
                    .setContentIntent(isFinished() ? contentIntent : null)
                    .setSmallIcon(R.drawable.com_upgradeview2_app_icon)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true);
            //自定义UI
            remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.com_upgradeview2_notification_view);
            mNotificationBuilder.setCustomContentView(remoteViews);

            //更新UI
            int appIcon = mUpgradeViewManager.getAppIconResId() > 0 ? mUpgradeViewManager.getAppIconResId() : R.drawable.com_upgradeview2_app_icon;
            //应用图标
            remoteViews.setImageViewResource(R.id.iv_upgradeview2_icon, appIcon);
            //文件名称
            String downloadUrl = mUpgradeInfo.downloadUrl;
            // Takes everything after the last '/' of the download URL. With no '/', lastIndexOf
            // gives -1, so the whole URL is used.
            String fullName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
            remoteViews.setTextViewText(R.id.tv_upgradeview2_name, fullName);
            //进度条
            if (isFinished()) {
                remoteViews.setViewVisibility(R.id.pb_upgradeview2_progress, View.GONE);
            } else {
                remoteViews.setProgressBar(R.id.pb_upgradeview2_progress, 100, 0, false);
            }
            //大小
            remoteViews.setTextViewText(R.id.tv_upgradeview2_size, getSizeStr());
            //网速
            remoteViews.setTextViewText(R.id.tv_upgradeview2_speed, getSpeedStr());
            //百分比
            remoteViews.setTextViewText(R.id.tv_upgradeview2_percent, getPercentStr());

            //一定要设置完notificationBuilder后再去创建notification
            //创建通知
            mNotification = mNotificationBuilder.build();
            //发送通知唤起通知栏
            mNotificationManager.notify(1001, mNotification);

            //取消点击意图
            PendingIntent cancelPendingIntent;
            Intent cancelIntent = new Intent(UPGRADE_NOTIFICATION_CANCEL_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cancelPendingIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                cancelPendingIntent = PendingIntent.getBroadcast(mContext, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.iv_upgradeview2_cancel, cancelPendingIntent);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UPGRADE_NOTIFICATION_CANCEL_ACTION);
            mContext.registerReceiver(mCancelReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化service
     */
    private void initService() {
        shutdownService();

        //每秒更新通知
        mExecutorService = Executors.newScheduledThreadPool(1);
        // Fixed rate with no initial delay: the first refresh happens at once and then once per
        // second until shutdownService is called.
        mExecutorService.scheduleAtFixedRate(mUpdateRunnable, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * 结束服务
     */
    private void shutdownService() {
        // shutdownNow stops future ticks, but a refresh already posted to the main handler can
        // still run. After cancel or failure, the flag checks in updateNotification turn that
        // refresh into a no-op.
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
    }

    /**
     * 注销取消广播
     */
    private void unregisterCancelReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored. Repeated calls are therefore harmless, for example onFinish followed by
        // onFailure(606).
        try {
            mContext.unregisterReceiver(mCancelReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * 更新通知
     */
    private void updateNotification() {
        // Does nothing after cancel or failure. At 100% or more it rebuilds the whole notification
        // through initNotification. Below that it updates the size, bar, speed and percent views
        // on remoteViews and re-posts the last built notification under id 1001.
        try {
            if (isCanceled) {
                return;
            }
            if (isFailure) {
                return;
            }
            if (isFinished()) {
                initNotification();
            } else {
                if (mNotificationManager != null) {
                    //大小
                    remoteViews.setTextViewText(R.id.tv_upgradeview2_size, getSizeStr());
                    //更新进度条
                    remoteViews.setProgressBar(R.id.pb_upgradeview2_progress, 100, mPercent, false);
                    //网速
                    remoteViews.setTextViewText(R.id.tv_upgradeview2_speed, getSpeedStr());
                    //百分比
                    remoteViews.setTextViewText(R.id.tv_upgradeview2_percent, getPercentStr());
                    //通知管理器
                    mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(1001, mNotification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 大小
     */
    private String getSizeStr() {
        // Size comes from mUpgradeInfo.fileSize rather than mTotalSize. With fileSize 20,971,520
        // and mPercent 25 the text is "5.0M/20.0M"; a percentage above 100 is clamped to the
        // total.
        float totalMb = (mUpgradeInfo.fileSize) / (1024 * 1024f);
        float currentMb = (mPercent / 100f) * totalMb;
        if (currentMb > totalMb) {
            currentMb = totalMb;
        }
        String massStr = String.format("%.1fM", currentMb) + "/" + String.format("%.1fM", totalMb);
        return massStr;
    }

    /**
     * 网速
     */
    private String getSpeedStr() {
        if (isFinished()) {
            return "";
        } else {
            return mSpeed + "KB/S";
        }
    }

    /**
     * 百分比
     */
    private String getPercentStr() {
        if (isFinished()) {
            return "下载完成，点击安装";
        }
        return mPercent + "%";
    }

    /**
     * 是否已经下载完成
     */
    private boolean isFinished() {
        // Derived from mPercent alone and independent of the isFinished field, which only onFinish
        // sets. The notification UI follows this method, while onCancel and onFailure test the
        // field.
        return mPercent >= 100;
    }

    @Override
    public long getTotalSize() {
        return mTotalSize;
    }

    @Override
    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "notification.onStart()");
        // Resets mPercent to 0 before forwarding, so the delegate receives onProgress(0) ahead of
        // onStart.
        onProgress(0);
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onStart();
        }
    }

    @Override
    public void onProgress(int percent) {
        Log.i(TAG, "notification.onProgress(" + percent + ")");
        mPercent = percent;
        if (mDownloadStateListener != null) {
            mDownloadStateListener.onProgress(percent);
        }
    }

    @Override
    public void onFinish(String localUri) {
        Log.i(TAG, "notification.onFinish(" + localUri + ")");
        // Sets the field, stops the tick and then refreshes once. If the percentage is at 100,
        // that refresh rebuilds the notification and registers the cancel receiver again, so
        // unregistering must come after it.
        isFinished = true;
        shutdownService();
        updateNotification();
        unregisterCancelReceiver();
        // A failed MD5 check is reported as onFailure(606, message). Because isFinished is already
        // true by then, onFailure skips resetting the stored path, and the delegate gets onFailure
        // but not onFinish.
        if (!isFailure && !isCanceled) {
            ResultModel resultModel = mUpgradeViewManager.getUpgradeManager().checkApkValidity(mUpgradeInfo.md5, localUri);
            if (resultModel.success) {
                //本地安装
                mUpgradeViewManager.getUpgradeManager().installApk(mContext, mUpgradeViewManager.getProviderAuthorities(), localUri);
                mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl(localUri);
                if (mDownloadStateListener != null) {
                    mDownloadStateListener.onFinish(localUri);
                }
            } else {
                onFailure(606, resultModel.message);
            }
        }
    }

    @Override
    public void onCancel() {
        Log.i(TAG, "notification.onCancel()");
        // Stops the tick, drops the receiver and removes notification 1001. The stored local path
        // is reset only if onFinish has not run.
        isCanceled = true;
        shutdownService();
        unregisterCancelReceiver();

        if (mNotificationManager != null) {
            mNotificationManager.cancel(1001);
        }
        if (!isFinished) {
            mNotificationBuilder.setContentIntent(null);
            //取消更新，重置本地安装包路径
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onCancel();
        }
    }

    @Override
    public void onFailure(int errorCode, Object data) {
        Log.i(TAG, "notification.onFailure(" + errorCode + "," + data + ")");
        isFailure = true;
        shutdownService();
        unregisterCancelReceiver();

        if (mNotificationManager != null) {
            mNotificationManager.cancel(1001);
        }
        if (!isFinished) {
            mNotificationBuilder.setContentIntent(null);
            //更新失败，重置本地安装包路径
            mUpgradeViewManager.getUpgradeManager().storeVersionLocalUrl("");
        }

        if (mDownloadStateListener != null) {
            mDownloadStateListener.onFailure(errorCode, data);
        }

        mUpgradeViewManager.toast(mContext, "升级异常[" + errorCode + "]" + "[" + data + "]");
    }

    /**
     * Optional secondary listener; each callback forwards to it only when it is non-null.
     */
    public void setDownloadStateListener(DownloadStateListener downloadStateListener) {
        this.mDownloadStateListener = downloadStateListener;
    }
}
