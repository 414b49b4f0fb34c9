/*
 * Empty view that inflates mp_empty_layout into itself when constructed and then marks itself
 * disabled.
 */
package com.torsavex.beetle.mp.cbl.common.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.torsavex.beetle.mp.cbl.common.base.R;
import com.torsavex.galaxy.common.mvvm.view.widget.EmptyView;

/**
 * <p><b>CustomEmptyView</b></p>
 */
public class CustomEmptyView extends EmptyView {

    private View mRootView;

    public CustomEmptyView(Context context) {
        this(context, null);
    }

    public CustomEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With a root given and attachToRoot true, inflate returns that root, so mRootView is this
        // view and setEnabled(false) disables the empty view itself.
        mRootView = LayoutInflater.from(context).inflate(R.layout.mp_empty_layout, this, true);
        mRootView.setEnabled(false);
    }

}
