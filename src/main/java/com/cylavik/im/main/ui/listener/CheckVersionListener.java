/*
 * Callback for a new version, carrying a boolean ignore-switch flag.
 */
package com.cylavik.im.main.ui.listener;

public interface CheckVersionListener {

    void onNewVersion(boolean isIgnoreSwitch);
}
