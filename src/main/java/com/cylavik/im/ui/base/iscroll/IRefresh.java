/*
 * A single-method contract for views that can reload their own content when asked.
 */
package com.cylavik.im.ui.base.iscroll;

/**
 * 列表停止滑动后需要重新加载内容的子View
 */
public interface IRefresh {

    void refresh();
}
