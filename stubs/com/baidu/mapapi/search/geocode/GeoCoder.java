// Stand-in for the Baidu map SDK (its served form loads a native library). Reverse geocoding hands on to
// android.location.Geocoder (off the main thread; the result comes on the main thread): each
// address found becomes a place; none, or no geocoder, gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the reverse lookup is offered here, unlike the SDK's GeoCoder, which also has
 * geocode(GeoCodeOption), so onGetGeoCodeResult is never called from this class.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(() -> {
            final ReverseGeoCodeResult result = lookUp(option.location);
            handler.post(() -> {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            });
        }, "GeoCoder").start();
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng ll) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return result;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(ll.latitude, ll.longitude, 10);
            if (addresses == null || addresses.isEmpty()) {
                return result;
            }
            List<PoiInfo> pois = new ArrayList<>();
            for (Address a : addresses) {
                PoiInfo poi = new PoiInfo();
                poi.name = a.getFeatureName();
                poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare();
                poi.city = a.getLocality();
                poi.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : ll;
                pois.add(poi);
            }
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = ll;
            result.address = pois.get(0).address;
            result.poiList = pois;
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        return result;
    }

    public void destroy() {
        listener = null;
    }
}
