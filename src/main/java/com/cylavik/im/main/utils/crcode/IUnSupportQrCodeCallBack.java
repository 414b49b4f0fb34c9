/*
 * Used by QRUtil.handleScanResultWithCallback: onError for the "error" result, and
 * onUnsupportedUrl with the raw scanned text when the caller asked for callbacks.
 */
package com.cylavik.im.main.utils.crcode;

public interface IUnSupportQrCodeCallBack {
    void onError();

    void onUnsupportedUrl(String url);
}
