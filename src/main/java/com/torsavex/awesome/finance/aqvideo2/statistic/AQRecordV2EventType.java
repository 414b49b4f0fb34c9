package com.torsavex.awesome.finance.aqvideo2.statistic;

/**
 * The kinds of AQ video events; StatisticTool writes the name as event_type.
 */
public enum AQRecordV2EventType {
    TYPE_PARAMS,
    TYPE_PERMISSION,
    TYPE_ENVIRONMENT_CHECK,
    TYPE_NET,
    TYPE_MEDIA_PLAY,
    TYPE_AUDITION,
    TYPE_RECORD,
    TYPE_ANALYZE_AUDIO,
    TYPE_CLICK
}
