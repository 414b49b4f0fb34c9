/*
 * Holds one process-wide choice between test and production hosts and returns the base address for
 * each backend service. The single instance is created on first getInstance and reads the stored
 * environment once. Every getter checks the current environment on each call, so setEnvironment
 * affects all later lookups. Some getters return a fixed host whatever the environment.
 */
package com.cylavik.im.model.remote.util;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

public class UrlHelper {

    /**
     * Only 1 selects test hosts; 0 and every other value select production.
     */
    private int environment = 0;
    /**
     * Read only by getAltHomeSysUrl.
     */
    private String testBaseUrl = "http://testhome-app.corp-cloud.example/";

    private boolean isTestEnvironment() {
        return (environment == 1);
    }

    private static class UrlManagerHolder {
        /**
         * Class initialization builds this once, on the first getInstance call, and the JVM keeps
         * it to one instance across threads.
         */
        private static final UrlHelper instance = new UrlHelper();
    }

    public static UrlHelper getInstance() {
        return UrlManagerHolder.instance;
    }

    private UrlHelper() {
        // Reads the stored value with a default of 0, so the first run uses production. Later
        // changes to the preference do not reach this object.
        environment = PreferenceManager.getInstance().getIntOrDefault(
                "EnvironmentManager",
                "ud_key_guagua_env",
                0
        );
    }

    public String getWuxianBaseUrl() {
        return "https://wuxian.corp.example/";
    }

    /**
     * The value is not written back to preferences here, so it lasts only for this process.
     */
    public void setEnvironment(int env) {
        this.environment = env;
    }

    /**
     * Same pair of hosts as getGuaGuaServiceUrl, getPigeonRestUrl and getPigeonRestBaseUrl.
     */
    public String getPigeonRestApiUrl() {
        if(isTestEnvironment()) {
            return "https://im.corp-test.example/pigeon-rest-web/";
        }
        return "https://im.corp.example/pigeon-rest-web/";
    }

    // 主业务接口(账号、消息、群组、会话、云盘)
    public String getGuaGuaServiceUrl() {
        if(isTestEnvironment()) {
            return "https://im.corp-test.example/pigeon-rest-web/";
        }
        return "https://im.corp.example/pigeon-rest-web/";
    }

    public String getHomeAppBaseUrl() {
        if(isTestEnvironment()) {
            return "https://home-app.corp-test.example/";
        }
        return "https://home-app.corp.example/";
    }
    /**
     * Always returns the test host, whatever the environment.
     */
    public String getTestHomeSysUrl() {
        return "https://home-app.corp-test.example/sys/";
    }

    // 获取扫码登录授权地址
    public String getQrInfoUrl() {
        // Ends with "auth=", so the caller appends the authorization value.
        if(isTestEnvironment()) {
            return "https://home-app.corp-test.example/sys/qr/info?auth=";
        } else {
            return "https://home-app.corp.example/sys/qr/info?auth=";
        }
    }

    // 取PC端同步的url地址
    public String getDesktopUrl() {
        if(isTestEnvironment()) {
            return "https://portal.corp-test.example/desktop/";
        }
        return "https://portal.corp.example/desktop/";
    }

    // 日志上传地址
    public String getClientLogsUrl() {
        if (isTestEnvironment()) {
            return "https://im.corp-test.example/clientlogs/";
        } else {
            return "https://im.corp.example/clientlogs/";
        }
    }

    // wsStaff信息相关URL
    public String getWsStaffUrl() {
        if (isTestEnvironment()) {
            return "https://ws-staff.corp-test.example/staff/";
        }
        return "https://ws-staff.corp.example/staff/";
    }

    public String getWsWorkApproveUrl() {
        if (isTestEnvironment()) {
            return "https://ws-work-approve.corp.example/";
        }
        return "https://ws-work-approve.corp.example/";
    }

    public String getWsWorkUrl() {
        if (isTestEnvironment()) {
            return "https://ws-work.corp-test.example/";
        }
        return "https://ws-work.corp.example/";
    }

    public String getWorkspaceUrl() {
        if (isTestEnvironment()) {
            return "https://portal-sta.corp-test.example/workspace/";
        }
        return "https://portal-sta.corp.example/workspace/";
    }

    public String getOkrUrl() {
        if (isTestEnvironment()) {
            return "https://home.corp-test.example/#/okr?type=page";
        }
        return "https://portal.corp.example/#/okr?type=page";
    }

    public String getStaffUrl() {
        if (isTestEnvironment()) {
            return "https://staff.corp-test.example/";
        }
        return "https://staff.corp.example/";
    }

    public String getImMsgUrl() {
        if (isTestEnvironment()) {
            return "https://im-msg.corp.example/";
        }
        return "https://im-msg.corp.example/";
    }

    public String getHomeSysUrl() {
        if (isTestEnvironment()) {
            return "https://home-app.corp-test.example/sys/";
        }
        return "https://home-app.corp.example/sys/";
    }

    /**
     * The second home-app host: testBaseUrl in the test environment, the home sys host otherwise.
     */
    public String getAltHomeSysUrl() {
        if (isTestEnvironment()) {
            return testBaseUrl + "sys/";
        }
        // In production this falls back to getHomeSysUrl, so both methods return the same address
        // there.
        return getHomeSysUrl();
    }

    public String getProdHomeSysUrl() {
        // Always returns the production host, whatever the environment.
        return "https://home-app.corp.example/sys/";
    }

    public String getPigeonRestUrl() {
        if (isTestEnvironment()) {
            return "https://im.corp-test.example/pigeon-rest-web/";
        }
        return "https://im.corp.example/pigeon-rest-web/";
    }

    public String getHomeUrl() {
        if (isTestEnvironment()) {
            return "https://home-app.corp-test.example/";
        }
        return "https://home-app.corp.example/";
    }

    public String getStaActivityUrl() {
        if (isTestEnvironment()) {
            // Ends with "&" so callers can append further query parameters.
            return "https://portal-sta.corp-test.example/workspace/activity.html#version-info?type=scan&";
        }
        return "https://portal-sta.corp.example/workspace/activity.html#version-info?type=scan&";
    }

    public String getHomeAppUrl() {
        if (isTestEnvironment()) {
            return "https://home-app.corp-test.example/";
        }
        return "https://home-app.corp.example/";
    }

    public String getScmpInventoryUrl() {
        if (isTestEnvironment()) {
            return "http://scmp-inventory.dev.corp-test.example/";
        }
        return "https://scmp-inventory.corp.example/";
    }

    public String getEimFileUrl() {
        if (isTestEnvironment()) {
            return "https://eimfile.corp-test.example/";
        }
        return "https://eimfile.corp.example/";
    }

    public String getPigeonRestBaseUrl() {
        if (isTestEnvironment()) {
            return "https://im.corp-test.example/pigeon-rest-web/";
        }
        return "https://im.corp.example/pigeon-rest-web/";
    }

    public String getIntelligentAssistantUrl() {
        // Ignores the environment; the caller appends the session id after "sessionId=".
        return "https://portal-work.corp.example/#/intelligentAssistant?sessionId=";
    }

    public String getDesktopBaseUrl() {
        if (isTestEnvironment()) {
            return "https://portal.corp-test.example/desktop/";
        }
        return "https://portal.corp.example/desktop/";
    }

    public String getIntConnectUrl() {
        if (isTestEnvironment()) {
            // Unlike most other addresses here, neither branch ends with "/", so callers must add
            // the path separator themselves.
            return "https://int-connect.corp-test.example";
        }
        return "https://int-connect.corp.example";
    }

}
