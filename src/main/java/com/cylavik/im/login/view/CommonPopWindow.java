/*
 * Only the callback type lives here. layoutResId tells the page which layout the view it was given
 * belongs to.
 */
package com.cylavik.im.login.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 登录页弹窗；PopWindowCallback 在弹窗内容创建后交给页面绑定子 view
 */
public class CommonPopWindow {

    public interface PopWindowCallback {
        void getChildView(PopupWindow popupWindow, View view, int layoutResId);
    }
}
