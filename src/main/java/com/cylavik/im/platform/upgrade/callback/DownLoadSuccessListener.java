/*
 * Marker interface with no methods; UpgradeService stores instances of it per package name.
 */
package com.cylavik.im.platform.upgrade.callback;

public interface DownLoadSuccessListener {
}
