/*
 * Default backend that StatisticsManager picks when no other is supplied. init and both event
 * methods have empty bodies, so every call is accepted and discarded.
 */
package com.cylavik.im.statistics.impl;

import android.content.Context;

import com.cylavik.im.statistics.action.IStatistics;

import java.util.Map;

/**
 * 空实现
 */
public class UmengStatisticsImpl implements IStatistics {

    @Override
    public void init(Context context, String appKey, String channelId) {
    }

    @Override
    public void onEvent(Context context, String eventId) {
    }

    @Override
    public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
    }

}
