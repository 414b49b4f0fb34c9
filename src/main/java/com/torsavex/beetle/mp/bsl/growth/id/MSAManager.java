/*
 * Obtains the OAID through MdidSdkHelper and caches it in shared preferences. initialize must
 * succeed first. It stops on non-ARM CPUs or when the native msaoaidsec library cannot be loaded;
 * otherwise it initializes the SDK certificate read from assets and records the result in
 * certInitialized. applyOAIDFromMSA then starts the SDK. Its supplier callback stores a valid OAID
 * on the main thread and notifies registered OnMSACallback listeners, while invalid or unsupported
 * results notify with the cached value instead. getOAID prefers the in-memory value and falls back
 * to the stored one; progress is reported through GTrackingHelper step codes.
 */
package com.torsavex.beetle.mp.bsl.growth.id;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.bsl.growth.utils.GLogger;
import com.torsavex.beetle.mp.bsl.growth.utils.GTrackingHelper;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MSAManager {
    private Context context;
    /**
     * Overwritten by each supplier callback; once false, applyOAIDFromMSA returns early without
     * notifying listeners.
     */
    private volatile boolean supported;

    /**
     * True only after InitCert succeeded; it stops repeat initialization and gates
     * applyOAIDFromMSA.
     */
    private volatile boolean certInitialized;

    /**
     * Candidates are compared exactly against these entries; a match makes isValidOaid return
     * false.
     */
    private static final String[] invalidOaids = new String[] {
            "00000000-0000-0000-0000-000000000000",
            "00000000000000000000000000000000",
            "0000000000000000000000000000000000000000000000000000000000000000"
    };

    /**
     * Last valid OAID, set by saveOaid on the main thread or copied from the cache by getOAID;
     * volatile because readers may run on other threads.
     */
    private volatile String oaid;

    /**
     * Synchronized list, yet iterating it still needs the explicit list lock taken in
     * notifyCallbacks.
     */
    private List<IGService.OnMSACallback> callbacks = Collections.synchronizedList(new LinkedList<IGService.OnMSACallback>());

    /**
     * Listeners run while both this object's lock and the list lock are held, so register or
     * unregister calls from another thread wait until the loop ends.
     */
    private synchronized void notifyCallbacks(boolean isSuccess, String oaid) {
        if (null != callbacks) {
            synchronized (callbacks) {
                for (IGService.OnMSACallback callback: callbacks) {
                    if (null != callback) {
                        callback.onMSAResult(isSuccess, oaid);
                    }
                }
            }
        }
    }

    /**
     * Returns false on x86 ABIs without loading anything; if reading the ABI property fails, the
     * load is still attempted, and a load Error is logged and reported as false.
     */
    private boolean loadMSASecurityLibrary2() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String abi = (String) method.invoke(clazz, "ro.product.cpu.abi", "");

            if (abi.contains("x86")) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("msaoaidsec");
            return true;
        } catch (Error e) {
            GLogger.warn("loadMSASecurityLibrary() <An unknown error has occurred in loading the MSA security class library.>");
        }
        return false;
    }

    private boolean isArmDevice() {
        // Uses DeviceInfoManager's CPU info string; any value starting with "arm", in any case,
        // passes.
        return DeviceInfoManager.getInstance().getCpuInfo().toLowerCase(Locale.ROOT).startsWith("arm");
    }

    /**
     * Rebuilds the asset text line by line with a newline after each line; on an IOException it
     * logs and returns "".
     */
    private String readCertificate() {
        StringBuilder cert = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open("com.ganji.android.haoche_c.cert.pem");
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                cert.append(line);
                cert.append('\n');
            }
        } catch (IOException e) {
            GLogger.error(e);
            return "";
        }
        return cert.toString();
    }

    public MSAManager() {
        context = Common.getInstance().getApplicationContext();
        supported = true; // 默认视为支持，在标识回调中根据结果更新。
    }

    /**
     * Synchronized and guarded by certInitialized, so calls after a success do nothing; a failed
     * attempt leaves the flag false and a later call tries again.
     */
    public synchronized void initialize() {
        GTrackingHelper.reportStep("20010100", null);

        if (certInitialized) {
            // Only initialize once.
            GTrackingHelper.reportStep("20010200", null);
            return;
        }

        if (!isArmDevice()) {
            GTrackingHelper.reportStep("20010301", null);
            return;
        }

        if (!loadMSASecurityLibrary2()) {
            GTrackingHelper.reportStep("20010302", null);
            return;
        }

        // An Error from the SDK leaves certInitialized false, so the failure branch below also
        // runs and both failure step codes are reported.
        try {
            MdidSdkHelper.setGlobalTimeout(5 * 1000);
            certInitialized = MdidSdkHelper.InitCert(context, readCertificate());
        } catch (Error e) {
            GTrackingHelper.reportStep("20010303", null);
            GLogger.error(e);
        }

        if (certInitialized) {
            GTrackingHelper.reportStep("20010200", null);
        } else {
            GTrackingHelper.reportStep("20010300", null);
            GLogger.warn("[MSAManager.initialize()] <Certificate initialization failed, please check that the certificate is configured correctly.>");
        }
    }

    /**
     * Null or empty is invalid; otherwise only exact matches against invalidOaids are rejected,
     * e.g. "abc" passes and "" fails.
     */
    public static boolean isValidOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return false;
        }

        for (String invalidOaid : invalidOaids) {
            if (TextUtils.equals(oaid, invalidOaid)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasCachedOaid() {
        String cachedOaid = getCachedOaid();
        return isValidOaid(cachedOaid);
    }

    /**
     * Defaults to "", which isValidOaid rejects, so a missing entry counts as no cached OAID.
     */
    private String getCachedOaid() {
        return SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                getString(KEY_PRIVATE_OAID, "");
    }

    /**
     * Runs on the main thread: it updates the field, persists the value, then notifies listeners
     * with success true.
     */
    private void saveOaid(Map<String, String> attrs, String mOAID) {
        attrs.put("oaid", mOAID);
        GTrackingHelper.reportStep("20020106", attrs);
        oaid = mOAID;

        SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).
                putString(KEY_PRIVATE_OAID, oaid);
        notifyCallbacks(true, oaid);
    }

    private void onIdSupplied(long startTime, IdSupplier supplier) {
        onIdentifierCallback(supplier, startTime);
    }

    private void onIdentifierCallback(IdSupplier supplier, long startTime) {
        // Milliseconds from just before InitSdk to this callback, from elapsedRealtime so
        // wall-clock changes do not affect it.
        long cost = SystemClock.elapsedRealtime() - startTime;
        GLogger.debug("[MSAManager.onIdentifierCallback()], cost=" + cost);

        Map<String, String> attrs = new HashMap<>(2);
        attrs.put("cost", String.valueOf(cost));
        GTrackingHelper.reportStep("20020102", attrs);

        // A null supplier changes nothing: supported keeps its value and no listener is notified.
        if (null == supplier) {
            GTrackingHelper.reportStep("20020103", null);
            return;
        }

        // This value decides whether later applyOAIDFromMSA calls reach the SDK at all.
        supported = supplier.isSupported();
        if (supported) {
            final String mOAID = supplier.getOAID();

            final String isLimited = String.valueOf(supplier.isLimited());
            final String isSupportRequestOAIDPermission = String.valueOf(supplier.isSupportRequestOAIDPermission());

            final Map<String, String> attrsE = new HashMap<>();
            attrsE.put("is_limited", isLimited);
            attrsE.put("isSupportRequestOAIDPermission", isSupportRequestOAIDPermission);

            // A valid id returns early because saveOaid notifies; the other branches fall through
            // to notify with whatever is cached.
            if (isValidOaid(mOAID)) {
                ThreadManager.runOnMainThread(() -> saveOaid(attrsE, mOAID));
                return;
            } else {
                attrsE.put("oaid", mOAID);
                GTrackingHelper.reportStep("20020107", attrsE);
            }
        } else {
            Map<String, String> attrsC = new HashMap<>();
            attrsC.put("oaid", supplier.getOAID());
            attrsC.put("is_supported", String.valueOf(supplier.isSupported()));
            attrsC.put("is_limited", String.valueOf(supplier.isLimited()));

            GTrackingHelper.reportStep("20020104", attrsC);
        }

        // Success here means a valid OAID is cached, so with an invalid fresh result and an
        // earlier stored id listeners receive (true, storedId).
        notifyCallbacks(hasCachedOaid(), getOAID());
    }

    private static final String KEY_PRIVATE_OAID = "key_private_oaid";

    /**
     * Apply for the OAID(Open Anonymous Device Identify) from the MSA(Mobile Security Alliance).
     */
    public void applyOAIDFromMSA() {
        // Without a certificate the SDK is not contacted; listeners get the cached state at once.
        if (!certInitialized) {
            notifyCallbacks(hasCachedOaid(), getOAID());
            return;
        }

        GTrackingHelper.reportStep("20020100", null);

        if (!supported) {
            // The vendor or device is not supported.
            GTrackingHelper.reportStep("20020108", null);
            return;
        }

        int result;
        try {
            GLogger.debug("[MSAManager.applyOAIDFromMSA()]");
            final long startTime = SystemClock.elapsedRealtime();
            // The lambda captures startTime so the supplier callback can measure latency; the
            // boolean flags are passed to InitSdk as given.
            result = MdidSdkHelper.InitSdk(context, true, true, false, false, (supplier)->{
                onIdSupplied(startTime, supplier);
            });

            Map<String, String> attrs = new HashMap<>();
            attrs.put("code", String.valueOf(result));

            // Only these return codes are logged and reported here; for any other code nothing
            // more happens in this method and the outcome comes through the supplier callback.
            if (result == 1008616 ||
                    result == 1008613 ||
                    result == 1008615) {
                GLogger.warn("[MSAManager.onSupport()] <The SDK access mode is incorrect, please contact the developer to confirm.>");
                GTrackingHelper.reportStep("20020101", attrs);
            } else if (result == 1008612 ||
            result == 1008611) {
                GLogger.warn("[MSAManager.onSupport()] <The OAID acquisition is not supported by this vendor or device.>");
                GTrackingHelper.reportStep("20020101", attrs);
            }
        } catch (Error e) {
            GLogger.error(e);
        }
    }

    // 优先返回内存中的 OAID，其次为本地缓存。
    public String getOAID() {
        // A valid field wins; otherwise a valid cached value is copied into the field so later
        // calls skip preferences, and "" means neither is valid.
        if (isValidOaid(oaid)) {
            return oaid;
        }

        String cachedOaid = getCachedOaid();
        if (isValidOaid(cachedOaid)) {
            oaid = cachedOaid;
            return oaid;
        }

        return "";
    }

    // region Callback

    public synchronized void registerMSACallback(IGService.OnMSACallback callback) {
        // Null is ignored; duplicates are kept, so a callback registered twice is notified twice
        // and needs two unregister calls.
        if (null != callback) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterMSACallback(IGService.OnMSACallback callback) {
        if (null != callback) {
            callbacks.remove(callback);
        }
    }

    // endregion
}
