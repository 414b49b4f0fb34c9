/*
 * Wraps the upgrade manager behind four entry points that check for a newer app build. Each entry
 * point reads the "app_version_update" config, and its gray flag picks either the gray-release
 * variant or the direct variant of the manager's check; a null config counts as gray off.
 * checkUpdate runs the full dialog flow through checkWithLogic and, once the check or the user is
 * done, may open the new-version guide page. checkVersion only reports yes or no to a listener,
 * while checkAndShowError and checkLatestVersion use the manager's default flow and add a toast.
 * The one shared instance comes from getInstance.
 */
package com.cylavik.im.main.utils.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.torsavex.awesome.upgrade2.OnUpgradeListener;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.torsavex.awesome.upgradeview2.OnButtonClickListener;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.ConfigServiceUtils;
import com.cylavik.im.main.model.config.bean.VersionUpdate;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.activity.guide.GuideActivity;
import com.cylavik.im.main.ui.listener.CheckVersionListener;
import com.tencent.mars.xlog.Log;

/**
 * 封装瓜瓜升级方法
 */
public class GuaGuaUpgradeUtils {

    //检查版本更新, 串行逻辑
    public void checkUpdate(final Activity activity) {
        // Stores the current time as the last resume-time check before the config is read, so the
        // time is recorded even when the check later fails.
        Log.i("GuaGuaUpgradeUtils", "checkUpdate ...");
        BusinessCacheUtils.getInstance().setLastOnResumeCheckVersion(System.currentTimeMillis());

        // A null config is only logged: checkWithLogic then runs with gray and force both off, and
        // showNewVersionGuide does nothing with null.
        final VersionUpdate versionUpdate = (VersionUpdate)ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update");
        if (versionUpdate == null) {
            Log.w("GuaGuaUpgradeUtils", "versionUpdate is null !");
        }
        checkWithLogic(versionUpdate, activity
            , new OnUpgradeListener() { //升级检查完毕
                @Override
                public void onFailure(int errorCode, String message) {
                    showNewVersionGuide(versionUpdate, activity);
                }

                @Override
                public void onSuccess(boolean hasNewVersion, UpgradeInfoModel upgradeInfo) {
                    // When a newer version exists the guide is not shown here; the upgrade dialog
                    // takes over, and its button and dismiss callbacks lead to the guide instead.
                    if (!hasNewVersion) {
                        Log.i("GuaGuaUpgradeUtils", "!hasNewVersion");
                        showNewVersionGuide(versionUpdate, activity);
                    }
                }
            }
            , new OnButtonClickListener() { //升级对话框按钮点击
                @Override
                public void onCancelButtonClick(Dialog dialog, View button) { //取消
                    showNewVersionGuide(versionUpdate, activity);
                }

                @Override
                public void onOkButtonClick(Dialog dialog, View button) { //确认
                    showNewVersionGuide(versionUpdate, activity);
                }
            }
            , new DialogInterface.OnDismissListener() { //升级对话框关闭
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The button callbacks and this dismiss callback all call showNewVersionGuide,
                    // and each call re-checks the cached shown flag before launching.
                    showNewVersionGuide(versionUpdate, activity);
                }
            }
        );
    }

    /**
     * 显示新版本新特性页面
     * @param versionUpdate 配置
     * @param activity 启动页面
     */
    private void showNewVersionGuide(VersionUpdate versionUpdate, Activity activity) {
        if (activity != null && versionUpdate != null) {
            if ("2.1.4.0".equals(versionUpdate.getGuideShownVersion())) {
                if (!BusinessCacheUtils.getInstance().isNewVersionGuideShown()) {
                    Log.i("GuaGuaUpgradeUtils", "show new version guide");
                    GuideActivity.start(activity, versionUpdate.getGuideUrl());
                }
            }
        }
    }

    //获取实例
    public static GuaGuaUpgradeUtils getInstance() {
        // The holder class is initialized by the JVM on first access to its field, so the single
        // instance is built lazily and only once, without locking.
        return GuaGuaUpgradeUtilsHolder.getInstance();
    }

    private static class GuaGuaUpgradeUtilsHolder {
        private static final GuaGuaUpgradeUtils INSTANCE = new GuaGuaUpgradeUtils();

        static GuaGuaUpgradeUtils getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private GuaGuaUpgradeUtils() {
    }

    /**
     * 升级检测逻辑
     */
    private void checkWithLogic(VersionUpdate versionUpdate, Activity activity
        , final OnUpgradeListener onUpgradeListener
        , final OnButtonClickListener buttonClickListener
        , final DialogInterface.OnDismissListener dismissListener) {
        // A null config means no gray check and no forced upgrade.
        boolean enableGray = versionUpdate != null && versionUpdate.isEnableGray();
        boolean forceUpdate = versionUpdate != null && versionUpdate.isForceUpdateFromClient();
        // activity must be non-null because its package name forms the provider authority; for
        // example, package "a.b" gives "a.b.provider". Auto-upgrade is fixed off here, unlike
        // checkLatestVersion, where the caller chooses it.
        GuaGuaUpgradeManager manager = new GuaGuaUpgradeManager.Builder()
            .setAppId(39)
            .setAppIconResId(R.mipmap.ic_launcher_gg)
            .setUserId(String.valueOf(AccountCacheInfo.getUin()))
            .setTitleStyle(R.drawable.upgrade2_title_bg, 0xFF000000)
            .setButtonStyle(R.drawable.upgrade2_button_bg, Color.parseColor("#539CDD"))
            .setAutoUpgrade(false)
            .setEnableUrl(true)
            .setProviderAuthorities(activity.getPackageName() + ".provider")
            .build();

        // Set on the built manager before the check call, so the check runs with the config's
        // force flag.
        manager.setForceUpgrade(forceUpdate);
        if (enableGray) {
            manager.checkVersionWithLogic(activity, onUpgradeListener, buttonClickListener, dismissListener);
        } else {
            manager.checkVersionDirectWithLogic(activity, onUpgradeListener, buttonClickListener, dismissListener);
        }
    }

    /**
     * 新版本检测封装
     * @param activity activity
     * @param checkVersionListener 新版本检测回调
     */
    public void checkVersion(final Activity activity, final CheckVersionListener checkVersionListener) {
        // No icon or style is set on this builder; this path only forwards the check result to the
        // listener.
        VersionUpdate versionUpdate = (VersionUpdate)ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update");
        boolean enableGray = versionUpdate != null && versionUpdate.isEnableGray();
        GuaGuaUpgradeManager manager = new GuaGuaUpgradeManager.Builder()
            .setAppId(39)
            .setUserId(String.valueOf(AccountCacheInfo.getUin()))
            .setProviderAuthorities(activity.getPackageName() + ".provider")
            .build();

        // A failure is reported as no new version, so the caller cannot tell an error from an
        // up-to-date app; a null checkVersionListener makes both callbacks no-ops.
        OnUpgradeListener listener = new OnUpgradeListener() {
            @Override
            public void onFailure(int errorCode, String message) {
                if (checkVersionListener != null) {
                    checkVersionListener.onNewVersion(false);
                }
            }

            @Override
            public void onSuccess(boolean hasNewVersion, UpgradeInfoModel upgradeInfo) {
                if (checkVersionListener != null) {
                    checkVersionListener.onNewVersion(hasNewVersion);
                }
            }
        };

        if (enableGray) {
            manager.checkVersion(activity, listener);
        } else {
            manager.checkVersionDirect(activity, listener);
        }
    }

    /**
     * 检测新版本封装
     * @param activity activity
     */
    public void checkAndShowError(final Activity activity) {
        // Uses the same builder settings as checkWithLogic except the icon, which is
        // R.mipmap.ic_launcher; no force flag is set here.
        VersionUpdate versionUpdate = (VersionUpdate)ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update");
        boolean enableGray = versionUpdate != null && versionUpdate.isEnableGray();
        GuaGuaUpgradeManager manager = new GuaGuaUpgradeManager.Builder()
            .setAppId(39)
            .setAppIconResId(R.mipmap.ic_launcher)
            .setUserId(String.valueOf(AccountCacheInfo.getUin()))
            .setTitleStyle(R.drawable.upgrade2_title_bg, 0xFF000000)
            .setButtonStyle(R.drawable.upgrade2_button_bg, Color.parseColor("#539CDD"))
            .setAutoUpgrade(false)
            .setEnableUrl(true)
            .setProviderAuthorities(activity.getPackageName() + ".provider")
            .build();

        // A failed check is silent; the toast appears only when the check succeeds and finds no
        // newer version.
        OnUpgradeListener listener = new OnUpgradeListener() {
            @Override
            public void onFailure(int errorCode, String message) {

            }

            @Override
            public void onSuccess(boolean hasNewVersion, UpgradeInfoModel upgradeInfo) {
                if (!hasNewVersion) {
                    Toast.makeText(activity, R.string.menu_version_error, Toast.LENGTH_SHORT).show();
                }
            }
        };

        if (enableGray) {
            // The WithDefaults variants take no button or dismiss listeners, unlike the WithLogic
            // calls in checkWithLogic.
            manager.checkVersionWithDefaults(activity, listener);
        } else {
            manager.checkVersionDirectWithDefaults(activity, listener);
        }
    }

    /**
     * 检测最新版本封装
     * @param activity activity
     * @param directCheck 是否自动升级, 为true时不提示已是最新版本
     */
    public void checkLatestVersion(final Activity activity, final boolean directCheck) {
        // directCheck feeds setAutoUpgrade below and also suppresses the up-to-date toast.
        VersionUpdate versionUpdate = (VersionUpdate)ConfigServiceUtils.getInstance().getVersionUpdateConfig("app_version_update");
        boolean enableGray = versionUpdate != null && versionUpdate.isEnableGray();
        GuaGuaUpgradeManager manager = new GuaGuaUpgradeManager.Builder()
            .setAppId(39)
            .setAppIconResId(R.mipmap.ic_launcher_gg)
            .setUserId(String.valueOf(AccountCacheInfo.getUin()))
            .setTitleStyle(R.drawable.upgrade2_title_bg, 0xFF000000)
            .setButtonStyle(R.drawable.upgrade2_button_bg, Color.parseColor("#539CDD"))
            .setAutoUpgrade(directCheck)
            .setEnableUrl(true)
            .setProviderAuthorities(activity.getPackageName() + ".provider")
            .build();

        // Forced upgrade is always on for this entry point, whatever the config's force flag says.
        manager.setForceUpgrade(true);

        OnUpgradeListener listener = new OnUpgradeListener() {
            @Override
            public void onFailure(int errorCode, String message) {

            }

            @Override
            public void onSuccess(boolean hasNewVersion, UpgradeInfoModel upgradeInfo) {
                // Example: no new version with directCheck false shows the last-version toast;
                // with directCheck true nothing is shown.
                if (!hasNewVersion && !directCheck) {
                    Toast.makeText(activity, R.string.last_version, Toast.LENGTH_SHORT).show();
                }
            }
        };

        if (enableGray) {
            manager.checkVersionWithDefaults(activity, listener);
        } else {
            manager.checkVersionDirectWithDefaults(activity, listener);
        }
    }
}
