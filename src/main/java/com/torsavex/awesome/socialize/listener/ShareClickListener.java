package com.torsavex.awesome.socialize.listener;

/**
 * Told when the user closes the share sheet without choosing an action.
 */
public interface ShareClickListener {
    void onClose();
}
