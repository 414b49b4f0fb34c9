/*
 * Keeps the current user's info in one in-memory field and mirrors it as a JSON string under one
 * key in a private SharedPreferences file. Saving sets the field first and then serializes it with
 * fastjson. Reading returns the cached object when its userId is non-empty; otherwise it parses
 * the stored string and caches the result. Clearing replaces the cache with a new object and
 * stores an empty string, which later reads treat as no stored user.
 */
package com.torsavex.beetle.mp.bsl.uc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

public class UserInfoManager {
    /**
     * Shared instance behind getInstance; the private constructor forces callers through it.
     */
    private static final Singleton<UserInfoManager> INSTANCE = new Singleton<UserInfoManager>() {
        @Override
        protected UserInfoManager create() {
            return new UserInfoManager();
        }
    };
    private String userInfoKey = "key_user";
    private IUserService.UserInfo userInfo;

    public static UserInfoManager getInstance() {
        return INSTANCE.get();
    }
    
    public void clearUserInfo() {
        // The fresh object becomes the cache, but reads use it only if its userId is non-empty;
        // otherwise they fall through to the empty stored string.
        userInfo = new IUserService.UserInfo();
        String userinfo = "";
        Context context = Common.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("cylavik_expert_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(userInfoKey, userinfo).apply();
    }

    public IUserService.UserInfo getUserInfo() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            return userInfo;
        }
        Context context = Common.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("cylavik_expert_user", Context.MODE_PRIVATE);
        String userinfo = sp.getString(userInfoKey, "");
        // An empty or missing value yields a new blank object on each call and leaves the cache
        // unchanged.
        if (TextUtils.isEmpty(userinfo)) {
            return new IUserService.UserInfo();
        }
        userInfo = JSON.parseObject(userinfo, IUserService.UserInfo.class);
        return userInfo;
    }

    /**
     * Reads from the preferences file named by the caller. A cached user with a non-empty userId
     * is still returned first whatever the name, and a parsed result overwrites the shared cache.
     */
    public IUserService.UserInfo getUserInfoFromPrefs(String name) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            return userInfo;
        }
        Context context = Common.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String userinfo = sp.getString(userInfoKey, "");
        if (TextUtils.isEmpty(userinfo)) {
            return new IUserService.UserInfo();
        }
        userInfo = JSON.parseObject(userinfo, IUserService.UserInfo.class);
        return userInfo;
    }
    
    public void saveUserInfo(@NonNull IUserService.UserInfo userInfo) {
        // The cache is set before the asynchronous apply, so reads through this instance see the
        // new user at once, even while the disk write is pending.
        this.userInfo = userInfo;
        Context context = Common.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences("cylavik_expert_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String userinfo = JSON.toJSONString(userInfo);
        edit.putString(userInfoKey, userinfo).apply();
    }

    private UserInfoManager() {
    }
}
