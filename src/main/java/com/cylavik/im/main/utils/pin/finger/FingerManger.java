/*
 * Wraps FingerprintManagerCompat for the PIN lock: checks for a sensor and enrolled fingers, runs
 * one fingerprint check at a time, and maps the system callbacks onto OnBiometricIdentifyCallback.
 * Each getInstance call builds a new object, so cancel only stops a check started on that same
 * object.
 */
package com.cylavik.im.main.utils.pin.finger;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check for the PIN lock and its setting.
 */
public class FingerManger {

    /**
     * FingerprintManager's error code for a check cancelled by the user or the system.
     */
    private static final int FINGERPRINT_ERROR_CANCELED = 5;

    private final FingerprintManagerCompat manager;
    private CancellationSignal cancellationSignal;

    private FingerManger(Context context) {
        // The application context is held, not the caller's context.
        manager = FingerprintManagerCompat.from(context.getApplicationContext());
    }

    public static FingerManger getInstance(Context context) {
        return new FingerManger(context);
    }

    /**
     * The device has a fingerprint sensor.
     */
    public boolean isSupported() {
        return manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }

    /**
     * A sensor with at least one enrolled finger.
     */
    public boolean isFingerprintAvailable() {
        return isSupported() && hasEnrolledFingerprints();
    }

    public void authenticate(final OnBiometricIdentifyCallback callback) {
        // A check still running on this object is cancelled first, so only the newest signal is
        // kept.
        cancel();
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Only code 5 becomes onCancel; every other error goes to onError with its text as
                // a String, or null.
                if (errMsgId == FINGERPRINT_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errMsgId, errString == null ? null : errString.toString());
                }
            }
        }, null);
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Clearing the field after cancelling makes a second cancel() do nothing.
            cancellationSignal = null;
        }
    }
}
