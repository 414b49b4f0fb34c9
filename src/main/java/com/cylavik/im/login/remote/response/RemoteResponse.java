package com.cylavik.im.login.remote.response;

public class RemoteResponse<T> {
}
