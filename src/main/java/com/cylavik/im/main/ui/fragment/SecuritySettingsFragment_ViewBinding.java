/*
 * Attaches the four views of the security settings fragment by id in the constructor and clears
 * them in unbind. It sets no listeners, because the fragment wires its own clicks in initListener.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class SecuritySettingsFragment_ViewBinding implements Unbinder {
    private SecuritySettingsFragment target;

    @UiThread
    public SecuritySettingsFragment_ViewBinding(SecuritySettingsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class.
        target.mChangePINLayout = Utils.findRequiredViewAsType(source, R.id.change_pin_layout, "field 'mChangePINLayout'", RelativeLayout.class);
        target.mSwitchFingerLayout = Utils.findRequiredViewAsType(source, R.id.finger_layout, "field 'mSwitchFingerLayout'", LinearLayout.class);
        target.mFingerTips = Utils.findRequiredViewAsType(source, R.id.tv_finger_tips, "field 'mFingerTips'", TextView.class);
        target.mFingerCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_finger, "field 'mFingerCheckBox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecuritySettingsFragment target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChangePINLayout = null;
        target.mSwitchFingerLayout = null;
        target.mFingerTips = null;
        target.mFingerCheckBox = null;
    }
}
