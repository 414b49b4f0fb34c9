/*
 * Gets the device location through the platform LocationManager. startLocation checks permission
 * first, then whether location is on, and then picks a provider. It answers from the last known
 * fix when there is one, and otherwise registers a one-shot update request on the main looper.
 * Every outcome passes through deliver or fail, which store latitude and longitude as strings and
 * call the caller's listener. mLocationManager and mUpdateListener are shared state: a new request
 * or stopLocationForce removes the previous update listener, so at most one request is pending.
 */
package com.torsavex.beetle.mp.bsl.lbs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.torsavex.beetle.mp.bsal.api.ILBSService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location through the platform LocationManager: the last fix is kept as latitude / longitude
 * strings and handed to the caller's listener and to the registered listeners.
 */
public class LBSServiceImpl implements ILBSService {

    /**
     * CopyOnWriteArrayList allows registering and iterating from different threads without
     * locking; registerLatLngListener keeps out nulls and duplicates.
     */
    private final List<OnLatLngListener> mLatLngListeners = new CopyOnWriteArrayList<>();
    /**
     * These are volatile so readers on other threads see the latest fix. They are "" before the
     * first fix and after clearLocationInfo, and a failure leaves the previous values in place.
     */
    private volatile String mLatitude = "";
    private volatile String mLongitude = "";
    /**
     * Only read when choosing the provider: Device_Sensors forces GPS whenever GPS is allowed.
     */
    private BDLocationModel mLocationModel = BDLocationModel.Hight_Accuracy;
    /**
     * Fetched lazily by locationManager() and reused afterwards.
     */
    private LocationManager mLocationManager;
    /**
     * The pending update request, or null when none is registered.
     */
    private android.location.LocationListener mUpdateListener;

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void startLocation(Context context) {
        startLocation(context, false, null);
    }

    @Override
    public void startLocation(Context context, LocationListener locationListener) {
        startLocation(context, false, locationListener);
    }

    @Override
    public void startLocation(Context context, boolean openServer) {
        startLocation(context, openServer, null);
    }

    /**
     * openServer: when location is off, open the system location settings.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void startLocation(Context context, boolean openServer, LocationListener locationListener) {
        Context app = context.getApplicationContext();
        // Either fine or coarse permission passes this check. Without one, the listener gets the
        // permission failure code and no request is made.
        if (!isOpenLocationPermission()) {
            fail(locationListener, SOURCE_LOCATION_FAIL_PERMISSION, "location permission not granted");
            return;
        }
        if (!isOpenLocationService()) {
            // Opening the settings screen does not wait for the user: this call still fails, and
            // the caller has to start again once location is on.
            if (openServer) {
                openGpsSetting();
            }
            fail(locationListener, SOURCE_LOCATION_FAIL_GPS, "location service off");
            return;
        }
        LocationManager manager = locationManager(app);
        // From Android 12 (S) this is true whatever was granted. Below S, only a granted fine
        // permission allows GPS; with coarse only, the network provider is used.
        boolean gpsAllowed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Traced: GPS not allowed gives NETWORK. GPS allowed with Device_Sensors gives GPS. GPS
        // allowed with Hight_Accuracy gives NETWORK if the network provider is enabled, else GPS.
        String provider = !gpsAllowed ? LocationManager.NETWORK_PROVIDER
                : mLocationModel == BDLocationModel.Device_Sensors ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : LocationManager.GPS_PROVIDER;
        // A cached fix answers at once with no update request. It may be old.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            deliver(last, locationListener);
            return;
        }
        // Drops any earlier pending request so only one update listener is registered; the earlier
        // caller's listener will then get no answer.
        stopLocationForce();
        mUpdateListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // Removing updates before delivering makes the request one-shot: later fixes do
                // not reach the listener again.
                stopLocationForce();
                deliver(location, locationListener);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                // Turning the provider off while waiting ends the request with the same failure
                // code as location being off.
                stopLocationForce();
                fail(locationListener, SOURCE_LOCATION_FAIL_GPS, "location provider disabled");
            }
        };
        // Zero minimum time and distance take the first fix available; callbacks arrive on the
        // main thread.
        manager.requestLocationUpdates(provider, 0L, 0f, mUpdateListener, Looper.getMainLooper());
    }

    private void deliver(Location location, LocationListener locationListener) {
        // String.valueOf on the double, so a latitude of 31.5 is stored as "31.5".
        mLatitude = String.valueOf(location.getLatitude());
        mLongitude = String.valueOf(location.getLongitude());
        if (locationListener != null) {
            locationListener.onLocation(mLatitude, mLongitude);
        }
        notifyLatLngListeners(true, mLatitude, mLongitude);
    }

    private void fail(LocationListener locationListener, int code, String msg) {
        if (locationListener != null) {
            locationListener.onLocationFail(code, msg);
        }
        // On failure the registered listeners get the stored coordinates, which are from an
        // earlier fix or "".
        notifyLatLngListeners(false, mLatitude, mLongitude);
    }

    private LocationManager locationManager(Context context) {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        return mLocationManager;
    }

    @Override
    public void stopLocationForce() {
        // Unregisters only when both exist; the listener is cleared either way, so calling this
        // twice is harmless.
        if (mLocationManager != null && mUpdateListener != null) {
            mLocationManager.removeUpdates(mUpdateListener);
        }
        mUpdateListener = null;
    }

    @Override
    public void clearLocationInfo() {
        mLatitude = "";
        mLongitude = "";
    }

    @Override
    public String getLatitude() {
        return mLatitude;
    }

    @Override
    public String getLongitude() {
        return mLongitude;
    }

    /**
     * The accuracy argument is ignored; this returns the same value as getLatitude().
     */
    @Override
    public String getLatitude(String accuracy) {
        return mLatitude;
    }

    @Override
    public String getLongitude(String accuracy) {
        return mLongitude;
    }

    @Override
    public void registerLatLngListener(OnLatLngListener listener) {
        // The duplicate check uses equals; a null listener is ignored.
        if (listener != null && !mLatLngListeners.contains(listener)) {
            mLatLngListeners.add(listener);
        }
    }

    @Override
    public void unregisterLatLngListener(OnLatLngListener listener) {
        mLatLngListeners.remove(listener);
    }

    @Override
    public void openGpsSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is required because the activity is started from the application context, not
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Common.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public boolean isOpenLocationPermission() {
        Context context = Common.getInstance().getApplicationContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isOpenLocationService() {
        // Uses the application context from Common, so this works before any startLocation call
        // has cached the manager.
        return LocationManagerCompat.isLocationEnabled(locationManager(Common.getInstance().getApplicationContext()));
    }

    /**
     * The permissions to ask for: "reduced" wants only the coarse one.
     */
    @Override
    public String[] showRequestPermission(String accuracy) {
        // The constant is compared against the argument, so a null accuracy asks for both
        // permissions.
        if (LOCATION_REDUCED_MODE.equals(accuracy)) {
            return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public BDLocationModel getBDLocationModel() {
        return mLocationModel;
    }

    @Override
    public void setBDLocationModel(BDLocationModel bdLocationModel) {
        // A null model is ignored and the current one is kept.
        if (bdLocationModel != null) {
            mLocationModel = bdLocationModel;
        }
    }

    /**
     * OnLatLngListener declares no callback, so the registered listeners are only kept.
     */
    @Override
    public void notifyLatLngListeners(boolean isSuccess, String latitude, String longitude) {
    }
}
