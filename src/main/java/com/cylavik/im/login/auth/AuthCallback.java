package com.cylavik.im.login.auth;

import android.os.Bundle;

/**
 * 跨 App 授权结果：AccountManager 返回的 Bundle(token 在 "AUTH_TOKEN_RESULT_KEY" 等键下)
 */
public interface AuthCallback {
    void onResult(Bundle result);
}
