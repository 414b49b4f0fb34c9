// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the page's overall timer. It only counts; when it runs out it logs, since the SDK's own timeout
// handling (through its face detector) is not here.
package com.webank.faceaction.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.webank.normal.tools.WLogger;

public class TimeoutTimer {

    private final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expired = new Runnable() {
        @Override
        public void run() {
            WLogger.e("TimeoutTimer", "timed out after " + timeoutMillis + " ms");
        }
    };

    public TimeoutTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start(Context context) {
        handler.removeCallbacks(expired);
        handler.postDelayed(expired, timeoutMillis);
    }

    public void cancel() {
        handler.removeCallbacks(expired);
    }
}
