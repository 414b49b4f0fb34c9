/*
 * Wraps an UpgradeManager with ready-made interaction for version checks. A Builder gathers
 * settings, the private constructor turns them into the manager, and each check method wraps the
 * caller's listener in one of three inner listeners. The Logic listener stores new-version data
 * and shows an upgrade dialog unless an automatic check was muted; the Normal listener only stores
 * and forwards; the Silent listener stores, forwards and downloads in the background. From the
 * dialog, OK tries a local install first, then checks network and storage before doOnlineUpgrade
 * picks dialog or notification progress by forceUpdate. The Builder and a failure counter are
 * shared by every flow.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torsavex.awesome.upgrade2.OnUpgradeListener;
import com.torsavex.awesome.upgrade2.UpgradeManager;
import com.torsavex.awesome.upgrade2.download.DownloadStateListener;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.utils.android.SDCardUtil;
import com.torsavex.awesome.utils.encrypt.MD5Util;
import com.torsavex.awesome.utils.io.FileUtil;
import com.torsavex.awesome.utils.network.NetworkUtil;

import java.util.Map;

/**
 * 1.可以使用当前类的默认实现。
 * <br /><br />通过 {@link Builder Builder} 的方式构建 {@link UpgradeViewManager}
 * <br /><br />调用 {@link #checkVersionWithLogic(Activity)} 的任意重载方法，就可以使用内置的UI交互（弹窗提示升级、通知栏进度等）。
 * <br /><br />调用 {@link #checkVersion(Context, OnUpgradeListener)} 方法，不内置使用UI交互，仅由 {@link OnUpgradeListener} 进行结果回调。
 * <br /><br />2.也可以通过将此类拷贝到项目中进行自定义，最后使用 {@link UpgradeManager} 来完成检查版本 {@link UpgradeManager#checkGrayVersion(OnUpgradeListener, Map)}。
 * <br /><br />3.还可以通过实现 {@link OnUpgradeListener}，自定义检查版本结果回调，配合 {@link UpgradeManager} 来完成检查版本。
 */
public final class UpgradeViewManager {

    /**
     * Kept after construction and read again whenever a dialog is styled or new-version data is
     * stored, so later Builder setter calls still change those reads.
     */
    private Builder mBuilder;
    /**
     * Built once in the constructor; every check, download, install and stored flag in this class
     * goes through it.
     */
    private UpgradeManager mUpgradeManager;

    /**
     * Only ever increased, by countFailureCount, and never reset here; showUpgradeDialog enables
     * the download URL once it reaches 2 and the Builder allows it.
     */
    private int mFailureCount;//失败计数

    /**
     * 取消升级
     *
     * @param listener 由外部传入一个监听器Listener
     */
    public void cancelUpgradeVersion(DownloadStateListener listener) {
        // Cancelling here consists only of handing the listener to the manager as its download
        // state listener; nothing else is stopped in this method.
        mUpgradeManager.setDownloadStateListener(listener);
    }

    /**
     * 建议：使用 {@link #checkVersionWithLogic(Activity)}
     */
    public void checkGrayV2Version(Context context, OnUpgradeListener listener, Map<String, String> customParam) {
        // Same flow as checkGrayVersion, but through the V2 call, which takes the custom
        // parameters first.
        mUpgradeManager.checkGrayVersionV2(customParam, new NormalUpgradeListenerImpl(context, listener));
    }

    /**
     * 检查是否有新版本，使用此方法，将内置处理有UI交互逻辑
     * <br/><br/>建议使用此方法。
     */
    public void checkGrayV2VersionWithLogic(Activity activity, Map<String, String> customParam) {
        // No outer listener is passed, so a failure surfaces only as a toast and a success only
        // drives the dialog.
        mUpgradeManager.checkGrayVersionV2(customParam, new LogicUpgradeListenerImpl(activity, null, null, null));
    }

