// Stand-in for apkfuns jsbridge's JsStaticModule (JS bridge library, not served): the base of a
// module whose @JSBridgeMethod methods pages call; the bridge that would host it gives it its
// context.
package com.apkfuns.jsbridge.module;

import android.content.Context;

public abstract class JsStaticModule {

    Context context;

    public Context getContext() {
        return context;
    }
}
