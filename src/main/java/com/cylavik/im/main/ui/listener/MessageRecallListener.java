/*
 * Callback with no arguments, invoked when a message is recalled.
 */
package com.cylavik.im.main.ui.listener;

public interface MessageRecallListener {
    void onRecall();
}
