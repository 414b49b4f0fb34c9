/*
 * Answers a page's getUserInfo request by copying the public fields of the UserInfo given at
 * construction into a JSON object. No parameters are needed.
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;

import com.tencent.mars.xlog.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

/**
 * js获取用户信息
 */
public class GetUserInfoAction extends BaseJsAction {


    private static final String TAG = "GetUserInfoAction";
    private UserInfo userInfo;

    public GetUserInfoAction(UserInfo info) {
        this.userInfo = info;
    }

    @Override
    public boolean checkParams(Object object) {
        return true;
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject result = new JSONObject();

        // Android's JSONObject.put removes the key when the value is null, so any unset field is
        // simply absent from the result. put throws only for non-finite numbers, which these
        // strings cannot be.
        try {
            result.put("username", userInfo.userName);
            result.put("phone", userInfo.phone);
            result.put("user_id", userInfo.userId);
            result.put("emp_id", userInfo.empId);
            result.put("email", userInfo.email);
            result.put("token", userInfo.token);
            result.put("avatar", userInfo.avatar);
            result.put("fullDepartmentName", userInfo.fullDepartmentName);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        return result;
    }

    @Override
    public String getActionName() {
        return "getUserInfo";
    }

    /**
     * Plain value holder filled by the app. It is Serializable, so it can be put into an Intent or
     * Bundle.
     */
    public static class UserInfo implements Serializable {

        public String userName;
        public String phone;
        public String userId;
        public String empId;
        public String fullDepartmentName;
        public String email;
        public String token;
        public String avatar;
    }
}
