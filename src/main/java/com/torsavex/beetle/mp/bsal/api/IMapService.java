/*
 * Declares a single call that starts map navigation to a latitude, longitude and address, and
 * returns a boolean.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;

import com.torsavex.galaxy.common.base.Service;

public interface IMapService extends Service {

    boolean startMapNavigation(Context context, double lat, double lng, String address, boolean selectChoice);

}
