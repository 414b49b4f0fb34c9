/*
 * Lazily created singleton that holds one DeviceInfoModel snapshot and returns its values as
 * strings. initialize() must run first: it stores the Builder, sets up the utilities with the
 * application, registers activity lifecycle callbacks and then builds the model, and any later
 * call returns at once. The callbacks keep a stack of weak activity references and update
 * screenInches for each created activity. Model-backed getters go through checkInitialized() and
 * throw until the model exists, while carrier and network type are queried from NetworkUtil on
 * every call.
 */
package com.torsavex.awesome.deviceinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.Singleton;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.awesome.utils.android.ContextGetter;
import com.torsavex.awesome.utils.android.DeviceUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.listener.XActivityLifecycleCallbacks;
import com.torsavex.awesome.utils.network.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

public final class DeviceInfoManager {

    /**
     * create() is the factory handed to the Singleton helper, and with the private constructor it
     * is the only place instances are made.
     */
    private final static Singleton<DeviceInfoManager> instance = new Singleton<DeviceInfoManager>() {
        @Override
        protected DeviceInfoManager create() {
            return new DeviceInfoManager();
        }
    };
    /**
     * Null until initialize() builds it; checkInitialized() tests this field, not the initialized
     * flag.
     */
    private DeviceInfoModel model;
    private Builder builder;
    private boolean initialized;
    /**
     * Holding weak references keeps the stack from keeping activities alive; entries are pushed on
     * create and removed on destroy.
     */
    private Stack<WeakReference<Activity>> activities = new Stack<>();

    private DeviceInfoManager() {

    }

    public static DeviceInfoManager getInstance() {
        return instance.get();
    }

    public String getDeviceSerial() {
        checkInitialized();
        return model.deviceSerial;
    }

    public String getAndroidId() {
        checkInitialized();
        // Filled lazily and stored back into the model, so once a non-empty value is cached, later
        // calls return it without asking DeviceUtil again.
        if (TextUtils.isEmpty(model.androidId)) {
            model.androidId = DeviceUtil.getTotalStorageLabel();
        }
        return model.androidId;
    }

    public String getUuid() {
        checkInitialized();
        return model.uuid;
    }

    public String getVersionCode() {
        checkInitialized();
        // Numeric model fields are formatted with String.valueOf, so a versionCode of 12 gives
        // "12" and a field never set gives "0".
        return String.valueOf(model.versionCode);
    }

    public String getVersionName() {
        checkInitialized();
        return model.versionName;
    }

    /**
     * Carries the application and settings into initialize(); collectOnInit decides whether the
     * model fetches the advertising id inside its constructor.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        private String appKey = "879";
        private boolean collectOnInit = false;
        private Application application;

        public Builder(@NonNull Application application) {
            this.application = application;
        }

        public String getAppKey() {
            return appKey;
        }

        protected boolean isCollectOnInit() {
            return collectOnInit;
        }
    }

    @SuppressLint("NewApi")
    public synchronized void initialize(@NonNull Builder builder) {
        // A repeat call keeps the first Builder and does not register the callbacks twice;
        // synchronized makes this check and the later set atomic across threads.
        if (initialized) {
            return;
        }
        // Must be stored before getContext() runs at model construction, because its fallback
        // reads builder.application.
        this.builder = builder;
        UtilsConfiguration.getInstance().init(builder.application);
        builder.application.registerActivityLifecycleCallbacks(new XActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.add(new WeakReference<>(activity));
                // Each newly created activity overwrites screenInches, so the value reflects the
                // most recently created one.
                model.screenInches = ScreenUtil.getScreenInches(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // WeakReference has no value equality, so match on the referenced activity
                Iterator<WeakReference<Activity>> iterator = activities.iterator();
                while (iterator.hasNext()) {
                    // Every entry pointing at this activity is removed, including duplicates;
                    // entries whose referent was already cleared return null here and stay.
                    if (iterator.next().get() == activity) {
                        iterator.remove();
                    }
                }
            }
        });

        // The model is assigned before initialized is set, so getters see a built model once
        // initialize() returns.
        model = new DeviceInfoModel(getContext(), builder);
        initialized = true;
    }

    public void refresh() {
        // Fills advertisingId when the model constructor skipped it because collectOnInit was
        // false; each call overwrites the previous value.
        model.fetchAdvertisingId();
    }

    public void setDeviceId(String deviceId) {
        checkInitialized();
        // Null or empty ids are ignored, leaving the previous deviceId in place.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        model.deviceId = deviceId;
    }

    public String getAdvertisingId() {
        checkInitialized();
        return model.advertisingId;
    }

    public Application getApplication() {
        return builder.application;
    }

    public String getImei() {
        checkInitialized();
        return model.imei;
    }

    public String getNetworkName() {
        // Carrier name and network type are read live on each call instead of from the model, and
        // skip the initialized check.
        return NetworkUtil.getCarrierName();
    }

    public Context getContext() {
        // Prefers the context held by ContextGetter and falls back to the application context from
        // the stored builder.
        Context context = ContextGetter.getContext();
        return null != context ? context : builder.application.getApplicationContext();
    }

    public String getCpuInfo() {
        checkInitialized();
        return model.cpuInfo;
    }

    public String getAppKey() {
        return builder.appKey;
    }

    public String getDeviceId() {
        Log.d("DeviceInfoManager", "getDeviceId");
        checkInitialized();
        // Stays null until setDeviceId() stores a non-empty value, since the model constructor
        // never assigns it.
        return model.deviceId;
    }

    public String getBluetoothName() {
        checkInitialized();
        return model.bluetoothName;
    }

    public String getHardwareId() {
        checkInitialized();
        return model.hardwareId;
    }

    public String getDeviceModel() {
        checkInitialized();
        return model.deviceModel;
    }

    public String getMacAddress() {
        checkInitialized();
        return model.macAddress;
    }

    public String getNetType() {
        return NetworkUtil.getNetType().getNetTypeDesc();
    }

    public String getCpuAbi() {
        checkInitialized();
        return model.cpuAbi;
    }

    public String getPackageName() {
        checkInitialized();
        return model.packageName;
    }

    public String getDensity() {
        checkInitialized();
        return String.valueOf(model.density);
    }

    public String getDpi() {
        checkInitialized();
        return String.valueOf(model.dpi);
    }

    public String getScreenHeight() {
        checkInitialized();
        return String.valueOf(model.screenHeight);
    }

    public String getScreenInches() {
        checkInitialized();
        // Gives "0.0" until an activity is created after initialize(), because the model
        // constructor does not set screenInches.
        return String.valueOf(model.screenInches);
    }

    public String getScreenWidth() {
        checkInitialized();
        return String.valueOf(model.screenWidth);
    }

    public String getSdkInt() {
        checkInitialized();
        return String.valueOf(model.sdkInt);
    }

    public String getIncremental() {
        checkInitialized();
        return model.incremental;
    }

    public String getRelease() {
        checkInitialized();
        return model.release;
    }

    /**
     * Throws RuntimeException when model is null and otherwise returns true; every caller ignores
     * the returned value.
     */
    private boolean checkInitialized() {
        if (null == model) {
            throw new RuntimeException("DeviceInfoManager has not been initialized, please invoke initialize() method first.");
        }
        return true;
    }
}
