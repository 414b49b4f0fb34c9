/*
 * Result callback for one PIN flow, fired once by PinVerifyHelper.
 */
package com.cylavik.im.main.utils.pin;

public interface PinVerifyResultListener {

    void onSuccess();

    void onFail();

}
