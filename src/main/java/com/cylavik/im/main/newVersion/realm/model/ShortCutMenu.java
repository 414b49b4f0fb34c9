/*
 * Carries the few menu fields a desktop shortcut needs: id, name, target, request type and
 * security level. It is a plain object, not a Realm model and not Parcelable, unlike Menu.
 */
package com.cylavik.im.main.newVersion.realm.model;

/**
 * description：桌面快捷方式菜单，由快捷方式Intent的extras还原（见SplashActivity）
 */

public class ShortCutMenu {
    private int id;
    private String name;
    private String target;
    // HTTP / LOCAL
    private String reqType;
    private int securityLevel;

    /**
     * An exact, case-sensitive match. A null or any other reqType makes both isHttp() and
     * isLocal() false.
     */
    public boolean isHttp() {
        return "HTTP".equals(reqType);
    }

    public boolean isLocal() {
        return "LOCAL".equals(reqType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }
}
