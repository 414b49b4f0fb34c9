// Stand-in for the Baidu location SDK (its served form loads a native library). Hands on to Android's
// LocationManager: start() asks the network provider (Battery_Saving) or GPS and network for
// fixes, gives each as a BDLocation (network fixes as TypeNetWorkLocation, GPS as TypeGpsLocation)
// in the coordinates the option asks for (WGS-84 converted to GCJ-02 or BD-09 by the published
// formulas), and gives TypeCriteriaException when no provider can be used. A scan span below
// 1000 ms gives one result per start.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile boolean agreePrivacy;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
            if (option.scanSpan < 1000) {
                removeUpdates();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (lm != null && agreePrivacy) {
            // GPS is asked whenever the mode isn't Battery_Saving and the provider is on;
            // option.openGps is never read here, while Baidu's client uses GPS only when openGps
            // is set.
            if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                    && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                    && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                providers.add(LocationManager.NETWORK_PROVIDER);
            }
        }
        boolean requested = false;
        for (String provider : providers) {
            try {
                lm.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0f, androidListener,
                        Looper.getMainLooper());
                requested = true;
            } catch (SecurityException | IllegalArgumentException ignore) {
            }
        }
        if (!requested) {
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeCriteriaException);
            handler.post(() -> deliver(failed));
        }
    }

    public void stop() {
        started = false;
        removeUpdates();
    }

    private void removeUpdates() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(androidListener);
        }
    }

    private void deliver(BDLocation location) {
        List<BDAbstractLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener l : copy) {
            l.onReceiveLocation(location);
        }
    }

    /**
     * Only TypeGpsLocation or TypeNetWorkLocation come from here, and start() adds only
     * TypeCriteriaException, so TypeCacheLocation, TypeOffLineLocation and TypeNetWorkException
     * never reach listeners from this stub, unlike Baidu's client.
     */
    private BDLocation toBDLocation(Location location) {
        BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        double[] ll = convert(location.getLatitude(), location.getLongitude(), option.coorType);
        bd.setLatitude(ll[0]);
        bd.setLongitude(ll[1]);
        bd.setRadius(location.getAccuracy());
        bd.setTime(location.getTime());
        bd.setCoorType(option.coorType);
        return bd;
    }

    /** WGS-84 to the asked coordinate type ("gcj02", "bd09ll"; anything else stays WGS-84). */
    static double[] convert(double lat, double lng, String coorType) {
        if (!"gcj02".equals(coorType) && !"bd09ll".equals(coorType)) {
            return new double[]{lat, lng};
        }
        double[] gcj = wgsToGcj(lat, lng);
        if ("gcj02".equals(coorType)) {
            return gcj;
        }
        double x = gcj[1];
        double y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
