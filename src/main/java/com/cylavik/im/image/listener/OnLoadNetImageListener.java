package com.cylavik.im.image.listener;

public interface OnLoadNetImageListener {
}
