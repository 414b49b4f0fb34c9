/*
 * Confirms an SSO login. handleSsoIntent stores the sso_code extra and starts a one-shot location
 * request. confirmLogin later sends the SSO token, that code, the login code, the device id and
 * the location to the server. The location stays empty until a network or offline fix arrives, so
 * a confirm sent earlier carries an empty string.
 */
package com.cylavik.im.main.presenter.activity;

import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.activity.SsoLoginConstract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.location.LocationService;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

import javax.inject.Inject;

public class SsoLoginPresenter extends SuperiorPresenter<SsoLoginConstract.View> {

    private String ssoCode;
    /**
     * Latitude and longitude joined by a comma, or empty.
     */
    private String location = "";
    BDAbstractLocationListener locationListener = null;

    @Inject
    public SsoLoginPresenter() {
    }

    /**
     * Loading is shown only while a view is attached. Success reports the login and hides loading.
     * Failure hides loading, then shows sso_login_fail for error -3, or otherwise the server
     * message when it is not empty.
     */
    public void confirmLogin(String loginCode) {
        if (isViewAttached()) {
            view.showLoadingDialog();
        }

        String deviceId = AccountCacheInfo.getDeviceId(MainApplication.getInstance());
        RemoteDataSourceManager.getInstance().confirmLogin(AccountCacheInfo.getSsoToken(),
                ssoCode, loginCode, deviceId, location, new BusinessApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (isViewAttached()) {
                    view.loginSuccess();
                    view.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                if (isViewAttached()) {
                    view.hideLoadingDialog();
                    if (errorCode == -3) {
                        view.showToast(R.string.sso_login_fail);
                    } else {
                        if (!CommonUtils.getInstance().isEmptyString(msg)) {
                            view.showToast(msg);
                        }
                    }
                }
            }
        });
    }

    public void handleSsoIntent(Intent intent) {
        if (intent != null) {
            ssoCode = intent.getStringExtra("sso_code");
            requestLocation();
        }
    }

    public void requestLocation() {
        final LocationService locationService = MainApplication.getInstance().getLocationService();
        locationService.setOption(locationService.getDefaultOption());
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Only network and offline fixes are kept; any other result, including null,
                // leaves location unchanged.
                if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
                    location = bdLocation.getLatitude() + "," + bdLocation.getLongitude();
                }
                // The listener removes itself and stops the service after the first callback,
                // whatever that callback contained, so one request yields at most one fix.
                locationService.unregisterListener(this);
                locationService.stop();
            }
        };
        locationService.registerListener(locationListener);
        locationService.start();
    }

    /**
     * Sends the same request as confirmLogin, with no dialog and no result handling.
     */
    public void confirmLoginSilently(String loginCode) {
        String deviceId = AccountCacheInfo.getDeviceId(MainApplication.getInstance());
        RemoteDataSourceManager.getInstance().confirmLogin(AccountCacheInfo.getSsoToken(),
                ssoCode, loginCode, deviceId, location, new BusinessApiCallback<String>() {
                });
    }
    
}
