/*
 * Groups upgrade rules into three lists named after the LOCAL, HTTP and MENU control types of
 * UpgradeConfig. The lists are stored and returned as given and may be null.
 */
package com.cylavik.im.main.newVersion.entity.data;

import java.io.Serializable;
import java.util.List;

public class UpgradeConfigs implements Serializable {
    private List<UpgradeConfig> LOCAL; //本地
    private List<UpgradeConfig> HTTP; //网络
    private List<UpgradeConfig> MENU; //菜单

    public List<UpgradeConfig> getLOCAL() {
        return LOCAL;
    }

    public void setLOCAL(List<UpgradeConfig> LOCAL) {
        this.LOCAL = LOCAL;
    }

    public List<UpgradeConfig> getHTTP() {
        return HTTP;
    }

    public void setHTTP(List<UpgradeConfig> HTTP) {
        this.HTTP = HTTP;
    }

    public List<UpgradeConfig> getMENU() {
        return MENU;
    }

    public void setMENU(List<UpgradeConfig> MENU) {
        this.MENU = MENU;
    }
}
