/*
 * Inflates the progress_layout resource into itself as its children, so it can be placed in code
 * or in XML. Each of the three constructors runs the same inflation.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;

public class ProgressLayout extends LinearLayout {

    public ProgressLayout(Context context) {
        super(context);
        initView(context);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated views directly to this LinearLayout.
        inflater.inflate(R.layout.progress_layout, this);
    }
}
