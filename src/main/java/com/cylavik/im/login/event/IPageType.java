package com.cylavik.im.login.event;

public interface IPageType {
}
