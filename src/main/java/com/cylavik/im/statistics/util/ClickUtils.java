/*
 * Two static helpers: a parser for key=value pairs joined by '&', and a per-view click throttle.
 */
package com.cylavik.im.statistics.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 点击统计与防重复点击
 */
public class ClickUtils {

    /**
     * Weak keys let a discarded View be collected along with its last click time.
     */
    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * "key1=value1&key2=value2" -> map，没有 '=' 的项忽略
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            // index > 0 skips pairs with no '=' or an empty key, and the split is at the first
            // '=', so "a=1&b&c=x=y" gives {a=1, c=x=y}.
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }

    /**
     * 同一个 View 距上次被放行的点击不足 interval 毫秒时返回 true(本次点击应丢弃)
     */
    public static synchronized boolean isClickTooFrequent(View view, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        if (last != null && now - last < interval) {
            return true;
        }
        // Only passed clicks update the time: with interval 500, clicks at 1000, 1300 and 1600 ms
        // pass, drop, pass.
        lastClickTimes.put(view, now);
        return false;
    }
}
