/*
 * Produces a time-based one-time code for the signed-in user and reports it to a backend.
 * checkEncryptionFactor is the entry point. It uses the cached encryption factor while its stored
 * expiry, in epoch seconds, is still ahead, and otherwise fetches a new factor, caches it and then
 * generates. Generation AES-encrypts the secret joined to the user id, Base32-encodes the result
 * and derives the code, which is shown and uploaded together with a latitude,longitude string that
 * the first accepted location fix fills in. startCountDown separately drives a 30-second display
 * through a disposable container that detachView clears.
 */
package com.cylavik.im.main.presenter.activity;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.activity.DynamicPasswordContract;
import com.cylavik.im.main.utils.location.LocationService;
import com.cylavik.im.main.utils.totp.Base32String;
import com.cylavik.im.main.utils.totp.LinAuthenication;
import com.cylavik.im.main.utils.totp.aes.AESOperator;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.EncryptionFactor;
import com.cylavik.im.push.utils.LogUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DynamicPasswordPresenter extends SuperiorPresenter<DynamicPasswordContract.View> {
    private static final String TAG = "DynamicPasswordPresenter";

    /**
     * Holds the countdown subscription; detachView clears it so ticks stop reaching the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable countDownDisposable;

    //定位结果，格式为 纬度,经度
    private String location = "";

    @Inject
    public DynamicPasswordPresenter() {
    }

    private void generateDynamicPassword() {
        EncryptionFactor encryptionFactor = BusinessCacheUtils.getInstance().getEncryptionFactor();
        // Without a cached factor nothing happens and the view is not told; checkEncryptionFactor
        // fetches a factor before calling here in that case.
        if (encryptionFactor == null) {
            return;
        }

        String secret = encryptionFactor.getSecretKey();
        // The numeric uin is turned into text so it can be appended to the secret before
        // encryption.
        String userId = String.valueOf(AccountCacheInfo.getUin());
        LogUtils.log(TAG, "生成动态密码加密因子,userId=" + userId);
        // Any exception from encryption, encoding or code generation lands in the catch below and
        // is reported to the view as a factor failure.
        try {
            //加密
            String aesSecret = AESOperator.encrypt(secret + userId);
            //AES加密后用base32转码
            String base32Secret = Base32String.encode(aesSecret.getBytes());
            String dynamicCode = LinAuthenication.generateTotp(base32Secret);
            LogUtils.log(TAG, "aes之后生成动态密码完成");
            // When the view is gone the code is neither shown nor uploaded.
            if (isViewAttached()) {
                view.generateCodeSuccess(dynamicCode);
                uploadAuthCode(dynamicCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log(TAG, "生成动态密码异常" + e.getMessage());
            if (isViewAttached()) {
                view.getEncryptionFactorFail();
            }
        }
    }

    /**
     * 上传动态口令
     *
     * @param authCode
     */
    private void uploadAuthCode(final String authCode) {
        //获取用户名
        String jobNum = AccountCacheInfo.getUserName();
        //获取设备id
        String deviceId = AccountCacheInfo.getDeviceId(MainApplication.getInstance());
        // The first upload goes out at once with whatever location is known, which is an empty
        // string until a fix has been accepted.
        RemoteDataSourceManager.getInstance().collectAuthCode(authCode, jobNum, deviceId, location,
                new BusinessApiCallback<>());

        if (TextUtils.isEmpty(location)) {
            //没有定位时获取一次定位，定位回调后再次上传并注销监听
            final LocationService innerLocationService = MainApplication.getInstance().getLocationService();
            innerLocationService.setOption(innerLocationService.getDefaultOption());
            // The listener is also stored in the locationListener field so the callback can
            // unregister itself.
            innerLocationService.registerListener(locationListener = new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only network-based or offline fixes are kept; a null result or any other
                    // location type leaves location empty, so the next upload starts another
                    // lookup.
                    if (null != location && (location.getLocType() == BDLocation.TypeNetWorkLocation
                            || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                        // For latitude 30.5 and longitude 114.3 this stores "30.5,114.3"; the same
                        // code is then uploaded a second time with it.
                        DynamicPasswordPresenter.this.location = location.getLatitude() + "," + location.getLongitude();

                        String jobNum = AccountCacheInfo.getUserName();
                        //获取设备id
                        String deviceId = AccountCacheInfo.getDeviceId(MainApplication.getInstance());
                        RemoteDataSourceManager.getInstance().collectAuthCode(authCode, jobNum, deviceId,
                                DynamicPasswordPresenter.this.location, new BusinessApiCallback<>());
                    }

                    // Runs whether or not the fix was accepted, so each lookup is single-shot and
                    // the service is stopped afterwards.
                    innerLocationService.unregisterListener(DynamicPasswordPresenter.this.locationListener);
                    innerLocationService.stop();
                }
            });
            innerLocationService.start();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear disposes the held subscriptions but leaves the container open, so subscriptions
        // added after a later attach still run.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown() {
        try {
            if (this.isViewAttached()) {
                // The full 30000 ms is shown at once, before the first tick arrives.
                view.countDownDisplay(30000L);
            }

            // Ticks every 20 ms from 0, and tick n maps to 30000 - 20n ms remaining: tick 750
            // shows 15000 and tick 1500 shows 0, about 30 seconds in. take caps the stream at
            // 31000 ticks.
            this.countDownDisposable = Flowable.interval(0L, 20L, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return 30000L - aLong * 20L;
                        }
                    })
                    .take(31000L)
                    .onBackpressureBuffer()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Ticks past 1500 give negative values, which are skipped, so
                            // countDownOver fires once per countdown, on the zero tick, if the
                            // view is attached then.
                            if (aLong >= 0 && isViewAttached()) {
                                view.countDownDisplay(aLong);
                            }
                            if (aLong == 0 && isViewAttached()) {
                                view.countDownOver();
                            }
                        }
                    });
            disposables.add(countDownDisposable);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * Always returns an empty string; the code reaches the view only through the view callbacks.
     */
    public String checkEncryptionFactor() {
        //检查加密因子，生成验证码
        EncryptionFactor factor = BusinessCacheUtils.getInstance().getEncryptionFactor();
        if (factor == null) {//没有加密因子，去请求加密因子
            LogUtils.log(TAG, "没有加密因子，请求新的加密因子");
            requestEncryptionFactor();
        } else {//加密因子存在，判断加密因子是否过期
            LogUtils.log(TAG, "有加密因子，判断加密因子是否过期");

            long validityPeriod = factor.getValidityPeriod();
            // The expiry is compared in seconds: a factor stored with expiry 4600 is still used at
            // second 4600 and refreshed from second 4601.
            if (validityPeriod < System.currentTimeMillis() / 1000) {//过期
                LogUtils.log(TAG, "有加密因子，但是加密因子已过期");
                requestEncryptionFactor();
            } else {//未过期
                LogUtils.log(TAG, "有加密因子，且未过期");
                generateDynamicPassword();
            }
        }
        return "";
    }

    /**
     * 请求加密因子
     */
    public void requestEncryptionFactor() {
        // view is used here without an attach check, so this must only run while a view is
        // attached.
        view.startGetEncryptionFactor();
        LogUtils.log(TAG, "getEncryptionFactor 请求新的加密因子");
        RemoteDataSourceManager.getInstance().getEncryptionFactor(new BusinessApiCallback<EncryptionFactor>() {
            @Override
            public void onSuccess(EncryptionFactor encryptionFactor) {
                super.onSuccess(encryptionFactor);
                // A successful but empty response ends here without notifying the view.
                if (encryptionFactor == null) {
                    return;
                }
                LogUtils.log(TAG, "getEncryptionFactor 请求新的加密因子，请求成功,factor=" + encryptionFactor.toString());

                // The server value is treated as a lifetime in seconds and made absolute: a
                // lifetime of 3600 received at second 1000 is stored as 4600.
                encryptionFactor.setValidityPeriod(encryptionFactor.getValidityPeriod() + (System.currentTimeMillis() /
                        1000));
                LogUtils.log(TAG, "加密因子过期时间=" + encryptionFactor.getValidityPeriod());
                // The factor must be cached first, because generateDynamicPassword reads it back
                // from the cache rather than taking it as an argument.
                BusinessCacheUtils.getInstance().setEncryptionFactor(encryptionFactor);
                generateDynamicPassword();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                LogUtils.log(TAG, "getEncryptionFactor 请求新的加密因子，请求失败");
                if (isViewAttached()) {
                    view.getEncryptionFactorFail();
                }
            }
        });
    }

    /**
     * Set when a location lookup starts and read by that lookup's own callback to unregister it.
     */
    BDAbstractLocationListener locationListener = null;
}
