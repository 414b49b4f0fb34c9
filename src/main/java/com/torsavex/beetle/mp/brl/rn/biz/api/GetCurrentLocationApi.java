/*
 * Handles the "getCurrentLocation" call from React Native. execute checks that the React context
 * has a current activity, stores it, and schedules getLocation on the main thread. getLocation
 * asks the permission service for coarse and fine location; once some permission is granted it
 * starts the location service and returns latitude and longitude as strings. Failures come back
 * with a negative code and empty data: -1001 for a missing context or activity, -1002 for denied
 * permission or a cancelled settings prompt, -1003 for a location error.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.ILBSService;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

import java.util.List;

@AutoService(ICHDNativeApiInfo.class)
public class GetCurrentLocationApi implements ICHDNativeApiInfo {

    /**
     * Codes returned in place of 0 so JS can tell which stage failed.
     */
    private static final int RESPONSE_CODE_FAILURE_ENV = -1001;
    private static final int RESPONSE_CODE_FAILURE_PERMISSION = -1002;
    private static final int RESPONSE_CODE_FAILURE_LOCATION = -1003;
    private ReactApplicationContext reactApplicationContext;
    /**
     * Captured in execute and read by getLocation and its listeners, so execute must run before
     * getLocation.
     */
    private Activity mConextActivity;

    public GetCurrentLocationApi() {
    }


    public GetCurrentLocationApi(ReactApplicationContext reactApplicationContext) {
        this.reactApplicationContext = reactApplicationContext;
    }

    /**
     * Sends the failure code and message through callbackSuccess with an empty map, so JS must
     * check the code to detect failure.
     */
    private void onResponseFail(int code, String msg, Callback callback) {
        WritableMap resultMap = Arguments.createMap();
        ICHDNativeApiInfo.Companion.callbackSuccess(callback, code, msg, resultMap);
    }

    private void onResponseSuccess(Callback callback, String latitude, String longitude) {
        WritableMap map = Arguments.createMap();
        map.putString("latitude", latitude);
        map.putString("longitude", longitude);
        ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "success", map);
    }

    @Override
    public void execute(ReadableMap params, Callback complete) {
        // Both the context and its current activity must exist before any permission or location
        // work.
        if (reactApplicationContext == null || reactApplicationContext.getCurrentActivity() == null) {
            onResponseFail(RESPONSE_CODE_FAILURE_ENV, "初始化环境失败", complete);
            return;
        }
        mConextActivity = reactApplicationContext.getCurrentActivity();
        // getLocation runs later on the main thread, so execute returns before any result is sent.
        ThreadManager.postToMain(() -> getLocation(complete));
    }

    public void getLocation(Callback callback) {
        // Coarse and fine location are requested together, each with the same explanation title
        // and text.
        IPermissionService.PermissionModel permissionModel = new IPermissionService.PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION, "位置权限使用说明", "使用此功能需要开启位置权限");
        IPermissionService.PermissionModel permissionModel1 = new IPermissionService.PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, "位置权限使用说明", "使用此功能需要开启位置权限");

        IPermissionService.PermissionModel[] permissions = new IPermissionService.PermissionModel[] {permissionModel, permissionModel1};
        Common.getInstance();
        // The cast requires the current activity to be a FragmentActivity.
        Common.getService(IPermissionService.class).requestPermission((FragmentActivity) mConextActivity, permissions, new IPermissionService.RequestPermissionListener() {
            @Override
            public void onFailure(@NonNull String[] strings, List<String> list) {
                onResponseFail(RESPONSE_CODE_FAILURE_PERMISSION, "用户未授权精准位置权限", callback);
            }

            @Override
            public void onSuccess(@NonNull String[] arrPermission, List<String> arrPermissionSuccess, List<String> arrPermissionRefuse) {
                if (EmptyUtil.isEmpty(arrPermissionSuccess)) {
                    return;
                }

                Common.getService(ILBSService.class).startLocation(mConextActivity, new ILBSService.LocationListener() {
                    @Override
                    public void onLocation(String latitude, String longitude) {
                        super.onLocation(latitude, longitude);
                        onResponseSuccess(callback, latitude, longitude);
                    }

                    @Override
                    public void onLocationFail(int code, String message) {
                        super.onLocationFail(code, message);
                        // For location code 12 with message "timeout", JS receives -1003 with
                        // "onLocationFailure {code=12, message=timeout}".
                        onResponseFail(RESPONSE_CODE_FAILURE_LOCATION, "onLocationFailure {code=" + code + ", message=" + message + "}", callback);
                    }
                });
            }
        }, new IPermissionService.SettingPermissionListener() {
            @Override
            public void onCancel() {
                // Cancelling the settings prompt gives the same -1002 result as a permission
                // denial; onSetting sends nothing.
                onResponseFail(RESPONSE_CODE_FAILURE_PERMISSION, "用户未授权精准位置权限", callback);
            }

            @Override
            public void onSetting() {

            }
        });
    }

    @Override
    public String getName() {
        return "getCurrentLocation";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext reactApplicationContext) {
        return new GetCurrentLocationApi(reactApplicationContext);
    }
}
