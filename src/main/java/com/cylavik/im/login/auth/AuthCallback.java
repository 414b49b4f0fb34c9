package com.cylavik.im.login.auth;

public interface AuthCallback {
}
