/*
 * Page timing works in pairs keyed by page name: a start records the time and the matching end
 * consumes it, so an end without a start, or a second end, reports nothing. The map is guarded by
 * its own lock, so pages may start and end on different threads. The uid and account type are only
 * stored, returned and logged here.
 */
package com.cylavik.im.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 切面(aop)上报统计的入口：事件交给 StatisticsManager 当前的统计实现；
 * 账号和页面停留只在这里记录，页面结束时以 "page_end" 事件上报页面名和停留时长(毫秒)
 */
public class StatisticsAgent {
    private static final String TAG = "StatisticsAgent";

    private String accountType;
    private String uid;
    private final Map<String, Long> pageStartTimes = new HashMap<>();

    private static class Holder {
        private static final StatisticsAgent instance = new StatisticsAgent();
    }

    public static StatisticsAgent getInstance() {
        return Holder.instance;
    }

    private StatisticsAgent() {
    }

    public void signIn(String uid) {
        // Signing in without an account type clears any earlier one to null.
        signIn(null, uid);
    }

    public void signIn(String accountType, String uid) {
        this.accountType = accountType;
        this.uid = uid;
        Log.i(TAG, "signIn uid=" + uid + ", accountType=" + accountType);
    }

    public void signOff() {
        Log.i(TAG, "signOff uid=" + uid);
        uid = null;
        accountType = null;
    }

    public String getUid() {
        return uid;
    }

    public void onPageStart(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            synchronized (pageStartTimes) {
                // Starting a page again before it ends overwrites the time, so only the latest
                // start is measured.
                pageStartTimes.put(pageName, System.currentTimeMillis());
            }
        }
    }

    /**
     * The page name is the context's class name, so the end must be reported with a context of the
     * same class to match.
     */
    public void onPageStart(Context context) {
        if (context != null) {
            onPageStart(context.getClass().getName());
        }
    }

    public void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Long start;
        synchronized (pageStartTimes) {
            start = pageStartTimes.remove(pageName);
        }
        if (start != null) {
            Map<String, String> params = new HashMap<>();
            params.put("page", pageName);
            // Wall-clock difference, e.g. start 10,000 and end 13,500 reports "3500"; a clock
            // change between the two calls can skew it.
            params.put("duration", String.valueOf(System.currentTimeMillis() - start));
            StatisticsManager.getInstance().onEventWithParams(null, "page_end", params);
        }
    }

    public void onPageEnd(Context context) {
        if (context != null) {
            onPageEnd(context.getClass().getName());
        }
    }

    public void onEvent(Context context, String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsManager.getInstance().onEvent(context, eventId);
        }
    }

    public void onEvent(Context context, String eventId, Map<String, String> params) {
        if (!TextUtils.isEmpty(eventId)) {
            StatisticsManager.getInstance().onEventWithParams(context, eventId, params);
        }
    }

    /**
     * duration 随参数一起上报
     */
    public void onEvent(Context context, String eventId, Map<String, String> params, int duration) {
        // Copies params so the caller's map is not changed, and a "duration" key already in it is
        // overwritten; a null params becomes a map holding only the duration.
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        all.put("duration", String.valueOf(duration));
        onEvent(context, eventId, all);
    }
}
