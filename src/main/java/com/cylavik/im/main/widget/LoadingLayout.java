/*
 * Container that inflates a fixed loading layout into itself as its children. Every constructor
 * runs the same initView, so it works the same whether it is built from code or from XML.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;

public class LoadingLayout extends LinearLayout {
    public LoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views directly to this layout.
        inflater.inflate(R.layout.guagua_loading_layout, this);
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
