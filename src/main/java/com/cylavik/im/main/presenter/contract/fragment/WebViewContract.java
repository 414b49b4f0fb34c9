/*
 * Declares web-page view callbacks: closing, handling a QR code path in web or native form, a
 * network check, and toasts.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface WebViewContract {

    interface View extends IBaseView {
        void close();

        void dealWebQrCode(String path);

        void dealWebQrCodeNative(String path);

        boolean isNetworkConnected();

        void showToast(String text);

        void showToast(int resId);
    }
}
