/*
 * Answers the bridge action named getUserInfo by turning a stored UserInfo into a JSONObject with
 * fixed keys, plus any extra string pairs. The user info comes in through the constructor. With
 * the no-argument constructor the field stays null and execute returns an empty object. Any
 * parameters pass checkParams, and execute never reads the activity argument.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户基本信息
 */

public class GetUserInfoAction extends BaseJsAction {

    private UserInfo mUserInfo;

    public GetUserInfoAction(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public GetUserInfoAction() {
    }

    @Override
    public Object execute(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        if (mUserInfo != null) {
            try {
                // org.json removes a key when it is put with a null value, so a null field leaves
                // its key out of the result instead of writing null.
                jsonObject.put("username", mUserInfo.userName);
                jsonObject.put("phone", mUserInfo.phone);
                jsonObject.put("user_id", mUserInfo.userId);
                jsonObject.put("long_user_id", mUserInfo.longUserId);
                jsonObject.put("email", mUserInfo.email);
                jsonObject.put("token", mUserInfo.token);
                jsonObject.put("enPhone", mUserInfo.enPhone);
                jsonObject.put("maskPhone", mUserInfo.maskPhone);
                // Extra entries are written after the fixed keys, so an extra key such as token
                // replaces the value put above.
                if (mUserInfo.extra != null && !mUserInfo.extra.isEmpty()) {
                    for (Map.Entry<String,String> entry : mUserInfo.extra.entrySet()) {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    @Override
    public String getActionName() {
        return "getUserInfo";
    }

    @Override
    public boolean checkParams(Object params) {
        return true;
    }


    /**
     * This is an inner, non-static class, so creating one needs an enclosing GetUserInfoAction
     * instance, for example action.new UserInfo().
     */
    public class UserInfo implements Serializable {
        public String userName;
        public String phone;
        public String email;
        public String userId;
        public String token;
        public String longUserId;
        public String enPhone;
        public String maskPhone;
        //其他参数
        public Map<String, String> extra;
    }
}
