package com.torsavex.awesome.growing.partner.view;

import android.view.View;

/**
 * A float window as FloatWindow.get hands it out.
 */
public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract View getView();

    abstract void remove();
}
