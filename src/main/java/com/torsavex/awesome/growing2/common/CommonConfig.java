/*
 * Gathers device, network and app fields once at construction, from the DeviceInfoManager
 * singleton plus the caller's app id, channel and agency. It then serialises them as a JSON
 * payload or formats them into a User-Agent string. The app identifier is the only field set
 * later, through the chaining withAppIdentifier, so call that before toJson if the "appid" key is
 * wanted. The public fields can be read or overwritten by any caller between construction and
 * output.
 */
package com.torsavex.awesome.growing2.common;

import android.os.Build;
import android.text.TextUtils;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.util.TrackUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig {
    public int appId;
    public String versionId;
    public String appIdentifier;
    public String agency;
    public String net;
    public String carrier;
    public String manufacturer;
    public String brand;
    public String model;
    public String friendlyName;
    public String os;
    public String osVersion;
    public String channel;

    public CommonConfig(int appId, String channel, String agency) {
        init(appId, channel, agency);
    }

    private void init(int appId, String channel, String agency) {
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        this.appId = appId;
        this.net = manager.getNetType();
        this.carrier = manager.getNetworkName();
        this.manufacturer = manager.getDeviceModel();
        this.brand = manager.getImei();
        this.model = manager.getMacAddress();
        this.friendlyName = manager.getBluetoothName();
        // The os label is chosen here by TrackUtil.isHarmonyOs, while buildUserAgent always writes
        // "Android" in its platform slot regardless of this value.
        this.os = TrackUtil.isHarmonyOs()?"HarmonyOS":"Android";
        this.osVersion = manager.getRelease();
        this.channel = channel;
        this.agency = agency;
        // versionId and channel are not written by toJson; versionId is used only by
        // buildUserAgent.
        this.versionId = manager.getVersionName();
    }

    public CommonConfig withAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
        return this;
    }

    /**
     * Android's JSONObject.put with a null value removes the key, so any null String field, such
     * as appIdentifier when withAppIdentifier was never called, is simply absent from the result.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("app_id", appId);
            object.put("net", net);
            object.put("carrier", carrier);
            object.put("manufacturer", manufacturer);
            object.put("brand", brand);
            object.put("model", model);
            object.put("friendlyname", friendlyName);
            object.put("os", os);
            object.put("os_version", osVersion);
            object.put("appid", appIdentifier);
            object.put("agency", agency);
            // "isGrowing2" is always the string "1", not a number or boolean.
            object.put("isGrowing2", "1");
        } catch (JSONException e) {
            // A JSONException is only printed, so the caller still gets the object with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
        return object;
    }

    public String getNet() {
        return net;
    }

    /**
     * Builds the User-Agent string; empty values are replaced by "unknown"
     * and spaces in brand, manufacturer and model by underscores.
     */
    public String buildUserAgent() {
        // Two OS versions are reported: versionRelease is the stored osVersion, while version is
        // read live from Build.VERSION.RELEASE on every call.
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        String versionRelease = osVersion;
        if(TextUtils.isEmpty(versionRelease))
            versionRelease = "unknown";
        String density = manager.getDensity();
        if(TextUtils.isEmpty(density))
            density = "unknown";
        String version = Build.VERSION.RELEASE;
        if(TextUtils.isEmpty(version))
            version = "unknown";
        String brand = this.brand;
        if(TextUtils.isEmpty(brand))
            brand = "unknown";
        brand = brand.replace(" ", "_");
        String manufacture = this.manufacturer;
        if(TextUtils.isEmpty(manufacture))
            manufacture = "unknown";
        manufacture = manufacture.replace(" ", "_");
        String model = this.model;
        if(TextUtils.isEmpty(model))
            model = "unknown";
        model = model.replace(" ", "_");
        // versionId gets no "unknown" fallback, so String.format prints "null" for it, e.g.
        // "Demo/1.2.0 (Android;12;dpi/440;...) os/12 brand2/Acme_X manufacture/Pixel_7
        // model/unknown".
        return String.format("%s/%s (Android;%s;dpi/%s) os/%s brand2/%s manufacture/%s model/%s",
                TrackUtil.getAppName(appId), versionId, versionRelease, density, version, brand, manufacture, model);
    }

}
