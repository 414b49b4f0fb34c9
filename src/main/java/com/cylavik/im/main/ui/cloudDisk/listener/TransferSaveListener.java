/*
 * Reports the outcome of a cloud-disk save: onSuccess takes no data, and onFailure receives the
 * error message text.
 */
package com.cylavik.im.main.ui.cloudDisk.listener;

public interface TransferSaveListener {
    void onSuccess();
    void onFailure(String error);
}
