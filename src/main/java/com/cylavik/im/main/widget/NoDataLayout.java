/*
 * Empty-state panel with a refresh button, inflated into this layout by every constructor.
 * initView binds mRefreshBtn through ButterKnife. The constructors do this, so
 * setResfreshClickListener can be used as soon as construction ends.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;

public class NoDataLayout extends LinearLayout {

    /**
     * Public so callers can reach the button directly; the binding assigns it.
     */
    @BindView(R.id.refresh_btn)
    public AppCompatTextView mRefreshBtn;

    public NoDataLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.no_data_layout, this);
        ButterKnife.bind(this, view);
    }

    public void setResfreshClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; passing null removes it.
        mRefreshBtn.setOnClickListener(listener);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDataLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
