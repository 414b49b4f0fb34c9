/*
 * Shared failure handling for remote API calls: it logs every error and opens LogoutActivity when
 * the error means the session is no longer valid. onSuccess does nothing, so subclasses override
 * it to use the data.
 */
package com.cylavik.im.main.model.source.remote.http;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.HeaderUtils;
import com.tencent.mars.xlog.Log;

public class BusinessApiCallback<T> implements RemoteApiCallback<T> {
    @Override
    public void onSuccess(T data) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // The two-argument form counts as unauthorized, so a 401 reaching it can trigger logout.
        onFailure(errorCode, errorMsg, true);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg, boolean unauthorized) {
        Log.w("BusinessApiCallback", "errorCode: %d, errorMsg: %s", errorCode, errorMsg);
        // Example: errorCode 2010004 always sets needLogout; 401 sets it only when unauthorized is
        // true.
        boolean needLogout = errorCode == 2010004 || (unauthorized && errorCode == 401);
        int loginType = BusinessCacheUtils.getInstance().getCurrentLoginType();
        // Logout starts only if headers are initialized, a user is logged in, and the login type
        // is 0, 2, 4 or 5.
        if (needLogout && HeaderUtils.isInitialized() && AccountCacheInfo.isLoggedIn()
                && (BusinessCacheUtils.getInstance().getCurrentLoginType() == 0
                || loginType == 2
                || loginType == 4
                || loginType == 5)) {
            LogoutActivity.start(errorCode, errorMsg);
        }
    }
}
