/*
 * Lists the three ways a bundle can be loaded, each carrying a string code equal to its constant
 * name. Looking up a code that matches no constant falls back to FILE.
 */
package com.torsavex.beetle.mp.brl.rn.base.model;

import java.util.ArrayList;
import java.util.List;

public enum BundleLoaderType {
    /**
     * 使用 assets 加载 RN Bundle 和 RES
     */
    ASSETS("ASSETS"),
    /**
     * 使用 file 加载 RN Bundle 和 RES
     */
    FILE("FILE"),
    /**
     * 使用 ip 方式拉取前端资源, 用于本地调试
     */
    IP("IP"),
    ;
    private final String code;

    BundleLoaderType(final String code) {
        this.code = code;
    }

    /**
     * Returns a new list on each call, in declaration order: ["ASSETS", "FILE", "IP"].
     */
    public static List<String> codeList() {
        List<String> codeList = new ArrayList<>();
        for (BundleLoaderType bundleLoaderType : BundleLoaderType.values()) {
            codeList.add(bundleLoaderType.code);
        }
        return codeList;
    }

    public static BundleLoaderType defaultType() {
        return FILE;
    }

    /**
     * Scans the constants in order with a case-sensitive equals. A null or unmatched code returns
     * FILE, so "ip" in lower case yields FILE and not IP.
     */
    public static BundleLoaderType fromCode(String code) {
        for (BundleLoaderType bundleLoaderType : BundleLoaderType.values()) {
            if (bundleLoaderType.getCode().equals(code)) {
                return bundleLoaderType;
            }
        }
        return defaultType();
    }

    public String getCode() {
        return code;
    }
}
