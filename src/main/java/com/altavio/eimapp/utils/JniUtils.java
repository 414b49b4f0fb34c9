/*
 * Loads the native library when the class loads; both key getters are implemented natively.
 */
package com.altavio.eimapp.utils;

/**
 * jni工具类
 */
public class JniUtils {

    static {
        System.loadLibrary("fuu");
    }

    public static native String getStringEncodeKey();

    public static native String getAppendSecretKey();

}
