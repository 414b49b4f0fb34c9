/*
 * Answers the page with device and app details taken from a DeviceInfo supplied by the host. The
 * host implements each value in a DeviceInfo subclass, except the model, which defaults to the
 * platform's Build.MODEL. execute copies seven values into a JSON object under fixed keys. With a
 * null DeviceInfo the reply is an empty object.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeviceInfoAction extends BaseJsAction {

    public GetDeviceInfoAction(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /**
     * Public and mutable, so the host can replace the provider after construction. execute reads
     * it again on each call.
     */
    public DeviceInfo mDeviceInfo;

    @Override
    public boolean checkParams(Object data) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();
        if (null != mDeviceInfo) {
            try {
                // The key names form the reply the page receives, including "screeWH", which
                // follows the getter's spelling. A getter that returns null leaves its key out.
                result.put("env", mDeviceInfo.getEnv());
                result.put("appId", mDeviceInfo.getAppId());
                result.put("deviceId", mDeviceInfo.getDeviceId());
                result.put("screeWH", mDeviceInfo.getScreeWH());
                result.put("appVersion", mDeviceInfo.getAppVersion());
                result.put("model", mDeviceInfo.getModel());
                result.put("agency", mDeviceInfo.getAgency());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getActionName() {
        return "getDeviceInfo";
    }

    public abstract static class DeviceInfo {

        abstract public String getAppId();

        abstract public String getDeviceId();

        abstract public String getAppVersion();

        abstract public String getEnv();

        abstract public String getScreeWH();

        /**
         * The only concrete getter. Subclasses may override it to report a different model string.
         */
        public String getModel() {
            return Build.MODEL;
        }

        abstract public String getAgency();

    }
}
