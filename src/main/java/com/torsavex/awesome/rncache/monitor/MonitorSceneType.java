package com.torsavex.awesome.rncache.monitor;

/**
 * The steps of a package update that are reported to the monitor, each with its code.
 */
public enum MonitorSceneType {
    OFFLINE_PACKAGE_DOWNLOAD_BEGIN(1001),
    PACKAGE_DOWNLOAD_SUCCESS(1002),
    PACKAGE_DOWNLOAD_FAIL(1003),
    PACKAGE_FINAL_SUCCESS(1004);

    private final int code;

    MonitorSceneType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
