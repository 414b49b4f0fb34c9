// Stand-in for the Baidu map SDK (its served form loads a native library): a point in spherical Mercator
// metres.
package com.baidu.platform.comapi.basestruct;

public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
