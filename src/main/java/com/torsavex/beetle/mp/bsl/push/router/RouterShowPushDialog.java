/*
 * Handles the showPushDialog route by showing a dialog on the top activity. It uses the title and
 * message parameters and two buttons: the positive one opens sureUrl through the router service,
 * and the negative one only closes the dialog.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.base.ui.SimpleDialog;
import com.torsavex.galaxy.common.base.Common;

import java.util.Map;

/**
 * /app/showPushDialog?title=..&message=..&sureText=..&sureUrl=..: shows the message in a dialog
 * on the top activity; its button opens sureUrl.
 */
@Route(path = "/bls_push/showPushDialog")
public class RouterShowPushDialog extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        // The dialog needs a live activity. With none on top, or with that activity finishing, the
        // push is dropped.
        Activity activity = ActivityHelper.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Held in a final local so the button's lambda can read it after handle returns.
        final String sureUrl = params.get("sureUrl");
        String sureText = params.get("sureText");
        new SimpleDialog.Builder(activity)
                .setTitle(params.get("title"))
                .setMessage(params.get("message"))
                .setPositiveButton(TextUtils.isEmpty(sureText) ? "确定" : sureText, v -> {
                    // An empty sureUrl makes the positive button only close the dialog; an empty
                    // sureText falls back to the fixed label.
                    if (!TextUtils.isEmpty(sureUrl)) {
                        Common.getService(IRouterService.class).openPageByUrl(activity, sureUrl, "");
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .show();
    }
}