    /**
     * 建议：使用 {@link #checkVersionWithLogic(Activity)}
     */
    public void checkGrayV2VersionWithSilent(Context context, OnUpgradeListener listener, Map<String, String> customParam, DownloadStateListener downloadStateListener) {
        // With the Silent listener a new version is stored, reported, then downloaded without any
        // dialog.
        mUpgradeManager.checkGrayVersionV2(customParam, new SilentUpgradeListenerImpl(context, listener, downloadStateListener));
    }

    /**
     * 建议：使用 {@link #checkVersionWithLogic(Activity)}
     */
    public void checkGrayVersion(Context context, OnUpgradeListener listener, Map<String, String> customParam) {
        // The Normal listener stores data for a new version and forwards results; with a null
        // listener, failures become a toast and successes are dropped.
        mUpgradeManager.checkGrayVersion(new NormalUpgradeListenerImpl(context, listener), customParam);
    }

    /**
     * 检查是否有新版本，使用此方法，将内置处理有UI交互逻辑
     * <br/><br/>建议使用此方法。
     */
    public void checkGrayVersionWithLogic(Activity activity, Map<String, String> customParam) {
        // Gray check with the built-in dialog flow and no caller listener, so failures are shown
        // as a toast.
        mUpgradeManager.checkGrayVersion(new LogicUpgradeListenerImpl(activity, null, null, null), customParam);
    }

    /**
     * 建议：使用 {@link #checkVersionWithLogic(Activity)}
     */
    public void checkGrayVersionWithSilent(Context context, OnUpgradeListener listener, Map<String, String> customParam, DownloadStateListener downloadStateListener) {
        // Passing a null downloadStateListener makes the Silent listener fall back to its default
        // silent download listener.
        mUpgradeManager.checkGrayVersion(new SilentUpgradeListenerImpl(context, listener, downloadStateListener), customParam);
    }

    /**
     * 建议：使用 {@link #checkVersionWithLogic(Activity)}
     */
    public void checkVersion(Context context, OnUpgradeListener listener) {
        // Plain check: no dialog and no download, only storage of new-version data plus forwarding
        // to the listener.
        mUpgradeManager.checkVersion(new NormalUpgradeListenerImpl(context, listener));
    }

    /**
     * 检查是否有新版本，使用此方法，将内置处理有UI交互逻辑
     * <br/><br/>建议使用此方法。
     */
    public void checkVersionWithLogic(Activity activity) {
        // Failures are toasted because the listener slot is null; a new version may open the
        // upgrade dialog.
        mUpgradeManager.checkVersion(new LogicUpgradeListenerImpl(activity, null, null, null));
    }

    /**
     * 检查是否有新版本，并且静默下载，使用此方法，并不会显示弹窗，不内置处理UI交互逻辑
     * 靠外部自行提供的 {@link DownloadStateListener DownloadStateListener} 接口来获取下载进度
     */
    public void checkVersionWithSilent(Context context, OnUpgradeListener listener, DownloadStateListener downloadStateListener) {
        // The caller hears about a new version before the download starts, and also when storage
        // is missing and no download happens.
        mUpgradeManager.checkVersion(new SilentUpgradeListenerImpl(context, listener, downloadStateListener));
    }

    /**
     * 计数
     */
    protected void countFailureCount() {
        // Each call raises the count that showUpgradeDialog compares with 2; for example, after
        // two calls with enableUrl set, the next upgrade dialog enables the URL.
        mFailureCount++;
    }

    /**
     * 带UI交互逻辑的检查版本回调监听
     */
    private class LogicUpgradeListenerImpl implements OnUpgradeListener {
        /**
         * All four come from the constructor and may be null; upgradeListener and dismissListener
         * are null-checked before each use.
         */
        private Activity activity;
        private OnUpgradeListener upgradeListener;
        private OnButtonClickListener buttonClickListener;
        private DialogInterface.OnDismissListener dismissListener;

