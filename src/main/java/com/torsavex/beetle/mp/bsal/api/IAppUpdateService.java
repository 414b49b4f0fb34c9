package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;
import android.content.Context;

import com.torsavex.galaxy.common.base.Callback;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Verify;

/**
 * The type argument of doCheck takes UPGRADE_TYPE_AUTO or UPGRADE_TYPE_MANUAL.
 * CODE_MANAGE_UNKNOWN_APP_SOURCES is an int code, and no other request code in the same Activity
 * should reuse it.
 */
public interface IAppUpdateService extends Service {
    /**
     * 更新类型：自动更新
     */
    String UPGRADE_TYPE_AUTO = "auto";
    /**
     * 更新类型：手动更新
     */
    String UPGRADE_TYPE_MANUAL = "manual";

    /**
     * 跳转自动管理安装来源页面
     */
    int CODE_MANAGE_UNKNOWN_APP_SOURCES = 1313;

    /**
     * 执行更新检查的参数
     */
    class CheckParams {
    }

    /**
     * Passed to doInit. It is empty here, like CheckParams and UpdateInfo.
     */
    class Config {
    }

    /**
     * 更新实体数据
     */
    class UpdateInfo implements Verify {
    }

    /**
     * 初始化更新
     *
     * @param config 初始化参数
     */
    void doInit(Config config);

    /**
     * 执行检查更新
     *
     * @param activity 当前页面Activity
     * @param type     更新类型
     */
    void doCheck(Activity activity, String type);

    /**
     * 执行检查更新
     *
     * @param activity 当前页面Activity
     * @param type     更新类型
     * @param params   更新参数
     */
    void doCheck(Activity activity, String type, CheckParams params);

    /**
     * 执行检查更新
     *
     * @param activity 当前页面Activity
     * @param type     更新类型
     * @param callback 更新结果回调
     */
    void doCheck(Activity activity, String type, Callback<String, UpdateInfo> callback);

    /**
     * 执行检查更新
     *
     * @param activity 当前页面Activity
     * @param type     更新类型
     * @param checkVersion 是否检查最新版本，正式环境无效
     * @param checkLogicUpdate 是否检查逻辑更新，正式环境无效
     * @param callback 更新结果回调
     */
    void doCheck(Activity activity, String type, boolean checkVersion, boolean checkLogicUpdate, Callback<String, UpdateInfo> callback);

    /**
     * 展示更新弹窗
     *
     * @param activity   当前页面Activity
     * @param updateInfo 更新实体数据
     */
    void showUpdateDialog(Activity activity, UpdateInfo updateInfo);

    /**
     * 执行安装
     */
    void doInstall();

    /**
     * 判断是否已经从应用市场安装，用于跳转应用市场的判断
     *
     * @return true：已经从应用市场安装
     */
    boolean isEnabledAppStoreInstall();

    /**
     * 拉起打开应用市场评分
     *
     * @param activity    上下文引用
     * @param installFrom 安装时的渠道
     * @return 是否点击了跳转到应用市场
     */
    boolean openAppStore(Context activity, String installFrom);

    /**
     * 是否有更新版本
     *
     * @return true：有新版
     */
    boolean isHasUpdateVersion();
}
