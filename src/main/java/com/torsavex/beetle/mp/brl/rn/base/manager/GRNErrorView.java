/*
 * Retry screen that inflates its layout into itself; its refresh button calls the supplied
 * callback, and its error text view is hidden.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsavex.beetle.mp.brl.rn.base.R;

public class GRNErrorView extends FrameLayout {

    private String msg;

    private GRNErrorViewCallback callback;

    public GRNErrorView(Context context, final AttributeSet attrs, final int defStyleAttr, String msg, GRNErrorViewCallback callback) {
        super(context, attrs, defStyleAttr);
        // A null message becomes the empty string.
        this.msg = msg != null ? msg : "";
        this.callback = callback;
        initView();
    }

    @SuppressLint("MissingInflatedId")
    private void initView(){
        // With attachToRoot true, the layout's views are placed inside this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.grn_base_error_view, this, true);
        TextView btn = (TextView) findViewById(R.id.refresh_button);
        TextView error = (TextView) findViewById(R.id.error);
        // 错误信息始终隐藏
        error.setVisibility(GONE);
        btn.setOnClickListener(v -> {
            // Each tap invokes the callback; a tap during a rebuild is absorbed by the fragment's
            // isResumingFromErrorPage guard.
            callback.onClick();
        });
    }
}
