package com.zalterix.sdk.live.lib.utils

/**
 * 直播数字工具类
 */
object LiveNumberUtil {

    /**
     * Text that is not a whole number (or null) gives 0.
     */
    @JvmStatic
    fun getInt(text: String?): Int {
        return text?.trim()?.toIntOrNull() ?: 0
    }
}
