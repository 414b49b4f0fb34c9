/*
 * Single-method callback that WcdbEncryptDBHelper hands to DBUpgradeUtils on the version-20
 * upgrade path.
 */
package com.cylavik.im.model.local.database.api;

public interface UpgradeListener {
    void onUpgradeComplete();
}
