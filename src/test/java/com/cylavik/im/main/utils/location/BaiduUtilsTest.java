/*
 * Checks two BaiduUtils helpers: calcDistance when a point is missing, and smoothLocation on the
 * first fix.
 */
package com.cylavik.im.main.utils.location;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.LinkedList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduUtilsTest {
    @Test
    public void missingPointGivesMinusOne() {
        // A null point yields -1 rather than a distance or an exception. The zero delta requires
        // it exactly.
        assertEquals(-1, BaiduUtils.calcDistance(null, new LatLng(40.0, 116.0)), 0);
    }

    @Test
    public void firstFixesAreKeptUnsmoothed() {
        LinkedList<LocationEntity> fixes = new LinkedList<>();
        BDLocation loc = new BDLocation();
        loc.setLatitude(39.9);
        loc.setLongitude(116.4);
        Bundle out = BaiduUtils.smoothLocation(loc, fixes);
        // With no earlier fixes there is nothing to smooth, so iscalculate is 0 and the fix is
        // stored as given.
        assertEquals(0, out.getInt("iscalculate"));
        assertEquals(1, fixes.size());
        assertEquals(116.4, fixes.get(0).getLocation().getLongitude(), 0);
    }
}
