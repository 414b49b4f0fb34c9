package com.torsavex.awesome.growing.partner.listener;

/**
 * Told by FloatLifecycle when the app's last started activity stops, i.e. the user went back to
 * the desktop.
 */
public interface LifecycleListener {
    void onBackToDesktop();
}
