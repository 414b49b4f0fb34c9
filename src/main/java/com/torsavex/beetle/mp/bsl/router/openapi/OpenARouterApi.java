/*
 * Opens the page named by the request's action once the check in route passes. onNavigate reads
 * the tk_p_mti parameter and hands it to openTarget, which asks ARouterManager for the target. A
 * Fragment result is shown inside the current BaseActivity when possible; otherwise the main page
 * is launched carrying the action and params.
 */
package com.torsavex.beetle.mp.bsl.router.openapi;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.router.ARouterManager;
import com.torsavex.beetle.mp.bsl.router.base.BaseARouterApi;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.mvvm.view.BaseActivity;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

import java.util.Map;

public class OpenARouterApi extends BaseARouterApi {

    private static final String TAG2 = "OpenARouterApi";

    private void openTarget(Context context, String routerId) {
        Object targetObject = ARouterManager.openPageWithTitle(this.request.getAction(), this.request.getParams(),
            routerId);
        if (targetObject instanceof Fragment) {
            LogHelper.error(TAG2, "fragment");
            // addSubFragment needs both conditions. Any other fragment, or a context that is not a
            // BaseActivity, goes to /main/index as a new task that clears activities above it and
            // stays out of recents.
            if (context instanceof BaseActivity && targetObject instanceof ExpandFragment) {
                ((BaseActivity)context).addSubFragment(null, (ExpandFragment)targetObject);
            } else {
                ARouter.getInstance().build("/main/index")
                    .withString("action", this.request.getAction())
                    .withBundle("params", this.request.getParams())
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    .navigation();
            }
        } else {
            LogHelper.error(TAG2, "not_fragment");
        }
    }

    @Override
    public void onNavigate(Context context) {
        LogHelper.error(TAG2, this.request.getAction());
        LogHelper.error(TAG2, this.request.getParams().toString());
        Map<String, String> headers = this.request.getHeaders();
        // Stays empty when headers is null; when the key is missing, the value is null instead.
        String headerMti = "";
        if (headers != null) {
            headerMti = headers.get("tk_p_mti");
        }

        IRouterService routerService = Common.getService(IRouterService.class);
        routerService.getRouterInterceptor();
        openTarget(context, headerMti);
    }
}
