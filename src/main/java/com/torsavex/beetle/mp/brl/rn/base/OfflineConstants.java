/*
 * Static slots shared across the process for the current and latest RN package versions and the
 * latest package's data; they hold null until something assigns them.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import java.util.Map;

public class OfflineConstants {
    public static String currentVersion;
    public static String latestVersion;
    public static Map<String, Object> latestRnPackage;
}
