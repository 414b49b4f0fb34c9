package com.zalterix.sdk.live.lib.utils

/**
 * 直播字符串工具类
 */
object LiveStringUtil {

    /**
     * Null or "" is empty; blank text is not.
     */
    @JvmStatic
    fun isEmpty(text: String?): Boolean {
        return text == null || text.isEmpty()
    }

    /**
     * Valid text holds something besides whitespace.
     */
    @JvmStatic
    fun isValid(text: String?): Boolean {
        return text != null && text.trim().isNotEmpty()
    }

    /**
     * Two nulls are equal; null never equals text.
     */
    @JvmStatic
    fun equals(a: String?, b: String?): Boolean {
        return a == b
    }
}
