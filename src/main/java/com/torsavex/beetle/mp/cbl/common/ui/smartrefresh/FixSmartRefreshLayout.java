/*
 * Wraps SmartRefreshLayout with two changes: each constructor sets the footer trigger rate to 0.1,
 * so loading more starts after a short footer pull, and touch dispatch swallows any exception the
 * library throws.
 */
package com.torsavex.beetle.mp.cbl.common.ui.smartrefresh;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.RequiresApi;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FixSmartRefreshLayout extends SmartRefreshLayout {

    public FixSmartRefreshLayout(Context context) {
        super(context);
        setFooterTriggerRate(0.1f);
    }

    public FixSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFooterTriggerRate(0.1f);
    }

    public FixSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFooterTriggerRate(0.1f);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FixSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFooterTriggerRate(0.1f);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("FixSmartRefreshLayout", String.valueOf(e.getMessage()));
        }
        // After a caught exception only its message is logged, and false reports the event as not
        // handled, so it is dropped rather than crashing the app.
        return false;
    }
}
