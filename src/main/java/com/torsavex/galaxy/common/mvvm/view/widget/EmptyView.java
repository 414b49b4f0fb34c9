/*
 * A FrameLayout for empty, no-data, no-network, retry and error states, named by the
 * EMPTY_VIEW_STYLE codes 0 to 4. The show overloads route into show(int, String) with ERROR_TIPS
 * as the default text, and dismiss hides the view.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class EmptyView extends FrameLayout {

    public static final int EMPTY_VIEW_STYLE_DEFAULT = 0; // 默认

    public static final int EMPTY_VIEW_STYLE_NO_DATA = 1; // 无数据

    public static final int EMPTY_VIEW_STYLE_NO_NETWORK = 2; // 无网络

    public static final int EMPTY_VIEW_STYLE_TRY_AGAIN = 3; // 重试

    public static final int EMPTY_VIEW_STYLE_ERROR = 4; // 错误提示

    /**
     * Default text that the shorter show overloads hand to show(int, String).
     */
    public static final String ERROR_TIPS = "暂无数据";

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        // Style 0 is EMPTY_VIEW_STYLE_DEFAULT.
        show(0);
    }

    public void show(int style) {
        show(0, ERROR_TIPS);
    }

    public void show(int style, String errorTips) {
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the view also stops taking space in its parent's layout.
        setVisibility(GONE);
    }

    public void setRetryListener(View.OnClickListener listener) {

    }

    public TextView getRetryButton() {
        return null;
    }

    public TextView getMainTitle() {
        return null;
    }

    public ImageView getIcon() {
        return null;
    }

    public TextView getSubTitle() {
        return null;
    }
}
