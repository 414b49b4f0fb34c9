/*
 * Builds the tab-info request URL from the app id in the global config and the developer
 * environment. getTabInfoUrl sends three app ids to their own backend hosts. Every other id gets a
 * query URL on the irobot host, and getPlatformKey fills that URL's path parameter. Each base-URL
 * method falls back to its online host for any environment its switch does not list.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;

public class TabUrlManager {

    /**
     * 动态配置需要, irobot request 的 url纬度
     */
    public static String getPlatformKey(){
        // Unlisted app ids give an empty key, which leaves the path parameter empty in
        // getTabInfoUrl.
        int com = Common.getService(IGlobalService.class).getGlobalConfig().getAppId();
        switch (com){
            case 14:
                return "sunflower";
            case 75:
                return "CheSuTransport";
            case 85:
                return "driving";
            case 63:
                return "chesuda";
            case 117:
                return "openplatformcrm";
            case 127:
                return "harvest";
            default:
                return "";
        }
    }

    public static String getCrmBaseUrl() {
        IDeveloperService.Environment environment =Common.getService(IDeveloperService.class).getEnvironment();
        switch (environment) {
            case ONLINE:
                return "https://kong.vendor.example/scmp-opl-bd-crm/opl-bd-crm/";
            case STAGE:
            // STAGE shares the TEST host here, while getChmBaseUrl and getJianBaseUrl have no
            // STAGE case, so there it falls back to the online host.
            case TEST:
                return "https://gateway-dev.vendor-cloud.example/scmp-opl-bd-crm/opl-bd-crm/";
            case PRE:
                return "https://opl-bd-crm-preview.vendor-apps.example/";
        }
        return "https://kong.vendor.example/scmp-opl-bd-crm/opl-bd-crm/";
    }

    public static String getChmBaseUrl() {
        IDeveloperService.Environment environment =Common.getService(IDeveloperService.class).getEnvironment();
        switch (environment) {
            case ONLINE:
                return "https://kong.vendor.example/scmp-opl-bd-crm/opl-bd-crm/";
            case TEST:
                return "https://opl-chm.vendor-cloud.example/";
            case PRE:
                return "https://opl-bd-crm-preview.vendor-apps.example/";
        }
        return "https://kong.vendor.example/scmp-opl-bd-crm/opl-bd-crm/";
    }

    public static String getJianBaseUrl() {
        IDeveloperService.Environment environment =Common.getService(IDeveloperService.class).getEnvironment();
        switch (environment) {
            case ONLINE:
                return "https://jian-j.vendor.example/";
            case TEST:
                return "https://jian-j.vendor-cloud.example/";
            case PRE:
                return "https://jian-j-preview.vendor.example/";
        }
        return "https://jian-j.vendor.example/";
    }
    /**
     * Unlike the other hosts, PRE has no case here and resolves to the online irobot host.
     */
    public static String getIrobotBaseUrl() {
        IDeveloperService.Environment environment = Common.getService(IDeveloperService.class).getEnvironment();
        switch (environment) {
            case ONLINE:
                return "https://irobotapi.vendor.example/";
            case STAGE:
                return "https://irobotapi.vendor-stage.example/";
            case TEST:
                return "https://irobotapi.vendor-cloud.example/";
        }
        return "https://irobotapi.vendor.example/";
    }

    public static String getTabInfoUrl(){
        int company = Common.getService(IGlobalService.class).getGlobalConfig().getAppId();
        switch (company){
            case 110:
                return getChmBaseUrl() + "client/homepage/tabs";
            case 117:
                // App id 117 uses basic/queryTabInfo on the CRM host, so its openplatformcrm
                // platform key is never used in this method.
                return getCrmBaseUrl() + "basic/queryTabInfo";
            case 129:
                return getJianBaseUrl() + "opl-car-evaluate/b2c/tab-info";
            default:
                // For example, app id 14 in TEST gives the irobot test host plus
                // web/page/query/info?platformKey=platformApp&type=list&appId=14&path=sunflower.
                return getIrobotBaseUrl() + String.format("web/page/query/info?platformKey=platformApp&type=list&appId=%s&path=%s", company, getPlatformKey());
        }
    }
}
