/*
 * A package-private global layout listener whose callback does nothing.
 */
package com.cylavik.im.main.utils;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {


    @Override
    public void onGlobalLayout() {
    }
}
