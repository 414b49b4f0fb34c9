/*
 * Wraps the FPManager fingerprint SDK to obtain the SZLM id and a device label. initialize
 * configures FPManager and sets feasible on success, wiring the SDK's result data to monitoring;
 * accessors retry initialize while it has not succeeded. fetchSZLMId requests the id
 * asynchronously, and applySZLMId validates it, stores it in the field and preferences, and
 * notifies registered OnSZLMCallback listeners. getSZLMId answers from the field, then the stored
 * value, then "".
 */
package com.torsavex.beetle.mp.bsl.growth.id;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.fingerprint.FPManager;
import com.torsavex.awesome.fingerprint.model.Config;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.galaxy.common.base.Common;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SZLMManager {
    /**
     * Built in the constructor; notifyCallbacks iterates it under this object's lock, which
     * register and unregister also take.
     */
    private List<IGService.OnSZLMCallback> callbacks;
    private volatile String szlmId;
    /**
     * Set only when init returns without throwing. While it is false, every accessor retries
     * initialization.
     */
    private volatile boolean feasible;

    /**
     * Listeners run while this object's lock is held, so getSZLMId and initialize calls from other
     * threads wait until they return.
     */
    private synchronized void notifyCallbacks(boolean isSuccess, String smId) {
        if (null != callbacks) {
            for (IGService.OnSZLMCallback callback: callbacks) {
                if (null != callback) {
                    callback.onSZLMResult(isSuccess, smId);
                }
            }
        }
    }

    /**
     * Compared ignoring case, so "null_error" is rejected too.
     */
    private static final String[] invalidSzlmIds = new String[] {
        "NULL_ERROR",
        "-"
    };

    public static boolean isValidSzlmId(String szlmId) {
        if (TextUtils.isEmpty(szlmId)) {
            return false;
        }

        for (String invalidSzlmId: invalidSzlmIds) {
            if (invalidSzlmId.equalsIgnoreCase(szlmId)) {
                return false;
            }
        }

        return true;
    }

    private static void onAddPointResult(String resultData) {
        // The result data is ignored; only the arrival of the callback is logged.
        LogHelper.tag("GZ-Fingerprint").d3("addSZLMIdPoint callback");
    }

    private void applySZLMId(String smId) {
        // An invalid result notifies (false, "") and leaves the field and stored id unchanged, so
        // an earlier good id survives a failed fetch.
        boolean isSuccess = isValidSzlmId(smId);
        LogHelper.tag("GZ-Fingerprint").i("applySZLMId() {isValid=" + isSuccess + ", smId=" + smId + "}");
        if (isSuccess) {
            szlmId = smId;
            SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                    putString(KEY_PRIVATE_SZLM_ID, smId);
            notifyCallbacks(true, smId);
        } else {
            notifyCallbacks(false, "");
        }
    }

    private static final String KEY_PRIVATE_SZLM_ID = "key_private_szlm_id";

    private static void reportFingerprintMonitor(Map resultData) {
        //打点上报
        ArrayMap<String, String> attrs = new ArrayMap<>();
        // Keeps entries with a non-empty key and non-null value, stringifying the value; e.g.
        // {"a":1, "":2, "b":null} becomes {"a":"1"}.
        for (Object key : resultData.entrySet()) {
            Map.Entry entry = (Map.Entry) key;
            if (!TextUtils.isEmpty((CharSequence)entry.getKey()) &&
                    null != entry.getValue()) {
                attrs.put((String)entry.getKey(), entry.getValue().toString());
            }
        }
        Common.getService(ITrackingMonitorService.class).reportMonitor("gz-device-fingerprint-monitor-v2",
                "szlm", attrs);
    }

    public SZLMManager() {
        callbacks = Collections.synchronizedList(new LinkedList<IGService.OnSZLMCallback>());
    }

    /**
     * Only a call that returns without throwing sets feasible; a failure is logged, and the next
     * accessor calls initialize again.
     */
    public synchronized void initialize() {
        LogHelper.tag("GZ-Fingerprint").i("initialize() {mFeasible=" + feasible + "}");

        if (feasible) {
            // Just only initialize once.
            return;
        }

        try {
            Config config = new Config.Builder(Common.getInstance().getApplicationContext())
                    .setChannel("self")
                    .setEnableLog(false)
                    .setResultCallback(SZLMManager::reportFingerprintMonitor)
                    .build();
            FPManager.INSTANCE.init(config);

            feasible = true;
        } catch (Throwable e) {
            LogHelper.tag("GZ-Fingerprint").i("initialize() {Exception：" + e.getStackTrace() + "}");
        }
    }

    public String getDeviceLabel() {
        if (!feasible) {
            initialize();
        }
        // FPManager is queried even when the retry above did not succeed.
        return FPManager.INSTANCE.getDuid();
    }

    public void addSZLMIdPoint(String point) {
        if (!feasible) {
            initialize();
        }
        LogHelper.tag("GZ-Fingerprint").d3("addSZLMIdPoint point = " + point);
        // The point argument is only logged; the request uses the no-cache variant, and its result
        // is just logged by onAddPointResult.
        FPManager.INSTANCE.getFingerprintAsyncNoCache(SZLMManager::onAddPointResult);
    }

    public void fetchSZLMId() {
        if (!feasible) {
            initialize();
        }
        // The result goes to applySZLMId, which stores it and notifies callbacks.
        FPManager.INSTANCE.getFingerprintAsync(this::applySZLMId);
    }

    /**
     * Checks the field first, then promotes a valid stored value into it; e.g. a stored "-" is
     * rejected and "" is returned.
     */
    public synchronized String getSZLMId() {
        if (!TextUtils.isEmpty(szlmId)) {
            return szlmId;
        }

        String smId = SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                getString(KEY_PRIVATE_SZLM_ID, "");

        if (isValidSzlmId(smId)) {
            szlmId = smId;
            return smId;
        }

        return "";
    }

    // region Callback

    public synchronized void registerSZLMCallback(IGService.OnSZLMCallback callback) {
        if (null != callback) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterSZLMCallback(IGService.OnSZLMCallback callback) {
        if (null != callback) {
            callbacks.remove(callback);
        }
    }

    // endregion
}
