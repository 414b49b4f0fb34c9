/*
 * Monitor-type statistic event with a fixed event ID that always carries line, tk_line and
 * tk_platform. Extra key-value pairs are copied in through chained addParams calls.
 */
package com.torsavex.beetle.mp.aml.monitor;

import android.text.TextUtils;

import com.torsavex.awesome.growing2.StatisticTrack;
import com.torsavex.awesome.growing2.StatisticTrackType;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;

import java.util.Map;

public class TrackingMonitorTrack extends StatisticTrack {

    public TrackingMonitorTrack() {
        // line and tk_line both take the line value of the global config.
        super(StatisticTrackType.monitor, null, null);
        // line
        addParam("line", Common.getService(IGlobalService.class).getGlobalConfig().getLine());
        // tk_line
        addParam("tk_line", Common.getService(IGlobalService.class).getGlobalConfig().getLine());
        // tk_platform
        addParam("tk_platform", "5");
    }

    @Override
    public String getEventId() {
        return "6662022000000";
    }


    public TrackingMonitorTrack addParams(Map<String, String> params) {
        // A null or empty map leaves the track unchanged, entries with empty keys are skipped, and
        // this is returned for chaining.
        if (CollectionUtil.isMapEmpty(params)) {
            return this;
        }
        for (String key : params.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            addParam(key, params.get(key));
        }
        return this;
    }
}
