package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.presenter.contract.fragment.LocationContract;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** Picking a location: a move by hand asks for the places there (none known here: the error shows and sending is off), a move by the code does not; a failed fix is shown, a GPS fix moves the map there. */
@RunWith(RobolectricTestRunner.class)
public class LocationPresenterTest {

    @Test
    public void aMoveByHandListsThePlacesThereAndAFailedFixIsShown() throws Exception {
        MainApplication app = MainApplication.getInstance();
        SDKInitializer.initialize(app); // as the main screen does
        ApiServer.Calls calls = new ApiServer.Calls();
        LocationPresenter presenter = new LocationPresenter();
        presenter.attachView(calls.view(LocationContract.View.class));
        BaiduMap map = new MapView(app).getMap();
        presenter.bindMap(map); // no saved location: the map's moves are followed
        presenter.initServices();
        assertEquals("位置获取失败：62", waitShown(calls)[2]); // no location provider here: the client's first report is a failed fix

        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(30.0, 120.0))); // a move the code did not start, as a drag is told
        assertEquals(true, calls.waitFor("showCenterMarker")[0]);
        Object[] shown = waitShown(calls); // no places known on this machine: the error is shown, the send button off
        assertNull(shown[0]);
        assertEquals(true, shown[1]);
        assertEquals("RESULT_NOT_FOUND", shown[2]);
        assertEquals(false, calls.waitFor("updateRightTvState")[0]);

        presenter.animateMapTo(new com.baidu.mapapi.model.LatLng(31.0, 121.0)); // the map reports this move too
        UiRun.threadsEnded(thread -> "GeoCoder".equals(thread.getName())); // a lookup, had one started, has answered
        ShadowLooper.idleMainLooper();
        assertEquals(false, calls.names.contains("poiDisplay"));

        BDLocation fix = new BDLocation(); // a GPS fix moves the map there
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        presenter.locationListener.onReceiveLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals(true, calls.waitFor("showCenterMarker")[0]); // the map moves to the fix
        presenter.stopLocation();
        presenter.destroyGeoCoder();
    }

    private static Object[] waitShown(ApiServer.Calls calls) throws InterruptedException {
        UiRun.waitUntil(() -> calls.names.contains("poiDisplay"));
        Object[] args = calls.waitFor("poiDisplay");
        calls.names.clear();
        return args;
    }
}
