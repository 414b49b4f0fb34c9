/*
 * Holds the dev server port in a static field; getDevServerPort returns 8081 until setDevPort
 * stores some other value.
 */
package com.torsavex.beetle.mp.brl.rn.base.bundle;

import android.content.Context;

import com.torsavex.awesome.utils.log.LogHelper;

/**
 * 提供调试服务的端口，未设置时使用默认端口
 */
public class GRNBundleHookProvider {

    private static final int DEFAULT_PORT = 8081;
    /**
     * -1 means unset, so setDevPort(9090) makes the port 9090 and setDevPort(-1) brings back 8081.
     */
    private static int sDevPort = -1;

    public static Integer getDevServerPort(Context context) {
        LogHelper.tag("GRN").d3("[GRNBundleHookProvider] getDevServerPort sDevPort:%s, DEFAULT_PORT:%s", sDevPort, DEFAULT_PORT);
        if (sDevPort == -1) {
            return DEFAULT_PORT;
        }
        return sDevPort;
    }

    public static void setDevPort(int devPort) {
        sDevPort = devPort;
    }

}
