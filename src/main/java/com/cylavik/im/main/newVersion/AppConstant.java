/*
 * Holds the server root addresses and local folder paths used by the new-version screens. The two
 * fixed roots are built once, when the class loads. The static block then calls
 * updateEnvironment(), which points baseUrl, BASE_URL and API_HOST at the test root or the
 * production root, as EnvironmentManager reports. After an environment switch, updateEnvironment()
 * must be called again. The folder paths are final, so they are fixed when the class first loads.
 */
package com.cylavik.im.main.newVersion;

import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.model.remote.util.UrlHelper;

/**
 * description：新版接口地址与本地目录常量
 * 接口地址取自UrlHelper（随EnvironmentManager切换的环境），切换环境时由updateEnvironment()刷新；
 * 本地目录在应用目录（image FileUtils.init之后）之下。
 */
public class AppConstant {

    // 调试包：Realm不加密
    public static final boolean DEBUG = false;

    public static final String REALM_PREFIX = "guagua";

    // 正式/测试环境接口根地址（不带结尾的"/"）
    public static final String PROD_BASE_URL = trimSlash(UrlHelper.getInstance().getProdHomeSysUrl().replaceAll("sys/$", ""));
    /**
     * Like PROD_BASE_URL, this drops a trailing "sys/" and then one trailing slash: "a/b/sys/"
     * becomes "a/b/" and then "a/b".
     */
    public static final String DEV_BASE_URL = trimSlash(UrlHelper.getInstance().getTestHomeSysUrl().replaceAll("sys/$", ""));

    // 当前环境接口根地址
    public static String baseUrl;
    /**
     * updateEnvironment() always sets this to the same value as baseUrl and API_HOST.
     */
    public static String BASE_URL;
    public static String API_HOST;
    // 其他公司的审批待办接口地址
    public static String SECOND_API_HOST;
    public static String THIRD_API_HOST;

    // 审批H5离线页面缓存目录
    public static final String HTML_CACHE_DIR = getAppDir() + "/approval/html/";
    // 审批附件下载目录（普通/审批人）
    public static final String APPROVAL_URL = getAppDir() + "/approval/attachment/";
    public static final String APPROVAL_URL_APPROVER = getAppDir() + "/approval/attachment_approver/";
    // 文件预览临时目录
    public static final String READER_VIEW_TEMP_PATH = getAppDir() + "/reader_temp";
    // 图片存储/压缩/截图保存目录
    public static final String IMAGE_STORAGE_DIR = getAppDir() + "/image/";
    public static final String IMAGE_COMPRESS_DIR = getAppDir() + "/image/compress/";
    public static final String IMAGE_SAVE_DIR = getAppDir() + "/image/save/";

    static {
        // This block runs after the field initializers above it, so DEV_BASE_URL and PROD_BASE_URL
        // are already set when updateEnvironment() reads them.
        updateEnvironment();
    }

    /**
     * 环境切换后刷新接口地址
     */
    public static void updateEnvironment() {
        baseUrl = getEnv();
        BASE_URL = baseUrl;
        API_HOST = baseUrl;
        // This value is read again from UrlHelper on every call and trimmed the same way as the
        // fixed roots.
        SECOND_API_HOST = trimSlash(UrlHelper.getInstance().getAltHomeSysUrl().replaceAll("sys/$", ""));
        // This stays on the test root, whichever environment is active.
        THIRD_API_HOST = DEV_BASE_URL;
    }

    /**
     * 当前环境的接口根地址
     */
    public static String getEnv() {
        return EnvironmentManager.getInstance().isDevEnvironment() ? DEV_BASE_URL : PROD_BASE_URL;
    }

    /**
     * 是否跳过H5接口参数检查
     */
    public static boolean isSkipCheck() {
        return DEBUG;
    }

    /**
     * 审批报表页
     */
    public static String getApprovalReportUrl() {
        // baseUrl has no trailing slash, so the path starts with one. The result follows the most
        // recent updateEnvironment() call.
        return baseUrl + "/sys/apv/report/index";
    }

    /**
     * 历史单据页
     */
    public static String getHistoricalDocsUrl() {
        return baseUrl + "/sys/apv/historicalDocs/index";
    }

    private static String getAppDir() {
        return FileUtils.getInstance().getAppDir();
    }

    private static String trimSlash(String url) {
        // Removes at most one trailing slash, so "a//" becomes "a/". A null url throws.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
