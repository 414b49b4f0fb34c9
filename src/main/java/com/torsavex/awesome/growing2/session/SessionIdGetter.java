package com.torsavex.awesome.growing2.session;

import android.app.Activity;
import android.app.Application;

import com.torsavex.awesome.utils.listener.XActivityLifecycleCallbacks;

import java.util.UUID;

/**
 * The current tracking session: a new one starts with the process, and again when the app comes
 * back to the foreground after more than 30 minutes in the background.
 */
public class SessionIdGetter implements XActivityLifecycleCallbacks {

    static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;

    private String sessionId;
    private long sessionCreatedAt;
    private int startedActivities;
    private long backgroundSince;

    public SessionIdGetter(Application application) {
        newSession();
        application.registerActivityLifecycleCallbacks(this);
    }

    private synchronized void newSession() {
        sessionId = UUID.randomUUID().toString();
        sessionCreatedAt = System.currentTimeMillis();
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    /**
     * When the session started, in milliseconds since the epoch, as text.
     */
    public synchronized String getSessionCreatedAt() {
        return String.valueOf(sessionCreatedAt);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && backgroundSince > 0
                && System.currentTimeMillis() - backgroundSince > SESSION_TIMEOUT_MILLIS) {
            newSession();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            backgroundSince = System.currentTimeMillis();
        }
    }
}
