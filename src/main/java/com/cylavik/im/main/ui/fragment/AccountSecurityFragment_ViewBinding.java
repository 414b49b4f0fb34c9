/*
 * Connects the three LinearLayout fields of AccountSecurityFragment to the views with matching ids
 * under the given root view, and clears them again on unbind. The constructor throws if any of the
 * three views is missing or has another type.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class AccountSecurityFragment_ViewBinding implements Unbinder {
    private AccountSecurityFragment target;

    @UiThread
    public AccountSecurityFragment_ViewBinding(AccountSecurityFragment target, View source) {
        this.target = target;

        target.mChangePasswordLayout = Utils.findRequiredViewAsType(source, R.id.change_password_layout, "field 'mChangePasswordLayout'", LinearLayout.class);
        target.mSecuritySettingsLayout = Utils.findRequiredViewAsType(source, R.id.security_settings_layout, "field 'mSecuritySettingsLayout'", LinearLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_setting_container, "field 'mContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountSecurityFragment target = this.target;
        // unbind works only once. The first call nulls target, so a second call throws instead of
        // touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy after its
        // view is destroyed.
        target.mChangePasswordLayout = null;
        target.mSecuritySettingsLayout = null;
        target.mContainer = null;
    }
}
