/*
 * Declares two QR-code operations, generating and refreshing, for presenters to implement.
 */
package com.cylavik.im.main.presenter.activity;

public interface ICommonQrCodePresenter {
    void generateQrCode();
    void refreshQrCode();
}
