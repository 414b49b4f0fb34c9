package com.cylavik.im.main.utils.pin.finger;

/**
 * Result of one fingerprint check.
 */
public interface OnBiometricIdentifyCallback {

    void onSucceeded();

    /**
     * The finger was read but did not match; the check goes on.
     */
    void onFailed();

    void onError(int code, String error);

    void onCancel();
}
