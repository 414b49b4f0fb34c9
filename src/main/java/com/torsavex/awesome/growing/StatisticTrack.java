package com.torsavex.awesome.growing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The earlier tracking API (page type object, page id and class, event id set after creation,
 * commit), kept for its callers on top of the tracking SDK in growing2, which stores and uploads
 * the event.
 */
public class StatisticTrack extends com.torsavex.awesome.growing2.StatisticTrack {

    public interface IPageType {
        String getPageType();
    }

    public static class StatisticTrackType extends com.torsavex.awesome.growing2.StatisticTrackType {
        public static final StatisticTrackType MONITOR =
                new StatisticTrackType(com.torsavex.awesome.growing2.StatisticTrackType.monitor.getName());

        public StatisticTrackType(String name) {
            super(name);
        }

        public static final StatisticTrackType CLICK =
                new StatisticTrackType(com.torsavex.awesome.growing2.StatisticTrackType.click.getName());
    }

    /**
     * The page is the page class's name; the page id tells its instances apart.
     */
    public StatisticTrack(StatisticTrackType trackingType, IPageType pageType, int pageId, String className) {
        super(trackingType, pageType == null ? null : pageType.getPageType(), className);
        addParam("pageid", String.valueOf(pageId));
    }

    public StatisticTrack setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    /**
     * Empty keys or values are left out.
     */
    public StatisticTrack putParams(String key, String value) {
        addParam(key, value);
        return this;
    }

    /**
     * The event id set after creation goes into the event as well.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (eventId != null && !eventId.isEmpty()) {
            try {
                json.put("eventid", eventId);
            } catch (JSONException ignore) {
            }
        }
        return json;
    }

    public void commit() {
        track();
    }
}
