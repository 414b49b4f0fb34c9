/*
 * Routes statistics calls through a single shared instance to a pluggable IStatistics backend.
 * initStatistics must run first: it picks the backend (UmengStatisticsImpl when none is given) and
 * stores a context, falling back to Utils.getContext(). Until then statistics is null, and init,
 * onEvent and onEventWithParams do nothing. The event methods use the stored context when the
 * caller passes null.
 */
package com.cylavik.im.statistics;

import android.content.Context;

import com.cylavik.im.statistics.action.IStatistics;
import com.cylavik.im.statistics.impl.UmengStatisticsImpl;
import com.cylavik.im.statistics.utils.Utils;

import java.util.Map;

/**
 * Statistics 默认实现类为 UmengStatisticsImpl，调用 initStatistics 进行初始化
 * 也可以传入自己实现的第三方统计
 */
public class StatisticsManager implements IStatistics {
    private Context context;

    private IStatistics statistics;

    /**
     * Holder idiom: instance is created once, when getInstance first touches this nested class and
     * the JVM initialises it.
     */
    private static class StatisticsManagerHolder {
        private static StatisticsManager instance = new StatisticsManager();
    }

    public static StatisticsManager getInstance() {
        return StatisticsManagerHolder.instance;
    }

    @Override
    public void init(Context context, String appKey, String version) {
        if (statistics != null) {
            statistics.init(context, appKey, version);
        }
    }

    @Override
    public void onEvent(Context context, String eventId) {
        if (statistics != null) {
            // A null context is replaced by the one saved in initStatistics before being handed to
            // the backend.
            if (context == null) {
                context = this.context;
            }
            statistics.onEvent(context, eventId);
        }
    }

    @Override
    public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        if (statistics != null) {
            if (context == null) {
                context = this.context;
            }
            statistics.onEventWithParams(context, eventId, params);
        }
    }

    public void initStatistics(Context context, IStatistics statistics, String appKey, String version) {
        if (statistics == null) {
            this.statistics = new UmengStatisticsImpl();
        } else {
            this.statistics = statistics;
        }
        this.context = context == null ? Utils.getContext() : context;
        // init receives the context stored above, including the fallback.
        init(this.context, appKey, version);
    }
    private StatisticsManager() {

    }

}
