package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;
import java.util.List;

/**
 * requestPermission overloads take either PermissionModel entries, which carry a title and
 * rationale, or bare permission strings without them.
 */
public interface IPermissionService extends Service {



    /**
     * 请求权限
     *
     * @param activity        FragmentActivity
     * @param permissionModel PermissionModel
     * @param requestListener RequestPermissionListener
     */
    void requestPermission(final FragmentActivity activity, final PermissionModel[] permissionModel, RequestPermissionListener requestListener);

    /**
     * @param permission 权限列表
     */
    void setGlobalPermissionList(List<PermissionModel> permission);

    /**
     * 获取当前所有权限
     * @return List<PermissionModel>
     */
    List<PermissionModel> getGlobalPermissionList();

    /**
     * Serializable with no serialVersionUID. Adding, removing or retyping a field changes the
     * computed UID, and instances serialized before the change then fail to load.
     */
    class PermissionModel implements Serializable {
        public String name; // 权限
        public String title;     // 标题
        /**
         * The constructor leaves this at true; call setForceCheck(false) to turn it off.
         */
        public boolean isForceCheck = true;  // 是否强制校验
        public String rationale; // 权限拒绝一次后

        public PermissionModel(String name, String title, String rationale) {
            this.name = name;
            this.title = title;
            this.rationale = rationale;
        }

        /**
         * True only when name, title and rationale are all non-null and non-empty; isForceCheck
         * plays no part. For example, a rationale of "" makes it false even when name and title
         * are set.
         */
        public boolean check() {
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(rationale);
        }

        /**
         * Returns void, so unlike GlobalConfig.Builder this setter cannot be chained.
         */
        public void setForceCheck(boolean forceCheck) {
            this.isForceCheck = forceCheck;
        }
    }

    /**
     * 请求权限
     *
     * @param requestListener RequestPermissionListener
     * @param settingListener SettingPermissionListener
     */
    void requestPermission(final FragmentActivity activity, final PermissionModel[] permissionModel, RequestPermissionListener requestListener,
                           SettingPermissionListener settingListener);

    /**
     * 默认请求权限 没有权限详情
     *
     * @param activity        FragmentActivity
     * @param permissions     权限组
     * @param requestListener RequestPermissionListener
     */
    void requestPermission(final FragmentActivity activity, final String[] permissions, RequestPermissionListener requestListener);

    /**
     * 默认请求权限 没有权限详情
     *
     * @param activity        FragmentActivity
     * @param permissions     权限组
     * @param requestListener RequestPermissionListener
     * @param settingListener SettingPermissionListener
     */
    void requestPermission(final FragmentActivity activity, final String[] permissions, RequestPermissionListener requestListener, SettingPermissionListener settingListener);

    /**
     * 请求权限
     * @param activity           FragmentActivity
     * @param permissionModel    PermissionModel
     * @param requestListener    RequestPermissionListener
     * @param settingListener    SettingPermissionListener
     * @param allowPermissionADialog OnRequestShowListener
     */
    void requestPermission(final FragmentActivity activity, final PermissionModel[] permissionModel,
                           RequestPermissionListener requestListener, SettingPermissionListener settingListener,
                           OnRequestShowListener allowPermissionADialog);

    /**
     * 请求权限 没有权限详情
     *
     * @param activity        FragmentActivity
     * @param permission      权限
     * @param requestListener RequestPermissionListener
     * @param isForceCheck    是否强制校验
     * @param title           权限申请标题
     * @param rationale       拒绝一次之后的处理
     */
    void requestPermission(final FragmentActivity activity, final String permission,
                           final Boolean isForceCheck, String title,
                           String rationale, RequestPermissionListener requestListener);

    interface SettingPermissionListener {
        void onSetting();
        void onCancel();    // 点击取消
    }

    interface RequestPermissionListener {

        /**
         * onSuccess also takes a rejected list, so check that list before treating every requested
         * permission as granted.
         */
        void onSuccess(@androidx.annotation.NonNull String[] permission, List<String> grant, List<String> rejected); //用户赋予权限 属于用户接受的权限

        void onFailure(@androidx.annotation.NonNull String[] permission, List<String> rejected);  // 用户拒绝了权限 属于不让的权限
    }

    void init(int model, String beforeApi);

    boolean checkAudioPermission();

    /**
     * 判断是否授权
     *
     * @param permissions 权限列表
     */
    boolean hasPermissions(Context context, String... permissions);

    boolean hasFloatPermission(Context context);

    void openFloatPermission();

    void openNotificationSetting();

    /**
     * Tiramisu is the Android 13 code name, API level 33.
     */
    boolean  isTiramisuUp();

    /**
     * 检查单个权限的
     *
     * @param context    上下文
     * @param permission 检测权限
     */
    String checkPermission(Context context, String permission);

    /**
     * Has a single abstract method, so a lambda can implement it. SettingPermissionListener and
     * RequestPermissionListener have two methods each and need a full class.
     */
    interface OnRequestShowListener {
        /**
         * 弹窗展示
         */
        void onRequestShow(int permissionResult);
    }

    void openExactAlarmSetting();

    void openPermissionSettingPage(Context context);
}
