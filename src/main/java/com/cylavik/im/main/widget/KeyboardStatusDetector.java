/*
 * Infers whether the soft keyboard is visible from layout changes. attachTo registers a global
 * layout listener on the view's tree. After each layout pass it compares the root view's height
 * with the visible window frame and reports only changes of state to the listener set through
 * setListener. Both methods return this, so the calls can be chained.
 */
package com.cylavik.im.main.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardStatusDetector {

    /**
     * Last reported state. It starts as hidden, so the first callback can only report visible.
     */
    boolean keyboardVisible = false;

    private KeyboardVisibilityListener listener;

    public KeyboardStatusDetector attachTo(final View contentView) {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                // Height hidden from the window. With a 1920 px root and a visible frame from 0 to
                // 1100, this is 820, which is above the 250 px threshold, so the keyboard counts
                // as shown.
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                if (keyboardHeight > 250) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        if (listener != null) {
                            listener.onVisibilityChanged(true);
                        }
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        if (listener != null) {
                            listener.onVisibilityChanged(false);
                        }
                    }
                }
            }
        });
        return this;
    }

    /**
     * Can be called before or after attachTo, because the listener is read at each layout pass.
     */
    public KeyboardStatusDetector setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
        return this;
    }


    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
