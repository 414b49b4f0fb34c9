/*
 * Callbacks for scroll start and stop, and for changes with scroll and scrollbar coordinates.
 */
package com.cylavik.im.main.ui.listener;

public interface OnScrollChangedListener {
    void onScrollStarted();
    void onScrollStopped();
    void onScrollChanged(int scrollX, int scrollY, int scrollBarX, int scrollBarY);
}
