/*
 * Fills NavigationBar's annotated fields with views from its inflated layout, in the class form
 * that ButterKnife.bind finds by name. The constructor assigns six required views into the target
 * and fails when an id is missing or has another type. unbind sets the same fields to null and may
 * be called only once.
 */
package com.cylavik.im.main.newVersion.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class NavigationBar_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already released.
     */
    private NavigationBar navigationBar;

    @UiThread
    public NavigationBar_ViewBinding(NavigationBar target, View source) {
        this.navigationBar = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", FrameLayout.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", ImageView.class);
        target.leftLayout = Utils.findRequiredViewAsType(source, R.id.leftLayout, "field 'leftLayout'", LinearLayout.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.rightLayout, "field 'rightLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigationBar target = navigationBar;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        navigationBar = null;

        target.tvTitle = null;
        target.titleLayout = null;
        target.leftBtn = null;
        target.leftLayout = null;
        target.rightBtn = null;
        target.rightLayout = null;
    }
}
