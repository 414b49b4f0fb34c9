/*
 * Contract for a page's title bar: it gives out its view, is attached to an activity, hears when
 * it is shown or hidden, and reports its height.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import android.app.Activity;
import android.view.View;

/**
 * <p>导航栏/标题栏</p>
 */
public interface TitleBar {

    /**
     * 获取TitleBar自身的视图
     */
    View getView();

    /**
     * 需要往页面的某个ViewGroup添加自身时执行该方法
     */
    void onAttach(Activity activity);

    /**
     * TitleBar的显示状态
     */
    void onVisibility(boolean visible);

    /**
     * 获取TitleBar高度
     */
    int getTitleBarHeight();

    interface TitleBarListener {
    }

}
