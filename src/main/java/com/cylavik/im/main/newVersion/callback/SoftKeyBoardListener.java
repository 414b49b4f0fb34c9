/*
 * Holds the state GlobalLayoutListener reads and updates, namely a root view, the last visible
 * height and a change listener, reached through static accessors that take the owner;
 * OnSoftKeyBoardChangeListener declares no methods.
 */
package com.cylavik.im.main.newVersion.callback;

import android.view.View;

/**
 * @Description:获取软键盘的高度
 */
public class SoftKeyBoardListener {

    static OnSoftKeyBoardChangeListener getListener(SoftKeyBoardListener listener) {
        throw null;
    }

    static View getRootView(SoftKeyBoardListener listener) {
        throw null;
    }

    static int getPreviousHeight(SoftKeyBoardListener listener) {
        throw null;
    }

    static void setPreviousHeight(SoftKeyBoardListener listener, int height) {
        throw null;
    }

    public interface  OnSoftKeyBoardChangeListener{

    }
}
