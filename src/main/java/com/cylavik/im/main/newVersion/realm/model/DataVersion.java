/*
 * Realm model holding one device's version record: per-area version counters and device identity
 * strings, keyed by an int primary key. Public getters and setters pass through the realmGet$ and
 * realmSet$ methods of the proxy interface. In this class those methods just read and write the
 * private fields, and a Realm proxy subclass can override them to reach stored data. Equality and
 * hashing depend on the id alone.
 */
package com.cylavik.im.main.newVersion.realm.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_cylavik_im_main_newVersion_realm_model_DataVersionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 数据版本信息
 */

public class DataVersion extends RealmObject
        implements com_cylavik_im_main_newVersion_realm_model_DataVersionRealmProxyInterface {
    /**
     * Primary key; equals, hashCode and toString read it through realmGet$id.
     */
    @PrimaryKey
    private int id;
    private String emplId;//员工ID
    private String deviceType;//设备类型
    private String deviceNumber;//设备编号
    private String curVersion;	//版本号
    private boolean returnId;
    private int controlVersion;	//公共信息版本号
    private int emplInfoVersion;	//个人信息版本号
    private int menuVersion;	//菜单版本号
    private int welcomeImgVersion;	//各种广告图版本号
    /**
     * An int here, whereas ImageConfig stores disabled as a String.
     */
    private int disabled;
    private int deviceInfoCollectVersion;	//系统信息获取版本号
    private int reqUrlVersion;	//URL地址版本号
    private String appVersion ;	     	// 版本号


    /**
     * Realm needs a public no-argument constructor. When the instance is a RealmObjectProxy
     * subclass, it injects the object context before any field is used.
     */
    public DataVersion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Equal only to an object of exactly the same runtime class with the same id. Because getClass
     * is compared, a proxy subclass and a plain DataVersion that both have id 7 are not equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        DataVersion that = (DataVersion) obj;

        return realmGet$id() == that.realmGet$id();
    }

    /**
     * Uses the id itself, so equal objects always share a hash: id 7 hashes to 7.
     */
    @Override
    public int hashCode() {
        return realmGet$id();
    }

    public String getAppVersion() {
        return realmGet$appVersion();
    }

    public void setAppVersion(String appVersion) {
        realmSet$appVersion(appVersion);
    }

    /**
     * The version counters are plain ints and read 0 on a new object until set.
     */
    public int getControlVersion() {
        return realmGet$controlVersion();
    }

    public void setControlVersion(int controlVersion) {
        realmSet$controlVersion(controlVersion);
    }

    /**
     * String fields start as null on a new object, so these getters may return null.
     */
    public String getCurVersion() {
        return realmGet$curVersion();
    }

    public void setCurVersion(String curVersion) {
        realmSet$curVersion(curVersion);
    }

    public int getDeviceInfoCollectVersion() {
        return realmGet$deviceInfoCollectVersion();
    }

    public void setDeviceInfoCollectVersion(int deviceInfoCollectVersion) {
        realmSet$deviceInfoCollectVersion(deviceInfoCollectVersion);
    }

    public String getDeviceNumber() {
        return realmGet$deviceNumber();
    }

    public void setDeviceNumber(String deviceNumber) {
        realmSet$deviceNumber(deviceNumber);
    }

    public String getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    public int getDisabled() {
        return realmGet$disabled();
    }

    public void setDisabled(int disabled) {
        realmSet$disabled(disabled);
    }

    public String getEmplId() {
        return realmGet$emplId();
    }

    public void setEmplId(String emplId) {
        realmSet$emplId(emplId);
    }

    public int getEmplInfoVersion() {
        return realmGet$emplInfoVersion();
    }

    public void setEmplInfoVersion(int emplInfoVersion) {
        realmSet$emplInfoVersion(emplInfoVersion);
    }

    /**
     * Reads through realmGet$id so that a proxy override is honoured.
     */
    public int getId() {
        return realmGet$id();
    }

    /**
     * Changing the id changes the results of equals and hashCode, so set it before putting the
     * object into a hash set or using it as a map key.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public int getMenuVersion() {
        return realmGet$menuVersion();
    }

    public void setMenuVersion(int menuVersion) {
        realmSet$menuVersion(menuVersion);
    }

    public int getReqUrlVersion() {
        return realmGet$reqUrlVersion();
    }

    public void setReqUrlVersion(int reqUrlVersion) {
        realmSet$reqUrlVersion(reqUrlVersion);
    }

    public int getWelcomeImgVersion() {
        return realmGet$welcomeImgVersion();
    }

    public void setWelcomeImgVersion(int welcomeImgVersion) {
        realmSet$welcomeImgVersion(welcomeImgVersion);
    }

    public boolean isReturnId() {
        return realmGet$returnId();
    }

    public void setReturnId(boolean returnId) {
        realmSet$returnId(returnId);
    }

    /**
     * The realmGet$ methods are the single read path used by the getters, equals, hashCode and
     * toString.
     */
    @Override
    public String realmGet$appVersion() {
        return appVersion;
    }

    @Override
    public int realmGet$controlVersion() {
        return controlVersion;
    }

    @Override
    public String realmGet$curVersion() {
        return curVersion;
    }

    @Override
    public int realmGet$deviceInfoCollectVersion() {
        return deviceInfoCollectVersion;
    }

    @Override
    public String realmGet$deviceNumber() {
        return deviceNumber;
    }

    @Override
    public String realmGet$deviceType() {
        return deviceType;
    }

    @Override
    public int realmGet$disabled() {
        return disabled;
    }

    @Override
    public String realmGet$emplId() {
        return emplId;
    }

    @Override
    public int realmGet$emplInfoVersion() {
        return emplInfoVersion;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$menuVersion() {
        return menuVersion;
    }

    @Override
    public int realmGet$reqUrlVersion() {
        return reqUrlVersion;
    }

    @Override
    public boolean realmGet$returnId() {
        return returnId;
    }

    @Override
    public int realmGet$welcomeImgVersion() {
        return welcomeImgVersion;
    }

    /**
     * The realmSet$ methods are the single write path used by the setters, and each one assigns
     * its field without validation.
     */
    @Override
    public void realmSet$appVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void realmSet$controlVersion(int controlVersion) {
        this.controlVersion = controlVersion;
    }

    @Override
    public void realmSet$curVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    @Override
    public void realmSet$deviceInfoCollectVersion(int deviceInfoCollectVersion) {
        this.deviceInfoCollectVersion = deviceInfoCollectVersion;
    }

    @Override
    public void realmSet$deviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public void realmSet$deviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void realmSet$disabled(int disabled) {
        this.disabled = disabled;
    }

    @Override
    public void realmSet$emplId(String emplId) {
        this.emplId = emplId;
    }

    @Override
    public void realmSet$emplInfoVersion(int emplInfoVersion) {
        this.emplInfoVersion = emplInfoVersion;
    }

    /**
     * Assigning a new id here gives the object a different equals and hashCode identity.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$menuVersion(int menuVersion) {
        this.menuVersion = menuVersion;
    }

    @Override
    public void realmSet$reqUrlVersion(int reqUrlVersion) {
        this.reqUrlVersion = reqUrlVersion;
    }

    @Override
    public void realmSet$returnId(boolean returnId) {
        this.returnId = returnId;
    }

    @Override
    public void realmSet$welcomeImgVersion(int welcomeImgVersion) {
        this.welcomeImgVersion = welcomeImgVersion;
    }

    /**
     * Builds the text through the realmGet$ accessors, so it shows the same values the getters
     * return.
     */
    @NonNull
    @Override
    public String toString() {
        return "DataVersion{" +
                "id=" + realmGet$id() +
                ", appVersion='" + realmGet$appVersion() +
                "', controlVersion='" + realmGet$controlVersion() +
                ", curVersion=" + realmGet$curVersion() +
                "', deviceInfoCollectVersion=" + realmGet$deviceInfoCollectVersion() +
                ", deviceNumber=" + realmGet$deviceNumber() +
                "', deviceType=" + realmGet$deviceType() +
                "', disabled=" + realmGet$disabled() +
                ", emplId=" + realmGet$emplId() +
                "', emplInfoVersion='" + realmGet$emplInfoVersion() +
                ", menuVersion='" + realmGet$menuVersion() +
                ", reqUrlVersion=" + realmGet$reqUrlVersion()+
                ", welcomeImgVersion=" + realmGet$welcomeImgVersion() +
                '}';
    }
}
