/*
 * Drives a Baidu map screen that either shows a saved location or lets the user pick one.
 * initServices starts the location service and creates the reverse geocoder; each location fix
 * that BaiduUtils.smoothLocation accepts is posted to a main-thread Handler. The handler centers
 * the map, draws the location dot and stops the service. In picking mode, bindMap registers the
 * presenter as map status listener: a pan by the user clears overlays, and when it ends the map
 * center is reverse-geocoded and the nearby POIs go to the view. Call setLocation before bindMap,
 * since bindMap decides the mode from it, and call initServices before any reverse geocoding.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.presenter.contract.fragment.LocationContract;
import com.cylavik.im.main.utils.location.BaiduUtils;
import com.cylavik.im.main.utils.location.LocationEntity;
import com.cylavik.im.main.utils.location.LocationService;
import com.tencent.mars.xlog.Log;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class LocationPresenter extends SuperiorPresenter<LocationContract.View>
        implements OnGetGeoCoderResultListener,
        BaiduMap.OnMapStatusChangeListener {

    private static final String TAG = "LocationPresenter";

    /**
     * Fix history passed to BaiduUtils.smoothLocation on every fix.
     */
    private LinkedList<LocationEntity> locations = new LinkedList<LocationEntity>();
    private BaiduMap baiduMap;
    private LocationService locationService;
    private Location location;
    private BitmapDescriptor markerIcon;
    private GeoCoder geoCoder;
    private boolean isProgrammaticMove = false; // 由代码移动地图时为true，跳过下一次状态变化的处理
    /**
     * Once setLocation gets a non-null location this stays true; a later null does not reset it.
     */
    private boolean hasLocation = false;

    @Inject
    public LocationPresenter() {
    }

    private BitmapDescriptor getMarkerIcon() {
        // Rebuilt when it was never created or was recycled by recycleMarkerIcon, so a marker can
        // still be drawn after a recycle.
        if (null == markerIcon || markerIcon.getBitmap().isRecycled()) {
            markerIcon = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_current_marker);
        }
        return markerIcon;
    }

    /**
     * 逆向串查询，根据经维度获取地址列表
     * @param ll 经纬度
     */
    public void reverseGeoCode(LatLng ll){
        // geoCoder is created only in initServices; results arrive in onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    public void setLocation(Location location) {
        this.location = location;
        if (null != location) {
            hasLocation = true;
        }
    }

    public void moveMap(LatLng latLng) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public void stopLocation() {
        if (null != locationService) {
            locationService.unregisterListener(locationListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops location messages still queued, so the map is not moved for a detached view.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Created on the constructing thread's looper; fixes are handed here so the map calls run on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Parcelable parcelable = msg.getData().getParcelable("loc");
                if (null != parcelable) {
                    BDLocation bdloc = (BDLocation) parcelable;
                    LatLng ll = new LatLng(bdloc.getLatitude(), bdloc.getLongitude());
                    moveMap(ll);
                    updateMyLocation(bdloc);
                    // Stops the service after the first posted fix, so the map is moved at most
                    // once per initServices.
                    stopLocation();
                }
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }

        }
    };

    /**
     * 百度位置回调监听器
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the four listed location type codes count as success; any other code, or a null
            // location, is shown as a failure with the code appended.
            if (null == location || (location.getLocType() != 161
                    && location.getLocType() != 66
                    && location.getLocType() != 61
                    && location.getLocType() != 160)) {
                view.poiDisplay(null, true, "位置获取失败：" + (null == location ? "" : location.getLocType()));
                return;
            }
            Message msg = handler.obtainMessage();
            // A null bundle means smoothLocation rejected this fix, so nothing is posted and the
            // service keeps running.
            Bundle data = BaiduUtils.smoothLocation(location, locations);
            if (null != data) {
                data.putParcelable("loc", location);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * 显示圆点
     * @param bdloc 位置参数
     */
    public void updateMyLocation(BDLocation bdloc) {
        baiduMap.setMyLocationEnabled(true);

        MyLocationData data = new MyLocationData.Builder()
                .accuracy(bdloc.getRadius())
                .direction(360)
                .latitude(bdloc.getLatitude())
                .longitude(bdloc.getLongitude()).build();

        baiduMap.setMyLocationData(data);

        // Following mode with direction enabled, a custom locked-GPS icon and the two given colour
        // values.
        MyLocationConfiguration config
                = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING,
                true,
                BitmapDescriptorFactory
                        .fromResource(R.drawable.navi_map_gps_locked),
                0xAA87CEFA,
                0x0087CEFA
        );

        baiduMap.setMyLocationConfiguration(config);
    }

    public void destroyGeoCoder() {
        if (null != geoCoder) {
            geoCoder.destroy();
        }
    }

    public void disableMyLocation() {
        if (null != baiduMap) {
            baiduMap.setMyLocationEnabled(false);
        }
    }
    public void showMarker(LatLng ll) {
        // Removes every overlay first, so only one marker is shown at a time.
        baiduMap.clear();
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(ll)
                .icon(getMarkerIcon());
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    public Location getLocation() {
        return location;
    }

    public void animateMapTo(LatLng latLng) {
        // Marks this animation as code-driven so the status callbacks neither clear the map nor
        // reverse-geocode the new center.
        isProgrammaticMove = true;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    public void bindMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        //调整地图类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //调整地图缩放等级
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        // With a saved location no listener is registered, so panning never triggers geocoding.
        if (!hasLocation) {
            baiduMap.setOnMapStatusChangeListener(this);
        }
    }

    public void initServices() {
        locationService = MainApplication.getInstance().getLocationService();
        //获取locationservice实例
        LocationClientOption mOption = locationService.getDefaultOption();
        // Battery-saving mode with bd09ll coordinates, the coordinate type the map here expects.
        mOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        mOption.setCoorType("bd09ll");
        locationService.setOption(mOption);
        locationService.registerListener(locationListener); //注册监听
        locationService.start();
        geoCoder = GeoCoder.newInstance();
        // The presenter receives geocode results itself, so one geocoder serves every
        // reverseGeoCode call.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public boolean hasLocation() {
        return hasLocation;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if(!isViewAttached()){
            return;
        }

        // An error result disables the view's right-side text and shows the error name; a null
        // result shows an empty message.
        if (null == result || result.error != SearchResult.ERRORNO.NO_ERROR) {
            view.updateRightTvState(false);
            view.poiDisplay(null, true, null == result ? "" : result.error.toString());
            return;
        }
        // A result without a location is dropped silently.
        if(result.getLocation() == null){
            return;
        }
        List<PoiInfo> pois = result.getPoiList();
        view.poiDisplay(pois, false, "");
        return;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // A user-driven pan clears the marker and shows the fixed center marker instead.
        if(!isProgrammaticMove){
            baiduMap.clear();
            view.showCenterMarker(true);
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Consumes the flag set by animateMapTo, so only the next status change is skipped.
        if(isProgrammaticMove){
            Log.i(TAG, "onMapStatusChangeFinish 手动移动地图，不请求逆地理编码");
            isProgrammaticMove = false;
            return;
        }
        if(mapStatus == null)
            return ;
        LatLng ll = mapStatus.target;
        if(ll == null)
            return;
        reverseGeoCode(ll);
    }

    public void showSavedLocation() {
        if(location == null)
            return;
        String latS = location.getLat();
        String lngS = location.getLng();
        // A failed parse keeps 0 for that coordinate: lat "31.2" with lng "abc" gives (31.2, 0).
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(latS);
            lng = Double.parseDouble(lngS);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        LatLng ll = new LatLng(lat, lng);
        // Does not set isProgrammaticMove; when the location was set before bindMap no status
        // listener is registered, so the animation triggers no geocoding.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        showMarker(ll);
    }

    public void recycleMarkerIcon() {
        if (null != markerIcon) {
            // The next getMarkerIcon call rebuilds the icon.
            markerIcon.recycle();
        }
    }

}
