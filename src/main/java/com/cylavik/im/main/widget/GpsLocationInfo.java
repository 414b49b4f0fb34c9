/*
 * Gives GetLocationAction a fixed latitude and longitude in the form of an Android Location.
 */
package com.cylavik.im.main.widget;

import android.location.Location;
import android.location.LocationManager;

import com.cylavik.im.main.utils.js.GetLocationAction;

class GpsLocationInfo extends GetLocationAction.LocationInfo {

    GpsLocationInfo(GuaGuaWebView webView, GetLocationAction action, double latitude, double longitude) {
        // The parent is an inner class of GetLocationAction, so this qualified super call needs an
        // enclosing action instance.
        action.super();
        this.webView = webView;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    final GuaGuaWebView webView;

    final double latitude;

    final double longitude;

    Location location;

    @Override
    public Location getLocation() {
        // Builds a new Location on every call, tagged with the GPS provider name, and keeps the
        // latest one in the location field.
        location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