        /**
         * 私有构造方法
         */
        private LogicUpgradeListenerImpl(Activity activity, OnUpgradeListener upgradeListener, OnButtonClickListener buttonClickListener,
                                         DialogInterface.OnDismissListener dismissListener) {
            this.activity = activity;
            this.upgradeListener = upgradeListener;
            this.buttonClickListener = buttonClickListener;
            this.dismissListener = dismissListener;
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // A caller listener takes over failure handling completely; only without one is a
            // toast built from the check_version_error string, with the code turned to text, for
            // example 404 becomes "404".
            if (upgradeListener != null) {
                upgradeListener.onFailure(errorCode, message);
            } else {
                toast(activity, activity.getString(R.string.check_version_error, String.valueOf(errorCode), message));
            }
        }

        @Override
        public void onSuccess(boolean hasNewVersion, UpgradeInfoModel info) {
            // Logs the raw result before any branching, including when no new version exists.
            Log.i(TAG, "[checkVersionWithLogic()] <hasNewVersion=" + hasNewVersion + ", info=" + info + ">");
            if (hasNewVersion) {
                // Created before the dialog so the same instance reaches both the download started
                // from OK and the cancel path through cancelUpgradeVersion.
                DownloadStateListenerImpl downloadStateListener = new DownloadStateListenerImpl(activity, info, dismissListener, UpgradeViewManager.this);
                // 保存新版本升级信息
                mUpgradeManager.storeVersionNotifyData(info, Builder.isAuto(mBuilder));
                // The flag is read after storing and is the one the dialog checkbox writes; the
                // condition below reduces to "not automatic, or not muted", so isAuto false always
                // shows the dialog and isAuto true with the flag set shows none.
                boolean isNotifyDisabled = mUpgradeManager.isNotifyDisabled();
                // 手动请求更新、自动请求更新且没有勾选“不再提醒”
                if (!Builder.isAuto(mBuilder) || (Builder.isAuto(mBuilder) && !isNotifyDisabled)) {
                    // 弹窗提示升级
                    showUpgradeDialogWithLogic(activity, info, buttonClickListener, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Wrapping gives showUpgradeDialog a non-null dismiss listener while
                            // forwarding only when the caller supplied one.
                            if (dismissListener != null) {
                                dismissListener.onDismiss(dialog);
                            }
                        }
                    }, downloadStateListener);
                }
            }
            // Runs whether or not a dialog was shown, so the caller is told right after the dialog
            // appears.
            if (upgradeListener != null) {
                upgradeListener.onSuccess(hasNewVersion, info);
            }
        }
    }

    /**
     * 普通检查版本回调监听
     */
    private class NormalUpgradeListenerImpl implements OnUpgradeListener {

        private Context mContext;
        private OnUpgradeListener mOnUpgradeListener;

        public NormalUpgradeListenerImpl(Context context, OnUpgradeListener onUpgradeListener) {
            mContext = context;
            mOnUpgradeListener = onUpgradeListener;
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // Identical failure rule to the Logic listener: forward if possible, otherwise toast
            // using mContext.
            if (mOnUpgradeListener != null) {
                mOnUpgradeListener.onFailure(errorCode, message);
            } else {
                toast(mContext, mContext.getString(R.string.check_version_error, String.valueOf(errorCode), message));
            }
        }

        @Override
        public void onSuccess(boolean hasNewVersion, UpgradeInfoModel info) {
            // Only stores the data; no dialog or download follows from this listener.
            if (hasNewVersion) {
                // 保存新版本升级信息
                mUpgradeManager.storeVersionNotifyData(info, Builder.isAuto(mBuilder));
            }
            // With a null listener the success result is dropped without any message.
            if (mOnUpgradeListener != null) {
                mOnUpgradeListener.onSuccess(hasNewVersion, info);
            }
        }
    }

    /**
     * 静默下载不弹窗
     */
    private class SilentUpgradeListenerImpl implements OnUpgradeListener {

        private Context context;
        private OnUpgradeListener upgradeListener;
        private DownloadStateListener downloadStateListener;

        public SilentUpgradeListenerImpl(Context context, OnUpgradeListener upgradeListener, DownloadStateListener downloadStateListener) {
            this.context = context;
            this.upgradeListener = upgradeListener;
            this.downloadStateListener = downloadStateListener;
        }

        @Override
        public void onFailure(int errorCode, String message) {
            // In silent mode failures are only forwarded; with a null listener nothing is shown.
            if (upgradeListener != null) {
                upgradeListener.onFailure(errorCode, message);
            }
        }

        @Override
        public void onSuccess(boolean hasNewVersion, UpgradeInfoModel info) {
            if (hasNewVersion) {
                mUpgradeManager.storeVersionNotifyData(info, Builder.isAuto(mBuilder));// 保存新版本升级信息
                // Reports success before the storage check, so the caller is told even when the
                // download is skipped below.
                if (upgradeListener != null) {
                    upgradeListener.onSuccess(hasNewVersion, info);// 这里只是返回检查版本的信息
                }
                // The download path is built from this directory, so the check must come first.
                if (context.getExternalCacheDir() == null) {
                    return;// 存储不可用，不进行静默下载
                }
                // Appending the current time before hashing gives each run a new name, so the same
                // URL checked twice yields two different files instead of one being overwritten.
                String fileName = MD5Util.stringMd5(info.downloadUrl + System.currentTimeMillis()) + ".apk";
                // Files go under an upgrade2 folder of the external cache, and the joined path
                // passes through FileUtil.normalizePath.
                String outUri = FileUtil.normalizePath(context.getExternalCacheDir().getAbsolutePath() + "/upgrade2/" + fileName);

                Log.i(TAG, "inUri=" + info.downloadUrl + ", outUri=" + outUri + ", totalSize=" + info.fileSize);
                // A caller-supplied listener replaces the default; only when it is null is
                // SilentDownloadListenerImpl built with this manager and the info.
                DownloadStateListener listener = downloadStateListener;
                if (listener == null) { // 默认进行静默下载
                    listener = new SilentDownloadListenerImpl(context, UpgradeViewManager.this, info);
                }
                // Uses the plain Context, not an Activity, since no dialog is involved.
                mUpgradeManager.downloadApk(context, info.downloadUrl, outUri, listener);// 静默下载
            } else {
                // Nothing is stored when there is no new version; only the caller is told.
                if (upgradeListener != null) {
                    upgradeListener.onSuccess(false, info);
                }
            }
        }
    }

    /**
     * 强制安装弹窗确认
     */
    public void showForceInstallDialog(final Activity activity, final UpgradeInfoModel info) {
        // OK attempts the install again; when installLocalVersion returns false, the whole
        // dialog-driven check restarts.
        OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
            @Override
            public void onOkButtonClick(Dialog dialog, View v) {
                // 如果还是没有安装成功，就再来下载
                if (!doLocalUpgrade(activity)) {
                    // Goes back through LogicUpgradeListenerImpl, which may open the upgrade
                    // dialog and lead to a new download.
                    checkVersionWithLogic(activity);
                }
            }

            @Override
            public void onCancelButtonClick(Dialog dialog, View v) {
                // Both checks keep dismiss from running on a missing or already hidden dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        // The first boolean is !forceUpdate, as in showUpgradeDialog; the last is false where
        // showUpgradeDialog passes its showCheck value.
        UpgradeConfirmDialog dialog = new UpgradeConfirmDialog(activity,
                "更新完成", "尚未安装应用", buttonClickListener, !info.forceUpdate, false);
        dialog.setOKButtonText("去安装");
        // For a forced update neither back nor outside touch closes the dialog, and no cancel text
        // is set.
        if (info.forceUpdate) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setCancelButtonText("取消");
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        // Clears both listeners so closing this dialog calls back into nothing else.
        dialog.setOnDismissListener(null);
        dialog.setOnCheckChangeListener(null);
        dialog.setIsDismissAfterClick(false);
        // 设置样式
        dialog.setTitleBackground(Builder.getDialogTitleBgResId(mBuilder));
        dialog.setTitleTextColor(Builder.getDialogTitleTextColor(mBuilder));
        dialog.setButtonTextColor(Builder.getDialogButtonTextColor(mBuilder));
        dialog.setButtonBackground(Builder.getDialogButtonBgResId(mBuilder));
        dialog.show();
    }

    /**
     * 默认实现的弹窗提示升级，自定义时建议写个工具类
     * <br/><br/>建议使用 {@link #showUpgradeDialogWithLogic(Activity, UpgradeInfoModel, OnButtonClickListener, DialogInterface.OnDismissListener, DownloadStateListener)}
     */
    public void showUpgradeDialog(Activity activity, UpgradeInfoModel info, OnButtonClickListener buttonClickListener,
                                  DialogInterface.OnDismissListener dismissListener, OnCheckChangedListener checkChangedListener) {
        // Returns without a dialog if the activity can no longer host one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String title = "发现新版本：" + info.updateVersion;
        String content = info.updateText;
        boolean isForceUpdate = info.forceUpdate;
        // The "don't remind" checkbox shows only for automatic, non-forced checks; forceUpdate
        // false with isAuto true gives true, while a forced update never offers it.
        boolean showCheck = !isForceUpdate && Builder.isAuto(mBuilder);
        UpgradeConfirmDialog dialog = new UpgradeConfirmDialog(activity, title, content, buttonClickListener, !isForceUpdate, showCheck);
        dialog.setOKButtonText("去更新");
        dialog.setCancelButtonText("取消");
        // Both are false whatever forceUpdate is, so this dialog closes only through its buttons
        // or a dismiss call.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.setTitleBackground(Builder.getDialogTitleBgResId(mBuilder));
        dialog.setTitleTextColor(Builder.getDialogTitleTextColor(mBuilder));
        dialog.setButtonTextColor(Builder.getDialogButtonTextColor(mBuilder));
        dialog.setButtonBackground(Builder.getDialogButtonBgResId(mBuilder));
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnCheckChangeListener(checkChangedListener);
        // Both branches hand over the URL; only the flag differs, and it turns on only with
        // enableUrl set and at least 2 counted failures.
        if (Builder.isEnableUrl(mBuilder) && mFailureCount >= 2) {
            dialog.setEnableUrl(true, info.getDownloadUrl());
        } else {
            dialog.setEnableUrl(false, info.getDownloadUrl());
        }
        dialog.show();
    }

    /**
     * 使用内置逻辑显示弹窗
     *
     * @param activity              {@link Activity Activity}
     * @param info                  {@link UpgradeInfoModel UpgradeInfoModel} 升级的数据model
     * @param buttonClickListener   {@link OnButtonClickListener OnButtonClickListener} 点击升级弹窗时回调的接口
     *                              <br/>不需要处理的话，为null即可
     * @param dismissListener       弹窗消失时回调的接口
     * @param downloadStateListener 下载状态监听
     */
    public void showUpgradeDialogWithLogic(Activity activity, UpgradeInfoModel info, OnButtonClickListener buttonClickListener,
                                           DialogInterface.OnDismissListener dismissListener, final DownloadStateListener downloadStateListener) {
        // No dialog for missing info or info whose needsUpdate is false.
        if (info == null || !info.needsUpdate) {
            return;
        }
        // Wraps the caller's button listener so the built-in install and download steps run before
        // the caller's callbacks.
        showUpgradeDialog(activity, info, new OnButtonClickListener() {
            @Override
            public void onOkButtonClick(Dialog dialog, View v) {
                // Dismissed first, so every retry path below builds a new dialog instead of
                // reusing this one.
                dialog.dismiss();
                // 如果已经下载过了，提示安装
                if (doLocalUpgrade(activity)) {
                    // A true result from installLocalVersion means no download is started; the
                    // install dialog lets the user retry installing.
                    showForceInstallDialog(activity, info);
                } else {
                    // Network is checked before storage; on either failure a toast appears and,
                    // for a forced update only, the same dialog is shown again so the user cannot
                    // skip it.
                    if (!NetworkUtil.isAnyNetworkConnected()) {
                        toast(activity, "网络连接异常，请检查后重试");
                        if (info.forceUpdate) {// 强制更新
                            // Recursive call with the same arguments builds a fresh dialog, since
                            // the current one was dismissed above.
                            showUpgradeDialogWithLogic(activity, info, buttonClickListener, dismissListener, downloadStateListener);
                        }
                        return;
                    }
                    // Storage is checked only once the network is available.
                    if (!SDCardUtil.isMounted()) {
                        toast(activity, "SD卡状态异常，请检查后重试");
                        if (info.forceUpdate) {// 强制更新
                            showUpgradeDialogWithLogic(activity, info, buttonClickListener, dismissListener, downloadStateListener);
                        }
                        return;
                    }
                    // 真正开始下载
                    doOnlineUpgrade(activity, info, downloadStateListener);

                    // The caller's OK callback runs only after a download was requested, never on
                    // the local-install or early-return paths.
                    if (buttonClickListener != null) {
                        buttonClickListener.onOkButtonClick(dialog, v);
                    }
                }
            }

            @Override
            public void onCancelButtonClick(Dialog dialog, View v) {
                // Passes the download listener to the manager before the caller's cancel callback
                // runs.
                cancelUpgradeVersion(downloadStateListener);

                if (buttonClickListener != null) {
                    buttonClickListener.onCancelButtonClick(dialog, v);
                }
            }
        }, dismissListener, new OnCheckChangedListener() {
            @Override
            public void onCheckedChanged(boolean checked) {
                // Persists the checkbox state, which isNotifyDisabled reads on later automatic
                // checks.
                mUpgradeManager.storeNotifyDisabled(checked);
            }
        });
    }

    /**
     * 显示Toast
     */
    protected void toast(Context context, String text) {
        // Always uses the long duration.
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 在线下载升级包
     */
    public void doOnlineUpgrade(Activity activity, UpgradeInfoModel info, DownloadStateListener listener) {
        // Returns without action on missing info or a null or empty URL.
        if (info == null || TextUtils.isEmpty(info.downloadUrl)) {
            return;
        }
        // 以MD5文件名储存，使用时间戳保证唯一
        String fileName = MD5Util.stringMd5(info.downloadUrl + System.currentTimeMillis()) + ".apk";
        // Same upgrade2 cache folder and time-salted MD5 naming as the silent download.
        String outUri = FileUtil.normalizePath(activity.getExternalCacheDir().getAbsolutePath() + "/upgrade2/" + fileName);
        DownloadStateListener downloadListener;
        // Forced updates report progress in a dialog, others in the notification; the caller
        // listener, possibly null, is attached to either.
        if (info.forceUpdate) {
            // 开始监听apk的下载进度，在Dialog上显示
            downloadListener = new DialogDownloadListenerImpl(activity, info, outUri, this);
            ((DialogDownloadListenerImpl)downloadListener).setDownloadStateListener(listener);
        } else {
            // 开始监听apk的下载进度，在通知栏显示
            downloadListener = new NotificationDownloadListenerImpl(activity, info, outUri, this);
            ((NotificationDownloadListenerImpl)downloadListener).setDownloadStateListener(listener);
        }
        // Total size is set from info before the download so the listener has it from the start.
        downloadListener.setTotalSize(info.fileSize);
        Log.i(TAG, "inUri=" + info.downloadUrl + ", outUri=" + outUri + ", totalSize=" + downloadListener.getTotalSize());
        mUpgradeManager.downloadApk(activity, info.downloadUrl, outUri, downloadListener);
    }

    /**
     * 执行安装下载好的升级包
     */
    public boolean doLocalUpgrade(Activity activity) {
        // Returns whatever installLocalVersion reports; callers treat true as an install having
        // been started locally.
        return mUpgradeManager.installLocalVersion(activity);
    }

    /**
     * Read from the Builder on each call, so a later setter change is seen here.
     */
    protected String getProviderAuthorities() {
        return Builder.getProviderAuthorities(mBuilder);
    }

    protected int getAppIconResId() {
        return Builder.getAppIconResId(mBuilder);
    }

    /**
     * 是否禁止检测新版本
     *
     * @return 当前选择为不再提醒时禁止提示新版本
     */
    public boolean isNewVersionNotifyDisabled() {
        // The same stored flag that the dialog checkbox writes through storeNotifyDisabled.
        return mUpgradeManager.isNotifyDisabled();
    }

    /**
     * 清除本地存储的升级数据
     */
    public void resetVersionData() {
        // Delegates to the manager to clear the locally stored upgrade data.
        mUpgradeManager.clearLocalVersionData();
    }

    /**
     * Settings are handed to UpgradeManager.Builder once; the product ID is passed as the version
     * code, the device ID as the channel, and mUserId is read directly as a public field.
     */
    private UpgradeViewManager(Builder builder) {
        mBuilder = builder;
        mUpgradeManager = new UpgradeManager.Builder()
                .setContext(Builder.getContext(mBuilder))
                .setAppId(Builder.getAppId(mBuilder))
                .setVersionCode(Builder.getProductId(mBuilder))
                .setChannel(Builder.getDeviceId(mBuilder))
                .setAutoUpgrade(Builder.isAuto(mBuilder))
                .setUserId(mBuilder.mUserId)
                .setProviderAuthorities(Builder.getProviderAuthorities(mBuilder))
                .setCheckUrl(Builder.getUrl(mBuilder))
                .setExtraParams(Builder.getCustomMap(mBuilder))
                .build();
    }

    public void checkGrayV2VersionWithLogic(Activity activity, OnUpgradeListener listener, Map<String, String> customParam) {
        // Overloads with a listener forward failures to it instead of toasting, and still show the
        // dialog for a new version.
        mUpgradeManager.checkGrayVersionV2(customParam, new LogicUpgradeListenerImpl(activity, listener, null, null));
    }

    public void checkGrayVersionWithLogic(Activity activity, OnUpgradeListener listener, Map<String, String> customParam) {
        mUpgradeManager.checkGrayVersion(new LogicUpgradeListenerImpl(activity, listener, null, null), customParam);
    }

    public void checkVersionWithLogic(Activity activity, OnUpgradeListener listener) {
        mUpgradeManager.checkVersion(new LogicUpgradeListenerImpl(activity, listener, null, null));
    }

    public void checkVersionWithLogic(Activity activity, OnUpgradeListener listener, DialogInterface.OnDismissListener dismissListener) {
        // The only overload that passes a dismiss listener, which runs through the wrapper in
        // LogicUpgradeListenerImpl.
        mUpgradeManager.checkVersion(new LogicUpgradeListenerImpl(activity, listener, null, dismissListener));
    }

    /**
     * Gives direct access to the manager for calls this class does not wrap.
     */
    public UpgradeManager getUpgradeManager() {
        return mUpgradeManager;
    }

    /**
     * Only appId and providerAuthorities are checked, in build; every other field stays zero, null
     * or false unless set.
     */
    public static final class Builder {

        private int mAppId;
        private Context mContext;
        private String mDeviceId;
        private int mAppIconResId;
        private boolean mIsAuto;
        private String mProviderAuthorities;
        private String mUrl;
        private Map<String, String> mCustomMap;
        private boolean mEnableUrl;

        private int mDialogTitleBgResId;
        private int mDialogTitleTextColor;
        private int mDialogButtonTextColor;
        private int mDialogButtonBgResId;

        /**
         * Public so the outer constructor reads it directly; its setter is deprecated.
         */
        public String mUserId;
        private int mProductId;

        /**
         * @param appId 传入应用的唯一ID
         */
        public Builder setAppId(int appId) {
            mAppId = appId;
            return this;
        }

        /**
         * @param context 传入 {@link Context Context} 对象
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        /**
         * @param deviceId 传入设备唯一ID
         */
        public Builder setDeviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }

        /**
         * @param resId 应用图标资源ID
         */
        public Builder setAppIconResId(int resId) {
            mAppIconResId = resId;
            return this;
        }

        /**
         * @param auto 是否自动检测更新
         */
        public Builder setIsAuto(boolean auto) {
            mIsAuto = auto;
            return this;
        }

        /**
         * @param userId 当前登录的用户ID
         */
        @Deprecated
        public Builder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        /**
         * @param authorities 调用方apk的FileProvider.authorities
         */
        public Builder setProviderAuthorities(String authorities) {
            mProviderAuthorities = authorities;
            return this;
        }

        /**
         * @param url 传入灰度升级的Url
         */
        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        /**
         * @param param 灰度升级时，如果需要自定义传入的参数，用此方法将参数Map置入
         */
        public Builder setCustomMap(Map<String, String> param) {
            mCustomMap = param;
            return this;
        }

        /**
         * @param enable 是否支持多次失败后通过下载地址进行下载
         */
        public Builder setEnableUrl(boolean enable) {
            mEnableUrl = enable;
            return this;
        }

        /**
         * @param productId 对应不同产品的ID
         */
        public Builder setProductId(int productId) {
            mProductId = productId;
            return this;
        }

        /**
         * @param bgResId 升级弹窗的标题背景图
         * @param textColor 升级弹窗的标题字体颜色
         */
        public Builder setDialogTitleStyle(int bgResId, int textColor) {
            this.mDialogTitleBgResId = bgResId;
            this.mDialogTitleTextColor = textColor;
            return this;
        }

        /**
         * @param bgResId 升级弹窗的按钮背景图
         * @param textColor 升级弹窗的按钮字体颜色
         */
        public Builder setDialogButtonStyle(int bgResId, int textColor) {
            this.mDialogButtonBgResId = bgResId;
            this.mDialogButtonTextColor = textColor;
            return this;
        }

        public UpgradeViewManager build() {
            // Any value below 1 is rejected, so -1 fails as well as 0.
            if (mAppId <= 0) {
                throw new IllegalArgumentException("appId must be not zero");
            }
            // Both null and an empty string throw a NullPointerException here.
            if (TextUtils.isEmpty(mProviderAuthorities)) {
                throw new NullPointerException("providerAuthorities must be not null");
            }
            return new UpgradeViewManager(this);
        }

        /**
         * Static package-private accessors like this one give the outer class read access to
         * private Builder fields.
         */
        static Context getContext(Builder builder) {
            return builder.mContext;
        }

        static String getDeviceId(Builder builder) {
            return builder.mDeviceId;
        }

        static int getAppId(Builder builder) {
            return builder.mAppId;
        }

        static int getAppIconResId(Builder builder) {
            return builder.mAppIconResId;
        }

        static boolean isAuto(Builder builder) {
            return builder.mIsAuto;
        }

        static int getProductId(Builder builder) {
            return builder.mProductId;
        }

        static String getProviderAuthorities(Builder builder) {
            return builder.mProviderAuthorities;
        }

        static String getUrl(Builder builder) {
            return builder.mUrl;
        }

        /**
         * Returns the raw Map that was passed in, or null if none was set.
         */
        static Map getCustomMap(Builder builder) {
            return builder.mCustomMap;
        }

        static boolean isEnableUrl(Builder builder) {
            return builder.mEnableUrl;
        }

        static int getDialogTitleBgResId(Builder builder) {
            return builder.mDialogTitleBgResId;
        }

        static int getDialogTitleTextColor(Builder builder) {
            return builder.mDialogTitleTextColor;
        }

        static int getDialogButtonBgResId(Builder builder) {
            return builder.mDialogButtonBgResId;
        }

        static int getDialogButtonTextColor(Builder builder) {
            return builder.mDialogButtonTextColor;
        }

        /**
         * The only public getter on the Builder; the other accessors are static.
         */
        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * Tag for the Log.i calls in this class.
     */
    public static final String TAG = "upgrade2_debug";
}
