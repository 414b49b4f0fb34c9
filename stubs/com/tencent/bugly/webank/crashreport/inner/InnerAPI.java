// Stand-in for the copy of Bugly carried inside the WeBank face SDK (no registry serves it): the
// application context it keeps, set when the face SDK is initialised.
package com.tencent.bugly.webank.crashreport.inner;

import android.content.Context;

public class InnerAPI {
    public static Context context;
}
