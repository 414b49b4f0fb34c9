/*
 * Holds the key names used in statistic records. The first group describes the SDK and the device
 * it runs on, and the second identifies the application and its version.
 */
package com.torsavex.awesome.finance.aqvideo2.statistic;

/**
 * 埋点常量定义
 */
public class StatisticConstants {

    public static final String SDK_VERSION = "aq_sdk_version";
    public static final String SDK_DEVICE_OSV = "aq_sdk_osv";
    public static final String SDK_DEVICE_NAME = "aq_sdk_device_name";
    public static final String SDK_DEVICE_BRAND = "aq_sdk_device_brand";
    public static final String SDK_DEVICE_CPU = "aq_sdk_device_cpu";
    public static final String SDK_TARGET_LINE = "aq_sdk_target_line";

    public static final String APPLY_ID = "apply_id";
    public static final String APP_VERSION = "app_version";

}
