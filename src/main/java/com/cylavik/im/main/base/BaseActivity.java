/*
 * Base activity that, during creation, resets the status bar color, registers itself with
 * ActivityCollector and installs the layout its subclass returns from getLayoutResource. On
 * destruction it unregisters and runs Utils.runGc, which it also runs on low memory. It also
 * stores the scroll flag that IScrollable requires.
 */
package com.cylavik.im.main.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.baselib.utils.Utils;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.ui.base.iscroll.IScrollable;
import com.tencent.mars.xlog.Log;

public abstract class BaseActivity extends AppCompatActivity implements IScrollable{
    private boolean mIsScroll = false;

    @Override
    public boolean isScroll() {
        return mIsScroll;
    }

    @Override
    public void setIsScroll(boolean isScroll) {
        this.mIsScroll = isScroll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status bar styling failure is only logged, so creation still registers the activity
        // and sets the content view.
        try {
            SystemBarStyleCompat.resetStatusBarColor(this);
        } catch (Exception e) {
            Log.e(getClass().getName(), "set systemBar style error");
            Log.printErrStackTrace(getTag(), e, "");
        }
        ActivityCollector.addActivity(this);
        setContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        Utils.runGc();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Utils.runGc();
    }

    /**
     * getLayoutResource may return a ready View or an Integer layout id. Any other value, null
     * included, fails both instanceof checks and throws IllegalArgumentException.
     */
    private void setContentView() {
        Object resLayoutId = getLayoutResource();
        if (resLayoutId instanceof View) {
            setContentView((View) resLayoutId);
        } else if (resLayoutId instanceof Integer) {
            setContentView((int) resLayoutId);
        } else {
            throw new IllegalArgumentException("Layout resource type is illegal!");
        }
    }

    protected abstract Object getLayoutResource();

    protected abstract void renderViewTree();

    protected String getTag() {
        return getClass().getSimpleName();
    }
}
