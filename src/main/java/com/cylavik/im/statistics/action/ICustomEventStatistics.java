package com.cylavik.im.statistics.action;

import android.content.Context;

import java.util.Map;

/**
 * Contract for reporting events. StatisticsManager replaces a null context with its stored one
 * before calling these.
 */
public interface ICustomEventStatistics {
    /**
     * 统计事件
     *
     * @param context 上下文环境
     * @param eventId 需要统计的事件
     */
    void onEvent(Context context, String eventId);

    /**
     * 统计事件，包括了参数的统计
     *
     * @param context 上下文环境
     * @param eventId 需要统计的事件
     * @param params  需要统计的参数
     */
    void onEventWithParams(Context context, String eventId, Map<String, String> params);
}
