// Stand-in for the Baidu navigation SDK (no registry serves it): the panel shown during
// simulated guidance. Plain stand-in: it keeps its shown state and draws nothing.
package com.baidu.navisdk.ui.routeguide.mapmode.subview;

import android.view.ViewGroup;

import com.baidu.navisdk.pronavi.ui.base.RGComponentContext;

public class MockGuideController {

    private ViewGroup container;
    private boolean shown;
    private boolean visible = true;
    private int orientation;

    public MockGuideController(RGComponentContext context, ViewGroup container, boolean landscape) {
        this.container = container;
    }

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown && visible;
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public void onOrientationChanged(ViewGroup container, int orientation) {
        this.container = container;
        this.orientation = orientation;
    }

    public void release() {
        shown = false;
        container = null;
    }
}
