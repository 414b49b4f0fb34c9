/*
 * Answers device-state queries (phone, location and storage permissions, notification status,
 * carrier name, IP address, network type) and keeps each answer for about three seconds in a
 * static map shared by every instance. Each public query follows the same path. isCached checks
 * the entry and evicts it if stale, and a fresh entry is read back with getString or getBoolean.
 * Otherwise the value is fetched from the platform or a helper library and stored with putString
 * or putBoolean. All values are kept as strings, so booleans round-trip through String.valueOf and
 * Boolean.parseBoolean.
 */
package com.torsavex.beetle.mp.bsl.base.sensitive;

import android.Manifest;

import androidx.core.app.NotificationManagerCompat;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.utils.android.PermissionUtil;
import com.torsavex.awesome.utils.network.NetworkUtil;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.HashMap;
import java.util.Map;

public class SensitiveDataGetter {

    /**
     * Keyed by a fixed string per query, and each entry pairs the stored text with its write time
     * in epoch milliseconds. Entries are removed only when isCached finds them expired.
     */
    private static final Map<String, FieldModel> cache = new HashMap<>(20);

    private static final Singleton<SensitiveDataGetter> instanceHolder = new Singleton<SensitiveDataGetter>() {
        @Override
        protected SensitiveDataGetter create() {
            return new SensitiveDataGetter();
        }
    };

    public static SensitiveDataGetter getInstance() {
        return instanceHolder.get();
    }

    private boolean hasKey(String key) {
        return cache.containsKey(key);
    }

    // Cached values expire 3 seconds after they were stored.
    private boolean isCached(String key) {
        if (hasKey(key)) {
            FieldModel fieldModel = cache.get(key);
            // The age must exceed 3000 ms, so an entry stored at t=10000 is still fresh at t=13000
            // and is evicted at t=13001. The caller then refetches and overwrites it.
            if (fieldModel != null && (System.currentTimeMillis() - FieldModel.getTimestamp(fieldModel) > 3000)) {
                cache.remove(key);
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    private void putString(String key, String value) {
        cache.put(key, new FieldModel(value, System.currentTimeMillis()));
    }

    /**
     * Callers check isCached first, so the key normally exists. A missing key yields an empty
     * string, and a null value fetched earlier comes back as null.
     */
    private String getString(String key) {
        if (hasKey(key)) {
            return FieldModel.getValue(cache.get(key));
        } else {
            return "";
        }
    }

    private void putBoolean(String key, Boolean value) {
        cache.put(key, new FieldModel(String.valueOf(value), System.currentTimeMillis()));
    }

    /**
     * Only the stored text "true" (ignoring case) parses to true, and a missing key yields false.
     */
    private Boolean getBoolean(String key) {
        if (hasKey(key)) {
            return Boolean.parseBoolean(FieldModel.getValue(cache.get(key)));
        } else {
            return false;
        }
    }

    public boolean hasPhonePermission() {
        String key = "phone_permission";
        if (isCached(key)) {
            return getBoolean(key);
        } else {
            boolean phonePermission = PermissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE);
            putBoolean(key, phonePermission);
            return phonePermission;
        }
    }

    public boolean hasGpsPermission() {
        String key = "gps_permission";
        if (isCached(key)) {
            return getBoolean(key);
        } else {
            // True only when both fine and coarse location are granted; if either is missing the
            // result is false.
            boolean gpsPermission = PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            putBoolean(key, gpsPermission);
            return gpsPermission;
        }
    }

    public boolean hasStoragePermission() {
        String key = "storage_permission";
        if (isCached(key)) {
            return getBoolean(key);
        } else {
            boolean storagePermission = PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            putBoolean(key, storagePermission);
            return storagePermission;
        }
    }

    public boolean hasNotificationPermission() {
        String key = "notification_permission";
        if (isCached(key)) {
            return getBoolean(key);
        } else {
            // Uses the app-wide notification switch from areNotificationsEnabled rather than a
            // runtime permission check.
            boolean notification = areNotificationsEnabled();
            putBoolean(key, notification);
            return notification;
        }
    }


    public String getCarrierType() {
        String key = "carrier_type";
        if (isCached(key)) {
            return getString(key);
        } else {
            String networkName = DeviceInfoManager.getInstance().getNetworkName();
            // Whatever the device source returns, including null, is cached and served for the
            // next three seconds.
            putString(key, networkName);
            return networkName;
        }
    }


    public String getNetworkIp() {
        String key = "network_ip";
        if (isCached(key)) {
            return getString(key);
        } else {
            String ipAddress = NetworkUtil.getIpAddress();
            putString(key, ipAddress);
            return ipAddress;
        }
    }


    public String getNetworkType() {
        String key = "network_type";
        if (isCached(key)) {
            return getString(key);
        } else {
            String netType = DeviceInfoManager.getInstance().getNetType();
            putString(key, netType);
            return netType;
        }
    }

    /**
     * Reads the notification setting through the Context held by DeviceInfoManager and is not
     * cached, unlike the instance queries.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(DeviceInfoManager.getInstance().getContext()).areNotificationsEnabled();
    }

    /**
     * Pairs a cached string with its write time, and is read only through the static accessors.
     */
    static class FieldModel {

        private String value;

        private long timestamp;

        public FieldModel(String value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }

        static String getValue(FieldModel fieldModel) {
            return fieldModel.value;
        }

        static long getTimestamp(FieldModel fieldModel) {
            return fieldModel.timestamp;
        }
    }

}
