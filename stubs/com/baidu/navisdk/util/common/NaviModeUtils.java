// Stand-in for the Baidu navigation SDK (no registry serves it): whether guidance is simulated.
package com.baidu.navisdk.util.common;

public class NaviModeUtils {

    private static volatile boolean mockMode;

    public static boolean isMockMode() {
        return mockMode;
    }

    public static void setMockMode(boolean mock) {
        mockMode = mock;
    }
}
