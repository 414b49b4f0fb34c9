// Stand-in for the Baidu map SDK (its served form loads a native library): projecting a point and the
// great-circle distance between two projected points, in metres.
package com.baidu.mapapi.model;

import com.baidu.platform.comapi.basestruct.Point;

public class CoordUtil {

    private static final double R = 6378137.0;

    public static Point ll2point(LatLng ll) {
        if (ll == null) {
            return null;
        }
        double lat = Math.max(-85.05112878, Math.min(85.05112878, ll.latitude));
        double x = Math.toRadians(ll.longitude) * R;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * R;
        return new Point(x, y);
    }

    public static LatLng point2ll(Point p) {
        double lng = Math.toDegrees(p.x / R);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(p.y / R)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    public static double getDistance(Point a, Point b) {
        LatLng p = point2ll(a);
        LatLng q = point2ll(b);
        double dLat = Math.toRadians(q.latitude - p.latitude);
        double dLng = Math.toRadians(q.longitude - p.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p.latitude))
                * Math.cos(Math.toRadians(q.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * R * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
