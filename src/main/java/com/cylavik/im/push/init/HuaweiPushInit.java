/*
 * Holds only a private constructor, so it cannot be instantiated.
 */
package com.cylavik.im.push.init;

public class HuaweiPushInit {
    private HuaweiPushInit(){

    }
}
