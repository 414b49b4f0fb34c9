// Stand-in for the Baidu navigation SDK (no registry serves it): whether the route has ended.
package com.baidu.navisdk.pronavi.data.vm;

public class NaviStatusViewModel {

    private boolean arrived;

    public void onArrived() {
        arrived = true;
    }

    public boolean isArrived() {
        return arrived;
    }
}
