/*
 * Returns the city id and name supplied at construction to the page as a JSON object, and accepts
 * any request. An action built with the no-argument constructor answers with an empty object.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCityInfoAction extends BaseJsAction {

    private CityInfo cityInfo;

    public GetCityInfoAction() {
    }

    public GetCityInfoAction(CityInfo cityInfo) {
        this.cityInfo = cityInfo;
    }

    @Override
    public boolean checkParams(Object data) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            if (cityInfo != null) {
                // JSONObject.put with a null value removes the key, so a null cityId or cityName
                // is left out of the reply.
                result.put("city_id", cityInfo.cityId);
                result.put("city_name", cityInfo.cityName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "getCityInfo";
    }

    /**
     * Implements Serializable, so it can be put into Intent extras or a Bundle.
     */
    public static class CityInfo implements Serializable {
        public String cityId;

        public String cityName;
    }
}
