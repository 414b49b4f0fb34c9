/*
 * Carries the list of packages to check and a polling interval in seconds, which defaults to 30 ×
 * 60 = 1800 s. Each PackageAndVersion keeps a package's name, version and status beside the
 * Package it came from.
 */
package com.torsavex.awesome.rncache.remote.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageAndVersionEntity implements Serializable {

    /**
     * final, so the reference never changes. Entries are added to this list, which starts empty.
     */
    public final List<PackageAndVersion> packages = new ArrayList<>(); // 需要检查的资源包名
    public long loopIntervalSecs = 30 * 60;

    @Override
    public String toString() {
        return "PackageAndVersionEntity{" +
                "packages=" + packages +
                ", loopIntervalSecs=" + loopIntervalSecs +
                '}';
    }

    public static class PackageAndVersion implements Serializable {

        public String packageName;  // 资源包名
        public String version;  // 当前的版本
        public int status;  // 特殊处理，删除版本
        public Package originPackage; // 原始的数据

        public PackageAndVersion() {
        }

        public PackageAndVersion(String packageName, String version, int status,
                                 Package originPackage) {
            this.packageName = packageName;
            this.version = version;
            this.status = status;
            this.originPackage = originPackage;
        }

        /**
         * A null source gives an entry with null strings, status 0 and no originPackage. Otherwise
         * name, version and status are copied, and the source object itself is kept as
         * originPackage, not a copy.
         */
        public static PackageAndVersion copyFromPackage(Package originPackage) {
            if (originPackage == null) {
                return new PackageAndVersion();
            }
            return new PackageAndVersion(originPackage.name,
                    originPackage.version, originPackage.status, originPackage);
        }

        @Override
        public String toString() {
            return "PackageAndVersion{" +
                    "packageName='" + packageName + '\'' +
                    ", version='" + version + '\'' +
                    ", status=" + status +
                    ", originPackage=" + originPackage +
                    '}';
        }
    }

}
