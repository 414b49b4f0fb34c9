package com.torsavex.awesome.file.upload2.common;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The storage a file is kept in, told by its identifier: a URL on the storage's host, or a key
 * whose first path segment names the storage ("kodo/..."). The number goes into GZShowFileModel.
 */
public enum FilePrefixNameEnum {
    UNKNOWN("", "0"),
    BOS("bos", "1"),
    OSS("oss", "2"),
    P3("p3", "3"),
    AWS("aws", "4"),
    KODO("kodo", "5"),
    MINIO("minio", "6"),
    QUEEN("queen", "7");

    public final String prefix;
    public final String number;

    FilePrefixNameEnum(String prefix, String number) {
        this.prefix = prefix;
        this.number = number;
    }

    public static FilePrefixNameEnum of(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return UNKNOWN;
        }
        String head;
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            String host = Uri.parse(fileName).getHost();
            head = host == null ? "" : host.split("\\.")[0];
        } else {
            int slash = fileName.indexOf('/');
            head = slash > 0 ? fileName.substring(0, slash) : "";
        }
        for (FilePrefixNameEnum value : values()) {
            if (value != UNKNOWN && (head.equalsIgnoreCase(value.prefix) || head.toLowerCase().startsWith(value.prefix + "-"))) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public static String checkPrefixName(String fileName) {
        return of(fileName).number;
    }
}
