// Stand-in for the Baidu location SDK (its served form loads a native library): told of each location result.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
