/*
 * A fastjson model of a project description. Its bundleData array maps each bundle to its
 * full-package file name, the local path it renders from, its package name and a
 * package-and-version entry.
 */
package com.torsavex.awesome.rncache.remote.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ProjectJsonModel implements Serializable {


    /**
     * The JSON key is named explicitly, so the field can be renamed and still read bundleData.
     */
    @JSONField(name = "bundleData")
    public List<BundleDataModel> bundleData;


    public static class BundleDataModel implements Serializable {

        public String bundleName;      // 对应ReactComponent的bundleName
        public String fileName;        // 全量包包名
        public String localFilePath;        // 用于渲染的本地地址 即 下载包名对应的渲染包名
        public String packageName;
        /**
         * toString prints this through PackageAndVersion.toString, which in turn prints the nested
         * Package.
         */
        public PackageAndVersionEntity.PackageAndVersion packageAndVersion;

        @Override
        public String toString() {
            return "BundleDataModel{" +
                    "bundleName='" + bundleName + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", packageAndVersion=" + packageAndVersion +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ProjectJsonModel{" +
                "bundleData=" + bundleData +
                '}';
    }
}
