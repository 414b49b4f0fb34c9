/*
 * Walks a view's Context up its chain of ContextWrapper base contexts until it finds one that
 * implements IScrollable, usually the hosting Activity.
 */
package com.cylavik.im.ui.base.iscroll;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 从View的Context向上找到实现了IScrollable的页面
 */
public class IScrollableHelper {

    private IScrollableHelper() {
    }

    /**
     * @return 找不到时返回 null
     */
    public static IScrollable getScrollable(Context context) {
        while (context != null) {
            if (context instanceof IScrollable) {
                return (IScrollable) context;
            }
            // A plain Context has no base context to unwrap, so the search ends here.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper whose base is itself would make the loop run forever, so the search ends
            // here.
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
