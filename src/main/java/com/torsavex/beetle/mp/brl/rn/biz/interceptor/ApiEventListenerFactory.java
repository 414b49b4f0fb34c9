/*
 * Times each OkHttp call and reports it to the tracking monitor. The factory hands out a fresh
 * listener per call, and callStart records the start time. callEnd or callFailed then build a map
 * of source, url, method, duration, success flag and, on failure, the error message. Exceptions
 * from reporting are caught inside report, so they never reach the call.
 */
package com.torsavex.beetle.mp.brl.rn.biz.interceptor;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.galaxy.common.base.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Gives each call a listener that reports the call's url, duration and outcome to the monitor,
 * under the source given (e.g. "source-react-native").
 */
public class ApiEventListenerFactory implements EventListener.Factory {

    private final String mSource;

    public ApiEventListenerFactory() {
        this("");
    }

    public ApiEventListenerFactory(String source) {
        // A null source becomes the empty string, so the source entry is never null.
        mSource = source == null ? "" : source;
    }

    @NonNull
    @Override
    public EventListener create(@NonNull Call call) {
        // A new listener is made for each call because mStart belongs to one call. A shared
        // listener would mix the start times of concurrent calls.
        return new ApiEventListener(mSource);
    }

    static final class ApiEventListener extends EventListener {
        private final String mSource;
        private long mStart;

        ApiEventListener(String source) {
            mSource = source;
        }

        @Override
        public void callStart(@NonNull Call call) {
            mStart = System.currentTimeMillis();
        }

        @Override
        public void callEnd(@NonNull Call call) {
            report(call, true, null);
        }

        @Override
        public void callFailed(@NonNull Call call, @NonNull IOException ioe) {
            report(call, false, ioe);
        }

        private void report(Call call, boolean success, IOException error) {
            Map<String, String> params = new HashMap<>();
            // The source is sent both as a parameter here and as the first argument of
            // reportMonitor.
            params.put("source", mSource);
            params.put("url", call.request().url().toString());
            params.put("method", call.request().method());
            // Milliseconds since callStart. For example, a start of 1000 and an end of 1250 give
            // "250".
            params.put("duration", String.valueOf(System.currentTimeMillis() - mStart));
            params.put("success", String.valueOf(success));
            if (error != null) {
                // String.valueOf stores a null message as the text "null".
                params.put("error", String.valueOf(error.getMessage()));
            }
            try {
                Common.getService(ITrackingMonitorService.class).reportMonitor(mSource, "api", params);
            } catch (Exception e) {
                // no monitor registered: the event is dropped
            }
        }
    }
}
