package com.cylavik.im.login.remote.callback;

public interface RemoteCallback<T> {
}
