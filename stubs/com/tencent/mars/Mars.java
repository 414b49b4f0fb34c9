// Stand-in for Tencent Mars's Mars entry point (the Mars long-link library is native and not
// served): brings the long link's client (StnLogic) up and down.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

import com.tencent.mars.stn.StnLogic;

public class Mars {

    private static volatile Context context;

    public static void init(Context appContext, Handler handler) {
        context = appContext;
    }

    public static void onCreate(boolean isFirstStartup) {
        if (context == null) {
            throw new IllegalStateException("Mars.init must be called before Mars.onCreate");
        }
        StnLogic.onCreate();
    }

    public static void onDestroy() {
        StnLogic.onDestroy();
    }
}
