/*
 * A callback pair that delivers a fetched user entity, or an error code and message.
 */
package com.cylavik.im.main.model.org;

import com.cylavik.im.model.entity.UserEntity;

public interface OnGetUserInfoListener {
    void onSuccess(UserEntity userEntity);
    void onFailure(int code, String errorMsg);
}
