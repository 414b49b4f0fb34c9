/*
 * Forwards report events to a Reporter that other code assigns to the static field, dropping
 * events while none is set.
 */
package com.torsavex.awesome.hybrid.nativeapi;

import java.util.Map;

/**
 * 统计上报类
 */
public final class Statistics {
    public static Reporter reporter;

    // 上报函数，未设置reporter时不上报
    public static void report(String event, String uri, boolean event_out, Map<String, String> extra) {
        // Read once into a local so the null check and the call use the same object.
        Reporter reporter = Statistics.reporter;
        if (reporter != null) {
            reporter.report(event, uri, event_out, extra);
        }
    }

    public interface Reporter {
        void report(String event, String uri, boolean event_out, Map<String, String> extra);
    }
}
