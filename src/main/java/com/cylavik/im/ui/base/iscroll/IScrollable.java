/*
 * Scroll state kept by the page and read by its list items through IScrollableHelper.
 */
package com.cylavik.im.ui.base.iscroll;

/**
 * 页面(Activity)记录其中的列表是否正在快速滑动，滑动时列表项只从缓存加载图片
 */
public interface IScrollable {

    boolean isScroll();

    void setIsScroll(boolean isScroll);
}
