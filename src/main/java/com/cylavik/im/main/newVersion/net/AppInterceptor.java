/*
 * Hooks into response handling of the request service: when a response wrap carries status 5, it
 * clears every stored preference through SharedPrefUtils.resetAll.
 */
package com.cylavik.im.main.newVersion.net;

import android.content.Context;

import com.altavio.eim.core.net.AbsRequestService;
import com.altavio.eim.core.net.AbsResponseWrap;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

public class AppInterceptor implements AbsRequestService.Interceptor {

    private Context mContext;

    public AppInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean intercept(AbsResponseWrap absResponseWrap) {
        // Both branches return false; status 5 only adds the preference reset.
        if (absResponseWrap.status == 5) {
            SharedPrefUtils.resetAll(mContext);
            return false;
        }
        return false;
    }
}
