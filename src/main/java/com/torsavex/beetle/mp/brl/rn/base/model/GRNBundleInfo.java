/*
 * Mutable record for one bundle to load. It holds the bundle and package names, package versions,
 * the cached file name and path, the loader type, the dev host and port, and the page's current
 * Activity. Fields are public and also have getters and setters. copy duplicates most of this
 * state into a new object. printFormat renders the state as readable lines of text. The KEY_
 * constants give the field names as strings.
 */
package com.torsavex.beetle.mp.brl.rn.base.model;

import android.app.Activity;

import java.io.Serializable;

public class GRNBundleInfo implements Serializable {
    /**
     * Each key's text equals the name of the field it stands for.
     */
    public static final String KEY_BUNDLE_NAME = "bundleName";
    public static final String KEY_LOADER_TYPE = "loaderType";
    public static final String KEY_LUNA_PACKAGE_NAME = "lunaPackageName";
    public static final String KEY_DEV_IP = "devIP";
    public static final String KEY_DEV_PORT = "devPort";
    /**
     * Also the starting devPort here and in BundleConfig.
     */
    public static final int DEV_PORT_DEFAULT = 8081;
    /**
     * 子bundle的名称
     */
    public String bundleName;

    /**
     * beetle Luna包名称
     */
    public String lunaPackageName;
    /**
     * Starts as FILE, the value BundleLoaderType.defaultType returns.
     */
    public BundleLoaderType loaderType = BundleLoaderType.defaultType();

    /**
     * Luna 包的版本号
     */
    public String lunaPackageVersion;
    /**
     * Luna 实际加载的版本号
     */
    public String loadedLunaPackageVersion;
    public String lunaFileName;

    /**
     * Path of lunaFileName in local cache
     */
    public String lunaFilePath;

    /**
     * Not carried over by copy, so a copy starts with this set to null.
     */
    public com.torsavex.awesome.rncache.remote.model.Package lunaOriginPackage;


    /**
     * Start empty and at port 8081 until a constructor or setter changes them.
     */
    public String devIP = "";
    public int devPort = DEV_PORT_DEFAULT;

    /**
     * 页面的当前 Activity 引用
     */
    public Activity currentActivity;

    /**
     * Leaves the name, version and file fields null and the loader type at FILE.
     */
    public GRNBundleInfo() {
    }

    public GRNBundleInfo(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * The version, file and currentActivity fields stay null; only these five values are set.
     */
    public GRNBundleInfo(BundleLoaderType bundleLoaderType, String bundleName, String lunaPackageName, String devIP, int devPort) {
        this.loaderType = bundleLoaderType;
        this.bundleName = bundleName;
        this.lunaPackageName = lunaPackageName;
        this.devIP = devIP;
        this.devPort = devPort;
    }

    /**
     * Copies loader type, package name, both versions, file name and path, dev IP and port into a
     * new object. bundleName, lunaOriginPackage and currentActivity are not copied, so the copy's
     * bundleName is null until a caller sets it. Strings and the enum are shared references.
     */
    public GRNBundleInfo copy() {
        // Starts from the no-arg defaults; each set below then overwrites one of them.
        GRNBundleInfo ret = new GRNBundleInfo();
        ret.setLoaderType(this.loaderType);
        ret.setLunaPackageName(this.lunaPackageName);
        ret.setLunaPackageVersion(this.lunaPackageVersion);
        ret.setLoadedLunaPackageVersion(this.loadedLunaPackageVersion);
        ret.setLunaFileName(this.lunaFileName);
        ret.setLunaFilePath(this.lunaFilePath);
        ret.setDevIP(this.devIP);
        ret.setDevPort(this.devPort);
        return ret;
    }

    public String getBundleName() {
        return bundleName;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getDevIP() {
        return devIP;
    }

    public int getDevPort() {
        return devPort;
    }

    public String getLoadedLunaPackageVersion() {
        return loadedLunaPackageVersion;
    }

    public BundleLoaderType getLoaderType() {
        return loaderType;
    }

    public String getLunaFileName() {
        return lunaFileName;
    }

    public String getLunaFilePath() {
        return lunaFilePath;
    }

    public com.torsavex.awesome.rncache.remote.model.Package getLunaOriginPackage() {
        return lunaOriginPackage;
    }

    public String getLunaPackageName() {
        return lunaPackageName;
    }

    public String getLunaPackageVersion() {
        return lunaPackageVersion;
    }

    /**
     * Writes one "name: value,\n" line per field, including after the last field. A null field
     * prints as "null", and the loader type prints as its constant name, e.g. "loaderType:
     * FILE,\n". Neither lunaOriginPackage nor currentActivity is printed.
     */
    public String printFormat() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("bundleName: ").append(bundleName).append(",\n");
        buffer.append("loaderType: ").append(loaderType).append(",\n");
        buffer.append("lunaPackageName: ").append(lunaPackageName).append(",\n");
        buffer.append("lunaPackageVersion: ").append(lunaPackageVersion).append(",\n");
        buffer.append("loadedLunaPackageVersion: ").append(loadedLunaPackageVersion).append(",\n");
        buffer.append("lunaFileName: ").append(lunaFileName).append(",\n");
        buffer.append("lunaFilePath: ").append(lunaFilePath).append(",\n");
        buffer.append("devIP: ").append(devIP).append(",\n");
        buffer.append("devPort: ").append(devPort).append(",\n");
        return buffer.toString();
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setDevIP(String devIP) {
        this.devIP = devIP;
    }

    public void setDevPort(int devPort) {
        this.devPort = devPort;
    }

    public void setLoadedLunaPackageVersion(String loadedLunaPackageVersion) {
        this.loadedLunaPackageVersion = loadedLunaPackageVersion;
    }

    public void setLoaderType(BundleLoaderType loaderType) {
        this.loaderType = loaderType;
    }

    public void setLunaFileName(String lunaFileName) {
        this.lunaFileName = lunaFileName;
    }

    public void setLunaFilePath(String lunaFilePath) {
        this.lunaFilePath = lunaFilePath;
    }

    public void setLunaOriginPackage(com.torsavex.awesome.rncache.remote.model.Package lunaOriginPackage) {
        this.lunaOriginPackage = lunaOriginPackage;
    }

    public void setLunaPackageName(String lunaPackageName) {
        this.lunaPackageName = lunaPackageName;
    }

    public void setLunaPackageVersion(String lunaPackageVersion) {
        this.lunaPackageVersion = lunaPackageVersion;
    }
}
