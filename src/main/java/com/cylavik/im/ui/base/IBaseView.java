package com.cylavik.im.ui.base;

import android.view.View;

/**
 * View base interface
 */

public interface IBaseView {
    /**
     * Root view of the screen; null until the layout has been created.
     */
    View getContentView();
}
