/*
 * Returns the host's latitude and longitude to the page as numbers. execute parses the two strings
 * from LocationInfo into doubles. Without a LocationInfo the reply is an empty object.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import org.json.JSONObject;

public class GetLocationAction extends BaseJsAction {

    private LocationInfo mLocationInfo;

    public GetLocationAction(LocationInfo info) {
        this.mLocationInfo = info;
    }

    public GetLocationAction() {
    }


    /**
     * As a non-static inner class, an implementation must be created through an existing
     * GetLocationAction instance.
     */
    public abstract class LocationInfo {
        public abstract String getLatitude();

        public abstract String getLongitude();

    }

    @Override
    public boolean checkParams(Object data) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();
        if (null != mLocationInfo) {
            try {
                // A null, unparsable or NaN value stops processing at that point. A latitude
                // failure yields {}, and a longitude failure keeps only the latitude. For example,
                // "31.2" and "abc" give {"latitude":31.2}.
                result.put("latitude", Double.parseDouble(mLocationInfo.getLatitude()));
                result.put("longitude", Double.parseDouble(mLocationInfo.getLongitude()));
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "getLocation";
    }

}
