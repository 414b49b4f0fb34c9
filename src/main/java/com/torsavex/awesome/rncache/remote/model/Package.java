/*
 * Holds one resource package as the remote service describes it: name, version, full and patch
 * download addresses with their hashes, and flags such as force, load type and status. Static
 * helpers copy a package, optionally overriding its status, or turn it into a JSON string or a
 * map. Instance checks tell whether full or patch download info is present. equals and hashCode
 * leave out preload_status, extra and startTime, so packages differing only there count as equal.
 */
package com.torsavex.awesome.rncache.remote.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Package implements Serializable {

    /**
     * These negative codes are neither STATUS_ENABLE nor STATUS_DISABLE, so isStatusEnable and
     * isStatusDisable both return false for them.
     */
    public static final int STATUS_LOCAL_FILE_FAIL = -100002;
    public static final int STATUS_FORCE_DELETE = -100001;
    // 资源包处于有效状态
    public static final int STATUS_ENABLE = 1;
    // 资源包处于无效状态
    public static final int STATUS_DISABLE = 2;
    // 占位包的版本号
    public static final String PLACEHOLDER_VERSION = "0";

    public String name;    // 资源包名
    public String version;    // 当前版本号
    // 加载类型
    public int load_type;
    // 版本状态，是否已被删除
    public int status;

    public String url; // 全量更新的地址
    public String url_hash;
    public String patch_url; // 增量包的地址
    public String patch_url_hash;

    public boolean force; // 是否强制更新
    public int project_type; // 项目类型
    public int preload_status; // 是否实现预加载
    /**
     * Neither deepCopy copies this field, so a copy always carries the empty default.
     */
    public String extra = ""; // 附加信息

    // 启动时间，不参与序列化
    public transient long startTime;

    public Package() {
    }

    public Package(String name, String version, int status) {
        this.name = name;
        this.version = version;
        this.status = status;
    }

    /**
     * Copies every field except extra and startTime. Strings are shared references, which is
     * enough since String is immutable. A null source yields an empty Package with null strings
     * and status 0.
     */
    public static Package deepCopy(Package oldPackage) {
        Package newPackage = new Package();
        if (oldPackage == null) {
            return newPackage;
        }
        newPackage.name = oldPackage.name;
        newPackage.version = oldPackage.version;
        newPackage.url = oldPackage.url;
        newPackage.url_hash = oldPackage.url_hash;
        newPackage.patch_url = oldPackage.patch_url;
        newPackage.patch_url_hash = oldPackage.patch_url_hash;
        newPackage.force = oldPackage.force;
        newPackage.load_type = oldPackage.load_type;
        newPackage.status = oldPackage.status;
        newPackage.preload_status = oldPackage.preload_status;
        newPackage.project_type = oldPackage.project_type;
        return newPackage;
    }

    /**
     * Status comes from the argument and is set before the null check. Even a null source yields a
     * Package carrying it, e.g. deepCopy(null, STATUS_DISABLE) gives a nameless package with
     * status 2.
     */
    public static Package deepCopy(Package pkg, int status) {
        Package newPkg = new Package();
        newPkg.status = status;
        if (pkg == null) {
            return newPkg;
        }
        newPkg.name = pkg.name;
        newPkg.version = pkg.version;
        newPkg.url = pkg.url;
        newPkg.url_hash = pkg.url_hash;
        newPkg.patch_url = pkg.patch_url;
        newPkg.patch_url_hash = pkg.patch_url_hash;
        newPkg.force = pkg.force;
        newPkg.load_type = pkg.load_type;
        newPkg.preload_status = pkg.preload_status;
        newPkg.project_type = pkg.project_type;
        return newPkg;
    }

    /**
     * Serializes only identity, download fields and status. Any exception from building the JSON
     * yields an empty string, the same as a null package.
     */
    public static String getPreloadKeyInfo(Package remotePackage) {
        if (remotePackage == null) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", remotePackage.name);
            jsonObject.put("version", remotePackage.version);
            jsonObject.put("url", remotePackage.url);
            jsonObject.put("url_hash", remotePackage.url_hash);
            jsonObject.put("patch_url", remotePackage.patch_url);
            jsonObject.put("patch_url_hash", remotePackage.patch_url_hash);
            jsonObject.put("status", remotePackage.status);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike getPreloadKeyInfo, this includes force, load_type, project_type, preload_status and
     * extra, but not startTime. Null strings are stored as-is and primitives are boxed. A null
     * package gives an empty HashMap.
     */
    public static Map<String, Object> toMap(Package remotePackage) {
        Map<String, Object> map = new HashMap<>();
        if (remotePackage == null) {
            return map;
        }
        map.put("name", remotePackage.name);
        map.put("version", remotePackage.version);
        map.put("url", remotePackage.url);
        map.put("url_hash", remotePackage.url_hash);
        map.put("patch_url", remotePackage.patch_url);
        map.put("patch_url_hash", remotePackage.patch_url_hash);

        map.put("force", remotePackage.force);
        map.put("load_type", remotePackage.load_type);
        map.put("status", remotePackage.status);
        map.put("project_type", remotePackage.project_type);
        map.put("preload_status", remotePackage.preload_status);
        map.put("extra", remotePackage.extra);
        return map;
    }

    /**
     * A full download needs both an address and its hash. TextUtils.isEmpty treats null and ""
     * alike.
     */
    public boolean checkPackageValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(url_hash);
    }

    public boolean checkPatchValid() {
        return !TextUtils.isEmpty(patch_url) && !TextUtils.isEmpty(patch_url_hash);
    }

    @Override
    public String toString() {
        return "Package{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", url_hash='" + url_hash + '\'' +
                ", patch_url='" + patch_url + '\'' +
                ", patch_url_hash='" + patch_url_hash + '\'' +
                ", force=" + force +
                ", load_type=" + load_type +
                ", status=" + status +
                ", preload_status=" + preload_status +
                ", project_type=" + project_type +
                '}';
    }

    /**
     * The getClass comparison means a subclass instance never equals a plain Package.
     * TextUtils.equals lets null strings compare equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Package aPackage = (Package) o;
        return force == aPackage.force &&
                status == aPackage.status &&
                load_type == aPackage.load_type &&
                TextUtils.equals(name, aPackage.name) &&
                TextUtils.equals(version, aPackage.version) &&
                TextUtils.equals(url, aPackage.url) &&
                TextUtils.equals(url_hash, aPackage.url_hash) &&
                TextUtils.equals(patch_url, aPackage.patch_url) &&
                project_type == aPackage.project_type &&
                TextUtils.equals(patch_url_hash, aPackage.patch_url_hash);
    }

    /**
     * Hashes exactly the ten fields equals compares, so equal packages always share a hash code.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name, version, url, url_hash, patch_url, patch_url_hash, force,
                load_type, status, project_type});
    }


    public boolean isStatusDisable() {
        return STATUS_DISABLE == this.status;
    }

    public boolean isStatusEnable() {
        return STATUS_ENABLE == this.status;
    }

    public String getName() {
        return name;
    }
}
