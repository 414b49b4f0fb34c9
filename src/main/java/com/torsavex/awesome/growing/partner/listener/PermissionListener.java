/*
 * Callbacks that report whether a requested permission was granted or refused.
 */
package com.torsavex.awesome.growing.partner.listener;

public interface PermissionListener {
    public void onSuccess();
    public void onFail();
}
