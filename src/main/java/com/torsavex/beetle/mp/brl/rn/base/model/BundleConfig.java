/*
 * Holds the five values that pick and reach a React Native bundle: package name, loader type code,
 * bundle name, dev host and dev port. Every field has a getter and setter. The static helper
 * builds a JSON string from a GRNBundleInfo using keys equal to these field names, so the output
 * carries the same five values as text. Any exception during that build is printed and turned into
 * an empty string rather than thrown.
 */
package com.torsavex.beetle.mp.brl.rn.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BundleConfig implements Serializable {
    /**
     * Uses org.json putOpt, which skips a pair whose value is null, so a null bundle name simply
     * leaves out the "bundleName" key. The loader type is written as its code, e.g. FILE becomes
     * "FILE". A null loader type makes getCode throw, and the catch below then returns "".
     */
    public static String copyCoreInfoFromBundleInfo(GRNBundleInfo bundleInfo) {
        try {
            return new JSONObject()
                    .putOpt("lunaPackageName", bundleInfo.getLunaPackageName())
                    .putOpt("bundleName", bundleInfo.getBundleName())
                    .putOpt("loaderTypeStr", bundleInfo.getLoaderType().getCode())
                    .putOpt("devIP", bundleInfo.getDevIP())
                    .putOpt("devPort", bundleInfo.getDevPort())
                    .toString();
        } catch (Exception e) {
            // Callers get "" instead of an exception and must treat an empty result as failure.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * beetle lunaPackage名称
     */
    private String lunaPackageName = "";


    /**
     * Kept as plain text; BundleLoaderType.fromCode turns any text that matches no code, including
     * null, into FILE.
     */
    private String loaderTypeStr = "";
    /**
     * 子bundle的名称
     */
    private String bundleName = "";
    private String devIP = "";
    /**
     * Starts at the same default port as GRNBundleInfo, 8081.
     */
    private int devPort = GRNBundleInfo.DEV_PORT_DEFAULT;

    public String getBundleName() {
        return bundleName;
    }

    public String getDevIP() {
        return devIP;
    }

    public int getDevPort() {
        return devPort;
    }

    public String getLoaderTypeStr() {
        return loaderTypeStr;
    }

    public String getLunaPackageName() {
        return lunaPackageName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDevIP(String devIP) {
        this.devIP = devIP;
    }

    public void setDevPort(int devPort) {
        this.devPort = devPort;
    }

    public void setLoaderTypeStr(String loaderTypeStr) {
        this.loaderTypeStr = loaderTypeStr;
    }

    public void setLunaPackageName(String lunaPackageName) {
        this.lunaPackageName = lunaPackageName;
    }

    /**
     * Stores the arguments exactly as given, so passing null replaces the empty-string defaults
     * with null.
     */
    public BundleConfig(String lunaPackageName,
                        String loaderTypeStr,
                        String bundleName,
                        String devIP,
                        int devPort) {
        this.lunaPackageName = lunaPackageName;
        this.loaderTypeStr = loaderTypeStr;
        this.bundleName = bundleName;
        this.devIP = devIP;
        this.devPort = devPort;
    }

    /**
     * Leaves the defaults in place: empty strings and port 8081.
     */
    public BundleConfig() {
    }
}
