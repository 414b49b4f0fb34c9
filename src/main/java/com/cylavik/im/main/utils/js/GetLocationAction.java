/*
 * Answers a page's getLocation request with either coordinates or an error code, read from the
 * LocationInfo held in a field.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.location.Location;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

/**
 * js获取定位坐标信息
 */
public class GetLocationAction extends BaseJsAction {


    private static final String TAG = "GetLocationAction";
    private LocationInfo locationInfo;

    @Override
    public boolean checkParams(Object object) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            Location location = locationInfo == null ? null : locationInfo.getLocation();

            // No provider or no fix gives error -32001, and a fix at exactly 0,0 gives -32000.
            // Otherwise the page receives both values, e.g. {"latitude":31.2,"longitude":121.5}.
            if (location == null) {
                result.put("error", -32001);
            } else if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                result.put("error", -32000);
            } else {
                result.put("latitude", location.getLatitude());
                result.put("longitude", location.getLongitude());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "getLocation";
    }

    /**
     * Inner, non-static class, so any instance needs an enclosing GetLocationAction.
     */
    public abstract class LocationInfo {
        public abstract Location getLocation();
    }
}
