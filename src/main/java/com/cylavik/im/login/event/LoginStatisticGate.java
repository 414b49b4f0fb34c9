/*
 * Static switch, false unless changed, that login tracking checks before committing events.
 */
package com.cylavik.im.login.event;

/**
 * @Description: 登录埋点闸门控制
 */

public class LoginStatisticGate {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
