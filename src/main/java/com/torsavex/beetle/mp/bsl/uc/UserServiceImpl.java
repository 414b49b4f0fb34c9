/*
 * Implements the user service: it delegates storage to UserInfoManager, resolves a user's
 * chdUserId over the network and opens login screens through ARouter. getByUserId sends a form
 * request through UserCenterRequest and, on success, writes the returned chdUserId into the stored
 * user via setUserInfo. Logout clears the stored user and then posts a LogoutEvent on the event
 * bus. The login overloads all funnel into the three-argument form, which picks a route from the
 * request code.
 */
package com.torsavex.beetle.mp.bsl.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.uc.network.UserCenterRequest;
import com.torsavex.beetle.mp.bsl.uc.network.UserIdModel;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.Map;

@AutoRegister
@Target
public class UserServiceImpl implements IUserService {

    private static final Singleton<UserServiceImpl> INSTANCE = new Singleton<UserServiceImpl>() {
        @Override
        protected UserServiceImpl create() {
            return new UserServiceImpl();
        }
    };

    public static UserServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public void getByUserId(String userId, String userIdType, GetIdCallBack back) {
        // The call is enqueued, so this method returns at once; on failure nothing is stored.
        UserCenterRequest.getInstance().getApi().fetchUserId(userId, userIdType).enqueue(new ResponseCallback<BaseResponse<UserIdModel>>() {
            @Override
            protected void onFail(int code, String msg) {
            }

            @Override
            protected void onSuccess(BaseResponse<UserIdModel> response) {
                // Only a zero code with non-null data updates the user. The current info is read
                // through the service lookup, given the passed userId and the numeric chdUserId as
                // a string, then saved back so that UserInfoManager persists it.
                if (response.code == 0 && response.data != null) {
                    UserInfo userInfo = Common.getService(IUserService.class).getUserInfo();
                    userInfo.userId = userId;
                    userInfo.chdUserId = String.valueOf(response.data.chdUserId);
                    LogHelper.debug("UserServiceImpl 存储长userid");
                    Common.getService(IUserService.class).setUserInfo(userInfo);
                }

            }
        });
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public UserInfo getUserInfo() {
        return UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public String getUserInfoString() {
        return null;
    }

    @Override
    @NonNull
    public Service initialize() {
        // Returns the same shared instance as getInstance, so initialization never makes a second
        // object.
        return INSTANCE.get();
    }

    @Override
    public void login(int type) {
        // Passes a null context, which the three-argument form turns into a launch with
        // FLAG_ACTIVITY_NEW_TASK.
        login(type, null);
    }

    @Override
    public void logout() {
        UserInfoManager.getInstance().clearUserInfo();
        // The stored info is cleared before the event is posted, so subscribers that read the user
        // see the cleared state.
        EventBusService.getInstance().post(new LogoutEvent());
    }

    Bundle mapToBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        // A null map gives an empty Bundle, so the navigation calls can always attach extras; each
        // entry is copied as a string extra.
        if (map == null) {
            return bundle;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        UserInfoManager.getInstance().saveUserInfo(userInfo);
    }

    @Override
    public void setUserInfoString(String userInfoString) {

    }

    @Override
    public UserInfo getUserInfo(String name) {
        return UserInfoManager.getInstance().getUserInfoFromPrefs(name);
    }

    @Override
    public void login(int requestCode, Context context) {
        login(requestCode, context, null);
    }

    @Override
    public void login(int requestCode, Context context, Map<String, String> map) {
        // Request codes 14, 63, 117, 127 and 129 open the SSO login route; 54, 75 and 85 open the
        // phone login route; any other code does nothing. Without a context, the launch uses
        // NEW_TASK with CLEAR_TOP, which Android needs when no activity starts the screen; with a
        // context, it uses SINGLE_TOP with CLEAR_TOP. greenChannel skips ARouter's interceptors
        // for these routes.
        if (requestCode == 14 || requestCode == 63 || requestCode == 117 || requestCode == 127 || requestCode == 129) {
            if (context == null) {
                ARouter.getInstance().build("/sso/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .with(mapToBundle(map)).greenChannel().navigation();
            } else {
                ARouter.getInstance().build("/sso/login").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .with(mapToBundle(map)).greenChannel().navigation(context);
            }
        } else if (requestCode == 54 || requestCode == 75 || requestCode == 85) {
            if (context == null) {
                ARouter.getInstance().build("/uc/login/phone").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .with(mapToBundle(map)).greenChannel().navigation();
            } else {
                ARouter.getInstance().build("/uc/login/phone").withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .with(mapToBundle(map)).greenChannel().navigation(context);
            }
        }
    }
}
