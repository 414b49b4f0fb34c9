/*
 * Collects the string keys under which the update module persists its state. Each value ends in
 * _v1, so changing a value makes entries stored under the old key unreachable through the new one.
 */
package tech.cylavik.component.upgrade2;

/**
 * 保留常量
 */

public final class UpgradeConstants {

    /**
     * 保留更新任务执行结果的SP中的KEY
     */
    public static final String NEW_VERSION_INFO = "new_version_info_v1";

    /**
     * 首次检测到新版本时间的SP中的KEY
     */
    public static final String NEW_VERSION_FIRST_NOTIFY_TIME = "new_version_first_notify_time_v1";

    /**
     * 记录前一次提示弹框时间的SP中的KEY
     */
    public static final String NEW_VERSION_LAST_NOTIFY_TIME = "new_version_last_notify_time_v1";

    /**
     * 记录重复提示次数的SP中的KEY
     */
    public static final String NEW_VERSION_NOTIFY_TIMES = "new_version_notify_times_v1";

    /**
     * 是否是第一次发现新版本标志的SP中的KEY
     */
    public static final String NEW_VERSION_IS_FIRST_NOTIFY = "new_version_is_first_notify_v1";

    /**
     * 是否禁用提示的SP中的KEY
     */
    public static final String NEW_VERSION_NOTIFY_DISABLED = "new_version_notify_disabled_v1";

    /**
     * 标记前一次检查类型的SP中的KEY
     */
    public static final String NEW_VERSION_CHECK_TYPE = "new_version_check_type_v1";

    /**
     * 检查到的版本对应的安装包的本地存储地址
     */
    public static final String NEW_VERSION_LOCAL_URL = "new_version_local_url_v1";

    /**
     * Package-private, so code outside this package cannot instantiate the class; all members are
     * static.
     */
    UpgradeConstants() {
    }
}
