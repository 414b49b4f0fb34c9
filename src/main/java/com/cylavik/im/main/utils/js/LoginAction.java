/*
 * Handles a page's login request by opening the logout screen in a new task with kickout code 10.
 * A null activity does nothing.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.content.Intent;

import com.cylavik.im.main.ui.activity.LogoutActivity;

import tech.eldanex.component.webviewbridge.api.BaseLoginAction;

/**
 * js请求登录时跳转到登出页面
 */
public class LoginAction extends BaseLoginAction {
    @Override
    public void performLogin(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, LogoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("kickout_code", 10);
        activity.startActivity(intent);
    }
}
