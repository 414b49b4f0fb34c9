/*
 * Smooths Baidu location fixes against a history list of recent fixes that the caller owns.
 * smoothLocation adds up weighted speeds from each stored fix to the current one. When that sum
 * falls in a narrow band, it moves the current fix to the midpoint between it and the newest
 * stored fix. Every call appends the fix to the list and reports "iscalculate" as 1 (averaged) or
 * 0 in the returned Bundle.
 */
package com.cylavik.im.main.utils.location;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.Point;

import java.util.LinkedList;

public class BaiduUtils {
    //权重
    public static float[] speedWeights = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f};

    /**
     * 根据最近5次位置获取当前有效位置
     */
    public static Bundle smoothLocation(BDLocation curLocation, LinkedList<LocationEntity> locationList) {
        Bundle returnBundle = new Bundle();
        // With fewer than two stored fixes there is nothing to compare, so the fix is only
        // recorded.
        if (locationList.isEmpty() || locationList.size() < 2) {
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setLocation(curLocation);
            locationEntity.setTime(System.currentTimeMillis());
            returnBundle.putInt("iscalculate", 0);
            locationList.add(locationEntity);
        } else {
            // Removes only one entry per call; since every call appends one, the list holds at
            // most six here and five after trimming, which keeps speedWeights[i] in range.
            if (locationList.size() > 5)
                locationList.removeFirst();
            double averageSpeed = 0;
            for (int i = 0; i < locationList.size(); i++) {
                LatLng lastPoint = new LatLng(locationList.get(i).getLocation().getLatitude(),
                        locationList.get(i).getLocation().getLongitude());
                LatLng curPoint = new LatLng(curLocation.getLatitude(),
                        curLocation.getLongitude());
                double distance = calcDistance(lastPoint, curPoint);

                // Example: a fix stored 3000 ms ago and 60 distance units away gives 60 / 3000 /
                // 1000 = 0.00002, and at index 1 it adds 0.000004; zero elapsed time yields
                // Infinity or NaN, which fails the band test.
                double curSpeed = distance / (System.currentTimeMillis() - locationList.get(i).getTime()) / 1000;
                averageSpeed += curSpeed * speedWeights[i];
            }

            // Inside this band curLocation is changed in place to the midpoint, so the caller's
            // object carries the new coordinates.
            if (averageSpeed > 0.00000999d && averageSpeed < 0.00005d) {
                double curLongitude = curLocation.getLongitude();
                double lastLongitude = locationList.get(locationList.size() - 1).getLocation().getLongitude();
                curLongitude = (curLongitude + lastLongitude) / 2;

                double curlatitude = curLocation.getLatitude();
                double laslatitude = locationList.get(locationList.size() - 1).getLocation().getLatitude();
                curlatitude = (curlatitude + laslatitude) / 2;

                curLocation.setLongitude(curLongitude);
                curLocation.setLatitude(curlatitude);

                returnBundle.putInt("iscalculate", 1);//计算出来的位置
            } else {
                returnBundle.putInt("iscalculate", 0);
            }
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setLocation(curLocation);
            locationEntity.setTime(System.currentTimeMillis());
            locationList.add(locationEntity);
        }

        return returnBundle;
    }

    /**
     * 计算两坐标点间距离，任一点无效时返回-1
     */
    public static double calcDistance(LatLng pt1, LatLng pt2) {
        double distance = -1;

        if (pt1 != null && pt2 != null) {
            Point ptA = CoordUtil.ll2point(pt1);
            Point ptB = CoordUtil.ll2point(pt2);

            if (ptA != null && ptB != null) {
                distance = CoordUtil.getDistance(ptA, ptB);
            }

        }

        return distance;
    }
}
