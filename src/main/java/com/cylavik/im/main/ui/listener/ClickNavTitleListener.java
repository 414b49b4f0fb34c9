/*
 * Callbacks for taps on the left and right navigation titles.
 */
package com.cylavik.im.main.ui.listener;

public interface ClickNavTitleListener {
    void onCLickNavLeftTitle();
    void onCLickNavRightTitle();
}
