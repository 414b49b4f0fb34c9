package com.cylavik.im.login.presenter;

/**
 * Presenter层的基类
 */

public interface Presenter {
}
