/*
 * Base activity that swaps in XLoadingDialog as its loading dialog and applies notch full-screen
 * before each view is created. It also stores a source type that callers set through setSourceFrom
 * and test with isSourceFromMain.
 */
package com.torsavex.beetle.mp.cbl.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.beetle.mp.cbl.common.ui.XLoadingDialog;
import com.torsavex.galaxy.common.mvvm.view.BaseActivity;
import com.torsavex.galaxy.common.mvvm.view.dialog.LoadingDialog;

/**
 * <p><b>GZBaseActivity</b></p>
 * The Gz Base Activity
 */
public class GZBaseActivity extends BaseActivity {

    /**
     * Public and not final, so reassigning it changes what isSourceFromMain compares against.
     */
    public static String TYPE_MAIN = "type_main";

    private String sourceType;

    @Override
    protected LoadingDialog generateLoadingDialog() {
        return new XLoadingDialog(this, R.style.loading_dialog);
    }

    public boolean isSourceFromMain() {
        // Calling equals on the constant means a sourceType never set (null) gives false rather
        // than throwing.
        return TYPE_MAIN.equals(sourceType);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // onCreateView runs for each view being inflated, so the full-screen call repeats for
        // every view.
        ScreenUtil.setNotchFullScreen(this);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceType = sourceFrom;
    }
}
