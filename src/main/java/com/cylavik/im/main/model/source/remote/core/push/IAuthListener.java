/*
 * Callbacks run by `PushMsgReceiver` when a kickout reports an invalid or expired token.
 */
package com.cylavik.im.main.model.source.remote.core.push;

public interface IAuthListener {
    void onTokenExpired();
    void onTokenInvalid();
}
