package com.cylavik.im.login.remote.callback;

public interface RemoteApiCallback<T> {
}
