/*
 * Singleton holding string helpers for the push module; isEmpty also treats padded or upper-case
 * forms such as " NULL " as empty.
 */
package com.cylavik.im.push.utils;

import android.text.TextUtils;

/**
 * 推送模块的小工具
 */
public class PushUtils {

    private static class Holder {
        private static final PushUtils instance = new PushUtils();
    }

    public static PushUtils getInstance() {
        return Holder.instance;
    }

    private PushUtils() {
    }

    /**
     * null、空串和 "null" 都算空
     */
    public boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value.trim());
    }
}
