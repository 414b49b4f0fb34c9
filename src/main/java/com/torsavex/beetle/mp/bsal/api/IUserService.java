/*
 * Declares user session operations and the serializable user and login event types they exchange.
 * UserInfo derives login state from its token and a display suffix from the masked phone;
 * LoginEvent carries a login source code and extra data.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;
import java.util.Map;

public interface IUserService extends Service {

    UserInfo getUserInfo();
    void setUserInfo(UserInfo userInfo);
    void getByUserId(String userId, String type, GetIdCallBack callBack);
    void login(int from, Context mContext, Map<String, String> extra);
    void login(int from, Context mContext);
    void login(int from);
    void logout();
    UserInfo getUserInfo(String infoString);
    void setUserInfoString(String userInfoString);
    String getUserInfoString();

    interface GetIdCallBack {
    }

    class UserInfo implements Serializable {
        public String personType;
        public String userId;
        public String token;
        public String extra;
        public String chdUserId;
        public String phone;
        public String phoneMask = "";
        public String fullName;
        public String userName;
        public String email;
        public String extraUserInfo;
        public String isEhr;

        /**
         * Logged in means only a non-empty token; null and "" both count as logged out.
         */
        public boolean isLogin() {
            return !TextUtils.isEmpty(token);
        }

        public String lastFourNumber() {
            String mask = phoneMask;
            // Example: phoneMask "138****5678" yields "5678"; a null or empty mask, or one shorter
            // than four characters, yields "".
            if (TextUtils.isEmpty(mask) || mask.length() < 4) return "";
            return mask.substring(mask.length() - 4);
        }
    }

    class LoginEvent implements Serializable {

        private static final long serialVersionUID = 1L;
        public int mLoginFrom;
        /**
         * Java serialization of the event needs every value in this map to be serializable.
         */
        public Map<String, Object> extra;

        public LoginEvent() {
        }

        public LoginEvent(int loginFrom) {
            mLoginFrom = loginFrom;
        }
    }

    class LogoutEvent {

    }
}
