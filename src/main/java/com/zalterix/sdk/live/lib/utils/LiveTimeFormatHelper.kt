/*
 * Parses date-time strings in the device locale and either reformats them or turns them into epoch
 * milliseconds.
 */
package com.zalterix.sdk.live.lib.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 直播时间工具类
 */
object LiveTimeFormatHelper {


    fun getYMDHM(time: String): String {
        // Parses and then formats the text with the same pattern. Parse reads only the leading
        // match, so any seconds are dropped. On parse failure the input is returned unchanged, so
        // "bad" stays "bad".
        return try {
            val FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val d = FORMAT.parse(time)
            FORMAT.format(d)
        } catch (e: ParseException) {
            time
        }

    }

    /**
     * Returns 0 for empty input and for text that does not start with the full seconds pattern, so
     * 0 also means failure.
     */
    fun getTimeStamp(time: String?): Long {
        if (LiveStringUtil.isEmpty(time)) {
            return 0L
        }
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.getDefault()
        )
        var date: Date
        return try {
            date = simpleDateFormat.parse(time)
            date.time
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Same as getTimeStamp, but with minute precision.
     */
    fun getTimeStampByYMDHM(time: String?): Long {
        if (LiveStringUtil.isEmpty(time)) {
            return 0L
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        var date: Date
        return try {
            date = simpleDateFormat.parse(time)
            date.time
        } catch (e: ParseException) {
            0L
        }

    }

}
