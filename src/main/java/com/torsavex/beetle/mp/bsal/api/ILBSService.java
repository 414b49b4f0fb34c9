/*
 * Declares the location service. It starts and stops location, reads latitude and longitude as
 * strings at full or reduced accuracy, checks GPS and permission state, and sets the location
 * mode. A LocationListener receives the result of one start call, while OnLatLngListener objects
 * are registered, unregistered and told through notifyLatLngListeners.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;

import com.torsavex.galaxy.common.base.Service;

public interface ILBSService extends Service {

    void startLocation(Context context);
    void startLocation(Context context,LocationListener locationListener);
    /**
     * The four startLocation overloads cover every combination of an openServer flag and a one-off
     * listener.
     */
    void startLocation(Context context, boolean openServer);
    void startLocation(Context context, boolean openServer, LocationListener locationListener);
    void stopLocationForce();

    void clearLocationInfo();

    String getLatitude();
    String getLongitude();

    /**
     * @param accuracy:"full" : 强制获取定位全量信息;
     *                         reduced:"reduced": 获取经纬度大致信息, 精度会有偏差
     * @return latitude
     */
    String getLatitude(String accuracy);

    /**
     * @param accuracy:"full" : 强制获取定位全量信息;
     *                         reduced:"reduced": 获取经纬度大致信息, 精度会有偏差
     * @return longitude
     */
    String getLongitude(String accuracy);


    /**
     * 监听经纬度变化
     */
    void registerLatLngListener(OnLatLngListener listener);

    void unregisterLatLngListener(OnLatLngListener listener);

    void openGpsSetting();

    boolean isOpenLocationPermission();

    boolean isOpenLocationService();

    String[] showRequestPermission(String accuracy);

    enum BDLocationModel {
        Hight_Accuracy, // 高精度
        Battery_Saving,  // 电量优先
        Device_Sensors,  // 仅适用Gps
        Fuzzy_Locating;  // 模糊定位
    }

    BDLocationModel getBDLocationModel();
    void setBDLocationModel(BDLocationModel bdLocationModel);


    /**
     * Key for the accuracy parameter. Its values are LOCATION_FULL_MODE and LOCATION_REDUCED_MODE,
     * the same "full" and "reduced" strings the getLatitude and getLongitude docs name.
     */
    public final static String LOCATION_MODE_PARAMS = "accuracy";
    public final static String LOCATION_FULL_MODE = "full";
    public final static String LOCATION_REDUCED_MODE = "reduced";
    /**
     * The three failure codes are negative and consecutive: -1000, -1001, -1002.
     */
    public final static int SOURCE_LOCATION_FAIL_GPS = -1000; //定位GPS 关闭
    public final static int SOURCE_LOCATION_FAIL_PERMISSION = -1001; //定位权限未允许
    public final static int SOURCE_LOCATION_FAIL_NETWORK = -1002; //定位无网络
    public final static String LOCATION_RATIONALE_PARAMS = "rationale"; // 定位权限拒绝一次后,弹出指定

    public interface OnLatLngListener {
    }

    /**
     * 经纬度监听回调，方便使用当次定位的结果
     */
    public static abstract class LocationListener {

        /**
         * Both callbacks have empty default bodies, so a subclass may override only the one it
         * needs.
         */
        public void onLocation(String latitude, String longitude) {

        }

        public void onLocationFail(int code, String msg) {

        }
    }


    void notifyLatLngListeners(boolean isSuccess, String latitude, String longitude);
}
