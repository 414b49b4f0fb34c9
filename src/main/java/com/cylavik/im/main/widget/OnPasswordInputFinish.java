/*
 * Callback with no arguments that signals password entry has finished.
 */
package com.cylavik.im.main.widget;

public interface OnPasswordInputFinish {
    void onInputFinish();
}
