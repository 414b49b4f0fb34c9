// Stand-in for Tencent Mars's BaseEvent (the Mars long-link library is native and not served): the
// app's lifecycle events; coming to the foreground makes sure the long link is up.
package com.tencent.mars;

import com.tencent.mars.stn.StnLogic;

public class BaseEvent {

    public static void onForeground(boolean forground) {
        if (forground) {
            StnLogic.makesureLongLinkConnected();
        }
    }
}
